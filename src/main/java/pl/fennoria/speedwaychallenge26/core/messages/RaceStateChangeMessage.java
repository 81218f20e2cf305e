/*
 * Carries one state string between peers. The writer emits it with writeUTF and the stream
 * constructor reads it back with readUTF, so both sides stay in step.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class RaceStateChangeMessage extends OnlineMessage{

    private final String state;

    public RaceStateChangeMessage(String state) {
        this.state = state;
    }

    protected RaceStateChangeMessage(ReadableMessageData in) throws IOException {
        super(in);
        state = in.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeUTF(state);
    }

    public String getState() {
        return state;
    }
}
