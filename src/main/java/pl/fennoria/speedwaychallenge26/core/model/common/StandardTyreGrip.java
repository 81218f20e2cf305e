/*
 * Implements the tyre contract from three fixed values set once at construction. All three grip
 * lookups go through the same selection by track condition, so they return the same numbers. The
 * base value ignores the condition. The base value also picks one of three wear rates, and that
 * rate is the chance passed to ProbabilityGate on each failure roll.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

import pl.fennoria.speedwaychallenge26.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge26.core.others.ProbabilityGate;

public class StandardTyreGrip extends TyreGrip {

    private final float baseValue;
    private final float gripValue;
    private final float hardGripValue;

    private static final float WEAR_RATE_WORN = 0.057118f;
    private static final float WEAR_RATE_MID = 0.016236f;
    private static final float WEAR_RATE_NEW = 0.000236f;


    public StandardTyreGrip(float baseValue, float gripValue, float hardGripValue) {
        this.baseValue = baseValue;
        this.gripValue = gripValue;
        this.hardGripValue = hardGripValue;
    }

    @Override
    public float getHardGrip(TrackGrip type) {
        return pickGrip(type);
    }

    @Override
    public float getGrip(TrackGrip type) {
        return pickGrip(type);
    }

    @Override
    public float getWearedGrip(TrackGrip type) {
        return pickGrip(type);
    }

    /**
     * Example: grip 0.8 and hard 0.6 give 0.8 on Grip, 0.6 on Hard and 0.7 on any other condition.
     */
    private float pickGrip(TrackGrip type) {
        if (type == TrackGrip.Grip) {
            return gripValue;
        } else if (type == TrackGrip.Hard) {
            return hardGripValue;
        } else {
            // Any other track condition uses the mean of both values
            return (gripValue + hardGripValue) / 2;
        }
    }

    @Override
    public float getBaseValue(TrackGrip type) {
        return baseValue;
    }

    @Override
    public boolean isSlippery() {
        return true;
    }

    @Override
    public boolean isFailureRolled() {
        return ProbabilityGate.rollPlain(getWearRate());
    }

    /**
     * The thresholds are strict: base 0.39 gives the worn rate, 0.4 and 0.69 give the mid rate,
     * and 0.7 or above gives the new rate.
     */
    @Override
    public float getWearRate() {
        if (this.baseValue < 0.4f) {
            return WEAR_RATE_WORN;
        } else if (this.baseValue < 0.7f) {
            return WEAR_RATE_MID;
        }
        return WEAR_RATE_NEW;
    }
}
