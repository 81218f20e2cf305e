/*
 * Carries a player's label, code, level and three size values on top of the name handled by
 * NamedMessage. The constructor and writeObject agree on a fixed-width layout of two strings, one
 * byte and three shorts.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

//packet containing player details
public class PlayerInfoMessage extends NamedMessage {
    private final String label;
    private final String code;
    private final byte level;
    private final short width;
    private final short height;
    private final short depth;

    /**
     * The argument order (name, code, level, label, …) differs from the wire order, which starts
     * with label. Callers must match parameters by position here, not by stream layout.
     */
    public PlayerInfoMessage(String name, String code, byte level,
            String label,
            short width, short height, short depth) {
        super(name);
        this.label = label;
        this.code = code;
        this.level = level;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    //loading from stream
    protected PlayerInfoMessage(ReadableMessageData input) throws IOException {
        super(input);
        label = input.readUTF();
        code = input.readUTF();
        // Level is a single byte and the three sizes are shorts, so values outside those ranges
        // cannot be represented and must be narrowed by the caller when constructing.
        level = input.readByte();
        width = input.readShort();
        height = input.readShort();
        depth = input.readShort();
    }

    @Override
    public void writeObject(WritableMessageData output) throws IOException {
        output.writeUTF(label);
        output.writeUTF(code);
        output.writeByte(level);
        output.writeShort(width);
        output.writeShort(height);
        output.writeShort(depth);
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public byte getLevel() {
        return level;
    }

    public short getWidth() {
        return width;
    }

    public short getHeight() {
        return height;
    }

    public short getDepth() {
        return depth;
    }
}
