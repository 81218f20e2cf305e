/*
 * Sends a name and an int count as an OnlineMessage, encoded as a UTF string followed by an int.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NamedCountMessage extends OnlineMessage {

  private final String name;
  private final int count;

  public NamedCountMessage(String name, int count) {
    this.name = name;
    this.count = count;
  }

  /**
   * These reads run after the base class has been given the stream, and they mirror the write
   * order: string first, then int.
   */
  public NamedCountMessage(ReadableMessageData in) throws IOException {
    super(in);
    name = in.readUTF();
    count = in.readInt();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeUTF(name);
    out.writeInt(count);
  }

  public String getName() {
    return name;
  }

  public int getCount() {
    return count;
  }
}
