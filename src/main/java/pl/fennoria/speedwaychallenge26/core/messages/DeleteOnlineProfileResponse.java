/*
 * Response carrying a success flag, a text message and a profile Bundle, in that order on both
 * sides.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class DeleteOnlineProfileResponse extends OnlineMessage {

    // Values
    private final boolean success;
    private final String message;
    private final Bundle profile;

    // Constructors

    public DeleteOnlineProfileResponse(boolean success, String message, Bundle profile) {
        // Assignments
        this.success = success;
        this.message = message;
        this.profile = profile;
    }

    @SuppressWarnings("unused")
    protected DeleteOnlineProfileResponse(ReadableMessageData data) throws IOException {
        super(data);
        success = data.readBoolean();
        message = data.readUTF();
        // The Bundle constructor consumes the rest of this message from input, so it must read
        // back exactly what writeSerializable wrote at the end of writeObject.
        profile = new Bundle(data);
    }

    @Override
    public void writeObject(WritableMessageData data) throws IOException {
        data.writeBoolean(success);
        data.writeUTF(message);
        // Bundle must be a Writable for this call to compile; it goes last, after the flag and the
        // string.
        data.writeSerializable(profile);
    }

    // Getters and setters

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Bundle getProfile() {
        return profile;
    }
}
