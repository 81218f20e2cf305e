/*
 * Carries a long time after the base fields. The writing constructor relies on the implicit no-arg
 * base constructor and then sets the shared text through setText.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class TimestampMessage extends OnlineMessage {
    private long time;

    public TimestampMessage(String text, long time) {
        this.time = time;
        setText(text);
    }

    protected TimestampMessage(ReadableMessageData is) throws IOException {
        super(is);
        // super(is) has already read the text, so the long comes next, matching writeObject.
        time = is.readLong();
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeLong(time);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
