/*
 * Precomputes three linear blends that map two inputs onto a min..max range: X for start
 * acceleration, Y for riding acceleration and Z for steering, where Z inverts its first input.
 * Example: min 2, max 10 and factorX 0.25 give coefficients 2 and 6, so blendY(1, 1) is 10 and
 * blendY(0, 0) is 2. It also keeps the slow-angle limit, a changeable turn-right rate and the
 * maximum turn rates of players and of bots.
 */
package pl.fennoria.speedwaychallenge26.core.race;

public class RidingSpeedSettings {

    private final float coef0X, coeffX1, coeffX2, coef0Y, coeffY1, coeffY2, coef0Z, coeffZ1, coeffZ2;
    private final int limit;
    /**
     * limitFactor is a fixed constant that is only read through getLimitFactor.
     */
    private final float limitFactor = 36.288f, maxTurnRate, maxBotTurnRate;
    /**
     * The only field that changes after construction, through setTurnRightRate.
     */
    private int turnRightRate;

    // factorX splits each min..max range between the first and the second blend input
    public RidingSpeedSettings(float factorX, float minX, float maxX, float minY, float maxY, float minZ, float maxZ,
                               int limit, int turnRightRate, float maxTurnRate, float maxBotTurnRate) {
        float factorY = 1f - factorX;
        coef0X = minX;
        coeffX1 = (maxX - minX) * factorX;
        coeffX2 = (maxX - minX) * factorY;
        coef0Y = minY;
        coeffY1 = (maxY - minY) * factorX;
        coeffY2 = (maxY - minY) * factorY;
        coef0Z = minZ;
        coeffZ1 = (maxZ - minZ) * factorX;
        coeffZ2 = (maxZ - minZ) * factorY;
        this.limit = limit;
        this.turnRightRate = turnRightRate;
        this.maxTurnRate = maxTurnRate;
        this.maxBotTurnRate = maxBotTurnRate;
    }

    private static float compute(float coef0, float factor1, float input1, float factor2, float input2) {
        return coef0 + input1 * factor1 + input2 * factor2;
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
        return limitFactor;
    }

    public int getLimit() {
        return limit;
    }

    public int getTurnRightRate() {
        return turnRightRate;
    }

    public void setTurnRightRate(int turnRightRate) {
        this.turnRightRate = turnRightRate;
    }

    public float getMaxTurnRate() {
        return maxTurnRate;
    }

    public float getMaxBotTurnRate() {
        return maxBotTurnRate;
    }
}
