/*
 * Pairs a layout name with two int arrays of start and end indexes under a NamedMessage name. Both
 * writeObject and the stream constructor handle the name first, then startIndexes, then
 * endIndexes.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class TrackLayoutMessage extends NamedMessage {

  private final String name;
  private final int[] startIndexes;
  private final int[] endIndexes;

  public TrackLayoutMessage(String messageName, String name, int[] startIndexes, int[] endIndexes) {
    super(messageName);
    this.name = name;
    // The arrays are stored as given, not copied, and the getters return the same arrays, so later
    // changes on either side show through.
    this.startIndexes = startIndexes;
    this.endIndexes = endIndexes;
  }

  public TrackLayoutMessage(ReadableMessageData in) throws IOException {
    super(in);
    name = in.readUTF();
    startIndexes = in.readIntArray();
    endIndexes = in.readIntArray();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeUTF(name);
    out.writeIntArray(startIndexes);
    out.writeIntArray(endIndexes);
  }

  public String getName() {
    return name;
  }

  public int[] getStartIndexes() {
    return startIndexes;
  }

  public int[] getEndIndexes() {
    return endIndexes;
  }
}
