/*
 * Named request reporting the outcome of a mobile purchase: a success flag followed by a receipt
 * string, read and written in that order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class FinalizeMobileInAppPurchaseRequest extends NamedMessage {

    // Values
    private final boolean success;
    private final String receipt;

    // Constructors

    public FinalizeMobileInAppPurchaseRequest(String name, boolean success, String receipt) {
        super(name);

        // Assignments
        this.success = success;
        this.receipt = receipt;
    }

    @SuppressWarnings("unused")
    public FinalizeMobileInAppPurchaseRequest(ReadableMessageData data) throws IOException {
        super(data);
        success = data.readBoolean();
        receipt = data.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData data) throws IOException {
        data.writeBoolean(success);
        // The receipt goes through writeUTF, which writes a two-byte length first and so limits
        // the receipt to 65535 bytes of modified UTF-8.
        data.writeUTF(receipt);
    }

    // Getters and setters

    public boolean getSuccess() {
        return success;
    }

    public String getReceipt() {
        return receipt;
    }
}
