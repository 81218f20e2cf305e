/*
 * Cloud and weather levels, with a biased random pick and a helper that pushes a value into a
 * range suited to the weather.
 */
package pl.fennoria.speedwaychallenge26.core.enums;

import java.util.Random;

public enum Clouds {
    NONE,
    QUARTER,
    HALF,
    FULL,
    FOG,
    RAIN;

    private static final Clouds[] VALUES = values();

    /**
     * A first draw of RAIN or FOG is redrawn once and the second draw is kept. So RAIN and FOG
     * each come out with probability 2/6 × 1/6 = 1/18, and the other four each get 1/6 + 1/18 =
     * 2/9.
     */
    static public Clouds random(Random rnd ){
        Clouds result = VALUES[rnd.nextInt(VALUES.length)];
        if ( result == RAIN || result == FOG ) {
            result = VALUES[rnd.nextInt(VALUES.length)];
        }
        return result;
    }

    static public Clouds fromIndex(final int index) {
        // An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return VALUES[index];
    }

    /**
     * NONE halves the value until it is at most 0.5 (0.9 becomes 0.45). RAIN doubles it until it
     * is at least 0.5 (0.1 becomes 0.2, then 0.4, then 0.8). QUARTER, HALF and FULL return it
     * unchanged.
     */
    static public float scaleForCloud(Clouds clouds, float value) {
        if (clouds == NONE) {
            while (value > 0.5f) {
                value *= 0.5f;
            }
        } else if (clouds == FOG) {
            // Doubling zero never grows, so zero is replaced before the loop to keep it from
            // spinning forever.
            if (value == 0) value = 0.5f;
            while (value < 0.25f) {
                value *= 2.0f;
            }
        } else if (clouds == RAIN) {
            if (value == 0) value = 0.75f;
            while (value < 0.5f) {
                value *= 2.0f;
            }
        }
        return value;
    }
}
