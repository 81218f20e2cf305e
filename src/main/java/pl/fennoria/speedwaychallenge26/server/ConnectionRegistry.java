/*
 * Maps player names to their open WebSocket and sends serialized OnlineMessage bytes to them. A
 * ConcurrentHashMap holds the sessions, so socket and worker threads can register, look up and
 * remove players at the same time. A send goes through broadcast or send, then sendBytes, which
 * skips players with no session, then transmit, which logs send failures instead of throwing. The
 * serializeEach flag chooses between one encoding per broadcast and one encoding per recipient,
 * made after the recipient's name is written into the message text.
 */
package pl.fennoria.speedwaychallenge26.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;

import pl.fennoria.speedwaychallenge26.core.logging.Logger;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.core.others.Scheduler;
import pl.fennoria.speedwaychallenge26.core.others.TimerScheduler;

public class ConnectionRegistry {
    /**
     * When true, each recipient gets its own encoding with its name set as the message text. When
     * false, all recipients share one byte array.
     */
    private final boolean serializeEach;
    private final Scheduler timer = new TimerScheduler(0L);
    private final ConcurrentHashMap<String, WebSocket> sessions = new ConcurrentHashMap<>();

    public ConnectionRegistry(boolean serializeEach) {
        this.serializeEach = serializeEach;
    }

    public boolean isConnected(String user) {
        return sessions.containsKey(user);
    }

    public void register(String player, WebSocket conn) {
        // Registering a name that already exists replaces its socket without closing the old one.
        sessions.put(player, conn);
    }

    /**
     * With serializeEach false and three target users, serialize runs once and the same array goes
     * to all three. With it true, serialize runs three times, and afterwards the message text
     * holds the last user's name.
     */
    public void broadcast(OnlineMessage message, CopyOnWriteArrayList<String> targetUsers) {
        if (serializeEach) {
            for (String user : targetUsers) {
                send(message, user);
            }
        } else {
            byte[] serialized = serialize(message);
            for (String user : targetUsers) {
                sendBytes(message, user, serialized);
            }
        }
    }

    public void send(OnlineMessage message, String player) {
        if (serializeEach) {
            // This changes the caller's message object, so its text stays set to the last player
            // it was sent to.
            message.setText(player);
        }
        sendBytes(message, player, serialize(message));
    }

    private void sendBytes(OnlineMessage message, String player, byte[] bytes) {
        WebSocket connection = sessions.get(player);
        if (connection != null) {
            transmit(message, player, bytes, connection);
        }
    }

    /**
     * Compares by identity, finding the name bound to this exact socket object. It returns the
     * first match in iteration order, or null when no entry holds the socket.
     */
    public String findName(WebSocket conn) {
        for (Map.Entry<String, WebSocket> entry : sessions.entrySet()) {
            if (conn == entry.getValue()) {
                return entry.getKey();
            }
        }
        return null;
    }

    public WebSocket unregister(String player) {
        return sessions.remove(player);
    }

    protected byte[] serialize(OnlineMessage message) {
        try {
            return message.toBytes();
        } catch (Exception e) {
            Logger.logException("Unable to serialize onlineMessage " + message.getType() + ": ", e);
            return null;
        }
    }

    protected void transmit(OnlineMessage message, String player, byte[] bytes, WebSocket connection) {
        try {
            connection.send(bytes);
        } catch (Exception e) {
            Logger.logException("Unable to send onlineMessage: " + message.getType(), e);
        }
    }

    public void disconnect(String player) {
        WebSocket connection = sessions.get(player);
        if (connection != null) {
            // This method leaves the player's entry in sessions.
            connection.close(CloseFrame.NORMAL, "Closed by server");
        }
    }
}
