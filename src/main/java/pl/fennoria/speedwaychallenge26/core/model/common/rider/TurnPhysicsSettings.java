/*
 * The turn tables of the riding physics: four threshold-to-value step tables keyed by the rider's
 * angle in whole degrees. A table gives the value of the last threshold the angle has reached, or
 * the given fallback below the first one (or when the table is empty). The arrays are the ones
 * RidingPhysics holds, shared, not copied.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.rider;

public class TurnPhysicsSettings {

    private final int[] minAngleToAddSidewaysFriction;
    private final float[] sidewaysFriction;
    private final int[] minAngleToRotateVelocity;
    private final int[] angleRotateVelocityDegreesPerSecond;
    private final int[] minAngleToSpeedLeanFactor;
    private final float[] speedLeanFactor;
    private final int[] minAngleToTurnLeanFactor;
    private final float[] turnLeanFactor;

    public TurnPhysicsSettings(int[] minAngleToAddSidewaysFriction, float[] sidewaysFriction,
                               int[] minAngleToRotateVelocity, int[] angleRotateVelocityDegreesPerSecond,
                               int[] minAngleToSpeedLeanFactor, float[] speedLeanFactor,
                               int[] minAngleToTurnLeanFactor, float[] turnLeanFactor) {
        this.minAngleToAddSidewaysFriction = minAngleToAddSidewaysFriction;
        this.sidewaysFriction = sidewaysFriction;
        this.minAngleToRotateVelocity = minAngleToRotateVelocity;
        this.angleRotateVelocityDegreesPerSecond = angleRotateVelocityDegreesPerSecond;
        this.minAngleToSpeedLeanFactor = minAngleToSpeedLeanFactor;
        this.speedLeanFactor = speedLeanFactor;
        this.minAngleToTurnLeanFactor = minAngleToTurnLeanFactor;
        this.turnLeanFactor = turnLeanFactor;
    }

    /**
     * Share of the sideways velocity taken away per second (0 below the first threshold).
     */
    public float getSidewaysFriction(float angle) {
        int i = find(minAngleToAddSidewaysFriction, angle);
        return i < 0 ? 0f : sidewaysFriction[i];
    }

    /**
     * Degrees per second by which the velocity turns toward the heading (0 below the first threshold).
     */
    public float getRotateVelocity(float angle) {
        int i = find(minAngleToRotateVelocity, angle);
        return i < 0 ? 0f : angleRotateVelocityDegreesPerSecond[i];
    }

    /**
     * Factor on the speed while leaning (1 below the first threshold).
     */
    public float getSpeedLeanFactor(float angle) {
        int i = find(minAngleToSpeedLeanFactor, angle);
        return i < 0 ? 1f : speedLeanFactor[i];
    }

    /**
     * Factor on the turn rate while leaning (1 below the first threshold).
     */
    public float getTurnLeanFactor(float angle) {
        int i = find(minAngleToTurnLeanFactor, angle);
        return i < 0 ? 1f : turnLeanFactor[i];
    }

    // Index of the last threshold that angle has reached, -1 if none.
    private static int find(int[] thresholds, float angle) {
        int found = -1;
        for (int i = 0; i < thresholds.length; i++) {
            if (angle >= thresholds[i]) found = i;
        }
        return found;
    }
}
