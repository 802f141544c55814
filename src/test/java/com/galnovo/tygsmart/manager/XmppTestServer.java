package com.galnovo.tygsmart.manager;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import stub.backend.XmppPush;

/**
 * The prosody server of build/xmpp-server.sh (started here when it does not run) and the platform's
 * push: a second Smack connection, as admin "push", sends system messages to a user.
 */
public class XmppTestServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = Integer.parseInt(System.getenv().getOrDefault("TYG_XMPP_PORT", "5222"));

    public static void script(String... args) throws Exception {
        String[] cmd = new String[args.length + 2];
        cmd[0] = "bash";
        cmd[1] = "build/xmpp-server.sh";
        System.arraycopy(args, 0, cmd, 2, args.length);
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("xmpp-server.sh " + String.join(" ", args));
    }

    /** Starts the server if needed and creates the account the app logs in with. */
    public static void startWithUser(String user, String password) throws Exception {
        script("start");
        script("adduser", user, password);
    }

    /** Sends a system message to user from the server's own address, as the platform does. */
    public static void push(String user, String body) throws Exception {
        XmppPush.push(HOST, PORT, user, body);
    }

    /** A property notice (type 1020001) as the platform pushes it. */
    public static String notice(String id, String title, String text) {
        return "{\"type\":1020001,\"content\":{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"msgRemark\":\"" + text
                + "\",\"publishTime\":\"2026-12-16 08:00:00\",\"subType\":\"notice\",\"areaName\":\"Garden Court\"}}";
    }

    /** A door station's call record (type 1010014); answered "0" is a missed call. */
    public static String callRecord(String answered) {
        return "{\"type\":1010014,\"content\":\"{\\\"areaName\\\":\\\"Block 3\\\",\\\"terminalName\\\":\\\"Gate\\\",\\\"isAnswer\\\":\\\""
                + answered + "\\\",\\\"callTime\\\":\\\"2026-12-16 08:00:00\\\"}\"}";
    }

    /** A second client logged in as user (on the app's resource "tyg_u" it takes the app's place). */
    public static XMPPTCPConnection login(String user, String password, String resource) throws Exception {
        return XmppPush.login(HOST, PORT, user, password, resource);
    }
}
