/*
 * Routes each chance from static entry points through a lazily created single instance. That
 * instance keeps one TargetRateRoller per rounded chance in three separate maps. The maps differ
 * only in the minSamples given to new rollers (0, 10 or 5), so each variant keeps its own counts.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import java.util.HashMap;

public class ProbabilityGate {

    private static ProbabilityGate instance;

    private final FixedChance chance;
    private final HashMap<Integer, TargetRateRoller> plainRollers;
    private final HashMap<Integer, TargetRateRoller> warmUp10Rollers;
    private final HashMap<Integer, TargetRateRoller> warmUp5Rollers;

    private ProbabilityGate() {
        this.chance = new FixedChance();
        this.plainRollers = new HashMap<>();
        this.warmUp10Rollers = new HashMap<>();
        this.warmUp5Rollers = new HashMap<>();
    }

    public static boolean rollPlain(float chance) {
        return getInstance().plainRoll(chance);
    }

    public static boolean rollWithWarmUp10(float chance) {
        return getInstance().warmUp10Roll(chance);
    }

    public static boolean rollWithWarmUp5(float chance) {
        return getInstance().warmUp5Roll(chance);
    }

    private static ProbabilityGate getInstance() {
        if (instance == null) {
            instance = new ProbabilityGate();
        }
        return instance;
    }

    private boolean plainRoll(float chance) {
        return rollWithTracker(chance, plainRollers, 0);
    }

    private boolean warmUp10Roll(float chance) {
        return rollWithTracker(chance, warmUp10Rollers, 10);
    }

    private boolean warmUp5Roll(float chance) {
        return rollWithTracker(chance, warmUp5Rollers, 5);
    }

    // chances that round to zero at this scale fall back to a plain random roll
    private boolean rollWithTracker(float chance, HashMap<Integer, TargetRateRoller> map, int minSamples) {
        // Example: a chance of 0.3 gives key 30 and a roller targeting 30% within 2.5 points.
        // Chances of 0.301 and 0.304 both round to 30 and share that roller.
        int key = Math.round(chance * 100);
        if (key > 0) {
            TargetRateRoller roller = map.get(key);
            if (roller == null) {
                roller = new TargetRateRoller(key, minSamples, 2.5f);
                map.put(key, roller);
            }
            return roller.roll();
        } else {
            // Example: a chance of 0.004 rounds to key 0 and goes to FixedChance, which scales it
            // to 40.
            return this.chance.roll(chance);
        }
    }

}
