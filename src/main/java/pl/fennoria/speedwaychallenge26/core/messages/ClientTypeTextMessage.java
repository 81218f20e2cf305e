/*
 * Pairs a client type with a string of its own, separate from the base text; the type travels as
 * an ordinal int followed by the string as UTF, and reading follows that order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.ServerClientType;

public class ClientTypeTextMessage extends OnlineMessage {
    private final ServerClientType  clientType;
    /**
     * Distinct from the base class text: getClientText returns this one and getText returns the
     * base one.
     */
    private final String text;

    public ClientTypeTextMessage(ServerClientType type, String textValue) {
        super();
        clientType = type;
        text = textValue;
    }

    protected ClientTypeTextMessage(ReadableMessageData is) throws IOException {
        super(is);
        clientType = ServerClientType.fromIndex(is.readInt());
        text = is.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeInt(clientType.ordinal());
        // Written through ArrayOutputStream, a null text goes out as an empty string, so the
        // reader gets "" instead of null.
        os.writeUTF(text);
    }

    public ServerClientType getClientType() {
        return clientType;
    }

    public String getClientText() { return text; }
}
