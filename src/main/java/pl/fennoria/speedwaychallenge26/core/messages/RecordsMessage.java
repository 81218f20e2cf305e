/*
 * Sends three arrays (names, labels and timestamps) as an OnlineMessage, encoded as two string
 * arrays and then a long array, in that order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class RecordsMessage extends OnlineMessage {

  private final String[] names;
  private final String[] labels;
  private final long[] timestamps;

  /**
   * The three arrays are stored as given, with no copying and no check that their lengths match,
   * so entries line up by position only.
   */
  public RecordsMessage(String[] names, String[] labels, long[] timestamps) {
    this.names = names;
    this.labels = labels;
    this.timestamps = timestamps;
  }

  protected RecordsMessage(ReadableMessageData in) throws IOException {
    super(in);
    names = in.readStringArray();
    labels = in.readStringArray();
    timestamps = in.readLongArray();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeStringArray(names);
    out.writeStringArray(labels);
    out.writeLongArray(timestamps);
  }

  public String[] getNames() {
    return names;
  }

  public String[] getLabels() {
    return labels;
  }

  public long[] getTimestamps() {
    return timestamps;
  }
}
