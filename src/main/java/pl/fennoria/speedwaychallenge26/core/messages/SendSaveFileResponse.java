/*
 * Reports a success flag together with a long save id. The flag is written before the 64-bit id,
 * and the stream constructor reads both back in the same order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SendSaveFileResponse extends OnlineMessage {

    private final boolean success;
    private final long saveId;

    public SendSaveFileResponse(boolean success, long saveId) {
        this.success = success;
        this.saveId = saveId;
    }

    public SendSaveFileResponse(ReadableMessageData in) throws IOException {
        super(in);
        success = in.readBoolean();
        saveId = in.readLong();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeBoolean(success);
        out.writeLong(saveId);
    }

    public boolean isSuccess() {
        return success;
    }

    public long getSaveId() {
        return saveId;
    }
}
