/*
 * Routes log lines at three levels to pluggable LogTarget sinks held in static fields, so every
 * caller in the process shares one setup. Info, debug and error calls each put a header in front
 * of the message: the optional prefix, the current TimeMarks mark, a millisecond timestamp, the
 * optional reference date and a caller class's simple name. Raw calls skip the header and go to
 * the debug target. An error with a Throwable gets the throwable's text and printed stack trace
 * appended. Until setTargets is called, every level writes to a shared NullLogTarget, so output is
 * dropped.
 */
package pl.fennoria.speedwaychallenge26.core.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import pl.fennoria.speedwaychallenge26.core.others.TimeMarks;

/**
    Logs line with current time. 

    You must provide output target for log info.
*/
public class Logger {

    static private final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
    /**
     * The pattern gives the year followed by 'y', a space, the day of the year and 'd'; it is only
     * used when a reference date is set.
     */
    static private final DateFormat YEAR_DAY_FORMAT = new SimpleDateFormat("yyyy'y' D'd'");
    /**
     * Used as a prefix match in callerClassName so java.lang.Thread frames, including the
     * getStackTrace call itself, are skipped.
     */
    static private final String THREAD_CLASS_NAME = Thread.class.getName();

    /**
     * One shared no-op target stands in for every unset or null target, so the log methods can
     * call write without null checks.
     */
    static final private NullLogTarget NULL_TARGET = new NullLogTarget();

    static private LogTarget infoTarget = NULL_TARGET;
    static private LogTarget debugTarget = NULL_TARGET;
    static private LogTarget errorTarget = NULL_TARGET;
    /**
     * Empty until setPrefix is called; after setPrefix("srv") every header starts with "srv - ".
     */
    static private String prefix = "";
    /**
     * While null, the reference-date segment is left out of headers.
     */
    static private Calendar referenceDate = null;

    /**
        Sets log targets for different level messages.
        If any argument is null, NullLogTarget will be storaged.
    */
    static public void setTargets(LogTarget info, LogTarget debug, LogTarget error) {
        infoTarget = info;
        if (infoTarget == null) {
            infoTarget = NULL_TARGET;
        }
        debugTarget = debug;
        if (debugTarget == null) {
            debugTarget = NULL_TARGET;
        }
        errorTarget = error;
        if (errorTarget == null) {
            errorTarget = NULL_TARGET;
        }
    }

    /**
        Sets some prefix for log messages.
    */
    static public void setPrefix(final String value) {
        // Once set, the prefix can't become empty again: setPrefix("") still leaves " - ", and a
        // null value becomes "null - " through string concatenation.
        prefix = value + " - ";
    }
    
    /**
        Sets some root date for log messages.
    */
    static public void setReferenceDate(final Calendar date) {
        // The Calendar is kept by reference, so later changes to the caller's object show up in
        // later log lines.
        referenceDate = date;
    }

    /**
        Logs passed message as information (in proper targets).
    */
    static public void logInfo(final String msg) {
        infoTarget.write(buildLinePrefix() + msg);
    }

    /**
        Logs passed message as debug info (in proper targets).
    */
    static public void logDebug(final String msg) {
        debugTarget.write(buildLinePrefix() + msg);
    }

    /**
        Logs passed message as raw string.
    */
    static public void logRaw( final String msg ) {
        // No header is added, and the line goes to the debug target rather than the info target.
        debugTarget.write(msg);
    }

    /**
        Logs passed message as error (in proper targets).
    */
    static public void logError(final String msg) {
        // A null throwable makes formatStackTrace return "", so the error line is just header plus
        // message.
        logException(msg, null);
    }

    /**
        Logs passed message as exception (with some trace and log targets).
    */
    static public void logException(final String msg, final Throwable exception) {
        // Message and trace are passed in a single write call, so a target gets the whole
        // multi-line block as one string.
        errorTarget.write(buildLinePrefix() + msg + formatStackTrace(exception));
    }

    /**
     * With prefix "srv", second mark 7 and no reference date, the result looks like "srv - 7 -
     * <timestamp> - Race: ".
     */
    static private synchronized String buildLinePrefix() {
        String result = "";

        final Calendar dateTime = Calendar.getInstance();

        result += prefix;
        // The second mark takes precedence; the first mark only shows when the second is -1, and
        // when both are -1 the mark segment is left out.
        if (TimeMarks.getSecondMark() != -1) {
            result += TimeMarks.getSecondMark() + " - ";
        } else if (TimeMarks.getFirstMark() != -1) {
            result += TimeMarks.getFirstMark() + " - ";
        }
        result += DATE_FORMAT.format(dateTime.getTime());
        if (referenceDate != null) {
            result += " - " + YEAR_DAY_FORMAT.format(referenceDate.getTime());
        }
        result += " - " + callerClassName();
        
        return result + ": ";
    }

    /**
     * Returns "" if no qualifying frame is found, which gives a header ending in " - : ".
     */
    static private String callerClassName() {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String callerName = null;

        // Skips Logger and Thread frames, remembers the first other class
        // and returns the simple name of the next class that differs from it.
        for (int i = 1; i < stackTrace.length; ++i) {
            final StackTraceElement element = stackTrace[i];

            if (element.getClassName().equals(Logger.class.getName()) || element.getClassName().indexOf(THREAD_CLASS_NAME) == 0) {
                continue;
            }
            // The first class outside Logger and Thread is only remembered, not returned. For a
            // stack Logger, A.log, A.run, B.call, the result is "B" and not "A".
            if (callerName == null) {
                callerName = element.getClassName();
            } else if (!callerName.equals(element.getClassName())) {
                final String className = element.getClassName();
                final int lastPackageSeparatorIndex = className.lastIndexOf('.');
                // A class name with no dot is skipped and the search goes on down the stack.
                if (lastPackageSeparatorIndex >= 0) {
                    return className.substring(lastPackageSeparatorIndex + 1);
                }
            }
        }
        return "";
    }

    /**
     * Returns "" for null. Otherwise it returns " - " plus the throwable's toString and a line
     * break, followed by the full printed trace.
     */
    static private String formatStackTrace(final Throwable exception) {
        String result = "";
        if (exception != null) {
            // %n gives the platform line separator, matching the separators printStackTrace
            // writes.
            result += String.format("%s%n", " - " + exception);

            final StringWriter resWriter = new StringWriter();
            final PrintWriter stackTraceWriter = new PrintWriter(resWriter);
            exception.printStackTrace(stackTraceWriter);
            result += resWriter.toString();
            stackTraceWriter.close();
        }
        return result;
    }
}
