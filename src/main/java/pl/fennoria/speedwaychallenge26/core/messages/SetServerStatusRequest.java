/*
 * Sends a ServerStatus as its ordinal int and rebuilds it with ServerStatus.fromIndex, so both
 * ends need the enum constants in the same order. A null status fails in writeObject.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.ServerStatus;

public class SetServerStatusRequest extends OnlineMessage {

    private final ServerStatus status;

    public SetServerStatusRequest(ServerStatus status) {
        this.status = status;
    }

    protected SetServerStatusRequest(ReadableMessageData in) throws IOException {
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
