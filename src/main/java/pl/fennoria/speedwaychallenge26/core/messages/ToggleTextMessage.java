/*
 * Carries an enabled flag and a text, written as a boolean followed by a UTF string after the base
 * part.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class ToggleTextMessage extends OnlineMessage {

    private final boolean enabled;
    private final String text;

    public ToggleTextMessage(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }

    protected ToggleTextMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // The boolean precedes the string, so it is read first, mirroring writeObject.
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
     * Exposes the text field under the name getDetail.
     */
    public String getDetail() {
        return this.text;
    }

}
