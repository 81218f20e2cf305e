/*
 * Asks, under a sender name, for an online profile by login and password. The two strings follow
 * the name on the wire, login first, and the stream constructor reads them back in that order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class RestoreOnlineProfileRequest extends NamedMessage {

    private final String login;
    private final String password;

    public RestoreOnlineProfileRequest(String name, String login, String password) {
        super(name);
        this.login = login;
        this.password = password;
    }

    protected RestoreOnlineProfileRequest(ReadableMessageData in) throws IOException {
        super(in);
        login = in.readUTF();
        password = in.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeUTF(login);
        out.writeUTF(password);
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
