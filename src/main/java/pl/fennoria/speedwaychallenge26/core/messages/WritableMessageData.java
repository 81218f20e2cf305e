/*
 * Extends DataOutput with array, raw-byte and Writable writes and is passed to each message's
 * writeObject. Its methods pair with those of ReadableMessageData, except writeSerializable, whose
 * data is read back by constructing the object from the input.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.DataOutput;
import java.io.IOException;

public interface WritableMessageData extends DataOutput {

    void writeStringArray(String[] stringArray) throws IOException;

    void writeLongArray(long[] longArray) throws IOException;

    void writeIntArray(int[] intArray) throws IOException;

    void writeFloatArray(float[] floatArray) throws IOException;

    void writeShortArray(short[] shortArray) throws IOException;

    @SuppressWarnings("unused")
    void writeSerializable(Writable writable) throws IOException;

    void writeByteArray(byte[] byteArray) throws IOException;

    void writeRawBytes(byte[] byteArray) throws IOException;

}
