/*
 * Adds one tag string to a named message, sent as a single UTF string after the base part.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NamedTagMessage extends NamedMessage {

    private final String tag;

    public NamedTagMessage(String text, String tag) {
        super(text);
        this.tag = tag;
    }

    public NamedTagMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // One string in, one string out: this read mirrors the sole write in writeObject.
        this.tag = messageData.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeUTF(this.tag);
    }

    public String getTag() {
        return this.tag;
    }

}
