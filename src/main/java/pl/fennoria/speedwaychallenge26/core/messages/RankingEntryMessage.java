/*
 * Sends a ranking type, a position and a score under a NamedMessage name, all as ints, with the
 * type reduced to its ordinal.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class RankingEntryMessage extends NamedMessage {

  private final OnlineRankingType rankingType;
  private final int position;
  private final int score;

  public RankingEntryMessage(String messageName, OnlineRankingType rankingType, int position, int score) {
    super(messageName);
    this.rankingType = rankingType;
    this.position = position;
    this.score = score;
  }

  protected RankingEntryMessage(ReadableMessageData in) throws IOException {
    super(in);
    // The ordinal written by writeObject returns through OnlineRankingType.fromIndex, so the two
    // agree only while fromIndex maps each ordinal back to its own constant.
    rankingType = OnlineRankingType.fromIndex(in.readInt());
    position = in.readInt();
    score = in.readInt();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    // A null rankingType throws NullPointerException here, before any int is written.
    out.writeInt(rankingType.ordinal());
    out.writeInt(position);
    out.writeInt(score);
  }

  public OnlineRankingType getRankingType() {
    return rankingType;
  }

  public int getPosition() {
    return position;
  }

  public int getScore() {
    return score;
  }
}
