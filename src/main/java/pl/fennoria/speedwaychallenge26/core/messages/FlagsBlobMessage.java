/*
 * Carries two boolean flags and a byte payload as an OnlineMessage, encoded as lockedFlag, then
 * readyFlag, then the byte array.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class FlagsBlobMessage extends OnlineMessage {

  private final boolean lockedFlag;
  private final boolean readyFlag;
  private final byte[] payload;

  public FlagsBlobMessage(boolean lockedFlag, boolean readyFlag, byte[] payload) {
    this.lockedFlag = lockedFlag;
    this.readyFlag = readyFlag;
    // The payload is stored by reference, without copying.
    this.payload = payload;
  }

  public FlagsBlobMessage(ReadableMessageData in) throws IOException {
    super(in);
    // Both flags have the same type, so swapping these two reads would not fail; it would silently
    // exchange lockedFlag and readyFlag.
    lockedFlag = in.readBoolean();
    readyFlag = in.readBoolean();
    payload = in.readByteArray();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeBoolean(lockedFlag);
    out.writeBoolean(readyFlag);
    out.writeByteArray(payload);
  }

  public boolean getLockedFlag() {
    return lockedFlag;
  }

  public boolean getReadyFlag() {
    return readyFlag;
  }

  public byte[] getPayload() {
    return payload;
  }
}
