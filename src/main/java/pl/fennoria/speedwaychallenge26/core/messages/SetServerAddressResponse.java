/*
 * Returns one address string, its only field, with the same layout as SetServerAddressRequest:
 * written with writeUTF and read with readUTF.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SetServerAddressResponse extends OnlineMessage {

    private final String address;

    public SetServerAddressResponse(String address) {
        this.address = address;
    }

    protected SetServerAddressResponse(ReadableMessageData in) throws IOException {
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
