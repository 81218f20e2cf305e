/*
 * Extends the named message with a label string and a long stamp, sent as a UTF string followed by
 * a long.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class StringLongMessage extends NamedMessage {

    private final String label;
    private final long stamp;

    public StringLongMessage(String label, String text, long stamp) {
        super(text);
        this.label = label;
        this.stamp = stamp;
    }

    protected StringLongMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // Label is read before stamp, matching writeObject; the base part has already been
        // consumed by super(messageData) before either is read.
        this.label = messageData.readUTF();
        this.stamp = messageData.readLong();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeUTF(this.label);
        messageData.writeLong(this.stamp);
    }

    public long getStamp() {
        return this.stamp;
    }

    public String getLabel() {
        return this.label;
    }
}
