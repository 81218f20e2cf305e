package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

/**
 * Adds no data to the NamedMessage name: nothing is written in writeObject, and the stream
 * constructor only calls the base class.
 */
public class DisconnectMessage extends NamedMessage {

  public DisconnectMessage(String messageName) {
    super(messageName);
  }

  public DisconnectMessage(ReadableMessageData in) throws IOException {
    super(in);
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
  }
}
