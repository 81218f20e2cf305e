/*
 * Stores the three rider values as mutable floats and keeps them within 0 to 1 by clamping after
 * construction and after every delta. The tyre is built once from the clamped starting values.
 * Later applyDelta calls change what this class's getters return but never the tyre's numbers. The
 * slip chance is raised above the base rider's.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.rider;

import pl.fennoria.speedwaychallenge26.core.enums.Country;
import pl.fennoria.speedwaychallenge26.core.enums.RidingStyleType;
import pl.fennoria.speedwaychallenge26.core.model.common.StandardTyreGrip;
import pl.fennoria.speedwaychallenge26.core.model.common.TyreGrip;
import pl.fennoria.speedwaychallenge26.core.others.ProbabilityGate;

public class RiderWithAttributes extends Rider {

    /***
     * All values are kept within the range 0 to 1.
    */
    private float gripValue;
    private float hardGripValue;
    private float baseValue;
    private final StandardTyreGrip tyre;

    public RiderWithAttributes(int rank,
                               String firstName,
                               String lastName,
                               Country country,
                               int number,
                               RidingStyleType ridingStyle,
                               String imagePath,
                               float baseValue,
                               float gripValue,
                               float hardGripValue
                               )
    {
        super( rank, firstName, lastName, country, number, ridingStyle, imagePath);

        this.baseValue = baseValue;
        this.gripValue = gripValue;
        this.hardGripValue = hardGripValue;

        // Clamping runs before the tyre is created, so the tyre never receives values outside the
        // range.
        clampValues();

        this.tyre = new StandardTyreGrip(this.baseValue, this.gripValue, this.hardGripValue);
    }

    /**
     * Takes the mean of grip and hard grip; the base value plays no part.
     */
    @Override
    public float getAverageGrip()
    {
        return (this.gripValue + this.hardGripValue) / 2;
    }

    @Override
    public float getGripValue()
    {
        return this.gripValue;
    }

    @Override
    public float getHardGripValue() {
        return this.hardGripValue;
    }

    @Override
    public float getBaseValue() {
        return this.baseValue;
    }



    /**
     * Each delta is added and the result is then clamped; for example, grip 0.95 with a delta of
     * 0.1 becomes 1, and 0.02 with -0.05 becomes 0.
     */
    @Override
    public void applyDelta(float baseDelta, float gripDelta, float hardGripDelta) {
        this.gripValue += gripDelta;
        this.hardGripValue += hardGripDelta;
        this.baseValue += baseDelta;

        clampValues();
    }

    private void clampValues() {

        if( this.gripValue > 1 ) this.gripValue = 1;
        else if( this.gripValue < 0 ) this.gripValue = 0;

        if( this.hardGripValue > 1 ) this.hardGripValue = 1;
        else if( this.hardGripValue < 0 ) this.hardGripValue = 0;

        if( this.baseValue > 1 ) this.baseValue = 1;
        else if( this.baseValue < 0 ) this.baseValue = 0;

    }

    @Override
    public TyreGrip getTyre() {
        return this.tyre;
    }

    /**
     * Passes 0.08 instead of the default 0.05.
     */
    @Override
    public boolean rollSlip() {
        return ProbabilityGate.rollWithWarmUp5(0.08f);
    }
}
