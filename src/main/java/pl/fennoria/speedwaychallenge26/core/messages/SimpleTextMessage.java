/*
 * Wraps a single content string in an OnlineMessage. It is written with writeUTF and read back
 * with readUTF.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SimpleTextMessage extends OnlineMessage {

  private final String content;

  public SimpleTextMessage(String content) {
    this.content = content;
  }

  protected SimpleTextMessage(ReadableMessageData in) throws IOException {
    super(in);
    content = in.readUTF();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeUTF(content);
  }

  public String getContent() {
    return content;
  }
}
