/*
 * Pairs a client type with an int index, both written after the base fields as two ints with the
 * type ordinal first, and the reading constructor consumes them in that same order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.ServerClientType;

public class ClientTypeIndexMessage extends OnlineMessage {
    private final ServerClientType clientType;
    private final int index;

    public ClientTypeIndexMessage(ServerClientType type, int value) {
        super();
        clientType = type;
        index = value;
    }

    protected ClientTypeIndexMessage(ReadableMessageData is) throws IOException {
        super(is);
        clientType = ServerClientType.fromIndex(is.readInt());
        // The read order mirrors writeObject; swapping either side would feed the index into
        // fromIndex.
        index = is.readInt();
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeInt(clientType.ordinal());
        os.writeInt(index);
    }

    public ServerClientType getClientType() {
        return clientType;
    }

    public int getIndex() {
        return index;
    }
}
