/*
 * Sends one int count under a NamedMessage name, written with writeInt and read back with readInt.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class CountMessage extends NamedMessage {

  private final int count;

  public CountMessage(String messageName, int count) {
    super(messageName);
    this.count = count;
  }

  public CountMessage(ReadableMessageData in) throws IOException {
    super(in);
    this.count = in.readInt();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeInt(this.count);
  }

  public int getCount() {
    return this.count;
  }
}
