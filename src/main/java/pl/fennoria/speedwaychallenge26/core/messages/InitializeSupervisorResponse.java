/*
 * Reports a server's status with an id, a ServerStatus value, a name and a free-form message. The
 * fields are written in declaration order (id, status ordinal, name, message), and the reading
 * constructor consumes them in the same order, rebuilding the status with ServerStatus.fromIndex.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.enums.ServerStatus;

public class InitializeSupervisorResponse extends OnlineMessage {
    private final int id;
    private final ServerStatus status;
    private final String name;
    private final String message;

    public InitializeSupervisorResponse(int id, ServerStatus serverStatus, String name, String message) {
        super();

        this.id = id;
        status = serverStatus;
        this.name = name;
        this.message = message;
    }

    protected InitializeSupervisorResponse(ReadableMessageData is) throws IOException {
        super(is);
        id = is.readInt();
        status = ServerStatus.fromIndex(is.readInt());
        name = is.readUTF();
        message = is.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData os) throws IOException {
        os.writeInt(id);
        os.writeInt(status.ordinal());
        os.writeUTF(name);
        // With ArrayOutputStream, a null name or message is written as an empty string, so a
        // reader never gets null back.
        os.writeUTF(message);
    }

    public int getId() {
        return id;
    }

    public ServerStatus getStatus() { return status; }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
