/*
 * Computes a CRC-32 over the first length bytes of an array with one shared checksum, reset before
 * every use and held by one caller at a time, so threads calling at once each get their own sum.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class Crc32Helper {

    private static final Checksum crc32 = new CRC32();

    public static synchronized long checksum(byte[] bytes, int length) {
        crc32.reset();
        crc32.update(bytes, 0, length);
        return crc32.getValue();
    }

}
