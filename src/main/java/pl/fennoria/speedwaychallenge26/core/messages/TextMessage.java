/*
 * Wraps a single content string in an OnlineMessage. writeObject and the stream constructor each
 * handle it as one UTF string.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class TextMessage extends OnlineMessage {

  private final String content;

  public TextMessage(String content) {
    this.content = content;
  }

  protected TextMessage(ReadableMessageData in) throws IOException {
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
