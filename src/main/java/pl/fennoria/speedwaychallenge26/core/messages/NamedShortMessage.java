/*
 * Adds one index, sent as a short, to a named message; the name text is handled by the named base.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NamedShortMessage extends NamedMessage {

    private final int index;

    public NamedShortMessage(String text, int index) {
        super(text);
        this.index = index;
    }

    public NamedShortMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // The short read here is stored in an int field, and writeObject sends it back as a short.
        this.index = messageData.readShort();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeShort(this.index);
    }

    public int getIndex() {
        return this.index;
    }

}
