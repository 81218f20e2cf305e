/*
 * Player sockets end to end on localhost: the device id in a message binds the socket, a worker
 * answers through ConnectionRegistry, and a close reaches the worker's onDisconnect.
 */
package pl.fennoria.speedwaychallenge26.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.jupiter.api.Test;

import pl.fennoria.speedwaychallenge26.core.messages.EmptyNamedMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessageType;
import pl.fennoria.speedwaychallenge26.core.messages.StringMessage;

class GameSocketServerTest {

    @Test
    void deviceGetsReplyBySendAndItsCloseReachesWorker() throws Exception {
        ConnectionRegistry registry = new ConnectionRegistry(false);
        BlockingQueue<String> disconnected = new LinkedBlockingQueue<>();
        // The worker only handles USER_DEFECT_INDICATOR, so the test relies on the
        // EmptyNamedMessage sent below being of that type; if it were any other type, no reply
        // would come, poll would return null and the content check would throw.
        MessageWorker worker = new MessageWorker() {
            @Override
            public boolean handles(OnlineMessageType type) {
                return type == OnlineMessageType.USER_DEFECT_INDICATOR;
            }

            @Override
            protected void process(OnlineMessage message) {
                // The reply is addressed by the message text ("device-7" here), so it reaches the
                // client only if the server bound that socket to the id when the message arrived.
                registry.send(new StringMessage("reply"), message.getText());
            }

            @Override
            public void onDisconnect(String deviceId) {
                disconnected.add(deviceId);
            }
        };
        // The worker runs on its own thread; as a daemon it does not keep the JVM alive after the
        // test ends.
        Thread workerThread = new Thread(worker);
        workerThread.setDaemon(true);
        workerThread.start();

        CountDownLatch started = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, and onStart only releases the latch, so the
        // client connects after the bind, when getPort gives the chosen port.
        GameSocketServer server = new GameSocketServer(0, registry, worker) {
            @Override
            public void onStart() {
                started.countDown();
            }
        };
        server.start();
        assertTrue(started.await(5, TimeUnit.SECONDS));

        // Hands decoded binary frames from the client's socket thread to the test thread.
        BlockingQueue<OnlineMessage> received = new LinkedBlockingQueue<>();
        WebSocketClient client = new WebSocketClient(URI.create("ws://localhost:" + server.getPort())) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                try {
                    received.add(OnlineMessage.fromBytes(bytes.array()));
                } catch (Exception e) {
                    // onMessage cannot throw checked exceptions, so a decode failure is wrapped.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        try {
            assertTrue(client.connectBlocking(5, TimeUnit.SECONDS));
            // This first message carries the device id that the server binds to this socket.
            client.send(new EmptyNamedMessage("device-7").toBytes());

            OnlineMessage reply = received.poll(5, TimeUnit.SECONDS);
            assertEquals("reply", ((StringMessage) reply).getContent());

            // This waits for the close handshake, after which the server is expected to pass the
            // bound id to the worker's onDisconnect.
            client.closeBlocking();
            assertEquals("device-7", disconnected.poll(5, TimeUnit.SECONDS));
        } finally {
            // This runs in finally so the server stops and frees its port even when an assertion
            // fails.
            server.stop(1000);
        }
    }
}
