/*
 * Carries one chunk of a named file: the file name, the chunk's start offset and its bytes,
 * written and read in that order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SendFilePacketRequest extends OnlineMessage {

    private final String fileName;
    private final int offset;
    private final byte[] data;

    public SendFilePacketRequest(String fileName, int offset, byte[] data) {
        this.fileName = fileName;
        this.offset = offset;
        this.data = data;
    }

    public SendFilePacketRequest(ReadableMessageData in) throws IOException {
        super(in);
        fileName = in.readUTF();
        offset = in.readInt();
        data = in.readByteArray();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeUTF(fileName);
        out.writeInt(offset);
        out.writeByteArray(data);
    }

    public int getOffset() {
        return offset;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The offset just past this chunk, found as the start offset plus the data length; for
     * example, offset 1024 with 512 bytes gives 1536.
     */
    public int getEndOffset() {
        return offset + data.length;
    }
}
