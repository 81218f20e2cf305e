/*
 * Test harness: starts the real game server (GameServer.main with a settings file) against two
 * local WebSocket servers that play the supervisor and the lobby, and opens player connections.
 * The supervisor hands out a free player port; the lobby answers the registration with an id.
 */
package pl.fennoria.speedwaychallenge26.gameServer;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.server.WebSocketServer;

import pl.fennoria.speedwaychallenge26.core.enums.ServerStatus;
import pl.fennoria.speedwaychallenge26.core.messages.InitializeGameServerRequest;
import pl.fennoria.speedwaychallenge26.core.messages.InitializeGameServerResponse;
import pl.fennoria.speedwaychallenge26.core.messages.InitializeSupervisorResponse;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessageType;
import pl.fennoria.speedwaychallenge26.core.messages.ServerStartMatchRequest;
import pl.fennoria.speedwaychallenge26.core.messages.ServerStartMatchResponse;

/**
 * The constructor returns only after the server has sent its registration to the lobby peer, so
 * tests start against a registered server. The two peers and the player port are bound before the
 * settings file is written, and the file points the server at them.
 */
class ServerHarness {
    static final String SERVER_NAME = "test-server";
    /**
     * Created with no reply, because its reply needs the player port, which is chosen only after
     * both peers listen.
     */
    final Peer supervisor;
    final Peer lobby;
    final int playerPort;
    /**
     * The UDP port is found by binding a socket to port 0 and closing it, so it is only known to
     * have been free at that moment.
     */
    final int udpPort;
    final InitializeGameServerRequest registration;

    ServerHarness(int maxCompetitions) throws Exception {
        supervisor = new Peer(null);
        lobby = new Peer(new InitializeGameServerResponse("gs-1"));
        playerPort = freePort(); // once the peers listen, so neither can take it
        supervisor.reply = new InitializeSupervisorResponse(playerPort, ServerStatus.ENABLED, "", SERVER_NAME);
        try (DatagramSocket socket = new DatagramSocket(0)) {
            udpPort = socket.getLocalPort();
        }
        // The temporary settings file is passed to GameServer.main by path and removed when the
        // JVM exits.
        File settings = File.createTempFile("server", ".properties");
        settings.deleteOnExit();
        try (FileWriter out = new FileWriter(settings)) {
            out.write("lobbyUrl=ws://localhost:" + lobby.getPort() + "\n"
                    + "supervisorUrl=ws://localhost:" + supervisor.getPort() + "\n"
                    + "token=t\nudpEnabled=true\nudpPort=" + udpPort + "\nmaxCompetitions=" + maxCompetitions + "\n"
                    + "updaterCount=1\nlagThreshold=5\nraceId=7\ndataRoot=.\nkeepAliveMillis=1000\n");
        }
        GameServer.main(new String[] {settings.getPath()});
        // The lobby peer has already answered this request with "gs-1".
        registration = lobby.await(OnlineMessageType.INITIALIZE_GAME_SERVER_REQUEST);
    }

    static int freePort() throws Exception {
        // Port 0 makes the system choose a free port; the socket is closed before return, so the
        // port is free only at that instant.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Riders: a device id for a human, "" for a bot. */
    ServerStartMatchResponse startMatch(String id, String track, int type, byte[] layout, String... devices)
            throws Exception {
        // Humans get rider id 100 + index and bots 0; numbers run 1..n, and the names r0, r1, …
        // fill all three name arrays. For example, {"h1", "", "", ""} gives ids {100, 0, 0, 0}.
        int n = devices.length;
        int[] ids = new int[n];
        int[] numbers = new int[n];
        String[] names = new String[n];
        for (int i = 0; i < n; i++) {
            ids[i] = devices[i].isEmpty() ? 0 : 100 + i;
            numbers[i] = i + 1;
            names[i] = "r" + i;
        }
        lobby.send(new ServerStartMatchRequest(id, track, type, false, ids, devices, names, numbers, names, names,
                new int[n], 0, 12, 0f, false, false, false, layout, false, null));
        return lobby.await(OnlineMessageType.SERVER_START_MATCH_RESPONSE);
    }

    Player player(String deviceId) throws Exception {
        // Up to 50 attempts, 100 ms apart, each with a fresh client. If the server's player port
        // never opens, the last unopened client is returned.
        Player player = new Player(deviceId, URI.create("ws://localhost:" + playerPort));
        for (int attempt = 0; attempt < 50 && !player.isOpen(); attempt++) {
            if (attempt > 0) {
                Thread.sleep(100);
                player = new Player(deviceId, URI.create("ws://localhost:" + playerPort));
            }
            player.connectBlocking(2, TimeUnit.SECONDS);
        }
        return player;
    }

    /** Skips other messages until one of the given types arrives. */
    static <T extends OnlineMessage> T await(BlockingQueue<OnlineMessage> queue, OnlineMessageType... types)
            throws InterruptedException {
        // The deadline is fixed at 30 s from the call and left is recomputed each pass. A null
        // poll means the time ran out. Messages of other types are removed from the queue for
        // good.
        long end = System.currentTimeMillis() + 30_000;
        for (long left = 30_000; left > 0; left = end - System.currentTimeMillis()) {
            OnlineMessage message = queue.poll(left, TimeUnit.MILLISECONDS);
            if (message != null && Arrays.asList(types).contains(message.getType())) {
                @SuppressWarnings("unchecked")
                T found = (T) message;
                return found;
            }
        }
        throw new AssertionError("none of " + Arrays.toString(types) + " within 30 s");
    }

    /** A local WebSocket server that answers the first message with a fixed reply. */
    static class Peer extends WebSocketServer {
        final BlockingQueue<OnlineMessage> received = new LinkedBlockingQueue<>();
        /**
         * volatile because the test thread sets it after the server thread has started.
         */
        volatile OnlineMessage reply;
        /**
         * Counted down in onStart; the constructor blocks on it so the bound port can be read as
         * soon as it returns.
         */
        private final CountDownLatch listening = new CountDownLatch(1);
        /**
         * Set by the first initialize request, so send can be used only after such a request has
         * arrived.
         */
        private volatile WebSocket conn;

        Peer(OnlineMessage reply) throws Exception {
            super(new InetSocketAddress("localhost", 0));
            this.reply = reply;
            setReuseAddr(true);
            start();
            if (!listening.await(5, TimeUnit.SECONDS)) {
                throw new AssertionError("peer not listening within 5 s");
            }
        }

        <T extends OnlineMessage> T await(OnlineMessageType type) throws InterruptedException {
            return ServerHarness.await(received, type);
        }

        void send(OnlineMessage message) throws Exception {
            conn.send(message.toBytes());
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer bytes) {
            try {
                OnlineMessage message = OnlineMessage.fromBytes(bytes.array());
                // Only the two initialize requests get the fixed reply. Every message, those
                // included, is also queued for await.
                if (message.getType() == OnlineMessageType.INITIALIZE_SUPERVISOR_REQUEST
                        || message.getType() == OnlineMessageType.INITIALIZE_GAME_SERVER_REQUEST) {
                    this.conn = conn;
                    conn.send(reply.toBytes());
                }
                received.add(message);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            listening.countDown();
        }
    }

    /**
     * A player client: every message it sends carries its device id as text. It also has a UDP
     * socket for the server's UDP port; what comes by UDP is queued apart.
     */
    class Player extends WebSocketClient {
        final BlockingQueue<OnlineMessage> received = new LinkedBlockingQueue<>();
        final BlockingQueue<OnlineMessage> receivedByUdp = new LinkedBlockingQueue<>();
        /**
         * Unlike received, from which await removes messages, seen keeps every type that arrived
         * until a test clears it. It is a concurrent set because the client thread adds while the
         * test thread reads.
         */
        final Set<OnlineMessageType> seen = ConcurrentHashMap.newKeySet();
        final String deviceId;
        private DatagramSocket udp;

        Player(String deviceId, URI uri) {
            super(uri);
            this.deviceId = deviceId;
        }

        void sendMessage(OnlineMessage message) throws Exception {
            // The device id is written into the caller's message object before it is encoded.
            message.setText(deviceId);
            send(message.toBytes());
        }

        void sendUdp(OnlineMessage message) throws Exception {
            // The UDP socket and its daemon reader are created on the first UDP send. The reader
            // ends on any receive or decode failure, such as the socket being closed.
            if (udp == null) {
                udp = new DatagramSocket();
                Thread reader = new Thread(() -> {
                    byte[] buffer = new byte[2048];
                    while (true) {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        try {
                            udp.receive(packet);
                            receivedByUdp.add(OnlineMessage.fromBytesVerified(packet.getData(), packet.getLength()));
                        } catch (Exception e) {
                            return;
                        }
                    }
                });
                reader.setDaemon(true);
                reader.start();
            }
            message.setText(deviceId);
            // UDP uses the verified encoding, and the reader decodes with fromBytesVerified,
            // passing the packet's real length.
            byte[] bytes = message.toVerifiedBytes();
            udp.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName("localhost"), udpPort));
        }

        <T extends OnlineMessage> T await(OnlineMessageType... types) throws InterruptedException {
            return ServerHarness.await(received, types);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            try {
                OnlineMessage message = OnlineMessage.fromBytes(bytes.array());
                // The type is recorded before the message is queued, so when an await returns a
                // message its type is already in seen.
                seen.add(message.getType());
                received.add(message);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
