package pl.fennoria.speedwaychallenge26.core.others;

import com.badlogic.gdx.math.RandomXS128;

import java.util.Random;

/**
 * Produces success or failure outcomes whose running share tracks a target percentage. It counts
 * past outcomes and overrides the random draw whenever the observed rate drifts outside the
 * tolerance band.
 */
public class TargetRateRoller {

    private final Random random = new RandomXS128();
    private final float targetPercent;
    private final int minSamples;
    private final float tolerance;
    private int successCount;
    private int failureCount;

    public TargetRateRoller(float targetPercent, int minSamples, float tolerance) {
        this.targetPercent = targetPercent;
        this.minSamples = minSamples;
        this.tolerance = tolerance;
    }

    private int totalCount() {
        return failureCount + successCount;
    }

    public float getSuccessRate() {
        // With no recorded rolls this is 0f / 0, which is NaN.
        return ((float) successCount / totalCount()) * 100f;
    }

    // keeps the observed success rate within tolerance of the target once enough samples exist
    public boolean roll() {
        // Until minSamples outcomes exist, the plain draw decides.
        if (totalCount() < minSamples) {
            return record(random.nextInt(100) < targetPercent);
        }
        // Example: with a target of 30 and a tolerance of 2.5, 3 successes in 11 rolls give 27.3%,
        // which is below 27.5, so a success is forced.
        if (totalCount() > minSamples) {
            float rate = getSuccessRate();
            if (rate < targetPercent - tolerance) {
                return record(true);
            } else if (rate > targetPercent + tolerance) {
                return record(false);
            }
        }
        // nextInt(100) yields 0 to 99, so a target of 30 succeeds on 30 of 100 draws.
        if (random.nextInt(100) < targetPercent) {
            return record(true);
        }
        return record(false);
    }

    private boolean record(boolean result) {
        if (result) {
            successCount += 1;
        } else {
            failureCount += 1;
        }
        return result;
    }

}
