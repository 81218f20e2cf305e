/*
 * Returns a success flag and a text message, boolean first and string second. The stream
 * constructor reads them back in the same order after the base constructor has taken the stream.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SetMailAndPasswordResponse extends OnlineMessage {

    private final boolean success;
    private final String message;

    public SetMailAndPasswordResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    protected SetMailAndPasswordResponse(ReadableMessageData in) throws IOException {
        super(in);
        success = in.readBoolean();
        message = in.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeBoolean(success);
        out.writeUTF(message);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
