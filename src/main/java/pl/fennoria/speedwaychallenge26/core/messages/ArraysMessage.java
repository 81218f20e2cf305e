/*
 * Sends five arrays (ids, names, weights, counts, scores), each as a short count followed by its
 * elements. The field declaration order is not the wire order; writeObject and the reading
 * constructor both use ids, names, weights, counts, scores. Nothing checks that the arrays have
 * equal lengths.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class ArraysMessage extends OnlineMessage {
    private final int[] ids;
    private final float[] weights;
    private final String[] names;
    private final int[] counts;
    private final float[] scores;

    public ArraysMessage(int[] idValues, String[] nameValues, float[] weightValues, int[] countValues, float[] scoreValues) {
        super();

        ids = idValues;
        names = nameValues;
        weights = weightValues;
        counts = countValues;
        scores = scoreValues;
    }

    protected ArraysMessage(ReadableMessageData is) throws IOException {
        super(is);

        ids = is.readIntArray();
        names = is.readStringArray();
        weights = is.readFloatArray();
        counts = is.readIntArray();
        scores = is.readFloatArray();
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException
    {
        // Each array must be non-null and hold at most 32767 elements, because the writer takes
        // its length and sends it as a short.
        os.writeIntArray(ids);
        os.writeStringArray(names);
        os.writeFloatArray(weights);
        os.writeIntArray(counts);
        os.writeFloatArray(scores);
    }

    public int[] getIds() {
        return ids;
    }

    public float[] getWeights() { return weights; }

    public String[] getNames() {
        return names;
    }

    public int[] getCounts() {
        return counts;
    }

    public float[] getScores() {
        return scores;
    }
}
