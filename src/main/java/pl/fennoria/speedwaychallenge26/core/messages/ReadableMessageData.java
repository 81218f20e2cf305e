/*
 * Extends DataInput with array and raw-byte reads. Messages receive it in their reading
 * constructors and must read their fields in the same order their writeObject wrote them.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.DataInput;
import java.io.IOException;

public interface ReadableMessageData extends DataInput {

    String[] readStringArray() throws IOException;

    long[] readLongArray() throws IOException;

    int[] readIntArray() throws IOException;

    float[] readFloatArray() throws IOException;

    short[] readShortArray() throws IOException;

    byte[] readByteArray() throws IOException;

    byte[] readRawBytes() throws IOException;

}
