/*
 * Holds nothing but its NamedMessage name: writeObject writes no extra data, and reading only runs
 * the base class constructor.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class HeartbeatMessage extends NamedMessage {

  public HeartbeatMessage(String messageName) {
    super(messageName);
  }

  protected HeartbeatMessage(ReadableMessageData in) throws IOException {
    super(in);
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
  }
}
