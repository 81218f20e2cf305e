/*
 * Carries login and password strings after the sender name, written login first and read back in
 * the same order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SpectatorStopsRaceRequest extends NamedMessage {

    private final String login;
    private final String password;

    /**
     * The parameter order is login, name, password, with the name in the middle, unlike the other
     * named messages here, which take the name first.
     */
    public SpectatorStopsRaceRequest(String login, String name, String password) {
        super(name);
        this.login = login;
        this.password = password;
    }

    protected SpectatorStopsRaceRequest(ReadableMessageData in) throws IOException {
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
