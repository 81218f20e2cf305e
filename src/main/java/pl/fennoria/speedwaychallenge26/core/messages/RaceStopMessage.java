/*
 * Sends three arrays as one message: indices, names and counts. writeObject and the stream
 * constructor handle them in that same order, so reordering either side would misread every later
 * field.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class RaceStopMessage extends OnlineMessage{

    private final int[] indices;
    private final String[] names;
    private final int[] counts;

    public RaceStopMessage(int[] indices, String[] names, int[] counts) {
        this.indices = indices;
        this.names = names;
        this.counts = counts;
    }

    protected RaceStopMessage(ReadableMessageData in) throws IOException {
        super(in);
        indices = in.readIntArray();
        names = in.readStringArray();
        counts = in.readIntArray();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeIntArray(indices);
        out.writeStringArray(names);
        out.writeIntArray(counts);
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller show through this
     * message.
     */
    public int[] getIndices() {
        return indices;
    }

    public String[] getNames() {
        return names;
    }

    public int[] getCounts() {
        return counts;
    }
}
