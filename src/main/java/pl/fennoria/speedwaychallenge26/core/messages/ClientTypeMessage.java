/*
 * Carries a single client type as an online message: the enum is written after the base fields as
 * its ordinal int and turned back by the reading constructor with ServerClientType.fromIndex.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.ServerClientType;

public class ClientTypeMessage extends OnlineMessage {
    private final ServerClientType  clientType;

    public ClientTypeMessage(ServerClientType type) {
        super();
        clientType = type;
    }

    protected ClientTypeMessage(ReadableMessageData is) throws IOException {
        super(is);
        clientType = ServerClientType.fromIndex(is.readInt());
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        // Only the ordinal is sent, so fromIndex must map it back to the same constant on the
        // receiving side.
        os.writeInt(clientType.ordinal());
    }

    public ServerClientType getClientType() {
        return clientType;
    }
}
