/*
 * Tells the lobby, under the game server's NamedMessage name, that a competition is over: its id
 * and two int arrays of rider ids and their points. Both writeObject and the stream constructor
 * handle the id first, then riderIds, then riderPoints.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class GameServerCompetitionOverIndicator extends NamedMessage {

  private final String competitionId;
  private final int[] riderIds;
  private final int[] riderPoints;

  public GameServerCompetitionOverIndicator(String messageName, String competitionId, int[] riderIds, int[] riderPoints) {
    super(messageName);
    this.competitionId = competitionId;
    // The arrays are stored as given, not copied, and the getters return the same arrays, so later
    // changes on either side show through.
    this.riderIds = riderIds;
    this.riderPoints = riderPoints;
  }

  public GameServerCompetitionOverIndicator(ReadableMessageData in) throws IOException {
    super(in);
    competitionId = in.readUTF();
    riderIds = in.readIntArray();
    riderPoints = in.readIntArray();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeUTF(competitionId);
    out.writeIntArray(riderIds);
    out.writeIntArray(riderPoints);
  }

  public String getCompetitionId() {
    return competitionId;
  }

  public int[] getRiderIds() {
    return riderIds;
  }

  public int[] getRiderPoints() {
    return riderPoints;
  }
}
