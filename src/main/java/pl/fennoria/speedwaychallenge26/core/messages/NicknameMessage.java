/*
 * Sends a single nickname string as an OnlineMessage, written with writeUTF and read back with
 * readUTF.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class NicknameMessage extends OnlineMessage {

  private final String nickname;

  public NicknameMessage(String nickname) {
    this.nickname = nickname;
  }

  protected NicknameMessage(ReadableMessageData in) throws IOException {
    super(in);
    nickname = in.readUTF();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeUTF(nickname);
  }

  public String getNickname() {
    return nickname;
  }
}
