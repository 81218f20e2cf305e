/*
 * Stand-in for the supervisor that assigns game servers their identity, for running the game
 * server locally; not the real supervisor. A WebSocket server that answers
 * INITIALIZE_SUPERVISOR_REQUEST with the game server's name and player port (port 8900, 8901, ...
 * for each server that introduces itself) and prints every message it receives.
 * Run against the built jar: java -cp target/game-server.jar stubs/SupervisorStub.java [port] [firstPlayerPort]
 */
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import pl.fennoria.speedwaychallenge26.core.enums.ServerStatus;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge26.core.messages.OnlineMessageType;
import pl.fennoria.speedwaychallenge26.core.messages.InitializeSupervisorResponse;

public class SupervisorStub extends WebSocketServer {
    private int nextPlayerPort;
    private int nextServer = 1;

    SupervisorStub(int port, int firstPlayerPort) {
        super(new InetSocketAddress("localhost", port));
        this.nextPlayerPort = firstPlayerPort;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8886;
        int firstPlayerPort = args.length > 1 ? Integer.parseInt(args[1]) : 8900;
        new SupervisorStub(port, firstPlayerPort).start();
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        try {
            OnlineMessage message = OnlineMessage.fromBytes(bytes.array());
            System.out.println("received " + message.getType() + " text=\"" + message.getText() + "\"");
            if (message.getType() == OnlineMessageType.INITIALIZE_SUPERVISOR_REQUEST) {
                String name = "game-server-" + nextServer++;
                conn.send(new InitializeSupervisorResponse(nextPlayerPort++, ServerStatus.ENABLED, "", name).toBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        System.out.println("supervisor stand-in listening on " + getPort());
    }
}
