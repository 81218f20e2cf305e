/*
 * Holds a level and a ratio that travel as a short followed by a float, after whatever the base
 * message reads or writes for itself.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class ShortFloatMessage extends OnlineMessage {

    private final int level;
    private final float ratio;

    public ShortFloatMessage(int level, float ratio) {
        this.level = level;
        this.ratio = ratio;
    }

    public ShortFloatMessage(ReadableMessageData messageData) throws IOException {
        super(messageData);
        // Reads level then ratio, the same order writeObject uses; changing one order without the
        // other shifts every later byte.
        this.level = messageData.readShort();
        this.ratio = messageData.readFloat();
    }

    @Override
    public void writeObject(WritableMessageData messageData) throws IOException {
        messageData.writeShort(this.level);
        messageData.writeFloat(this.ratio);
    }

    public int getLevel() {
        return this.level;
    }

    public float getRatio() {
        return this.ratio;
    }

}
