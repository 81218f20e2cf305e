/*
 * Named message that adds no fields; its writeObject writes nothing, so its content is whatever
 * NamedMessage carries.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class TextNoBodyMessage extends NamedMessage {
    public TextNoBodyMessage(String text) {
        super(text);
    }

    protected TextNoBodyMessage(ReadableMessageData is) throws IOException {
        super(is);
    }

    @Override public void writeObject(WritableMessageData os) throws IOException {
    }
}
