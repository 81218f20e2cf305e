/*
 * Carries a countdown in seconds as a 16-bit short, so values run from -32768 to 32767; it is
 * written with writeShort and read with readShort.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class CountdownMessage extends OnlineMessage{

    private final short seconds;

    public CountdownMessage(short seconds) {
        this.seconds = seconds;
    }

    protected CountdownMessage(ReadableMessageData in) throws IOException {
        super(in);
        seconds = in.readShort();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeShort(seconds);
    }

    public short getSeconds() {
        return seconds;
    }
}
