/*
 * Adds one content string to a named message, sent as a single UTF string after the base part.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NamedStringMessage extends NamedMessage {

    private final String content;

    public NamedStringMessage(String text, String content) {
        super(text);
        this.content = content;
    }

    protected NamedStringMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // Only one string follows the base data, so this is the whole payload writeObject
        // produces.
        this.content = messageData.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeUTF(this.content);
    }

    public String getContent() {
        return this.content;
    }

}
