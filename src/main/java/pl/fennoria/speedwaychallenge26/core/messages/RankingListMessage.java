/*
 * Sends a ranking type, a total and two lists of RaceResult as an OnlineMessage. Each list is
 * written as its size followed by each entry's own writeObject output. The stream constructor
 * reads that count and then builds that many RaceResult objects from the same stream, first for
 * topEntries and then for entries.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RankingListMessage extends OnlineMessage {

  private final OnlineRankingType rankingType;
  /**
   * total is sent as its own value and is not derived from the size of either list.
   */
  private final int total;
  private final List<RaceResult> topEntries;
  private final List<RaceResult> entries;

  public RankingListMessage(OnlineRankingType rankingType, int total, List<RaceResult> topEntries, List<RaceResult> entries) {
    this.rankingType = rankingType;
    this.total = total;
    this.topEntries = topEntries;
    this.entries = entries;
  }

  protected RankingListMessage(ReadableMessageData in) throws IOException {
    super(in);
    rankingType = OnlineRankingType.fromIndex(in.readInt());
    total = in.readInt();

    // A count of zero or a negative count leaves the list empty, because the loop body never runs.
    int count = in.readInt();
    topEntries = new ArrayList<>();
    for(int i = 0; i < count; ++i) {
      // Adding at index i is the same as appending, since i always equals the list's current size.
      topEntries.add(i, new RaceResult(in));
    }

    count = in.readInt();
    entries = new ArrayList<>();
    for(int i = 0; i < count; ++i) {
      entries.add(new RaceResult(in));
    }
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeInt(rankingType.ordinal());
    out.writeInt(total);

    out.writeInt(topEntries.size());
    for(RaceResult entry : topEntries) {
      entry.writeObject(out);
    }

    out.writeInt(entries.size());
    for(RaceResult entry : entries) {
      entry.writeObject(out);
    }
  }

  public OnlineRankingType getRankingType() {
    return rankingType;
  }

  public int getTotal() {
    return total;
  }

  public List<RaceResult> getTopEntries() {
    return topEntries;
  }

  public List<RaceResult> getEntries() {
    return entries;
  }
}
