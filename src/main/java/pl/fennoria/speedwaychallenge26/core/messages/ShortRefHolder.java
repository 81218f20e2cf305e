/*
 * Mutable holder pairing a short frame number, which can be changed, with a ControlFlags reference
 * fixed at construction.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

public class ShortRefHolder {
    private short frame;
    /**
     * Final, so only frame changes after construction.
     */
    private final ControlFlags flags;

    public ShortRefHolder(short frame, ControlFlags flags) {
        this.frame = frame;
        this.flags = flags;
    }

    public short getFrame()
    {
        return frame;
    }

    public void setFrame(short val)
    {
        frame = val;
    }

    public ControlFlags getFlags() {
        return flags;
    }
}
