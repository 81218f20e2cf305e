/*
 * Adds a single value string to a named message, sent as one UTF string after the base part.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NamedValueMessage extends NamedMessage {

    private final String value;

    public NamedValueMessage(String text, String value) {
        super(text);
        this.value = value;
    }

    protected NamedValueMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // This is the only field read here, matching the single write in writeObject.
        this.value = messageData.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeUTF(this.value);
    }

    public String getValue() {
        return this.value;
    }

}
