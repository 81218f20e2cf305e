/*
 * Sends a named message plus a long sequence number and a byte array; writeObject and the reading
 * constructor handle them in the same order, long first.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class DataBlobMessage extends NamedMessage {
    private final long      sequence;
    private final byte[]    payload;

    public DataBlobMessage(String text, long sequence, byte[] payload) {
        super(text);
        this.sequence = sequence;
        this.payload = payload;
    }

    public DataBlobMessage(ReadableMessageData is) throws IOException {
        super(is);
        sequence = is.readLong();
        // The array is prefixed with a short count, so a null payload written through
        // ArrayOutputStream comes back as an empty array, not null.
        payload = is.readByteArray();
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeLong(sequence);
        os.writeByteArray(payload);
    }

    public long getSequence() {
        return sequence;
    }

    public byte[] getPayload() {
        return payload;
    }
}
