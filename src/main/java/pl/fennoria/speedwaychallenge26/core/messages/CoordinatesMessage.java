/*
 * Sends an integer pair, x and y, as an OnlineMessage, written as two ints with x first.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class CoordinatesMessage extends OnlineMessage {

  private final int x;
  private final int y;

  public CoordinatesMessage(int x, int y) {
    this.x = x;
    this.y = y;
  }

  protected CoordinatesMessage(ReadableMessageData in) throws IOException {
    super(in);
    // Both values are ints, so reading y before x would swap the coordinates without raising any
    // error.
    x = in.readInt();
    y = in.readInt();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeInt(x);
    out.writeInt(y);
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }
}
