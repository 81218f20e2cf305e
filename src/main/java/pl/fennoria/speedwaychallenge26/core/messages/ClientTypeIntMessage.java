/*
 * Sends a client type and an int count, the type encoded as its enum ordinal in an int and the
 * count as a second int.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.ServerClientType;

public class ClientTypeIntMessage extends OnlineMessage {

    private final ServerClientType clientType;
    private final int count;

    public ClientTypeIntMessage(ServerClientType clientType, int count) {
        this.clientType = clientType;
        this.count = count;
    }

    protected ClientTypeIntMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // The type is rebuilt from the int via fromIndex, while writeObject sends ordinal(), so
        // reordering the enum constants changes the numbers sent.
        this.clientType = ServerClientType.fromIndex(messageData.readInt());
        this.count = messageData.readInt();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeInt(this.clientType.ordinal());
        messageData.writeInt(this.count);
    }

    public ServerClientType getClientType() {
        return this.clientType;
    }

    public int getCount() {
        return this.count;
    }
}
