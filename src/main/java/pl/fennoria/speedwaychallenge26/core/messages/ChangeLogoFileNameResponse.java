/*
 * Pairs a boolean with a text string, sent as a boolean then a UTF string after the base message
 * data.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class ChangeLogoFileNameResponse extends OnlineMessage {

    private final boolean enabled;
    private final String text;

    public ChangeLogoFileNameResponse(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }

    protected ChangeLogoFileNameResponse(ReadableMessageData messageData) throws IOException {
        super(messageData);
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
     * Returns the text field under the name getDetail; it is the string read from the stream after
     * the boolean.
     */
    public String getDetail() {
        return this.text;
    }

}
