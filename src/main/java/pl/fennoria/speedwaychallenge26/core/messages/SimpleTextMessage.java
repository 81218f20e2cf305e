/*
 * Wraps a single string, text3, in an OnlineMessage. It is written with writeUTF and read back
 * with readUTF.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SimpleTextMessage extends OnlineMessage {

  private final String text3;

  public SimpleTextMessage(String text3) {
    this.text3 = text3;
  }

  protected SimpleTextMessage(ReadableMessageData in) throws IOException {
    super(in);
    text3 = in.readUTF();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeUTF(text3);
  }

  public String getText3() {
    return text3;
  }
}
