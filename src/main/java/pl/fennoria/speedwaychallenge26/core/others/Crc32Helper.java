/*
 * Computes a CRC-32 over the first length bytes of an array, resetting one shared checksum before
 * every use.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class Crc32Helper {

    private static final Checksum crc32 = new CRC32();

    public static long checksum(byte[] bytes, int length) {
        crc32.reset();
        crc32.update(bytes, 0, length);
        return crc32.getValue();
    }

}
