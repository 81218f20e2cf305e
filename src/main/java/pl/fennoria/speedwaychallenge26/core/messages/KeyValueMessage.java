/*
 * Carries a key string and a value string as an OnlineMessage, both encoded as UTF strings with
 * the key first.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class KeyValueMessage extends OnlineMessage {

  private final String key;
  private final String value;

  public KeyValueMessage(String key, String value) {
    this.key = key;
    this.value = value;
  }

  /**
   * The key must be read before the value to match writeObject, because swapping the reads would
   * silently exchange the two strings.
   */
  protected KeyValueMessage(ReadableMessageData in) throws IOException {
    super(in);
    key = in.readUTF();
    value = in.readUTF();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeUTF(key);
    out.writeUTF(value);
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }
}
