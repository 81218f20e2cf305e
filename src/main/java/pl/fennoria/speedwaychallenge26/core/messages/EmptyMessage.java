/*
 * A message with no payload of its own: the reading constructor consumes only the base part, and
 * writeObject writes nothing.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class EmptyMessage extends OnlineMessage {

    public EmptyMessage() {
    }

    protected EmptyMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        // The empty message has no additional data
    }
}
