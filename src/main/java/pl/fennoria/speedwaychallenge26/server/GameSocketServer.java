/*
 * Accepts WebSocket connections on a port and decodes binary frames into OnlineMessage objects.
 * The device id in a message's text is bound to its socket in the ConnectionRegistry once per
 * socket, before dispatch. Each message goes to the first MessageWorker whose handles accepts its
 * type. Routing only enqueues, so the socket thread returns at once and processing runs on the
 * worker threads. On close, the ConnectionRegistry is searched for the player bound to the closed
 * socket, that entry is removed and every worker's onDisconnect gets the player's id. Text frames
 * and open events are ignored.
 */
package pl.fennoria.speedwaychallenge26.server;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import pl.fennoria.speedwaychallenge26.core.logging.Logger;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;

public class GameSocketServer extends WebSocketServer {

    private final ConnectionRegistry registry;
    private final ArrayList<MessageWorker> workers;

    public GameSocketServer(int port, ConnectionRegistry registry, MessageWorker... workers) {
        super(new InetSocketAddress(port));
        this.registry = registry;
        // Worker order matters because dispatch stops at the first match. When two workers accept
        // the same type, only the one passed earlier to the constructor receives it.
        this.workers = new ArrayList<>(Arrays.asList(workers));
    }

    protected ConnectionRegistry getRegistry() {
        return registry;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        // findName scans every session, so a close costs time linear in the number of players. A
        // socket that was never registered yields null, and nothing is removed.
        String player = registry.findName(conn);
        if (player != null) {
            dropConnection(player);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {

    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        OnlineMessage onlineMessage = null;
        try {
            // When decoding fails, the error is logged with the raw bytes and onlineMessage stays
            // null. The frame is then dropped without any reply to the client.
            onlineMessage = OnlineMessage.fromBytes(message.array());
        } catch (Exception ex) {
            String errorMessage = "Cannot deserialize incoming message, message bytes: " + Arrays.toString(message.array());
            if (conn != null && conn.getRemoteSocketAddress() != null) {
                errorMessage += ", message from address: " + conn.getRemoteSocketAddress().toString();
            }
            Logger.logException(errorMessage, ex);
        }

        if (onlineMessage != null) {
            bind(conn, onlineMessage.getText());
            dispatch(conn, onlineMessage);
        }
    }

    /**
     * Binds the device id carried in the message text to this socket once; the bound id is kept as
     * the socket's attachment. Binding again would reset the device's UDP port in UdpGameServer.
     */
    private void bind(WebSocket conn, String deviceId) {
        if (!deviceId.isEmpty() && !deviceId.equals(conn.getAttachment())) {
            conn.setAttachment(deviceId);
            registry.register(deviceId, conn);
        }
    }

    protected void dispatch(WebSocket conn, OnlineMessage onlineMessage) {
        boolean delivered = false;
        for (MessageWorker worker : workers) {
            if (worker.handles(onlineMessage.getType())) {
                worker.enqueue(onlineMessage);
                delivered = true;
                break;
            }
        }

        // A message that no worker accepts is logged and discarded.
        if (!delivered) {
            Logger.logError("OnlineMessage not delivered to service.\n" + onlineMessage.getType().toString());
        }
    }

    protected void dropConnection(String user) {
        registry.unregister(user);
        for (MessageWorker worker : workers) {
            worker.onDisconnect(user);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        String conInfo = conn != null ? conn.getRemoteSocketAddress().toString() : "";
        String errorMessage = "an error occurred on connection " + conInfo + ":";
        Logger.logException(errorMessage, ex);
    }
}
