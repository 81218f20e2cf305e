/*
 * Adds a key and value to a named message, both UTF strings, key written and read first.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NamedStringPairMessage extends NamedMessage {

    private final String key;
    private final String value;

    public NamedStringPairMessage(String text, String key, String value) {
        super(text);
        this.key = key;
        this.value = value;
    }

    protected NamedStringPairMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // Both fields are strings, so reversing this order against writeObject would swap key and
        // value without any read error.
        this.key = messageData.readUTF();
        this.value = messageData.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeUTF(this.key);
        messageData.writeUTF(this.value);
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

}
