/*
 * The two rider-collision factors CollisionResolver reads: how much of the overlap is pushed apart
 * per second and how strongly the relative velocity is passed on.
 */
package pl.fennoria.speedwaychallenge26.core.race;

public class PhysicsSettings {

    private final float separationFactor;
    private final float impulseFactor;

    public PhysicsSettings(float ridersCollisionPushOffFactor, float ridersCollisionPushSmoothFactor) {
        // Mapped by magnitude: smooth (22) separates ~half the overlap per 1/45 s tick, push-off (0.85) keeps the impulse small.
        this.separationFactor = ridersCollisionPushSmoothFactor;
        this.impulseFactor = ridersCollisionPushOffFactor;
    }

    public float getSeparationFactor() {
        return separationFactor;
    }

    public float getImpulseFactor() {
        return impulseFactor;
    }
}
