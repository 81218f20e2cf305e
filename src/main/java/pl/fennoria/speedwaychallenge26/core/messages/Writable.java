/*
 * Contract for objects that serialize themselves into WritableMessageData.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public interface Writable {

    void writeObject(WritableMessageData messageData) throws IOException;

}
