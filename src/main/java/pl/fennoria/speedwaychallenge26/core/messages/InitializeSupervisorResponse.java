/*
 * The supervisor's answer to a game server: its player port, a ServerStatus value, a name and the
 * server's name. The fields are written in declaration order (port, status ordinal, name, server
 * name), and the reading constructor consumes them in the same order, rebuilding the status with
 * ServerStatus.fromIndex.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.ServerStatus;

public class InitializeSupervisorResponse extends OnlineMessage {
    private final int playerPort;
    private final ServerStatus status;
    private final String name;
    private final String serverName;

    public InitializeSupervisorResponse(int playerPort, ServerStatus serverStatus, String name, String serverName) {
        super();

        this.playerPort = playerPort;
        status = serverStatus;
        this.name = name;
        this.serverName = serverName;
    }

    protected InitializeSupervisorResponse(ReadableMessageData is) throws IOException {
        super(is);
        playerPort = is.readInt();
        status = ServerStatus.fromIndex(is.readInt());
        name = is.readUTF();
        serverName = is.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeInt(playerPort);
        os.writeInt(status.ordinal());
        os.writeUTF(name);
        // With ArrayOutputStream, a null name or server name is written as an empty string, so a
        // reader never gets null back.
        os.writeUTF(serverName);
    }

    public int getPlayerPort() {
        return playerPort;
    }

    public ServerStatus getStatus() { return status; }

    public String getName() {
        return name;
    }

    public String getServerName() {
        return serverName;
    }
}
