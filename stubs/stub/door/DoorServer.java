package stub.door;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;

/**
 * Stand-in for the platform's door WebSocket server (htmlvdcs ".../wsserver/websocket?token="):
 * a plain Java-WebSocket server that lets in a connection whose token the Doors accept and
 * answers each text message (MobileDownloadConfig, OpenDoor) with what the Doors compute.
 * Start: DoorServer.launch(doors) (a free port); getPort() gives it; stop() ends it.
 */
public class DoorServer extends WebSocketServer {

    /** What the doors behind the server do; OpenDoorEndpoints keeps their state. */
    public interface Doors {
        boolean accept(String token);

        String answer(String token, String message);
    }

    private final Doors doors;

    private DoorServer(Doors doors) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.doors = doors;
        setReuseAddr(true);
        setConnectionLostTimeout(0);
    }

    /**
     * Starts a server on a free port and waits until it is bound. Built and started on a daemon
     * thread, so that its threads (which inherit that) don't keep the JVM alive.
     */
    public static DoorServer launch(Doors doors) {
        DoorServer[] server = new DoorServer[1];
        Thread t = new Thread(() -> {
            server[0] = new DoorServer(doors);
            server[0].start();
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
            for (int i = 0; i < 500 && server[0].getPort() <= 0; i++) Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server[0];
    }

    private static String token(WebSocket conn) {
        String d = conn.getResourceDescriptor();
        int i = d.indexOf("token=");
        return i < 0 ? "" : d.substring(i + 6).split("&")[0];
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!doors.accept(token(conn))) conn.close(4001, "bad token");
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String answer = doors.answer(token(conn), message);
        if (answer != null) conn.send(answer);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }
}
