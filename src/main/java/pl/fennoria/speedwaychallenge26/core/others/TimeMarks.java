/*
 * Holds two process-wide timestamps in static fields; any caller can set or read them, and each
 * keeps its last value until it is set again.
 */
package pl.fennoria.speedwaychallenge26.core.others;

public class TimeMarks {
    private static long firstMark = -1L;   // -1L = nie ustawione
    private static long secondMark = -1L;

    public static void setFirstMark(long time) {
        firstMark = time;
    }

    public static void setSecondMark(long time) {
        secondMark = time;
    }

    public static long getFirstMark() {
        return firstMark;
    }

    public static long getSecondMark() {
        return secondMark;
    }
}
