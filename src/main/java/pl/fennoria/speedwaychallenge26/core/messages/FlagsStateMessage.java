/*
 * Packs a short frame number and two control flags into a single short on the stream, and unpacks
 * them into a new ShortRefHolder when read.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class FlagsStateMessage extends NamedMessage {

    // The low 13 bits carry the value, the two top bits carry the flags.
    private static final int VALUE_MASK = 0x1FFF;
    private static final int FLAG_HIGH = 0x8000;
    private static final int FLAG_LOW = 0x4000;

    /**
     * Not final: setState can swap the holder, and writeObject encodes whichever one is current.
     */
    private ShortRefHolder state;

    public FlagsStateMessage(String text, ShortRefHolder state) {
        super(text);
        this.state = state;
    }

    protected FlagsStateMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        boolean accelerate;
        boolean brake;
        int frame;
        short encoded = messageData.readShort();
        accelerate = hasFlag(encoded, FLAG_HIGH);
        brake = hasFlag(encoded, FLAG_LOW);
        // Example: encoded 0xC005 sets both flag bits and leaves frame 5.
        frame = encoded & VALUE_MASK;
        ControlFlags flags = new ControlFlags(accelerate, brake);
        this.state = new ShortRefHolder((short) frame, flags);
    }

    private boolean hasFlag(short encoded, int flagMask) {
        // The short widens to int with sign extension, so a set bit 15 stays set and still matches
        // FLAG_HIGH.
        return (encoded & flagMask) == flagMask;
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        int encoded = state.getFrame();
        ControlFlags flags = state.getFlags();
        // Example: frame 5 with only the high flag set gives 5 | 0x8000 = 0x8005.
        if (flags.isAccelerate()) {
            encoded |= FLAG_HIGH;
        }
        if (flags.isBrake()) {
            encoded |= FLAG_LOW;
        }
        messageData.writeShort(encoded);
    }

    public ShortRefHolder getState() {
        return this.state;
    }

    public void setState(ShortRefHolder state) {
        this.state = state;
    }

}
