/*
 * Scrambles bytes by XOR with a key derived from a fixed string and with each byte's index. It
 * also offers two 32-bit multiplicative hash steps.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import java.nio.charset.StandardCharsets;

public class XorCipher {

    private static final String key = "XOR_KEY_PLACEHOLDER";
    private static final long uint32Mask = 0xFFFFFFFFL;

    public static byte[] xorWithKey(byte[] data) {
        String key = buildKey();
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Both XOR terms depend only on position, so applying xorWithKey to its own output
            // restores the input.
            out[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length] ^ (i & 0xFF));
        }
        return out;
    }

    // rotates the first two characters of the key to its end, swapped
    private static String buildKey() {
        String k2 = key.substring(2);
        return k2 + key.charAt(1) + key.charAt(0);
    }

    public static long hashStepOne(long x) {
        // The mask keeps the low 32 bits, which stay exact even when the 64-bit product overflows.
        return (x * 3766475841L) & uint32Mask;
    }

    public static long hashStepTwo(long x) {
        return (x * 1614427073L) & uint32Mask;
    }

}
