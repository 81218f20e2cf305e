/*
 * Carries one address string, its only payload, written with writeUTF and read with readUTF after
 * the base constructor has had the stream.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SetServerAddressRequest extends OnlineMessage {

    private final String address;

    public SetServerAddressRequest(String address) {
        this.address = address;
    }

    protected SetServerAddressRequest(ReadableMessageData in) throws IOException {
        super(in);
        address = in.readUTF();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeUTF(address);
    }

    public String getAddress() {
        return address;
    }
}
