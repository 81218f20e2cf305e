/*
 * Returns a success flag and a text message, written boolean first and string second, and read
 * back in that order by the stream constructor.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class ResetPasswordResponse extends OnlineMessage {

    /**
     * Both fields are final, so a response is never changed after it has been built or read.
     */
    private final boolean success;
    private final String message;

    public ResetPasswordResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    protected ResetPasswordResponse(ReadableMessageData in) throws IOException {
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
