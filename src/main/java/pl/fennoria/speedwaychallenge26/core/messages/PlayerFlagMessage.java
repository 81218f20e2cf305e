/*
 * Carries an index, a text label and a boolean flag as an OnlineMessage. They are written as an
 * int, a UTF string and a boolean, and read back in that same order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class PlayerFlagMessage extends OnlineMessage {

  private final int index;
  private final String label;
  private final boolean enabled;

  public PlayerFlagMessage(int index, String label, boolean enabled) {
    this.index = index;
    this.label = label;
    this.enabled = enabled;
  }

  /**
   * The base class gets the stream first, and the three reads below must keep the order that
   * writeObject uses.
   */
  protected PlayerFlagMessage(ReadableMessageData in) throws IOException {
    super(in);
    index = in.readInt();
    label = in.readUTF();
    enabled = in.readBoolean();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeInt(index);
    out.writeUTF(label);
    out.writeBoolean(enabled);
  }

  public int getIndex() {
    return index;
  }

  public String getLabel() {
    return label;
  }

  public boolean getEnabled() {
    return enabled;
  }
}
