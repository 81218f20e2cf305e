/*
 * The lobby's answer to InitializeGameServerRequest: the id it gave the game server, one UTF string
 * after the base part.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class InitializeGameServerResponse extends OnlineMessage {
    private final String gameServerId;

    public InitializeGameServerResponse(String gameServerId) {
        super();
        this.gameServerId = gameServerId;
    }

    protected InitializeGameServerResponse(ReadableMessageData is) throws IOException {
        super(is);
        gameServerId = is.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeUTF(gameServerId);
    }

    public String getGameServerId() {
        return gameServerId;
    }
}
