/*
 * Wraps one string array as an OnlineMessage, sent with writeStringArray and read back with
 * readStringArray.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NameListMessage extends OnlineMessage {

  private final String[] names;

  /**
   * The array is stored and returned without copying.
   */
  public NameListMessage(String[] names) {
    this.names = names;
  }

  public NameListMessage(ReadableMessageData in) throws IOException {
    super(in);
    names = in.readStringArray();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeStringArray(names);
  }

  public String[] getNames() {
    return names;
  }
}
