/*
 * Named message, built from a note string, that adds one client type, sent as its ordinal int and
 * turned back with ServerClientType.fromIndex.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.ServerClientType;

public class ClientTypeNoteMessage extends NamedMessage {
    private final ServerClientType clientType;

    public ClientTypeNoteMessage(String note, ServerClientType type) {
        super(note);
        // The note goes to NamedMessage; this class writes only clientType.
        clientType = type;
    }
    protected ClientTypeNoteMessage(ReadableMessageData is) throws IOException {
        super(is);
        clientType = ServerClientType.fromIndex(is.readInt());
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeInt(clientType.ordinal());
    }

    public ServerClientType getClientType() {
        return clientType;
    }
}
