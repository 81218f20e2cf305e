/*
 * Logger with a FileLogTarget: header line and stack trace of a logged exception.
 */
package pl.fennoria.speedwaychallenge26.core.logging;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggerTest {

    @Test
    void errorWithThrowableGoesToFileWithHeaderAndStackTrace(@TempDir File dir) throws Exception {
        File file = new File(dir, "server.log");
        // Only the third target is given, a file target on a file inside the temporary directory.
        Logger.setTargets(null, null, new FileLogTarget(file));
        try {
            Logger.logException("socket failed", new IllegalStateException("closed"));
        } finally {
            // The finally block clears all three targets even when logging throws, so later tests
            // never write into this test's temporary file.
            Logger.setTargets(null, null, null);
        }

        String text = Files.readString(file.toPath());
        // With (?s) the trailing .* spans lines. The header is a yyyy/MM/dd HH:mm:ss.SSS time, " -
        // ", a source part, the message, " - ", the exception's toString, and a line break (\R),
        // which the stack trace follows.
        assertTrue(text.matches("(?s)\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3} - .*: socket failed"
                + " - java.lang.IllegalStateException: closed\\R.*"), text);
        // The trace has to name this test method; only the prefix errorWithThrowable is matched.
        assertTrue(text.contains("at " + LoggerTest.class.getName() + ".errorWithThrowable"), text);
    }
}
