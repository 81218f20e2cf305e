/*
 * Extends the WebSocket connection registry so three latency-sensitive message types can reach
 * clients over UDP. A device starts with UDP port 0, meaning unknown, and gets a real port when
 * the receiver thread sees its UDP ping. Until then, and for all other types, messages take the
 * parent's WebSocket path. Outgoing datagrams go to the IP of the device's WebSocket connection,
 * and incoming ones are accepted only from that IP. For this reason both maps are keyed by device
 * id and kept in step by register and unregister.
 */
package pl.fennoria.speedwaychallenge26.gameServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;

import pl.fennoria.speedwaychallenge26.core.logging.Logger;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.gameServer.onlineMatch.OnlineMessageService;
import pl.fennoria.speedwaychallenge26.server.ConnectionRegistry;

/**
 * Dodatek do serwera nasłuchującego które przekazuje informacje o pozycjach za pomocą protokołu UDP
 */
public class UdpGameServer extends ConnectionRegistry {
    /**
     * Written by the registering thread and by the UDP receiver thread, hence concurrent maps; a
     * null device id is rejected by ConcurrentHashMap.
     */
    private final ConcurrentHashMap<String, Integer> udpPorts = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, WebSocket> udpConnections = new ConcurrentHashMap<>();
    private final boolean udpEnabled;
    private final DatagramSocket socket;

    public UdpGameServer(boolean serializeEach, boolean udpEnabled, int port) {
        super(serializeEach);
        this.udpEnabled = udpEnabled;
        // Null when UDP is disabled or the port could not be bound, and shouldSendOverUdp then
        // always returns false.
        this.socket = createSocket(udpEnabled, port);
    }

    private DatagramSocket createSocket(boolean udpEnabled, int port) {
        if (udpEnabled) {
            try {
                return new DatagramSocket(port);
            } catch (SocketException e) {
                Logger.logException("Unable to create UDP socket ", e);
            }
        }
        return null;
    }

    public void startReceiver(OnlineMessageService onlineMessageService) {
        if (udpEnabled) {
            new UdpReceiverThread(this, socket, onlineMessageService).start();
        }
    }

    public boolean isUdpEnabled() {
        return udpEnabled;
    }

    @Override
    public void register(String deviceId, WebSocket conn) {
        super.register(deviceId, conn);
        // Resets the port to 0 on every registration, so a reconnecting device must ping over UDP
        // again before it receives datagrams.
        udpPorts.put(deviceId, 0);
        if (conn != null) {
            udpConnections.put(deviceId, conn);
        }
    }

    boolean isConnectedFrom(String deviceId, InetAddress address) {
        if (deviceId == null || address == null) return false;
        WebSocket conn = udpConnections.get(deviceId);
        if (conn == null) return false;
        // Compares only IP addresses, not ports, since the UDP source port differs from the
        // WebSocket one.
        InetSocketAddress remote = conn.getRemoteSocketAddress();
        return remote != null && address.equals(remote.getAddress());
    }

    public void putUdpPort(String deviceId, int port) {
        udpPorts.put(deviceId, port);
    }

    private boolean shouldSendOverUdp(OnlineMessage onlineMessage) {
        if (!udpEnabled || socket == null) return false;

        switch (onlineMessage.getType()) {
            case RIDERS_POSITIONS_INDICATOR:
            case PING_SERVER_INDICATOR:
            case SYNCHRONIZE_UPDATE_FRAME_RESPONSE:
                return true;
        }
        return false;
    }

    private int getUdpPort(String deviceId, OnlineMessage onlineMessage) {
        // Returning 0 makes transmit fall back to the WebSocket path.
        if (!shouldSendOverUdp(onlineMessage)) return 0;
        Integer udpPort = udpPorts.get(deviceId);
        if (udpPort != null) {
            return udpPort;
        } else {
            Logger.logError("Udp port is null");
            return 0;
        }
    }

    @Override
    public WebSocket unregister(String deviceId) {
        udpPorts.remove(deviceId);
        udpConnections.remove(deviceId);
        return super.unregister(deviceId);
    }

    @Override
    protected byte[] serialize(OnlineMessage onlineMessage) {
        // The choice depends only on the message type, so a UDP-type message to a device with no
        // known port is still handed on in verified form; on failure the result is null.
        if (!shouldSendOverUdp(onlineMessage)) return super.serialize(onlineMessage);
        byte[] bytes = null;
        try {
            bytes = onlineMessage.toVerifiedBytes();
        } catch (Exception e) {
            Logger.logException("Unable to serialize udp onlineMessage " + onlineMessage.getType() + ": ", e);
        }
        return bytes;
    }

    @Override
    protected void transmit(OnlineMessage onlineMessage, String deviceId, byte[] bytes, WebSocket conn) {
        int udpPort = getUdpPort(deviceId, onlineMessage);
        if (udpPort <= 0) {
            super.transmit(onlineMessage, deviceId, bytes, conn);
            return;
        }
        try {
            InetSocketAddress socketAddress = conn.getRemoteSocketAddress();
            // The datagram goes to the WebSocket peer's IP at the port learned from its ping, and
            // only while that connection is still open.
            if (socketAddress != null && conn.isOpen()) {
                DatagramPacket packet = new DatagramPacket(bytes, bytes.length,
                        socketAddress.getAddress(), udpPort);
                socket.send(packet);
            }
        } catch (Exception e) {
            Logger.logException("Unable to send onlineMessage: " + onlineMessage.getType(), e);
        }
    }
}
