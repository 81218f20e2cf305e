/*
 * Describes save slots through four arrays: slot types, slot indexes, creation times and
 * modification times. Slot types travel as an int array of ordinals and are rebuilt with
 * SaveFileSlotType.fromIndex. The other three arrays are written and read directly, in the order
 * slotIndexes, createdTimes, modifiedTimes.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge26.core.others.SaveFileSlotType;

public class SaveSlotsMessage extends OnlineMessage {

  private final SaveFileSlotType[] slotTypes;
  private final int[] slotIndexes;
  private final long[] createdTimes;
  private final long[] modifiedTimes;

  public SaveSlotsMessage(SaveFileSlotType[] slotTypes, int[] slotIndexes, long[] createdTimes, long[] modifiedTimes) {
    this.slotTypes = slotTypes;
    this.slotIndexes = slotIndexes;
    this.createdTimes = createdTimes;
    this.modifiedTimes = modifiedTimes;
  }

  public SaveSlotsMessage(ReadableMessageData in) throws IOException {
    super(in);

    // Each stored int becomes one entry. For example, [0, 2] gives a two-element array holding
    // fromIndex(0) and fromIndex(2).
    final int[] typeIndexes = in.readIntArray();
    this.slotTypes = new SaveFileSlotType[typeIndexes.length];
    for(int i = 0; i < typeIndexes.length; i++) {
      this.slotTypes[i] = SaveFileSlotType.fromIndex(typeIndexes[i]);
    }

    this.slotIndexes = in.readIntArray();
    this.createdTimes = in.readLongArray();
    this.modifiedTimes = in.readLongArray();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    // A null entry in slotTypes throws NullPointerException on ordinal(). Decoding gives back the
    // same constants only while fromIndex maps each ordinal to its own constant.
    final int[] typeIndexes = new int[this.slotTypes.length];
    for(int i = 0; i < typeIndexes.length; i++) {
      typeIndexes[i] = this.slotTypes[i].ordinal();
    }
    out.writeIntArray(typeIndexes);

    out.writeIntArray(this.slotIndexes);
    out.writeLongArray(this.createdTimes);
    out.writeLongArray(this.modifiedTimes);
  }

  public SaveFileSlotType[] getSlotTypes() {
    return slotTypes;
  }

  public int[] getSlotIndexes() {
    return slotIndexes;
  }

  public long[] getCreatedTimes() {
    return createdTimes;
  }

  public long[] getModifiedTimes() {
    return modifiedTimes;
  }
}
