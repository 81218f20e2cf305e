/*
 * Response with two boolean flags, success then purchased, sent as two single bytes. The reading
 * constructor and writeObject must keep that order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class FinalizeMobileInAppPurchaseResponse extends OnlineMessage {

    // Values
    private final boolean success;
    private final boolean purchased;

    // Constructors
    public FinalizeMobileInAppPurchaseResponse(boolean success, boolean purchased) {

        // Assignments
        this.success = success;
        this.purchased = purchased;
    }

    @SuppressWarnings("unused")
    public FinalizeMobileInAppPurchaseResponse(ReadableMessageData data) throws IOException {
        super(data);
        success = data.readBoolean();
        purchased = data.readBoolean();
    }

    @Override
    public void writeObject(WritableMessageData data) throws IOException {
        data.writeBoolean(success);
        // Both fields are booleans, so swapping the write or read order would still compile and
        // would silently exchange their meanings on the receiving side.
        data.writeBoolean(purchased);
    }

    // Getters and setters

    public boolean getSuccess() {
        return success;
    }

    public boolean getPurchased() {
        return purchased;
    }

}
