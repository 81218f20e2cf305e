/*
 * Named request carrying a login and a password as two UTF strings, read and written in the same
 * order: login, then password.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class DeleteOnlineProfileRequest extends NamedMessage {

    // Values
    private final String login;
    private final String password;

    // Constructors

    public DeleteOnlineProfileRequest(String name, String login, String password) {
        super(name);

        // Assignments
        this.login = login;
        this.password = password;
    }

    @SuppressWarnings("unused")
    protected DeleteOnlineProfileRequest(ReadableMessageData data) throws IOException {
        super(data);
        login = data.readUTF();
        password = data.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData data) throws IOException {
        // DataOutput.writeUTF rejects strings longer than 65535 bytes of modified UTF-8. Swapping
        // these two writes would swap the two fields on the reading side.
        data.writeUTF(login);
        data.writeUTF(password);
    }

    // Getters and setters

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
