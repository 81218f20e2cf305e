/*
 * Sends one content string, written as UTF after the base message part.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class StringMessage extends OnlineMessage {

    private final String content;

    public StringMessage(String content) {
        this.content = content;
    }

    protected StringMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // The single string read here is all writeObject adds to the stream.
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
