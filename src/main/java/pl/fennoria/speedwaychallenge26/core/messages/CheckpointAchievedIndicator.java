/*
 * Tells a client that the rider at a gate passed a checkpoint: the gate, then x and y (the 0-based
 * lap and the sector index), three ints in that order on both sides.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class CheckpointAchievedIndicator extends OnlineMessage {
    private final int gate;
    private final int x;
    private final int y;

    public CheckpointAchievedIndicator(int gate, int x, int y) {
        super();
        this.gate = gate;
        this.x = x;
        this.y = y;
    }

    protected CheckpointAchievedIndicator(ReadableMessageData is) throws IOException {
        super(is);
        gate = is.readInt();
        x = is.readInt();
        y = is.readInt();
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeInt(gate);
        os.writeInt(x);
        os.writeInt(y);
    }
}
