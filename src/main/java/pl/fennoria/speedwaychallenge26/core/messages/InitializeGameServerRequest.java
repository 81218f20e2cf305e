/*
 * Registers a game server with the lobby: its name, its player port and the access token, written
 * in that order after the base part.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class InitializeGameServerRequest extends OnlineMessage {
    private final String name;
    private final int port;
    private final String token;

    public InitializeGameServerRequest(String name, int port, String token) {
        super();
        this.name = name;
        this.port = port;
        this.token = token;
    }

    protected InitializeGameServerRequest(ReadableMessageData is) throws IOException {
        super(is);
        name = is.readUTF();
        port = is.readInt();
        token = is.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeUTF(name);
        os.writeInt(port);
        os.writeUTF(token);
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public String getToken() {
        return token;
    }
}
