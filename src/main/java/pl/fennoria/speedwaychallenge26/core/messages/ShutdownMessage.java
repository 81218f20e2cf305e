package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

/**
 * Holds only its NamedMessage name. The empty writeObject sends no extra bytes, and reading just
 * delegates to the base class.
 */
public class ShutdownMessage extends NamedMessage {

  public ShutdownMessage(String messageName) {
    super(messageName);
  }

  protected ShutdownMessage(ReadableMessageData in) throws IOException {
    super(in);
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
  }
}
