/*
 * Carries an enabled flag and a text, written as a boolean then a UTF string after the base
 * message data.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class ActionTextMessage extends OnlineMessage {

    private final boolean enabled;
    private final String text;

    public ActionTextMessage(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }

    protected ActionTextMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // Reads the boolean before the string, matching writeObject; reversing either side
        // misreads both fields.
        this.enabled = messageData.readBoolean();
        this.text = messageData.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeBoolean(this.enabled);
        messageData.writeUTF(this.text);
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    /**
     * getDetail returns the text field.
     */
    public String getDetail() {
        return this.text;
    }
}
