/*
 * Adds two values, primary and secondary, to a named message, each sent as a short, primary first.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NamedShortPairMessage extends NamedMessage {

    private final int primary;
    private final int secondary;

    public NamedShortPairMessage(String text, int primary, int secondary) {
        super(text);
        this.primary = primary;
        this.secondary = secondary;
    }

    public NamedShortPairMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // Both shorts are stored in int fields; the read order, primary then secondary, has to
        // match writeObject or the two values swap.
        this.primary = messageData.readShort();
        this.secondary = messageData.readShort();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeShort(this.primary);
        messageData.writeShort(this.secondary);
    }

    public int getPrimary() {
        return this.primary;
    }

    public int getSecondary() {
        return this.secondary;
    }

}
