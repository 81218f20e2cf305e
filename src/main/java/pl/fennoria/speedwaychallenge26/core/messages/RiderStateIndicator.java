/*
 * Reports a state string for one rider, chosen by an integer index. The index is written first and
 * the state second, and the stream constructor reads them in the same order so the two sides
 * agree.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class RiderStateIndicator extends OnlineMessage {

    private final int riderIndex;
    private final String state;

    public RiderStateIndicator(int riderIndex, String state) {
        this.riderIndex = riderIndex;
        this.state = state;
    }

    protected RiderStateIndicator(ReadableMessageData in) throws IOException {
        super(in);
        riderIndex = in.readInt();
        state = in.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeInt(riderIndex);
        out.writeUTF(state);
    }

    public int getRiderIndex() {
        return riderIndex;
    }

    public String getState() {
        return state;
    }
}
