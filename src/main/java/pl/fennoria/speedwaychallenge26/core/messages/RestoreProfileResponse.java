/*
 * Returns a success flag followed by a byte array of data. The array is written with
 * writeByteArray and read with readByteArray, and getData hands out the stored array itself rather
 * than a copy.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class RestoreProfileResponse extends OnlineMessage {

    private final boolean success;
    private final byte[] data;

    public RestoreProfileResponse(boolean success, byte[] data) {
        this.success = success;
        this.data = data;
    }

    public RestoreProfileResponse(ReadableMessageData in) throws IOException {
        super(in);
        success = in.readBoolean();
        data = in.readByteArray();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeBoolean(success);
        out.writeByteArray(data);
    }

    public boolean isSuccess() {
        return success;
    }

    public byte[] getData() {
        return data;
    }
}
