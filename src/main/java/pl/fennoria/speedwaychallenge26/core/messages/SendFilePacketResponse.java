/*
 * Returns one integer packet index, the only field this message writes with writeInt and reads
 * with readInt.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class SendFilePacketResponse extends OnlineMessage {

    private final int packetIndex;

    public SendFilePacketResponse(int packetIndex) {
        this.packetIndex = packetIndex;
    }

    public SendFilePacketResponse(ReadableMessageData in) throws IOException {
        super(in);
        packetIndex = in.readInt();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeInt(packetIndex);
    }

    public int getPacketIndex() {
        return packetIndex;
    }
}
