/*
 * Immutable snapshot of a rider's two throttle controls, accelerate and brake, as carried in
 * USER_INPUT_INDICATOR.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

public class ControlFlags {
    private final boolean accelerate;
    private final boolean brake;

    public ControlFlags(boolean accelerate, boolean brake) {
        this.accelerate = accelerate;
        this.brake = brake;
    }

    public boolean isAccelerate() {
        return accelerate;
    }

    public boolean isBrake() {
        return brake;
    }
}
