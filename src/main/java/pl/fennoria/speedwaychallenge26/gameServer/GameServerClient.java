package pl.fennoria.speedwaychallenge26.gameServer;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.java_websocket.a.b;
import org.java_websocket.e.h;
import org.java_websocket.exceptions.WebsocketNotConnectedException;

import pl.fennoria.speedwaychallenge26.core.enums.CreateMatchResult;
import pl.fennoria.speedwaychallenge26.core.logging.Logger;
import pl.fennoria.speedwaychallenge26.core.messages.InitializeGameServerRequest;
import pl.fennoria.speedwaychallenge26.core.messages.InitializeGameServerResponse;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessageType;
import pl.fennoria.speedwaychallenge26.core.messages.PaddingMessage;
import pl.fennoria.speedwaychallenge26.core.messages.ServerStartMatchResponse;
import pl.fennoria.speedwaychallenge26.core.messages.TrackLayoutMessage;

public class GameServerClient extends b {
    private final OnlineMessage initMessage;
    private final ArrayList<MessageListener> listeners = new ArrayList<>();
    private String gameServerId;

    public GameServerClient(String serverAddress, String name, int port, String token) {
        super(URI.create(serverAddress));
        this.initMessage = new InitializeGameServerRequest(name, port, token);
        a_(0);
    }

    public void addListener(MessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void a(h handshakeData) {
        Logger.logInfo("Game server WebSocket connection opened");
        sendMessage(new PaddingMessage());
        sendMessage(initMessage);
    }

    @Override
    public void c(String message) {
        Logger.logInfo("received String message: " + message);
    }

    @Override
    public void b(ByteBuffer bytes) {
        try {
            OnlineMessage onlineMessage = OnlineMessage.fromBytes(bytes.array());
            if (onlineMessage.getType() == OnlineMessageType.INITIALIZE_GAME_SERVER_RESPONSE) {
                gameServerId = ((InitializeGameServerResponse) onlineMessage).getGameServerId();
            }
            for (MessageListener listener : listeners) {
                listener.onMessage(onlineMessage);
            }
            Logger.logInfo("Received onlineMessage " + onlineMessage.getType());
        } catch (Exception e) {
            Logger.logException("Exception while deserializing message", e);
        }
    }

    @Override
    public void b(int i, String s, boolean b) {
        Logger.logError("Server closed with exit code " + i + " additional info: " + s);
    }

    @Override
    public void a(Exception e) {
        Logger.logException("an error occurred - host: " + b_4.getHost(), e);
    }

    public void sendMessage(OnlineMessage onlineMessage) {
        if (g()) {
            byte[] msg;
            try {
                msg = onlineMessage.toBytes();
            } catch (IOException e) {
                Logger.logException("IO Exception while sending tcp onlineMessage", e);
                return;
            }
            Logger.logInfo("Sending tcp onlineMessage: " + onlineMessage.getType());
            try {
                a(msg);
            } catch (WebsocketNotConnectedException e) {
                Logger.logException("WebSocket not connected exception while sending tcp onlineMessage", e);
            }
        } else if (j()) {
            u();
        }
    }

    public void sendCreateMatch(String competitionId, boolean created, int trackFlags,
                                int[] consistents, CreateMatchResult result) {
        sendMessage(new ServerStartMatchResponse(gameServerId, competitionId, created, trackFlags, consistents, result));
    }

    public void sendMatchUpdate(String matchStateUpdate, int[] startPositions,
                                int[] raceResults) {
        sendMessage(new TrackLayoutMessage(gameServerId, matchStateUpdate, startPositions, raceResults));
    }

    public void keepAlive() {
        if (g()) {
            a(1000);
        }
    }
}
