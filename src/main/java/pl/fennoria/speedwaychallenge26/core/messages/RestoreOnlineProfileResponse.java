/*
 * Returns a success flag, a message and a profile Bundle. The Bundle is written last with
 * writeSerializable and rebuilt by the Bundle stream constructor from the same input, so any field
 * added after it must be written and read after it too.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class RestoreOnlineProfileResponse extends OnlineMessage {

    private final boolean success;
    private final String message;
    private final Bundle profile;

    public RestoreOnlineProfileResponse(boolean success, String message, Bundle profile) {
        this.success = success;
        this.message = message;
        this.profile = profile;
    }

    protected RestoreOnlineProfileResponse(ReadableMessageData in) throws IOException {
        super(in);
        success = in.readBoolean();
        message = in.readUTF();
        // No presence flag comes before the profile, so a Bundle is always read here, whatever the
        // success flag says.
        profile = new Bundle(in);
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeBoolean(success);
        out.writeUTF(message);
        out.writeSerializable(profile);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Bundle getProfile() {
        return profile;
    }
}
