/*
 * Carries an active flag and a text, sent as a boolean then a UTF string after the base message
 * data.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class ModeTextMessage extends OnlineMessage {

    private final boolean active;
    private final String text;

    public ModeTextMessage(boolean active, String text) {
        this.active = active;
        this.text = text;
    }

    protected ModeTextMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // Reads the flag before the string, the same order writeObject uses.
        this.active = messageData.readBoolean();
        this.text = messageData.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeBoolean(this.active);
        messageData.writeUTF(this.text);
    }

    public boolean getActive() {
        return this.active;
    }

    /**
     * getDetail returns the text field read after the flag.
     */
    public String getDetail() {
        return this.text;
    }

}
