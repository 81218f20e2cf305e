/*
 * Converts track shapes to and from length-prefixed byte records and adds helpers for strings, raw
 * deflate and inflate, an in-place XOR, and hex output. Each record starts with an int holding its
 * total size, including that int, and the read and sizeOf methods must agree on that layout so
 * that callers such as TrackReader can step from one record to the next. Ints are stored
 * big-endian and floats little-endian, and each reader matches its writer.
 */
package pl.fennoria.speedwaychallenge26.core.model.common.track;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class BinaryCodec {

    private static final String UTF8_NAME = "UTF-8";

    /**
     * Big-endian: bytes 00 00 01 02 at offset give 258. Reads four bytes, so offset plus 3 must be
     * inside the array.
     */
    public static int readInt(byte[] bArray, int offset) {
        return (bArray[3 + offset] & 0xFF) | ((bArray[2 + offset] & 0xFF) << 8) | ((bArray[1 + offset] & 0xFF) << 16) | ((bArray[offset] & 0xFF) << 24);
    }

    /**
     * Little-endian, the reverse of readInt, matching floatToBytes, which writes the lowest byte
     * first.
     */
    public static float readFloat(byte[] bArray, int offset) {
        return Float.intBitsToFloat((bArray[offset] & 0xFF) | ((bArray[1 + offset] & 0xFF) << 8) | ((bArray[2 + offset] & 0xFF) << 16) | ((bArray[3 + offset] & 0xFF) << 24));
    }

    public static String readString(byte[] bArray, int offset) {
        // byte[] = length (including itself), string bytes
        int length = readInt(bArray, offset);
        int prefixSize = sizeOfInt(length);
        // Because the prefix counts itself, a length of 9 leaves 5 string bytes after the 4-byte
        // prefix.
        int byteCount = length - prefixSize;
        return new String(bArray, offset + prefixSize, byteCount, Charset.forName(UTF8_NAME));
    }

    public static Rectangle readRectangle(byte[] bArray, int offset) {
        // byte[] = length, x, y, width, height
        int cursor;
        int dataSize = readInt(bArray, offset);
        cursor = sizeOfInt(dataSize);
        // Only the record's declared size is compared with the whole array length; the offset is
        // not part of that check.
        if (dataSize <= bArray.length) {
            float x = readFloat(bArray, offset + cursor);
            cursor += sizeOfFloat(x);
            float y = readFloat(bArray, offset + cursor);
            cursor += sizeOfFloat(y);
            float width = readFloat(bArray, offset + cursor);
            cursor += sizeOfFloat(width);
            float height = readFloat(bArray, offset + cursor);
            return new Rectangle(x, y, width, height);
        } else {
            throw new GdxRuntimeException("Rectangle from byte array - bArray to small!");
        }
    }

    public static Polygon readPolygon(byte[] bArray, int offset) {
        // byte[] = length, vertices value count, vertices values (x,y,x,y,...)
        int cursor;
        int dataSize = readInt(bArray, offset);
        cursor = sizeOfInt(dataSize);
        if (dataSize <= bArray.length) {
            // The count is the number of floats, not of points, so a triangle stores 6.
            int valueCount = readInt(bArray, offset + cursor);
            cursor += sizeOfInt(valueCount);
            float[] vertices = new float[valueCount];
            float valueV;
            for (int i = 0; i < valueCount; i++) {
                valueV = readFloat(bArray, offset + cursor);
                vertices[i] = valueV;
                cursor += sizeOfFloat(valueV);
            }
            return new Polygon(vertices);
        } else {
            throw new GdxRuntimeException("Polygon from byte array - bArray to small!");
        }
    }

    public static Polyline readPolyline(byte[] bArray, int offset) {
        // byte[] = length, vertices value count, vertices values (x,y,x,y,...)
        int cursor;
        int dataSize = readInt(bArray, offset);
        cursor = sizeOfInt(dataSize);
        if (dataSize <= bArray.length) {
            int valueCount = readInt(bArray, offset + cursor);
            cursor += sizeOfInt(valueCount);
            float[] vertices = new float[valueCount];
            float valueV;
            for (int i = 0; i < valueCount; i++) {
                valueV = readFloat(bArray, offset + cursor);
                vertices[i] = valueV;
                cursor += sizeOfFloat(valueV);
            }
            return new Polyline(vertices);
        } else {
            throw new GdxRuntimeException("Polyline from byte array - bArray to small!");
        }
    }

    /**
     * Highest byte first, so 258 becomes 00 00 01 02, the order readInt expects.
     */
    public static byte[] intToBytes(int intValue) {
        return new byte[]{(byte) (intValue >> 24 & 0xFF), (byte) (intValue >> 16 & 0xFF), (byte) (intValue >> 8 & 0xFF),
                (byte) (intValue & 0xFF)};
    }

    public static byte[] floatToBytes(float floatValue) {
        int intFloatBits = Float.floatToIntBits(floatValue);
        byte[] bArray = new byte[sizeOfFloat(floatValue)];
        bArray[0] = (byte) (intFloatBits & 0xFF);
        bArray[1] = (byte) (intFloatBits >> 8 & 0xFF);
        bArray[2] = (byte) (intFloatBits >> 16 & 0xFF);
        bArray[3] = (byte) (intFloatBits >> 24 & 0xFF);
        return bArray;
    }

    /**
     * Output is always 20 bytes: the size prefix holding 20, then x, y, width and height as
     * little-endian floats.
     */
    public static byte[] rectangleToBytes(Rectangle rect) {
        int cursor = 0;
        byte[] bArray = new byte[sizeOfRectangle(rect)]; // actual total size!
        cursor = writeBytes(bArray, intToBytes(bArray.length), cursor);
        cursor = writeBytes(bArray, floatToBytes(rect.x), cursor);
        cursor = writeBytes(bArray, floatToBytes(rect.y), cursor);
        cursor = writeBytes(bArray, floatToBytes(rect.width), cursor);
        writeBytes(bArray, floatToBytes(rect.height), cursor);
        return bArray;
    }

    /**
     * A polygon with 6 vertex values gives 8 + 6 * 4 = 32 bytes, and that 32 is written as the
     * prefix.
     */
    public static byte[] polygonToBytes(Polygon polygon) {
        int cursor = 0;
        float[] vertices = polygon.getVertices();
        byte[] bArray = new byte[sizeOfPolygon(polygon)]; // actual total size!
        cursor = writeBytes(bArray, intToBytes(bArray.length), cursor);
        cursor = writeBytes(bArray, intToBytes(vertices.length), cursor);
        for (float vertex : vertices) {
            cursor = writeBytes(bArray, floatToBytes(vertex), cursor);
        }
        return bArray;
    }

    public static byte[] polylineToBytes(Polyline polyline) {
        int cursor = 0;
        float[] vertices = polyline.getVertices();
        byte[] bArray = new byte[sizeOfPolyline(polyline)]; // actual total size!
        cursor = writeBytes(bArray, intToBytes(bArray.length), cursor);
        cursor = writeBytes(bArray, intToBytes(vertices.length), cursor);
        for (float vertex : vertices) {
            cursor = writeBytes(bArray, floatToBytes(vertex), cursor);
        }
        return bArray;
    }

    /**
     * The argument is ignored and the result is always 4; it only keeps call sites uniform with
     * the other sizeOf methods.
     */
    public static int sizeOfInt(int intValue) {
        return Integer.BYTES;
    }

    public static int sizeOfFloat(float floatValue) {
        return Float.BYTES;
    }

    /**
     * Always 20 bytes, whatever the rectangle's values.
     */
    public static int sizeOfRectangle(Rectangle rectangle) {
        // byte[] = length, x, y, width, height
        int size = 0;
        size += sizeOfInt(size); // length prefix at the beginning of the array
        size += sizeOfFloat(rectangle.x);
        size += sizeOfFloat(rectangle.y);
        size += sizeOfFloat(rectangle.width);
        size += sizeOfFloat(rectangle.height);
        return size;
    }

    public static int sizeOfPolygon(Polygon polygon) {
        // byte[] = length, value count, values
        int size = 0;
        size += sizeOfInt(size); // length prefix at the beginning of the array
        size += sizeOfInt(polygon.getVertices().length); // value count
        for (float vertex : polygon.getVertices()) {
            size += sizeOfFloat(vertex);
        }
        return size;
    }

    public static int sizeOfPolyline(Polyline polyline) {
        // byte[] = length, value count, values
        int size = 0;
        size += sizeOfInt(size); // length prefix at the beginning of the array
        size += sizeOfInt(polyline.getVertices().length); // value count
        for (float vertex : polyline.getVertices()) size += sizeOfFloat(vertex);
        return size;
    }

    /**
     * Returns the offset just past the copied bytes, so writes can be chained by feeding the
     * result back in.
     */
    public static int writeBytes(byte[] dest, byte[] source, int offset) {
        System.arraycopy(source, 0, dest, offset, source.length);
        return offset + source.length;
    }

    /**
     * Flips the lowest bit of every byte in place. Applying it twice restores the input, which is
     * how TrackReader undoes it.
     */
    public static void xorBytes(byte[] result) {
        int key = 1;
        for (int i = 0; i < result.length; i++) result[i] ^= key;
    }

    /**
     * Raw deflate with no zlib header or checksum (nowrap true), so the output can only be read by
     * an Inflater created with nowrap, as inflate does. The loop drains the compressor in 4 KB
     * chunks until finish has been fully processed.
     */
    public static byte[] deflate(byte[] input, int level) {
        Deflater deflater = new Deflater(level, true);
        deflater.setInput(input);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            int deflated = deflater.deflate(buffer);
            if (deflated > 0) out.write(buffer, 0, deflated);
        }
        deflater.end(); // release memory!
        return out.toByteArray();
    }

    /**
     * Expects raw deflate data without a header, matching deflate, and collects output in 4 KB
     * chunks until the stream's end marker is reached. Malformed data, or data that ends before
     * the end marker, surfaces as DataFormatException.
     */
    public static byte[] inflate(byte[] input) throws DataFormatException {
        // this method inflates the given byte data
        Inflater inflater = new Inflater(true);
        inflater.setInput(input);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int inflated = inflater.inflate(buffer);
                if (inflated > 0) out.write(buffer, 0, inflated);
                else if (inflater.needsInput()) throw new DataFormatException("deflate stream ends before its end marker");
            }
        } finally {
            inflater.end(); // release memory!
        }
        return out.toByteArray();
    }

    /**
     * Two uppercase digits per byte, high nibble first: 0xAF becomes "AF", and an empty array
     * gives an empty string.
     */
    public static String toHex(byte[] data) {
        char[] hexChars = "0123456789ABCDEF".toCharArray();
        char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int value = data[i] & 0xFF;
            chars[i * 2] = hexChars[value >>> 4];
            chars[i * 2 + 1] = hexChars[value & 0x0F];
        }
        return new String(chars);
    }

}
