/*
 * Reads a Java properties file from a fixed path and hands the parsed values to a subclass through
 * applyProperties. Nothing is read until load is called.
 */
package pl.fennoria.speedwaychallenge26.core.others;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public abstract class PropertiesLoader {

    private final String filePath;

    public PropertiesLoader(String filePath) {
        this.filePath = filePath;
    }

    public void load() throws IOException {
        // A missing file makes this constructor throw, so applyProperties is never reached.
        try (InputStream inputStream = new FileInputStream(filePath)) {
            Properties properties = new Properties();
            properties.load(inputStream);
            applyProperties(properties);
        }
    }

    protected abstract void applyProperties(Properties properties);

}
