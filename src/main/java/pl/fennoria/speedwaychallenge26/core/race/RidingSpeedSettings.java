/*
 * Precomputes three linear blends that map two inputs onto a min..max range: X for start
 * acceleration, Y for riding acceleration and Z for steering, where Z inverts its first input.
 * Example: min 2, max 10 and factorX 0.25 give coefficients 2 and 6, so blendY(1, 1) is 10 and
 * blendY(0, 0) is 2. It also keeps the slow-angle limit, a changeable start index and two slide
 * speeds.
 */
package pl.fennoria.speedwaychallenge26.core.race;

public class RidingSpeedSettings {

    private final float coef0X, coeffX1, coeffX2, coef0Y, coeffY1, coeffY2, coef0Z, coeffZ1, coeffZ2;
    private final int limit;
    /**
     * yfactor is a fixed constant that is only read through getLimitFactor; maxSpeed and minSpeed
     * hold the maxSlide and minSlide arguments.
     */
    private final float yfactor = 36.288f, maxSpeed, minSpeed;
    /**
     * Starts as the gate index and is the only field that changes after construction, through
     * setIndex.
     */
    private int index;

    // factorX splits each min..max range between the first and the second blend input
    public RidingSpeedSettings(float factorX, float min0X, float maxX, float min0Y, float maxY, float min0Z, float maxZ,
                               int limit, int gateIndex, float maxSlide, float minSlide) {
        float factorY = 1f - factorX;
        coef0X = min0X;
        coeffX1 = (maxX - min0X) * factorX;
        coeffX2 = (maxX - min0X) * factorY;
        coef0Y = min0Y;
        coeffY1 = (maxY - min0Y) * factorX;
        coeffY2 = (maxY - min0Y) * factorY;
        coef0Z = min0Z;
        coeffZ1 = (maxZ - min0Z) * factorX;
        coeffZ2 = (maxZ - min0Z) * factorY;
        this.limit = limit;
        this.index = gateIndex;
        this.maxSpeed = maxSlide;
        this.minSpeed = minSlide;
    }

    private static float compute(float coef0, float factor0, float min, float factor1, float max) {
        return coef0 + min * factor0 + max * factor1;
    }

    public float blendX(float comp1, float comp2) {
        return compute(coef0X, coeffX1, comp1, coeffX2, comp2);
    }

    public float blendY(float comp1, float comp2) {
        return compute(coef0Y, coeffY1, comp1, coeffY2, comp2);
    }

    public float blendZ(float comp1, float comp2) {
        // A first input of 1 removes the first term, so full grip gives min + comp2 * coeffZ2.
        return coef0Z + (1f - comp1) * coeffZ1 + comp2 * coeffZ2;
    }

    public float getLimitFactor() {
        return yfactor;
    }

    public int getLimit() {
        return limit;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int intensity) {
        this.index = intensity;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public float getMinSpeed() {
        return minSpeed;
    }
}
