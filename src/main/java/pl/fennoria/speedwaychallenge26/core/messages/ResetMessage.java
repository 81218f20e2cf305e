/*
 * Carries only the inherited NamedMessage name. The body writes nothing, and the stream
 * constructor passes straight to the base class.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class ResetMessage extends NamedMessage {

  public ResetMessage(String messageName) {
    super(messageName);
  }

  protected ResetMessage(ReadableMessageData in) throws IOException {
    super(in);
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
  }
}
