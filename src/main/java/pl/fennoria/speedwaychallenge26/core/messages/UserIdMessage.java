/*
 * Sends a user id as a single long under a NamedMessage name.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class UserIdMessage extends NamedMessage {

  private final Long userId;

  public UserIdMessage(String messageName, Long userId) {
    super(messageName);
    this.userId = userId;
  }

  public UserIdMessage(ReadableMessageData in) throws IOException {
    super(in);
    userId = in.readLong();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    // Unboxing the Long here means a null userId throws NullPointerException.
    out.writeLong(userId);
  }

  public Long getUserId() {
    return userId;
  }
}
