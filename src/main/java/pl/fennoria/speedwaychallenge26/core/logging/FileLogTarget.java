/*
 * Appends each log line to a file. The file is opened and closed on every write, so no handle
 * stays open between calls.
 */
package pl.fennoria.speedwaychallenge26.core.logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class FileLogTarget implements LogTarget {

    private final File file;

    /**
     * Nothing on disk is touched until the first write.
     */
    public FileLogTarget(final File file) {
        this.file = file;
    }

    @Override
    public void write(final String msg) {
        PrintWriter printWriter = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // The true flag opens the file in append mode, so earlier lines are kept.
            printWriter = new PrintWriter(new FileOutputStream(file, true));
            printWriter.println(msg);
        } catch (final IOException e) {
            // I/O failures are printed to standard error and swallowed, so a logging call never
            // throws IOException to its caller.
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }
}
