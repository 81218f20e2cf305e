/*
 * ProbabilityGate: a certain chance succeeds from the first roll, also before its roller has
 * enough samples to steer the rate.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProbabilityGateTest {

    @Test
    void certainChanceSucceedsFromTheFirstRoll() {
        for (int i = 0; i < 12; i++) {
            assertTrue(ProbabilityGate.rollWithWarmUp10(1f), "roll " + i);
        }
    }
}
