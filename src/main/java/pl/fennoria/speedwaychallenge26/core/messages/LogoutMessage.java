/*
 * An OnlineMessage with no fields of its own: writeObject writes nothing, and the stream
 * constructor only forwards to the base class.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class LogoutMessage extends OnlineMessage {

  public LogoutMessage() {
  }

  protected LogoutMessage(ReadableMessageData in) throws IOException {
    super(in);
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
  }
}
