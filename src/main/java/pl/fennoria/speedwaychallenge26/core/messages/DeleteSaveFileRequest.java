/*
 * Named request asking to delete one save file, identified by a slot and an index, both sent as
 * ints.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.others.SaveFileSlotType;

public class DeleteSaveFileRequest extends NamedMessage {

    // Values
    private final SaveFileSlotType slot;
    private final int fileIndex;

    // Constructors
    public DeleteSaveFileRequest(String login, SaveFileSlotType slot, int fileIndex) {
        super(login);

        // Assignments
        this.slot = slot;
        this.fileIndex = fileIndex;
    }

    @SuppressWarnings("unused")
    public DeleteSaveFileRequest(ReadableMessageData data) throws IOException {
        super(data);
        // The slot travels as an int decoded by SaveFileSlotType.fromIndex, so that method must
        // map back the ordinal that writeObject writes.
        slot = SaveFileSlotType.fromIndex(data.readInt());
        fileIndex = data.readInt();
    }

    @Override
    public void writeObject(WritableMessageData data) throws IOException {
        // A null slot throws NullPointerException here, before this method writes anything.
        data.writeInt(slot.ordinal());
        data.writeInt(fileIndex);
    }

    // Getters and setters

    public SaveFileSlotType getSlot() {
        return slot;
    }

    public int getFileIndex() {
        return fileIndex;
    }

}
