/*
 * Reads the length-prefixed arrays and raw byte blocks that ArrayOutputStream writes. As an
 * ObjectInputStream, its constructor first reads the serialization stream header from the wrapped
 * stream, so it only pairs with data that began with an ObjectOutputStream header. Each array
 * reader takes a short count, rejects a negative one with StreamCorruptedException, then reads
 * that many elements. Raw bytes use an int count and grow their buffer as data arrives.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.Arrays;

public class ArrayInputStream extends ObjectInputStream implements ReadableMessageData {
    /**
     * Initial buffer size for readRawBytes; larger lengths are reached by doubling from here.
     */
    private static final int READ_CHUNK_SIZE = 8192;

    public ArrayInputStream(InputStream is) throws IOException {
        super(is);
    }

    private static void checkLength(int length) throws IOException
    {
        if(length < 0) {
            throw new StreamCorruptedException("Invalid array length: " + length);
        }
    }

    /**
     * Allocates at most READ_CHUNK_SIZE bytes up front and doubles the buffer, capped at length,
     * each time it fills, so a large declared length costs memory only as its bytes really arrive;
     * a stream that ends early makes readFully throw EOFException. For 20000: read 8192, grow to
     * 16384 and read 8192 more, grow to 20000 and read 3616.
     */
    private byte[] readBytesInChunks(int length) throws IOException
    {
        byte[] result = new byte[Math.min(length, READ_CHUNK_SIZE)];
        int filled = 0;

        while(filled < length) {
            if(filled == result.length) {
                // Long arithmetic keeps the doubling from overflowing int before the cap at length
                // applies.
                result = Arrays.copyOf(result, (int)Math.min((long)length, (long)result.length * 2));
            }

            int chunk = result.length - filled;
            readFully(result, filled, chunk);
            filled += chunk;
        }

        return result;
    }

    @Override
    public String[] readStringArray() throws IOException
    {
        // The count is a signed short, so at most 32767 elements can be read; a count with its
        // sign bit set is negative and is rejected by checkLength.
        short length = readShort();
        checkLength(length);

        String[] result = new String[length];

        for(int index = 0; index < length; ++index) {
            result[index] = readUTF();
        }

        return result;
    }

    @Override
    public long[] readLongArray() throws IOException
    {
        short length = readShort();
        checkLength(length);

        long[] result = new long[length];

        for(int index = 0; index < length; ++index) {
            result[index] = readLong();
        }

        return result;
    }
    @Override
    public int[] readIntArray() throws IOException
    {
        short length = readShort();
        checkLength(length);

        int[] result = new int[length];

        for(int index = 0; index < length; ++index) {
            result[index] = readInt();
        }

        return result;
    }

    @Override
    public float[] readFloatArray() throws IOException
    {
        short length = readShort();
        checkLength(length);

        float[] result = new float[length];

        for(int index = 0; index < length; ++index) {
            result[index] = readFloat();
        }

        return result;
    }
    @Override
    public short[] readShortArray() throws IOException
    {
        short length = readShort();
        checkLength(length);

        short[] result = new short[length];

        for(int index = 0; index < length; ++index) {
            result[index] = readShort();
        }

        return result;
    }

    @Override
    public byte[] readByteArray() throws IOException
    {
        short length = readShort();
        checkLength(length);

        byte[] result = new byte[length];

        // A zero count returns the empty array without touching the stream.
        if(length > 0) {
            readFully(result);
        }

        return result;
    }
    @Override
    public byte[] readRawBytes() throws IOException
    {
        // An int count allows blocks far larger than the short-counted arrays, which is why this
        // path reads in growing chunks.
        int length = readInt();
        checkLength(length);

        return readBytesInChunks(length);
    }
}
