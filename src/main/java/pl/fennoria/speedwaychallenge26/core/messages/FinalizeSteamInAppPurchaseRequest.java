/*
 * Named request that finishes a purchase by transaction id. It sends a long id followed by a
 * success flag, nine bytes in DataOutput's encoding.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class FinalizeSteamInAppPurchaseRequest extends NamedMessage {

    // Values
    private final long transactionId;
    private final boolean success;

    // Constructors
    public FinalizeSteamInAppPurchaseRequest(String nick, long transactionId, boolean success) {
        super(nick);

        // Assignments
        this.transactionId = transactionId;
        this.success = success;
    }

    @SuppressWarnings("unused")
    protected FinalizeSteamInAppPurchaseRequest(ReadableMessageData data) throws IOException {
        super(data);
        // The read order must match writeObject: the id's eight bytes first, then the flag.
        // Reading the flag first would misparse both values.
        transactionId = data.readLong();
        success = data.readBoolean();
    }

    @Override
    public void writeObject(WritableMessageData data) throws IOException {
        data.writeLong(transactionId);
        data.writeBoolean(success);
    }

    // Getters and setters

    public long getTransactionId() {
        return transactionId;
    }

    public boolean getSuccess() {
        return success;
    }

}
