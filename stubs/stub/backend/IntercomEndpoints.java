package stub.backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The intercom's endpoints: /tsms/servlet/queryBindAddress (the user's bound rooms, from
 * OpenDoorEndpoints' rooms) and the talkback platform at /talkback, which takes the app's XML
 * requests (Authenticate, ConfigInform, MobileDownloadConfig, ConfigUpdateNotify) and serves the
 * door configuration computed from the user's rooms: per community a unit door station, the gate
 * and the management machine, and the user's SIP account. getAllConfigsServlet's
 * outerTalkbackSystemUrl and outerTalkbackSip* entries point at it.
 */
public class IntercomEndpoints {

    static class State {
        /** account -> the configuration version the app reported as stored. */
        final Map<String, String> stored = new ConcurrentHashMap<>();
    }

    static State st(BackendServer s) {
        return s.state("intercom", State::new);
    }

    /** The door stations of a community: Type 2 unit door station, 5 gate, 6 management machine. */
    public static String unitDoorNumber(String organizationSeq) {
        return organizationSeq + "0101";
    }

    public static String gateNumber(String organizationSeq) {
        return organizationSeq + "0001";
    }

    /** The SIP password the platform hands out with sipAccount; its SIP server registers the account only with it. */
    public static String sipPassword(String sipAccount) {
        return Integer.toHexString(("sip" + sipAccount).hashCode());
    }

    /** The configuration version the app last reported as stored for account, or null. */
    public static String storedVersion(BackendServer s, String account) {
        return st(s).stored.get(account);
    }

    public static void install(BackendServer s) {
        s.config("outerTalkbackSystemUrl", s.url() + "/talkback");
        s.config("outerTalkbackSipIp", "127.0.0.1");
        s.config("outerTalkbackSipPort", "5060");
        s.config("outerTalkbackSipDomain", "127.0.0.1");

        s.post("/tsms/servlet/queryBindAddress", (b, h) -> {
            String phone = phone(s, b, h);
            if (phone == null) return BackendServer.fail("-1", "请重新登录");
            Map<String, JsonObject> areas = new LinkedHashMap<>();
            boolean owner = false;
            for (OpenDoorEndpoints.Room r : OpenDoorEndpoints.rooms(s, phone)) {
                JsonObject a = areas.computeIfAbsent(r.organizationSeq, k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("areaName", r.areaName);
                    o.addProperty("areaSerial", r.organizationSeq);
                    o.addProperty("organizationSeq", r.organizationSeq);
                    o.addProperty("areaId", r.organizationSeq);
                    o.addProperty("areaAddress", r.areaName);
                    o.addProperty("areaPhone", ServicesEndpoints.propertyPhone(s, r.organizationSeq)); // its property office (myPropertyPoneList)
                    o.addProperty("isFace", "1"); // the stand-in's communities open doors by face
                    o.add("list", new com.google.gson.JsonArray());
                    return o;
                });
                JsonObject room = new JsonObject();
                room.addProperty("householdSerial", r.householdSerial);
                room.addProperty("householdAddress", r.householdAddress);
                room.addProperty("dedicatedNumber", dedicatedNumber(r));
                room.addProperty("valid", r.valid);
                room.addProperty("validDate", r.packageValidEndDate);
                owner |= "1".equals(r.accountIdentity);
                room.addProperty("accountType", "1".equals(r.accountIdentity) ? "1" : "2"); // 1 the owner (业主), 2 a member
                room.addProperty("accountIdentity", r.accountIdentity);
                room.addProperty("areaOauthType", r.areaOauthType);
                room.addProperty("qrcCodeData", r.householdSerial);
                a.getAsJsonArray("list").add(room);
            }
            JsonObject answer = BackendServer.ok(null);
            answer.add("list", BackendServer.GSON.toJsonTree(new ArrayList<>(areas.values())));
            answer.addProperty("accountType", owner ? "1" : "2"); // the account's own: the main account while it owns a room
            answer.addProperty("guidanceUrl", "");
            return answer;
        });

        s.raw("/talkback", ex -> {
            String xml;
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                xml = buf.toString(StandardCharsets.UTF_8).replace("<message>", "").replace("</message>", "");
            }
            byte[] out = talkback(s, xml).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
    }

    static String talkback(BackendServer s, String xml) {
        Matcher root = Pattern.compile("^\\s*<(\\w+)>").matcher(xml);
        String type = root.find() ? root.group(1) : "";
        String account = field(xml, "account");
        switch (type) {
            case "Authenticate": {
                LoginEndpoints.User u = LoginEndpoints.st(s).users.get(account);
                String pw = field(xml, "password");
                boolean ok = u != null && u.password != null && (u.password.equals(pw)
                        || Base64.getEncoder().encodeToString(u.password.getBytes(StandardCharsets.UTF_8)).equals(pw));
                return ok ? rsp(type, "0", "") : rsp(type, "1", "账号或密码错误");
            }
            case "ConfigInform": {
                if (LoginEndpoints.st(s).users.get(account) == null) return rsp(type, "1", "账号不存在");
                boolean newer = !version(configBody(s, account)).equals(field(xml, "version"));
                return "<ConfigInformRsp><FaultCode>0</FaultCode><FaultText></FaultText><UpgradeStatus>"
                        + (newer ? 1 : 0) + "</UpgradeStatus></ConfigInformRsp>";
            }
            case "MobileDownloadConfig": {
                String body = configBody(s, account);
                return "<CONFIGURATION><VERSION>" + version(body) + "</VERSION>" + body + "</CONFIGURATION>";
            }
            case "ConfigUpdateNotify":
                if ("1".equals(field(xml, "result"))) st(s).stored.put(account, field(xml, "version"));
                return rsp(type, "0", "");
            default:
                return rsp(type, "8800", "unknown request");
        }
    }

    /** The configuration of account (all but its VERSION), from the rooms the user holds. */
    static String configBody(BackendServer s, String account) {
        StringBuilder sb = new StringBuilder();
        List<OpenDoorEndpoints.Room> rooms = OpenDoorEndpoints.rooms(s, account);
        sb.append("<SIP_ACCOUNT>").append("6").append(account).append("</SIP_ACCOUNT>")
                .append("<SIP_PASSWORD>").append(sipPassword("6" + account)).append("</SIP_PASSWORD>")
                .append("<SIP_DOMAIN>127.0.0.1</SIP_DOMAIN><SIP_PROXY>127.0.0.1</SIP_PROXY>")
                .append("<SIP_PROXY_PORT>5060</SIP_PROXY_PORT><SIP_BACKUP_PORT>5061</SIP_BACKUP_PORT>")
                .append("<VIDEO_SIZE>2</VIDEO_SIZE><CIF_RATE>192</CIF_RATE>")
                .append("<TERMINAL_NAME>").append(rooms.isEmpty() ? "" : esc(rooms.get(0).householdAddress)).append("</TERMINAL_NAME>")
                .append("<DEDICATED_NUMBER>").append(rooms.isEmpty() ? "" : dedicatedNumber(rooms.get(0))).append("</DEDICATED_NUMBER>");
        Map<String, OpenDoorEndpoints.Room> areas = new LinkedHashMap<>();
        for (OpenDoorEndpoints.Room r : rooms) {
            if ("1".equals(r.valid)) areas.putIfAbsent(r.organizationSeq, r);
        }
        for (OpenDoorEndpoints.Room r : areas.values()) {
            String area = " AreaSerial=\"" + esc(r.organizationSeq) + "\" AreaName=\"" + esc(r.areaName) + "\"";
            sb.append("<ENTRY Code=\"").append(unitDoorNumber(r.organizationSeq)).append("\" Name=\"1栋1单元门口机\" Type=\"2\"")
                    .append(area).append(" Cornet=\"0101\" ImsAccount=\"\" LocationName=\"1栋1单元\" SmallName=\"1-1\" DoorGroup=\"\" status=\"0\" monitorStatus=\"1\"/>")
                    .append("<ENTRY Code=\"").append(gateNumber(r.organizationSeq)).append("\" Name=\"小区大门\" Type=\"5\"")
                    .append(area).append(" Cornet=\"0001\" ImsAccount=\"\" LocationName=\"大门\" SmallName=\"大门\" DoorGroup=\"\" status=\"0\" monitorStatus=\"1\"/>")
                    .append("<ENTRY Code=\"").append(r.organizationSeq).append("9001\" Name=\"管理中心\" Type=\"6\"").append(area).append("/>");
        }
        return sb.toString();
    }

    static String dedicatedNumber(OpenDoorEndpoints.Room r) {
        return "8" + r.householdSerial.replaceAll("\\D", "");
    }

    static String version(String body) {
        return Integer.toString(body.hashCode() & 0x7fffffff);
    }

    static String rsp(String type, String code, String text) {
        return "<" + type + "Rsp><FaultCode>" + code + "</FaultCode><FaultText>" + esc(text) + "</FaultText></" + type + "Rsp>";
    }

    static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The user a request is for: the header's token, else the body's userAccount. */
    static String phone(BackendServer s, JsonObject body, JsonObject header) {
        String phone = LoginEndpoints.st(s).tokens.get(OpenDoorEndpoints.str(header, "token"));
        if (phone == null && !OpenDoorEndpoints.str(body, "userAccount").isEmpty()) {
            phone = OpenDoorEndpoints.str(body, "userAccount");
        }
        return phone;
    }
}
