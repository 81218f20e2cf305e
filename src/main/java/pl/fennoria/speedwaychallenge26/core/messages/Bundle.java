/*
 * Nested object of the login and online-profile responses. It has no fields, so it writes nothing
 * and its reading constructor reads nothing, keeping the enclosing message's layout intact.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class Bundle implements Writable {
    public Bundle(ReadableMessageData is) throws IOException {
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
    }
}
