/*
 * Keeps a WebSocket link from this game server to a coordinating server and registers with it on
 * every open. Each decoded binary message goes to the registered listeners. The id from the
 * initialization response is stored and stamped into the match-created and competition-over
 * reports. Sending while the socket is closed starts a reconnect instead of sending, and the
 * reconnect's open handler registers again with the same request.
 */
package pl.fennoria.speedwaychallenge26.gameServer;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.exceptions.WebsocketNotConnectedException;

import pl.fennoria.speedwaychallenge26.core.enums.CreateMatchResult;
import pl.fennoria.speedwaychallenge26.core.logging.Logger;
import pl.fennoria.speedwaychallenge26.core.messages.InitializeGameServerRequest;
import pl.fennoria.speedwaychallenge26.core.messages.InitializeGameServerResponse;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessageType;
import pl.fennoria.speedwaychallenge26.core.messages.PaddingMessage;
import pl.fennoria.speedwaychallenge26.core.messages.ServerStartMatchResponse;
import pl.fennoria.speedwaychallenge26.core.messages.GameServerCompetitionOverIndicator;

public class GameServerClient extends WebSocketClient {
    /**
     * Built once in the constructor and resent on every open, so a reconnect registers with the
     * same name, port and token.
     */
    private final OnlineMessage initMessage;
    private final ArrayList<MessageListener> listeners = new ArrayList<>();
    /**
     * Null until the initialization response arrives; reports built before that get a null id.
     */
    private String gameServerId;

    public GameServerClient(String serverAddress, String name, int port, String token) {
        super(URI.create(serverAddress));
        this.initMessage = new InitializeGameServerRequest(name, port, token);
        // Zero disables the library's automatic lost-connection pings, so keepAlive is the only
        // source of pings on this link.
        setConnectionLostTimeout(0);
    }

    public void addListener(MessageListener listener) {
        // Duplicates are detected with equals, so adding the same listener twice still gives one
        // callback per message.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onOpen(ServerHandshake handshakeData) {
        Logger.logInfo("Game server WebSocket connection opened");
        // The padding message goes first and the registration request second; the reply to the
        // registration request sets gameServerId.
        sendMessage(new PaddingMessage());
        sendMessage(initMessage);
    }

    @Override
    public void onMessage(String message) {
        Logger.logInfo("received String message: " + message);
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        try {
            OnlineMessage onlineMessage = OnlineMessage.fromBytes(bytes.array());
            if (onlineMessage.getType() == OnlineMessageType.INITIALIZE_GAME_SERVER_RESPONSE) {
                // Stored before the listeners run, so a listener reacting to this response can
                // already send reports carrying the new id.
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
    public void onClose(int code, String reason, boolean remote) {
        // Only logs; reconnection is left to the next sendMessage call.
        Logger.logError("Server closed with exit code " + code + " additional info: " + reason);
    }

    @Override
    public void onError(Exception e) {
        Logger.logException("an error occurred - host: " + uri.getHost(), e);
    }

    public void sendMessage(OnlineMessage onlineMessage) {
        // An open socket sends at once; a closed one starts a reconnect and this message is
        // dropped, not queued; while connecting or closing nothing happens.
        if (isOpen()) {
            byte[] msg;
            try {
                msg = onlineMessage.toBytes();
            } catch (IOException e) {
                Logger.logException("IO Exception while sending tcp onlineMessage", e);
                return;
            }
            Logger.logInfo("Sending tcp onlineMessage: " + onlineMessage.getType());
            try {
                send(msg);
            } catch (WebsocketNotConnectedException e) {
                Logger.logException("WebSocket not connected exception while sending tcp onlineMessage", e);
            }
        } else if (isClosed()) {
            reconnect();
        }
    }

    public void sendCreateMatch(String competitionId, boolean created, int playerPort,
                                int[] playerIds, CreateMatchResult result) {
        sendMessage(new ServerStartMatchResponse(gameServerId, competitionId, created, playerPort, playerIds, result));
    }

    public void sendCompetitionOver(String competitionId, int[] riderIds,
                                    int[] riderPoints) {
        sendMessage(new GameServerCompetitionOverIndicator(gameServerId, competitionId, riderIds, riderPoints));
    }

    /**
     * Sends one ping only when open, and callers must call it periodically because automatic pings
     * are off.
     */
    public void keepAlive() {
        if (isOpen()) {
            sendPing();
        }
    }
}
