/*
 * Holds the on/off state of a rider's six controls: accelerate, brake, both turns, item use and
 * pause. The values are filled by the setters or from a ControlFlags snapshot, and race logic such
 * as SteeringAssist reads them. Subclasses supply the libGDX InputProcessor for their input
 * source.
 */
package pl.fennoria.speedwaychallenge26.core.race;

import com.badlogic.gdx.InputProcessor;

import pl.fennoria.speedwaychallenge26.core.messages.ControlFlags;

public abstract class ControlState {

    private boolean accelerate, brake, turnLeft, turnRight, useItem, pause;

    /**
     * Copies only accelerate and brake. The turn, item and pause fields keep their previous
     * values.
     */
    public void loadFrom(ControlFlags flags) {
        this.accelerate = flags.isAccelerate();
        this.brake = flags.isBrake();
    }

    public void setAccelerate(boolean accelerate) {
        this.accelerate = accelerate;
    }

    public void setBrake(boolean brake) {
        this.brake = brake;
    }

    public void setTurnLeft(boolean turnLeft) {
        this.turnLeft = turnLeft;
    }

    public void setTurnRight(boolean turnRight) {
        this.turnRight = turnRight;
    }

    public void setUseItem(boolean useItem) {
        this.useItem = useItem;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public boolean getAccelerate() {
        return accelerate;
    }

    public boolean getBrake() {
        return brake;
    }

    public boolean getTurnLeft() {
        return turnLeft;
    }

    public boolean getTurnRight() {
        return turnRight;
    }

    public boolean getUseItem() {
        return useItem;
    }

    public boolean getPause() {
        return pause;
    }

    /**
     * Does nothing here, so every field keeps its value unless a subclass overrides this method.
     */
    public void reset() { }

    public abstract InputProcessor createInputProcessor();
}
