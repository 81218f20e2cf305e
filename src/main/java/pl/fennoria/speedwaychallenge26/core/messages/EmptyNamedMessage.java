/*
 * A named message with no fields of its own: only the base part is read, and writeObject adds
 * nothing to the stream.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class EmptyNamedMessage extends NamedMessage {

    public EmptyNamedMessage(String text) {
        super(text);
    }

    protected EmptyNamedMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        // Empty message has no additional data
    }

}
