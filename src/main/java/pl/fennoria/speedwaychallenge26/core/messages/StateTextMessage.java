/*
 * Holds an enabled flag and a text, sent as a boolean followed by a UTF string after the base
 * part.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class StateTextMessage extends OnlineMessage {

    private final boolean enabled;
    private final String text;

    public StateTextMessage(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }

    protected StateTextMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // Flag first, then string, in step with writeObject.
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
     * Returns the text field; the accessor name differs from the field name.
     */
    public String getDetail() {
        return this.text;
    }

}
