/*
 * Runs an endless loop that reads datagrams from the game server's UDP socket and decodes them
 * with checksum verification. It passes the three accepted types to OnlineMessageService. A
 * datagram is dropped unless its embedded device id belongs to a device whose WebSocket connection
 * comes from the same IP. A ping also records the sender's UDP source port on the server, which
 * turns on outgoing UDP for that device.
 */
package pl.fennoria.speedwaychallenge26.gameServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import pl.fennoria.speedwaychallenge26.core.logging.Logger;
import pl.fennoria.speedwaychallenge26.core.messages.BadChecksumIOException;
import pl.fennoria.speedwaychallenge26.core.messages.FlagsStateMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.core.messages.StringLongMessage;
import pl.fennoria.speedwaychallenge26.core.messages.TimestampMessage;
import pl.fennoria.speedwaychallenge26.gameServer.onlineMatch.OnlineMessageService;

public class UdpReceiverThread extends Thread {
    /**
     * Reused for every receive; DatagramPacket cuts a datagram longer than 256 bytes to this
     * length.
     */
    private final byte[] buffer = new byte[256];
    private final UdpGameServer server;
    private final DatagramSocket socket;
    private final OnlineMessageService handler;

    public UdpReceiverThread(UdpGameServer server, DatagramSocket socket, OnlineMessageService handler) {
        this.server = server;
        this.socket = socket;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Receive errors are logged and the loop continues; the thread has no stop condition.
        while (true) {
            try {
                receivePacket();
            } catch (IOException e) {
                Logger.logException("Exception while receiving UDP message", e);
            }
        }
    }

    private void receivePacket() throws IOException {
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        socket.receive(packet);
        handleDatagram(packet.getData(), packet.getLength(), packet.getAddress(), packet.getPort());
    }

    private void handleDatagram(byte[] data, int len, InetAddress address, int port) {
        try {
            OnlineMessage message = OnlineMessage.fromBytesVerified(data, len);
            // getText() serves as the device id here and in the handlers that follow.
            if (!server.isConnectedFrom(message.getText(), address)) {
                Logger.logError("Received UDP message from an address not matching the device connection");
                return;
            }
            dispatchMessage(message, port);
        } catch (BadChecksumIOException e) {
            // Corrupt datagrams are dropped, with only this log line.
            Logger.logError("UdpReceiverThread - bad checksum exception");
        } catch (Exception e) {
            Logger.logException("Exception while deserializing message", e);
        }
    }

    private void dispatchMessage(OnlineMessage message, int port) {
        switch (message.getType()) {
            case PING_SERVER_INDICATOR:
                // Records the datagram's source port so later UDP-type messages to this device are
                // sent there.
                server.putUdpPort(message.getText(), port);
                handler.handlePing((TimestampMessage) message);
                break;
            case SYNCHRONIZE_UPDATE_FRAME_REQUEST:
                handler.handleUpdateFrameRequest((StringLongMessage) message);
                break;
            case USER_INPUT_INDICATOR:
                handler.handleUserInput((FlagsStateMessage) message);
                break;
            default:
                Logger.logError("Received unexpected message on UDP port");
        }
    }
}
