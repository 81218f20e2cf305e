/*
 * Sends an int count and a boolean flag, int first, after the base message data; the reading
 * constructor takes them in the same order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class IntBooleanMessage extends OnlineMessage {

    private final int count;
    private final boolean enabled;

    public IntBooleanMessage(int count, boolean enabled) {
        this.count = count;
        this.enabled = enabled;
    }

    protected IntBooleanMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        this.count = messageData.readInt();
        // The boolean comes after the int on the stream, so it is read second, exactly as
        // writeObject writes it.
        this.enabled = messageData.readBoolean();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeInt(this.count);
        messageData.writeBoolean(this.enabled);
    }

    public int getCount() {
        return this.count;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

}
