/*
 * Asks for a profile restore with nothing but the sender name carried by NamedMessage. writeObject
 * adds no bytes of its own.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class RestoreProfileRequest extends NamedMessage {
    public RestoreProfileRequest(String name) {
        super(name);
    }

    public RestoreProfileRequest(ReadableMessageData in) throws IOException {
        super(in);
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {

    }
}
