/*
 * Has no fields beyond the NamedMessage name, so writeObject writes nothing and the stream
 * constructor only forwards to the base class.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class WarningMessage extends NamedMessage {

  public WarningMessage(String messageName) {
    super(messageName);
  }

  protected WarningMessage(ReadableMessageData in) throws IOException {
    super(in);
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
  }
}
