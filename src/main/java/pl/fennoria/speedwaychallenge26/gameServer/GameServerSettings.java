/*
 * The game server's settings, read from a Java properties file: the lobby and supervisor
 * WebSocket addresses, the lobby token, the UDP switch and port, the competition and updater
 * limits, the race id sent to clients, the folder that holds data/ and an optional log file.
 * The server's name and player port are not here: the supervisor hands them out.
 */
package pl.fennoria.speedwaychallenge26.gameServer;

import java.util.Properties;

import pl.fennoria.speedwaychallenge26.core.others.PropertiesLoader;

public class GameServerSettings extends PropertiesLoader {

    String lobbyUrl;
    String supervisorUrl;
    String token;
    boolean udpEnabled;
    int udpPort;
    boolean serializeEach;
    int maxCompetitions;
    int updaterCount;
    int lagThreshold;
    int raceId;
    String dataRoot;
    String logFile;
    long keepAliveMillis;

    public GameServerSettings(String filePath) {
        super(filePath);
    }

    @Override
    protected void applyProperties(Properties properties) {
        lobbyUrl = properties.getProperty("lobbyUrl");
        supervisorUrl = properties.getProperty("supervisorUrl");
        token = properties.getProperty("token", "");
        udpEnabled = Boolean.parseBoolean(properties.getProperty("udpEnabled", "false"));
        udpPort = Integer.parseInt(properties.getProperty("udpPort", "0"));
        serializeEach = Boolean.parseBoolean(properties.getProperty("serializeEach", "false"));
        maxCompetitions = Integer.parseInt(properties.getProperty("maxCompetitions", "10"));
        updaterCount = Integer.parseInt(properties.getProperty("updaterCount", "1"));
        lagThreshold = Integer.parseInt(properties.getProperty("lagThreshold", "5"));
        raceId = Integer.parseInt(properties.getProperty("raceId", "0"));
        dataRoot = properties.getProperty("dataRoot", ".");
        logFile = properties.getProperty("logFile", "");
        keepAliveMillis = Long.parseLong(properties.getProperty("keepAliveMillis", "30000"));
    }
}
