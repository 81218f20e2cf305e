/*
 * Makes a single random draw out of 1,000,000 that succeeds when the draw is at most chance times
 * 10,000. A chance of 0.5 succeeds on draws 0 to 5000.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import com.badlogic.gdx.math.RandomXS128;

import java.util.Random;

public class FixedChance {

    private static final int scale = 10000;
    private final Random random = new RandomXS128();

    public boolean roll(float chance) {
        int scaledChance = Math.round(chance * scale);
        return random.nextInt(scale * 100) <= scaledChance;
    }

}
