/*
 * Writes a fixed block of 1024 bytes after the base part.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class PaddingMessage extends OnlineMessage {

    /**
     * Shared by every instance and written unchanged; Java fills a new byte array with zeros.
     */
    private static final byte[] PADDING = new byte[1024];

    public PaddingMessage() {
    }

    protected PaddingMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeRawBytes(PADDING);
    }
}
