/*
 * Answers a start-match request under a sender name with a match id, success flag, port, player
 * ids and a CreateMatchResult, written and read in that order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.CreateMatchResult;

public class ServerStartMatchResponse extends NamedMessage {

    private final String matchId;
    private final boolean success;
    private final int port;
    private final int[] playerIds;
    private final CreateMatchResult result;

    public ServerStartMatchResponse(String name, String matchId, boolean success, int port,
                                    int[] playerIds, CreateMatchResult result) {
        super(name);
        this.matchId = matchId;
        this.success = success;
        this.port = port;
        this.playerIds = playerIds;
        this.result = result;
    }

    public ServerStartMatchResponse(ReadableMessageData in) throws IOException {
        super(in);
        matchId = in.readUTF();
        success = in.readBoolean();
        port = in.readInt();
        playerIds = in.readIntArray();
        // The result travels as its enum ordinal and is turned back by
        // CreateMatchResult.fromIndex, so reordering the enum's constants changes what a given
        // number means to the receiver.
        result = CreateMatchResult.fromIndex(in.readInt());
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeUTF(matchId);
        out.writeBoolean(success);
        out.writeInt(port);
        out.writeIntArray(playerIds);
        // result must not be null here, since ordinal() is called on it directly.
        out.writeInt(result.ordinal());
    }

    public String getMatchId() {
        return matchId;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getPort() {
        return port;
    }

    public int[] getPlayerIds() {
        return playerIds;
    }

    public CreateMatchResult getResult() {
        return result;
    }
}
