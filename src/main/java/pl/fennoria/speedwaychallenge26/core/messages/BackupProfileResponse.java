/*
 * Reports a single success flag, its only payload, written with writeBoolean and read back with
 * readBoolean after the base constructor has taken the stream.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class BackupProfileResponse extends OnlineMessage {

    private final boolean success;

    public BackupProfileResponse(boolean success) {
        this.success = success;
    }

    public BackupProfileResponse(ReadableMessageData in) throws IOException {
        super(in);
        success = in.readBoolean();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeBoolean(success);
    }

    public boolean isSuccess() {
        return success;
    }
}
