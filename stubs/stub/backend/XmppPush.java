package stub.backend;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * The platform's system-message push over the XMPP server of build/xmpp-server.sh: a client logged in
 * as its admin "push" sends the message to HOST/push/USER, which mod_tyg_push sends on to USER from the
 * server's own address, as the platform does.
 */
public class XmppPush {

    public static void push(String host, int port, String user, String body) throws Exception {
        XMPPTCPConnection c = login(host, port, "push", "push", "harness");
        Message m = new Message(host + "/push/" + user, Message.Type.chat);
        m.setBody(body);
        c.sendStanza(m);
        c.disconnect();
    }

    /** A client of the XMPP server at host:port, logged in as user. */
    public static XMPPTCPConnection login(String host, int port, String user, String password, String resource) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(host).setHost(host).setPort(port)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        c.connect();
        c.login(user, password, resource);
        return c;
    }

    /** Pushes to user on the XMPP server the stand-in hands the app (outerOpenfireIp/Port); with none running, nothing is sent. */
    static void push(BackendServer server, String user, String body) {
        try {
            push(server.configs().get("outerOpenfireIp"), Integer.parseInt(server.configs().get("outerOpenfirePort")), user, body);
        } catch (Exception e) {
            System.err.println("xmpp push to " + user + ": " + e);
        }
    }
}
