/*
 * Mutable holder pairing a short level, which can be changed, with a ControlFlags reference fixed
 * at construction.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

public class ShortRefHolder {
    private short level;
    /**
     * Final, so only level changes after construction.
     */
    private final ControlFlags ref;

    public ShortRefHolder(short level, ControlFlags ref) {
        this.level = level;
        this.ref = ref;
    }

    public short getLevel()
    {
        return level;
    }

    public void setLevel(short val)
    {
        level = val;
    }

    public ControlFlags getRef() {
        return ref;
    }
}
