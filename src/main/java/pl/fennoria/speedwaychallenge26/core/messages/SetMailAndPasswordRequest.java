/*
 * Sends, under a sender name, a login, a mail and a password as three UTF strings in that order.
 * All three share a type, so swapping any two in writeObject or the stream constructor would
 * compile without complaint and silently mix them up.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SetMailAndPasswordRequest extends NamedMessage {

    private final String login;
    private final String mail;
    private final String password;

    public SetMailAndPasswordRequest(String name, String login, String mail, String password) {
        super(name);
        this.login = login;
        this.mail = mail;
        this.password = password;
    }

    protected SetMailAndPasswordRequest(ReadableMessageData in) throws IOException {
        super(in);
        login = in.readUTF();
        mail = in.readUTF();
        password = in.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeUTF(login);
        out.writeUTF(mail);
        out.writeUTF(password);
    }

    public String getLogin() {
        return login;
    }

    public String getMail() {
        return mail;
    }

    public String getPassword() {
        return password;
    }
}
