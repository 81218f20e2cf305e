package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

/**
 * Carries nothing but the NamedMessage name. writeObject adds no bytes, and decoding is left
 * entirely to the base class.
 */
public class ResumeMessage extends NamedMessage {

  public ResumeMessage(String messageName) {
    super(messageName);
  }

  protected ResumeMessage(ReadableMessageData in) throws IOException {
    super(in);
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
  }
}
