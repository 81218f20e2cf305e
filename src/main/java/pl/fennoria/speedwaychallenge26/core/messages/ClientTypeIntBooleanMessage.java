/*
 * Extends the client-type-and-count layout with a trailing boolean: ordinal int, count int, then
 * the active flag.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.ServerClientType;

public class ClientTypeIntBooleanMessage extends OnlineMessage {

    private final ServerClientType clientType;
    private final int count;
    private final boolean active;

    public ClientTypeIntBooleanMessage(ServerClientType clientType, int count, boolean active) {
        this.clientType = clientType;
        this.count = count;
        this.active = active;
    }

    protected ClientTypeIntBooleanMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // Read order is type, count, active, matching writeObject exactly.
        this.clientType = ServerClientType.fromIndex(messageData.readInt());
        this.count = messageData.readInt();
        this.active = messageData.readBoolean();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        // ordinal() depends on the order the enum constants are declared, so inserting or
        // reordering a constant changes what is sent; a null clientType makes this call throw.
        messageData.writeInt(this.clientType.ordinal());
        messageData.writeInt(this.count);
        messageData.writeBoolean(this.active);
    }

    public ServerClientType getClientType() {
        return this.clientType;
    }

    public int getCount() {
        return this.count;
    }

    public boolean getActive() {
        return this.active;
    }

}
