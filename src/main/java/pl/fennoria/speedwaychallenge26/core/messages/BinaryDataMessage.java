/*
 * Sends a long timestamp and a byte payload under a NamedMessage name, writing the long before the
 * byte array and reading them back in that same order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class BinaryDataMessage extends NamedMessage {

  private final long timestamp;
  private final byte[] payload;

  public BinaryDataMessage(String messageName, long timestamp, byte[] payload) {
    super(messageName);
    this.timestamp = timestamp;
    // The payload array is kept by reference here and returned unchanged by getPayload.
    this.payload = payload;
  }

  public BinaryDataMessage(ReadableMessageData in) throws IOException {
    super(in);
    this.timestamp = in.readLong();
    this.payload = in.readByteArray();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeLong(this.timestamp);
    out.writeByteArray(this.payload);
  }

  public long getTimestamp() {
    return timestamp;
  }

  public byte[] getPayload() {
    return payload;
  }
}
