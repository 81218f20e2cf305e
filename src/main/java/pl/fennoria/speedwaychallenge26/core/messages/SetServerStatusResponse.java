/*
 * Returns a ServerStatus using the same ordinal encoding as SetServerStatusRequest. fromIndex
 * turns the int back into a constant, and status must be non-null when written.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.ServerStatus;

public class SetServerStatusResponse extends OnlineMessage {

    private final ServerStatus status;

    public SetServerStatusResponse(ServerStatus status) {
        this.status = status;
    }

    protected SetServerStatusResponse(ReadableMessageData in) throws IOException {
        super(in);
        status = ServerStatus.fromIndex(in.readInt());
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeInt(status.ordinal());
    }

    public ServerStatus getStatus() {
        return status;
    }
}
