/*
 * Sends two string arrays, names and aliases, as an OnlineMessage, each through writeStringArray
 * and read back in the same order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class TwoNameListsMessage extends OnlineMessage {

  private final String[] names;
  private final String[] aliases;

  /**
   * Both arrays are kept as given, with no copying and no check that their lengths match, so any
   * pairing is by position only.
   */
  public TwoNameListsMessage(String[] names, String[] aliases) {
    this.names = names;
    this.aliases = aliases;
  }

  public TwoNameListsMessage(ReadableMessageData in) throws IOException {
    super(in);
    names = in.readStringArray();
    aliases = in.readStringArray();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeStringArray(names);
    out.writeStringArray(aliases);
  }

  public String[] getNames() {
    return names;
  }

  public String[] getAliases() {
    return aliases;
  }
}
