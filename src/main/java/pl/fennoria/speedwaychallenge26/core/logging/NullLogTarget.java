/*
 * Discards every message; Logger keeps one shared instance as the default for unset or null
 * targets.
 */
package pl.fennoria.speedwaychallenge26.core.logging;

public class NullLogTarget implements LogTarget {

    @Override
    public void write(final String msg) {
        // intentionally left blank
    }
}
