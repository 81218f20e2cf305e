/*
 * Compile-time switches and WebSocket server addresses for the app, held as static constants.
 */
package pl.fennoria.speedwaychallenge26.core.others;

public class AppConfig {
    /**
     * Static final primitives and strings are inlined into the code that reads them, so callers
     * must be recompiled after a change.
     */
    public static final boolean debugEnabled = false;

    public static final String primaryServerUrl = "ws://203.0.113.1:40041";
    public static final String secondaryServerUrl = "ws://203.0.113.2:40042";
    public static final String tertiaryServerUrl = "ws://203.0.113.3:40043";
    public static final String quaternaryServerUrl = "ws://203.0.113.4:40044";

    public static final int defaultLevel = 0;
    public static final boolean useLocalServer = false;
    public static final boolean skipIntro = false;
    public static final boolean enableCheats = false;
    public static final boolean showFps = false;
    public static final boolean muteAudio = false;

}
