/*
 * Has no payload: writeObject adds nothing, so receiving the message is itself the whole signal.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class BeginRaceIndicator extends OnlineMessage {
    public BeginRaceIndicator() {
        super();
    }

    protected BeginRaceIndicator(ReadableMessageData in) throws IOException {
        super(in);
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {

    }
}
