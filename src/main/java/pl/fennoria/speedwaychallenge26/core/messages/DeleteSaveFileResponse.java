/*
 * Response telling whether a save file was deleted, with a long timestamp. Both sides use the
 * order boolean then long, which takes nine bytes in DataOutput's standard encoding.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class DeleteSaveFileResponse extends OnlineMessage {

    // Values
    private final boolean deleted;
    private final long fileTimestamp;

    // Constructors
    public DeleteSaveFileResponse(boolean deleted, long fileTimestamp) {

        // Assignments
        this.deleted = deleted;
        this.fileTimestamp = fileTimestamp;
    }

    @SuppressWarnings("unused")
    public DeleteSaveFileResponse(ReadableMessageData data) throws IOException {
        super(data);
        deleted = data.readBoolean();
        fileTimestamp = data.readLong();
    }

    @Override
    public void writeObject(WritableMessageData data) throws IOException {
        data.writeBoolean(deleted);
        // The reading constructor must read the boolean before the long to match these writes, or
        // both values are misparsed.
        data.writeLong(fileTimestamp);
    }

    // Getters and setters

    public boolean isDeleted() {
        return deleted;
    }

    public long getFileTimestamp() {
        return fileTimestamp;
    }

}
