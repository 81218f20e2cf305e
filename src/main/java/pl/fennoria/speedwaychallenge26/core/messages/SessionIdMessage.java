/*
 * Sends a session id as one long under a NamedMessage name.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SessionIdMessage extends NamedMessage {

  private final Long sessionId;

  public SessionIdMessage(String messageName, Long sessionId) {
    super(messageName);
    this.sessionId = sessionId;
  }

  protected SessionIdMessage(ReadableMessageData in) throws IOException {
    super(in);
    sessionId = in.readLong();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    // The Long is unboxed here, so a null sessionId throws NullPointerException before anything is
    // written.
    out.writeLong(sessionId);
  }

  public Long getSessionId() {
    return sessionId;
  }
}
