/*
 * Sends a start time, an end time and a sequence number as an OnlineMessage, written as two longs
 * and then an int.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;

public class TimeRangeMessage extends OnlineMessage {

  private final long startTime;
  private final long endTime;
  private final int sequence;

  /**
   * Nothing here checks that startTime comes before endTime; the values are stored as given.
   */
  public TimeRangeMessage(long startTime, long endTime, int sequence) {
    this.startTime = startTime;
    this.endTime = endTime;
    this.sequence = sequence;
  }

  public TimeRangeMessage(ReadableMessageData in) throws IOException {
    super(in);
    // The two longs cannot be told apart on the wire, so reading endTime first would reverse the
    // range without any error.
    startTime = in.readLong();
    endTime = in.readLong();
    sequence = in.readInt();
  }

  @Override
  public void writeObject(WritableMessageData out) throws IOException {
    out.writeLong(startTime);
    out.writeLong(endTime);
    out.writeInt(sequence);
  }

  public long getStartTime() {
    return startTime;
  }

  public long getEndTime() {
    return endTime;
  }

  public int getSequence() {
    return sequence;
  }
}
