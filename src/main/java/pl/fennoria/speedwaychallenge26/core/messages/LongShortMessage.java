/*
 * Pairs a long timeout with a short code, written and read as a long then a short after the base
 * message data.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class LongShortMessage extends OnlineMessage {

    private final long timeout;
    private final short code;

    public LongShortMessage(long timeout, short code) {
        this.timeout = timeout;
        this.code = code;
    }

    protected LongShortMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        this.timeout = messageData.readLong();
        // The code is read only after the timeout, mirroring writeObject; the two orders must stay
        // identical or both values are misread.
        this.code = messageData.readShort();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeLong(this.timeout);
        messageData.writeShort(this.code);
    }

    public long getTimeout() {
        return this.timeout;
    }

    public short getCode() {
        return this.code;
    }
}
