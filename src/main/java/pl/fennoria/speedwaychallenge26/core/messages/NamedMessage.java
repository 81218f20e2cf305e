/*
 * Base for text-named messages: new ones store the text through setText, while read ones rely on
 * the base reading it.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public abstract class NamedMessage extends OnlineMessage {

    protected NamedMessage(String text) {
        this.setText(text);
    }

    protected NamedMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
    }

}
