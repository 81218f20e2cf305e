/*
 * A sink for one finished log line; Logger hands it header and message already joined.
 */
package pl.fennoria.speedwaychallenge26.core.logging;

public interface LogTarget {

    void write(final String msg);
}
