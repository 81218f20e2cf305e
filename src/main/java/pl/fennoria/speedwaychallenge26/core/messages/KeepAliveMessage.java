package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

/**
 * Adds nothing to OnlineMessage: writeObject is empty, and the stream constructor only passes the
 * stream to the base class.
 */
public class KeepAliveMessage extends OnlineMessage {

  public KeepAliveMessage() {
  }

  protected KeepAliveMessage(ReadableMessageData in) throws IOException {
    super(in);
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
  }
}
