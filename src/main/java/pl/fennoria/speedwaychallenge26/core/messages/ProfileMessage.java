/*
 * Carries an online flag, a title, a string array of tags and a long array of ids as an
 * OnlineMessage. They are encoded and decoded in exactly that order: boolean, UTF string, string
 * array, long array.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class ProfileMessage extends OnlineMessage {

  private final boolean online;
  private final String title;
  private final String[] tags;
  private final long[] ids;

  /**
   * The arrays are stored without copying, and the getters return these same instances, so changes
   * made by a holder are visible to every other holder.
   */
  public ProfileMessage(boolean online, String title, String[] tags, long[] ids) {
    this.online = online;
    this.title = title;
    this.tags = tags;
    this.ids = ids;
  }

  public ProfileMessage(ReadableMessageData in) throws IOException {
    super(in);
    this.online = in.readBoolean();
    this.title = in.readUTF();
    this.tags = in.readStringArray();
    this.ids = in.readLongArray();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeBoolean(this.online);
    out.writeUTF(this.title);
    out.writeStringArray(this.tags);
    out.writeLongArray(this.ids);
  }

  public boolean getOnline() {
    return this.online;
  }

  public String getTitle() {
    return this.title;
  }

  public String[] getTags() {
    return this.tags;
  }

  public long[] getIds() {
    return this.ids;
  }
}
