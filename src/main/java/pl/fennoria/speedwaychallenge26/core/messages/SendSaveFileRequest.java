/*
 * Message with no fields of its own: its bytes are the type ordinal and the base text, nothing
 * more.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SendSaveFileRequest extends OnlineMessage {
    public SendSaveFileRequest() {
        super();
    }

    protected SendSaveFileRequest(ReadableMessageData is) throws IOException {
        super(is);
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
    }
}
