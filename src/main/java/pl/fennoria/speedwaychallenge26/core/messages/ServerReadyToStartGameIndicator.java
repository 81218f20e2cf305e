/*
 * Message with no fields of its own: its bytes are the type ordinal and the base text, nothing
 * more.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class ServerReadyToStartGameIndicator extends OnlineMessage {
    public ServerReadyToStartGameIndicator() {
        super();
    }

    protected ServerReadyToStartGameIndicator(ReadableMessageData is) throws IOException {
        super(is);
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
    }
}
