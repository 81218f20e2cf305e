/*
 * Sends an int array of indexes and a string array of names as an OnlineMessage, with the ints
 * written and read first.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class IndexedNamesMessage extends OnlineMessage {

  private final int[] indexes;
  private final String[] names;

  /**
   * Both arrays are stored as given, so matching an index to a name is by position only, with no
   * check on their lengths.
   */
  public IndexedNamesMessage(int[] indexes, String[] names) {
    this.indexes = indexes;
    this.names = names;
  }

  protected IndexedNamesMessage(ReadableMessageData in) throws IOException {
    super(in);
    indexes = in.readIntArray();
    names = in.readStringArray();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeIntArray(indexes);
    out.writeStringArray(names);
  }

  public int[] getIndexes() {
    return indexes;
  }

  public String[] getNames() {
    return names;
  }
}
