/*
 * Sends a list of rider entries as a count followed by each RiderRecord in turn. Each record
 * serializes itself, so the list format depends on RiderRecord's own field order.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;
import java.util.ArrayList;

import pl.fennoria.speedwaychallenge26.core.model.competition.RiderRecord;

//packet with entry list
public class EntryListMessage extends OnlineMessage {
    private final RiderRecord[] entries;

    public EntryListMessage(RiderRecord[] entries) {
        this.entries = entries;
    }

    //loading from stream
    protected EntryListMessage(ReadableMessageData input) throws IOException {
        super(input);
        // The count prefix decides how many records are read. A negative value is rejected with an
        // IOException before any record is parsed.
        int count = input.readInt();
        if (count < 0) {
            throw new IOException("Invalid entry count: " + count);
        }
        ArrayList<RiderRecord> list = new ArrayList<RiderRecord>();
        for (int i = 0; i < count; i++) {
            RiderRecord entry = new RiderRecord(input);
            list.add(entry);
        }
        // The array is sized exactly to the records read. A count of 0 yields an empty array, not
        // null.
        entries = list.toArray(new RiderRecord[list.size()]);
    }

    @Override
    public void writeObject(WritableMessageData output) throws IOException {
        // The length prefix must precede the records, because the reader loops that many times.
        output.writeInt(entries.length);
        for (RiderRecord entry : entries) {
            entry.writeObject(output);
        }
    }

    public RiderRecord[] getEntries() {
        return entries;
    }
}
