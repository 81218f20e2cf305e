/*
 * The game server's start. main reads the settings file named by its argument, sets the log
 * targets and connects to the supervisor. When the supervisor answers, serverConnected learns the
 * server's name and player port and builds the rest: the player connection registry (with UDP),
 * the lobby link, the competitions with the tracks and physics from the data folder, the race
 * updaters, the player message worker, the UDP receiver and the player WebSocket server; then it
 * connects to the lobby. A daemon timer keeps both links alive.
 */
package pl.fennoria.speedwaychallenge26.gameServer;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import pl.fennoria.speedwaychallenge26.core.assets.RidingPhysicsAssets;
import pl.fennoria.speedwaychallenge26.core.assets.TrackAssets;
import pl.fennoria.speedwaychallenge26.core.logging.FileLogTarget;
import pl.fennoria.speedwaychallenge26.core.logging.LogTarget;
import pl.fennoria.speedwaychallenge26.core.logging.Logger;
import pl.fennoria.speedwaychallenge26.core.logging.StderrLogTarget;
import pl.fennoria.speedwaychallenge26.core.logging.StdoutLogTarget;
import pl.fennoria.speedwaychallenge26.gameServer.onlineMatch.CompetitionManager;
import pl.fennoria.speedwaychallenge26.gameServer.onlineMatch.CompetitionRegistry;
import pl.fennoria.speedwaychallenge26.gameServer.onlineMatch.OnlineMessageService;
import pl.fennoria.speedwaychallenge26.server.GameSocketServer;

public class GameServer implements SupervisorListener {
    private final GameServerSettings settings;
    private final SupervisorClient supervisor;
    private final Timer keepAliveTimer = new Timer(true);
    private volatile GameServerClient lobby;

    public GameServer(GameServerSettings settings) {
        this.settings = settings;
        this.supervisor = new SupervisorClient(settings.supervisorUrl, this);
    }

    public static void main(String[] args) throws Exception {
        GameServerSettings settings = new GameServerSettings(args.length > 0 ? args[0] : "server.properties");
        settings.load();
        LogTarget errors = new StderrLogTarget();
        if (!settings.logFile.isEmpty()) {
            errors = new FileLogTarget(new File(settings.logFile));
        }
        Logger.setTargets(new StdoutLogTarget(), new StdoutLogTarget(), errors);
        new GameServer(settings).start();
    }

    public void start() {
        supervisor.connect();
        keepAliveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                supervisor.keepAlive();
                if (lobby != null) {
                    lobby.keepAlive();
                }
            }
        }, settings.keepAliveMillis, settings.keepAliveMillis);
    }

    @Override
    public void serverConnected(String name, int playerPort) {
        Logger.logInfo("Game server " + name + " takes player port " + playerPort);
        try {
            UdpGameServer registry = new UdpGameServer(settings.serializeEach, settings.udpEnabled, settings.udpPort);
            GameServerClient client = new GameServerClient(settings.lobbyUrl, name, playerPort, settings.token);
            FileHandleResolver resolver = path -> new FileHandle(new File(settings.dataRoot, path));
            CompetitionRegistry competitions = new CompetitionRegistry(settings.maxCompetitions, client, registry);
            competitions.loadTracks(new TrackAssets(resolver));
            competitions.loadPhysics(new RidingPhysicsAssets(resolver));
            CompetitionManager manager = new CompetitionManager(competitions, registry);
            manager.startUpdaters(settings.updaterCount, settings.lagThreshold);
            OnlineMessageService service = new OnlineMessageService(manager, competitions, registry, settings.raceId);
            new Thread(service, "online-message-service").start();
            registry.startReceiver(service);
            new GameSocketServer(playerPort, registry, service).start();
            client.addListener(new StartMatchHandler(client, competitions, manager, playerPort));
            lobby = client;
            client.connect();
        } catch (Exception e) {
            Logger.logException("Game server start failed", e);
        }
    }
}
