/*
 * Adds a name string to a named message, written as one UTF string after the base part.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NamedNameMessage extends NamedMessage {

    private final String name;

    public NamedNameMessage(String text, String name) {
        super(text);
        this.name = name;
    }

    public NamedNameMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // Reads the name once the base data is consumed, mirroring writeObject's single write.
        this.name = messageData.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeUTF(this.name);
    }

    public String getName() {
        return this.name;
    }

}
