/*
 * Named indicator picking one save file to download by slot and index. It uses the same layout as
 * DeleteSaveFileRequest: the slot ordinal as an int, then the index as an int.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.others.SaveFileSlotType;

public class DownloadSaveFileIndicator extends NamedMessage {

    // Values
    private final SaveFileSlotType slot;
    private final int fileIndex;

    // Constructors
    public DownloadSaveFileIndicator(String login, SaveFileSlotType slot, int fileIndex) {
        super(login);

        // Assignments
        this.slot = slot;
        this.fileIndex = fileIndex;
    }

    /**
     * Public and taking only ReadableMessageData, so OnlineMessageType finds it as the reading
     * constructor.
     */
    public DownloadSaveFileIndicator(ReadableMessageData data) throws IOException {
        super(data);
        slot = SaveFileSlotType.fromIndex(data.readInt());
        fileIndex = data.readInt();
    }

    @Override
    public void writeObject(WritableMessageData data) throws IOException {
        // A null slot throws NullPointerException at ordinal() before the index is written.
        data.writeInt(slot.ordinal());
        data.writeInt(fileIndex);
    }

    // Getters and setters

    public int getFileIndex() {
        return fileIndex;
    }

    public SaveFileSlotType getSlot() {
        return slot;
    }

}
