/*
 * Adds one key string to a named message, sent as a single UTF string after the base part.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NamedKeyMessage extends NamedMessage {

    private final String key;

    public NamedKeyMessage(String text, String key) {
        super(text);
        this.key = key;
    }

    protected NamedKeyMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // The key is the whole payload read here, matching the one string writeObject sends.
        this.key = messageData.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeUTF(this.key);
    }

    public String getKey() {
        return this.key;
    }

}
