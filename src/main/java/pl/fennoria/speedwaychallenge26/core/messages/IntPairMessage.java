/*
 * Carries two ints, x then y, after the base fields; writeObject and the reading constructor keep
 * that order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class IntPairMessage extends OnlineMessage {
    private final int x;
    private final int y;

    public IntPairMessage(int posX, int posY) {
        super();
        x = posX;
        y = posY;
    }

    protected IntPairMessage(ReadableMessageData is) throws IOException {
        super(is);
        // Both values are untagged ints, so swapping these reads would silently exchange the
        // coordinates.
        x = is.readInt();
        y = is.readInt();
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeInt(x);
        os.writeInt(y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
