/*
 * Sends one ServerStatus as an OnlineMessage, encoded as its ordinal int and decoded through
 * ServerStatus.fromIndex.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.ServerStatus;

public class ServerStatusMessage extends OnlineMessage {

  private final ServerStatus status;

  public ServerStatusMessage(ServerStatus status) {
    this.status = status;
  }

  protected ServerStatusMessage(ReadableMessageData in) throws IOException {
    super(in);
    status = ServerStatus.fromIndex(in.readInt());
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    // A null status throws NullPointerException here, and decoding is correct only while ordinal
    // and fromIndex use the same numbering.
    out.writeInt(status.ordinal());
  }

  public ServerStatus getStatus() {
    return status;
  }
}
