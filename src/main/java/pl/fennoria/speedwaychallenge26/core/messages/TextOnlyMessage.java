/*
 * Message with no fields of its own: all it carries comes from NamedMessage, and its reading
 * constructor is public.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class TextOnlyMessage extends NamedMessage {
    public TextOnlyMessage(String text) {
        super(text);
    }

    public TextOnlyMessage(ReadableMessageData is) throws IOException {
        super(is);
    }

    /**
     * Writes nothing, so the payload ends with whatever the base classes wrote.
     */
    @Override
    public void writeObject(WritableMessageData os) throws IOException
    {

    }
}
