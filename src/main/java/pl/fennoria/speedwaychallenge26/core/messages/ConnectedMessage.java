package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

/**
 * A NamedMessage with no payload of its own. writeObject is empty, and decoding reads only what
 * the base class reads.
 */
public class ConnectedMessage extends NamedMessage {

  public ConnectedMessage(String messageName) {
    super(messageName);
  }

  public ConnectedMessage(ReadableMessageData in) throws IOException {
    super(in);
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
  }
}
