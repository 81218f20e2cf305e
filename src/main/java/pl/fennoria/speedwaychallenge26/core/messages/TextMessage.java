/*
 * Wraps a single string, text2, in an OnlineMessage. writeObject and the stream constructor each
 * handle it as one UTF string.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class TextMessage extends OnlineMessage {

  private final String text2;

  public TextMessage(String text2) {
    this.text2 = text2;
  }

  protected TextMessage(ReadableMessageData in) throws IOException {
    super(in);
    text2 = in.readUTF();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeUTF(text2);
  }

  public String getText2() {
    return text2;
  }
}
