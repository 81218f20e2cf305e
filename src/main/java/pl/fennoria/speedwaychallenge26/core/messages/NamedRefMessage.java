/*
 * Adds one code string to a named message, carried as a single UTF string after the base part.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NamedRefMessage extends NamedMessage {

    private final String code;

    public NamedRefMessage(String text, String code) {
        super(text);
        this.code = code;
    }

    public NamedRefMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // Reads the code only after super(messageData) has consumed the base data.
        this.code = messageData.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeUTF(this.code);
    }

    public String getCode() {
        return this.code;
    }

}
