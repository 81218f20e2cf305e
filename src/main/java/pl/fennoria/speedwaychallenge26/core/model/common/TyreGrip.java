/*
 * Declares what a tyre must report: grip for each track condition, a base value, a wear rate,
 * whether it is slippery, and a failure roll made on each call.
 */
package pl.fennoria.speedwaychallenge26.core.model.common;

import pl.fennoria.speedwaychallenge26.core.enums.TrackGrip;

abstract public class TyreGrip {
    public abstract float getGrip(TrackGrip type);
    public abstract float getWearedGrip(TrackGrip type);
    public abstract float getHardGrip(TrackGrip type);
    public abstract float getBaseValue(TrackGrip type);
    public abstract float getWearRate();
    public abstract boolean isSlippery();
    public abstract boolean isFailureRolled();
}
