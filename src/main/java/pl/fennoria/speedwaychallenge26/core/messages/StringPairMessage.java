/*
 * Carries a key and value pair of strings, written as two UTF strings, key first, after the base
 * message data.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class StringPairMessage extends OnlineMessage {

    private final String key;
    private final String value;

    public StringPairMessage(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public StringPairMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // Key must be read before value to match writeObject; swapping only one side would quietly
        // exchange the two strings rather than fail.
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
