/*
 * Connects to a supervisor endpoint, announces itself as a game-server client, and waits for the
 * supervisor's initialization response. That response reaches the SupervisorListener as a server
 * name and player port. Every other incoming message is only decoded and logged. Outgoing messages
 * are sent without an open check, so sending on a closed socket just logs the library's
 * not-connected exception, and nothing here reconnects.
 */
package pl.fennoria.speedwaychallenge26.gameServer;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.exceptions.WebsocketNotConnectedException;

import pl.fennoria.speedwaychallenge26.core.enums.ServerClientType;
import pl.fennoria.speedwaychallenge26.core.logging.Logger;
import pl.fennoria.speedwaychallenge26.core.messages.ClientTypeTextMessage;
import pl.fennoria.speedwaychallenge26.core.messages.InitializeSupervisorResponse;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessageType;
import pl.fennoria.speedwaychallenge26.core.messages.PaddingMessage;

public class SupervisorClient extends WebSocketClient {
    /**
     * Called from within onMessage when the initialization response arrives.
     */
    private final SupervisorListener listener;

    public SupervisorClient(String serverAddress, SupervisorListener listener) {
        super(URI.create(serverAddress));
        this.listener = listener;
    }

    @Override
    public void onOpen(ServerHandshake handshakeData) {
        Logger.logInfo("Game server supervisor WebSocket connection opened");
        sendMessage(new PaddingMessage());
        // Identifies this connection as a game server and passes the fixed language code "en".
        sendMessage(new ClientTypeTextMessage(ServerClientType.GAME_SERVER, "en"));
    }

    @Override
    public void onMessage(String message) {
        Logger.logInfo("received String message: " + message);
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        try {
            OnlineMessage onlineMessage = OnlineMessage.fromBytes(bytes.array());
            Logger.logInfo("Received onlineMessage " + onlineMessage.getType());

            if (onlineMessage.getType() == OnlineMessageType.INITIALIZE_SUPERVISOR_RESPONSE) {
                InitializeSupervisorResponse message = (InitializeSupervisorResponse) onlineMessage;
                // Only this response type reaches the listener, with the name and port it carries.
                this.listener.serverConnected(message.getServerName(), message.getPlayerPort());
            }
        } catch (Exception e) {
            // Decoding errors and failed casts are logged and swallowed.
            Logger.logException("Exception while deserializing message", e);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.logInfo("closed with exit code " + code + " additional info: " + reason);
    }

    @Override
    public void onError(Exception e) {
        Logger.logException("an error occurred - host: " + uri.getHost(), e);
    }

    /**
     * Serialization failures are logged and the message dropped; a not-connected socket is
     * likewise logged without any retry.
     */
    public void sendMessage(OnlineMessage onlineMessage) {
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
    }

    /**
     * Sends one ping when the socket is open, otherwise does nothing.
     */
    public void keepAlive() {
        if (isOpen()) {
            sendPing();
        }
    }
}
