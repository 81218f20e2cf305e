/*
 * Carries only the name held by NamedMessage: writeObject adds nothing, and the stream constructor
 * just forwards to the base class.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NoticeMessage extends NamedMessage {

  public NoticeMessage(String messageName) {
    super(messageName);
  }

  protected NoticeMessage(ReadableMessageData in) throws IOException {
    super(in);
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
  }
}
