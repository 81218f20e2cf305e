/*
 * Writes the wire format that ArrayInputStream reads: arrays get a short element count followed by
 * the elements, raw byte blocks get an int count, and nested Writable objects write their own
 * fields inline. As an ObjectOutputStream, its constructor writes a stream header first, and data
 * stays buffered until flush or close.
 */
package pl.fennoria.speedwaychallenge26.core.messages;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ArrayOutputStream extends ObjectOutputStream implements WritableMessageData {
    public ArrayOutputStream(OutputStream os) throws IOException {
        super(os);
    }

    @Override
    public void writeUTF(String value) throws IOException {
        if(value != null) {
            super.writeUTF(value);
        }
        else {
            super.writeUTF("");
        }
    }
    @Override
    public void writeStringArray(String[] values) throws IOException
    {
        // The count is written with writeShort, so an array must hold at most 32767 elements for
        // ArrayInputStream to accept it, and a null array throws NullPointerException here; the
        // same holds for the other array writers.
        writeShort(values.length);

        for(String value : values) {
            writeUTF(value);
        }
    }

    @Override
    public void writeLongArray(long[] values) throws IOException
    {
        writeShort(values.length);

        for(long value : values) {
            writeLong(value);
        }
    }

    @Override
    public void writeIntArray(int[] values) throws IOException
    {
        writeShort(values.length);

        for(int value : values) {
            writeInt(value);
        }
    }

    @Override
    public void writeFloatArray(float[] values) throws IOException
    {
        writeShort(values.length);

        for(float value : values) {
            writeFloat(value);
        }
    }

    @Override
    public void writeShortArray(short[] values) throws IOException
    {
        writeShort(values.length);

        for(short value : values) {
            writeShort(value);
        }
    }

    @Override
    public void writeSerializable(Writable value) throws IOException
    {
        // No type or length goes out, so the reader has to know which class to construct next.
        value.writeObject(this);
    }

    @Override
    public void writeByteArray(byte[] value) throws IOException
    {
        // Null is sent as length 0, so the reader gets an empty array back, never null.
        if(value != null) {
            writeShort(value.length);
            write(value);
        }
        else {
            writeShort(0);
        }
    }

    @Override
    public void writeRawBytes(byte[] value) throws IOException
    {
        if(value != null) {
            // The int length matches readRawBytes and allows blocks larger than a short count.
            writeInt(value.length);
            write(value);
        }
        else {
            writeInt(0);
        }
    }

}
