/*
 * Named message with a count and two booleans, written as short, boolean, boolean and read back in
 * that order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class FlagsMessage extends NamedMessage {
    private final int count;
    private final boolean enabled;
    private final boolean visible;

    public FlagsMessage(String text, int count, boolean enabled, boolean visible) {
        super(text);
        this.count = count;
        this.enabled = enabled;
        this.visible = visible;
    }

    public FlagsMessage(ReadableMessageData is) throws IOException {
        super(is);
        // count travels in two bytes: writeShort keeps its low 16 bits and readShort sign-extends,
        // so only values from -32768 to 32767 come back unchanged; 40000, for example, reads back
        // as -25536.
        count = is.readShort();
        enabled = is.readBoolean();
        visible = is.readBoolean();
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeShort(count);
        os.writeBoolean(enabled);
        os.writeBoolean(visible);
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() { return enabled; }

    public boolean isVisible() {
        return visible;
    }
}
