/*
 * Writes each log line to standard error, followed by a line break.
 */
package pl.fennoria.speedwaychallenge26.core.logging;

public class StderrLogTarget implements LogTarget {

    @Override
    public void write(final String msg) {
        System.err.println(msg);
    }
}
