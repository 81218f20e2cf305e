/*
 * Adds three strings to a named message, sent as consecutive UTF strings in the order primary,
 * secondary, tertiary.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NamedTripleStringMessage extends NamedMessage {

    private final String primary;
    private final String secondary;
    private final String tertiary;

    public NamedTripleStringMessage(String text, String primary, String secondary, String tertiary) {
        super(text);
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    protected NamedTripleStringMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // All three share a type on the stream, so a mismatch between this order and writeObject
        // would not fail; it would silently assign strings to the wrong fields.
        this.primary = messageData.readUTF();
        this.secondary = messageData.readUTF();
        this.tertiary = messageData.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeUTF(this.primary);
        messageData.writeUTF(this.secondary);
        messageData.writeUTF(this.tertiary);
    }

    public String getPrimary() {
        return this.primary;
    }

    public String getSecondary() {
        return this.secondary;
    }

    public String getTertiary() {
        return this.tertiary;
    }

}
