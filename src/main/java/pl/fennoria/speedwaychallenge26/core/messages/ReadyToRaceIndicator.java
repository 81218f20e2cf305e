/*
 * Tells which rider name and gate a named sender is ready with. The rider name goes first and the
 * gate second on the wire, matching the order the stream constructor reads them.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class ReadyToRaceIndicator extends NamedMessage {

    private final String riderName;
    private final int gate;

    /**
     * The sender name is the last parameter here, although it is passed to the base class first.
     */
    public ReadyToRaceIndicator(String riderName, int gate, String name) {
        super(name);
        this.riderName = riderName;
        this.gate = gate;
    }

    protected ReadyToRaceIndicator(ReadableMessageData in) throws IOException {
        super(in);
        riderName = in.readUTF();
        gate = in.readInt();
    }

    @Override
    public void writeObject(WritableMessageData out) throws IOException {
        out.writeUTF(riderName);
        out.writeInt(gate);
    }

    public String getRiderName() {
        return riderName;
    }

    public int getGate() {
        return gate;
    }
}
