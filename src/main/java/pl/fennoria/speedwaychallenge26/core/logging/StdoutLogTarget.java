/*
 * Writes each log line to standard output, followed by a line break.
 */
package pl.fennoria.speedwaychallenge26.core.logging;

public class StdoutLogTarget implements LogTarget {

    @Override
    public void write(final String msg) {
        System.out.println(msg);
    }
}
