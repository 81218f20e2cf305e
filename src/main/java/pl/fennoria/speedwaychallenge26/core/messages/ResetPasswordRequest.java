/*
 * Carries a sender name plus mail and code strings. Mail is written before code, and the stream
 * constructor must read them in that same order because both are plain UTF strings with nothing on
 * the wire to tell them apart.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class ResetPasswordRequest extends NamedMessage {

    private final String mail;
    private final String code;

    public ResetPasswordRequest(String name, String mail, String code) {
        super(name);
        this.mail = mail;
        this.code = code;
    }

    protected ResetPasswordRequest(ReadableMessageData in) throws IOException {
        super(in);
        mail = in.readUTF();
        code = in.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeUTF(mail);
        out.writeUTF(code);
    }

    public String getMail() {
        return mail;
    }

    public String getCode() {
        return code;
    }
}
