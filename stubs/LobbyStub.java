/*
 * Stand-in for the game's main (lobby) server, for running the game server locally; not the real
 * lobby. A WebSocket server that answers INITIALIZE_GAME_SERVER_REQUEST with a game server id,
 * prints every message it receives, and sends SERVER_START_MATCH_REQUEST built from a line typed
 * on standard input:
 *
 *     start <competitionId> <track> <type> [<deviceId> ...] [bots <n>]
 *
 * Each device id becomes a human rider (rider ids 1, 2, ...); each bot gets id 0. <type> is the
 * competition layout (1: eight heats, 2-4: one heat, other: four heats).
 * Run against the built jar: java -cp target/game-server.jar stubs/LobbyStub.java [port]
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import pl.fennoria.speedwaychallenge26.core.messages.InitializeGameServerRequest;
import pl.fennoria.speedwaychallenge26.core.messages.InitializeGameServerResponse;
import pl.fennoria.speedwaychallenge26.core.messages.NamedCountMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.core.messages.ServerStartMatchRequest;
import pl.fennoria.speedwaychallenge26.core.messages.ServerStartMatchResponse;
import pl.fennoria.speedwaychallenge26.core.messages.GameServerCompetitionOverIndicator;

public class LobbyStub extends WebSocketServer {
    private int nextServerId = 1;

    LobbyStub(int port) {
        super(new InetSocketAddress("localhost", port));
    }

    public static void main(String[] args) throws Exception {
        LobbyStub lobby = new LobbyStub(args.length > 0 ? Integer.parseInt(args[0]) : 8887);
        lobby.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            if (words.length >= 4 && words[0].equals("start")) {
                lobby.broadcast(startRequest(words).toBytes());
            } else if (!line.isBlank()) {
                System.out.println("usage: start <competitionId> <track> <type> [<deviceId> ...] [bots <n>]");
            }
        }
    }

    static ServerStartMatchRequest startRequest(String[] words) {
        List<String> devices = new ArrayList<>(Arrays.asList(words).subList(4, words.length));
        int bots = 0;
        int botsAt = devices.indexOf("bots");
        if (botsAt >= 0) {
            bots = Integer.parseInt(devices.get(botsAt + 1));
            devices = devices.subList(0, botsAt);
        }
        int count = devices.size() + bots;
        int[] ids = new int[count];
        String[] deviceIds = new String[count];
        String[] names = new String[count];
        int[] numbers = new int[count];
        String[] countries = new String[count];
        String[] pictures = new String[count];
        int[] styles = new int[count];
        for (int i = 0; i < count; i++) {
            boolean human = i < devices.size();
            ids[i] = human ? i + 1 : 0;
            deviceIds[i] = human ? devices.get(i) : "";
            names[i] = human ? "Player " + (i + 1) : "";
            numbers[i] = i + 1;
            countries[i] = "";
            pictures[i] = "";
        }
        return new ServerStartMatchRequest(words[1], words[2], Integer.parseInt(words[3]), false, ids, deviceIds,
                names, numbers, countries, pictures, styles, 0, 12, 0f, false, false, false, new byte[0], false, null);
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        try {
            OnlineMessage message = OnlineMessage.fromBytes(bytes.array());
            System.out.println("received " + message.getType() + " text=\"" + message.getText() + "\"" + describe(message));
            if (message instanceof InitializeGameServerRequest) {
                conn.send(new InitializeGameServerResponse("game-server-" + nextServerId++).toBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String describe(OnlineMessage message) {
        if (message instanceof InitializeGameServerRequest) {
            InitializeGameServerRequest m = (InitializeGameServerRequest) message;
            return " name=" + m.getName() + " port=" + m.getPort();
        } else if (message instanceof ServerStartMatchResponse) {
            ServerStartMatchResponse m = (ServerStartMatchResponse) message;
            return " match=" + m.getMatchId() + " result=" + m.getResult() + " port=" + m.getPort()
                    + " riders=" + Arrays.toString(m.getPlayerIds());
        } else if (message instanceof GameServerCompetitionOverIndicator) {
            GameServerCompetitionOverIndicator m = (GameServerCompetitionOverIndicator) message;
            return " competition=" + m.getCompetitionId() + " riders=" + Arrays.toString(m.getRiderIds())
                    + " points=" + Arrays.toString(m.getRiderPoints());
        } else if (message instanceof NamedCountMessage) {
            NamedCountMessage m = (NamedCountMessage) message;
            return " competition=" + m.getName() + " rider=" + m.getCount();
        }
        return "";
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        System.out.println("game server connected from " + conn.getRemoteSocketAddress());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        System.out.println("game server disconnected: " + code + " " + reason);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        System.out.println("received text: " + message);
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onStart() {
        System.out.println("lobby stand-in listening on " + getPort());
    }
}
