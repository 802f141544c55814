package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.door.DoorServer;

/**
 * The open-door tab's endpoints and the door WebSocket stand-in behind them: each user's rooms
 * (a user without any gets the room that ServicesEndpoints' directory calls theirs), the auth
 * code the door server asks for, the saved order of the door buttons and the door password
 * (door-access applications and the ad switch are ServicesEndpoints'). The door server answers MobileDownloadConfig with the room's doors and
 * OpenDoor by opening (and recording) the door, refusing it when the door is offline or the room
 * is not valid. getAllConfigsServlet's htmlvdcs_server points at the door server.
 */
public class OpenDoorEndpoints {

    /** One room the user may open doors of; valid: 1 usable, 0 disabled, 2 expired, 3 unpaid, 4 due; accountIdentity: 1 业主, 2 家属, 3 租客. */
    public static class Room {
        public String areaName = "阳光小区", organizationSeq = ServicesEndpoints.AREA_SEQ, householdSerial,
                householdAddress, mobile, packageValidEndDate, token, valid = "1", accountIdentity = "1", areaOauthType = "1";
    }

    /** One door opening tried through the door server. */
    public static class Open {
        public String householdSerial, mobile, code, number;
        public boolean opened;
        public Room room; // the room whose door config was used
        public long time = System.currentTimeMillis();
    }

    static class State {
        final Map<String, List<Room>> rooms = new ConcurrentHashMap<>();
        final Map<String, String> authcodes = new ConcurrentHashMap<>();
        final Map<String, String> doorOrder = new ConcurrentHashMap<>();
        final List<Open> opens = new CopyOnWriteArrayList<>();
        final Set<String> offline = ConcurrentHashMap.newKeySet();
        DoorServer doorServer;
    }

    static State st(BackendServer s) {
        return s.state("opendoor", State::new);
    }

    /** The rooms of phone (the demo room until others are set); a test may replace or change them. */
    public static List<Room> rooms(BackendServer s, String phone) {
        return st(s).rooms.computeIfAbsent(phone, p -> {
            List<Room> list = new CopyOnWriteArrayList<>();
            list.add(newRoom(p, "H101", "阳光小区一期1栋1单元101"));
            return list;
        });
    }

    /** A usable room of the community for phone, paid for a year. */
    public static Room newRoom(String phone, String householdSerial, String householdAddress) {
        Room r = new Room();
        r.householdSerial = householdSerial;
        r.householdAddress = householdAddress;
        r.mobile = phone;
        r.token = "room" + phone + householdSerial;
        r.packageValidEndDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 86400000));
        return r;
    }

    /** Every door opening tried, in order. */
    public static List<Open> opens(BackendServer s) {
        return st(s).opens;
    }

    /** The door order phone saved for a room ("[id,id,...]"), or null. */
    public static String doorOrder(BackendServer s, String phone, String householdSerial) {
        return st(s).doorOrder.get(phone + "/" + householdSerial);
    }

    /** Doors (by code) that refuse to open. */
    public static Set<String> offline(BackendServer s) {
        return st(s).offline;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String phone(BackendServer s, JsonObject header) {
        return LoginEndpoints.st(s).tokens.get(str(header, "token"));
    }

    static Room room(State st, String token) {
        for (List<Room> list : st.rooms.values())
            for (Room r : list) if (r.token.equals(token)) return r;
        return null;
    }

    static JsonObject notLoggedIn() {
        return BackendServer.fail("-1", "请重新登录");
    }

    public static void install(BackendServer s) {
        State st = st(s);
        st.doorServer = DoorServer.launch(new DoorServer.Doors() {
            public boolean accept(String token) {
                return room(st, token) != null;
            }

            public String answer(String token, String message) {
                return door(st, room(st, token), JsonParser.parseString(message).getAsJsonObject());
            }
        });
        s.config("htmlvdcs_server", "ws://127.0.0.1:" + st.doorServer.getPort() + "/htmlvdcs/");

        s.post("/cpsApi/servlet/queryOpenHouseholdList/v2", (b, h) -> {
            String phone = phone(s, h);
            if (phone == null) return notLoggedIn();
            Map<String, JsonObject> areas = new java.util.LinkedHashMap<>();
            for (Room r : rooms(s, phone)) {
                JsonObject a = areas.computeIfAbsent(r.organizationSeq, k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("areaName", r.areaName);
                    o.addProperty("organizationSeq", r.organizationSeq);
                    o.add("list", new JsonArray());
                    return o;
                });
                a.getAsJsonArray("list").add(BackendServer.GSON.toJsonTree(r));
            }
            return BackendServer.okData(Map.of("areaList", new ArrayList<>(areas.values())));
        });
        s.post("/cpsApi/openDoor/getAuthcode", (b, h) -> {
            Room r = room(st, str(h, "token"));
            if (r == null || !r.mobile.equals(str(b, "mobile"))) return BackendServer.fail("1", "房间不存在");
            String code = UUID.randomUUID().toString().replace("-", "");
            st.authcodes.put(code, r.token);
            return BackendServer.okData(Map.of("data", code));
        });
        s.post("/cpsApi/openDoor/queryDoorBtnDataCache", (b, h) -> {
            if (phone(s, h) == null) return notLoggedIn();
            return BackendServer.okData(Map.of("jsonStr", st.doorOrder.getOrDefault(phone(s, h) + "/" + str(b, "householdSerial"), "")));
        });
        s.post("/cpsApi/openDoor/DoorBtnDataCache", (b, h) -> {
            if (phone(s, h) == null) return notLoggedIn();
            st.doorOrder.put(phone(s, h) + "/" + str(b, "householdSerial"), str(b, "jsonStr"));
            return BackendServer.ok();
        });
        s.post("/vdcs_hori/servlet/getOpenPassword", (b, h) -> {
            List<Room> list = st.rooms.get(str(b, "phone"));
            if (list == null) return BackendServer.fail("1", "手机号码不存在");
            for (Room r : list) {
                if (!r.householdSerial.equals(str(b, "householdSerial"))) continue;
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                long now = System.currentTimeMillis();
                return BackendServer.ok(Map.of("password", String.format("%06d", new Random().nextInt(1000000)),
                        "startTime", f.format(new Date(now)), "endTime", f.format(new Date(now + 5 * 60000))));
            }
            return BackendServer.fail("2", "房间编号不存在");
        });
    }

    /**
     * The doors of a room: its unit's door (a group of two locks on the unit's door station, for a
     * room of ServicesEndpoints' directory) and its community's gate (three locks on the gate
     * station), numbered as IntercomEndpoints numbers the community's door stations.
     */
    static JsonObject doorControl(Room room) {
        String org = room.organizationSeq;
        ServicesEndpoints.Room home = ServicesEndpoints.AREA_SEQ.equals(org) ? ServicesEndpoints.room(room.householdSerial) : null;
        String station = home == null ? "" : org + "01" + home.unitSerial.replace("U", "0"); // unit 1: unitDoorNumber(org)
        String groups = home == null ? "" : "{'Id':'G" + home.unitSerial + "','Name':'" + ServicesEndpoints.BUILDING + home.unitName
                + "','AreaSerial':'" + org + "','LockGroup':{'Name':'" + home.unitName + "大门','Show':'1','TempType':'1','Lock':["
                + "{'Name':'进门','Number':'1','IsExit':'0','DeviceCode':'" + station + "','Show':'1'},"
                + "{'Name':'出门','Number':'2','IsExit':'1','DeviceCode':'" + station + "','Show':'1'}]}}";
        String json = "{'DOOR_GROUP_LIST':[" + groups + "],"
                + "'NO_GROUP_LIST':[{'Code':'" + IntercomEndpoints.gateNumber(org) + "','AreaSerial':'" + org + "','Lock':["
                + "{'Id':'L1','Name':'东门','Number':'1','IsExit':'0','Show':'1'},"
                + "{'Id':'L2','Name':'西门','Number':'2','IsExit':'0','Show':'1'},"
                + "{'Id':'L3','Name':'车库','Number':'3','IsExit':'0','Show':'1'}]}]}";
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /**
     * The door server's answer to one message from the connection of a user's room: the auth code
     * names the room it is for, one of that user's rooms (the app keeps one connection open while
     * it switches rooms).
     */
    static String door(State st, Room connected, JsonObject msg) {
        JsonObject header = msg.getAsJsonObject("header"), body = msg.getAsJsonObject("body");
        JsonObject a = new JsonObject();
        Room room = header == null ? null : room(st, st.authcodes.getOrDefault(str(header, "token"), ""));
        if (connected == null || room == null || body == null || !Objects.equals(room.mobile, connected.mobile)) {
            a.addProperty("result", "1");
            a.addProperty("code", "1");
            a.addProperty("data", "授权码无效");
            return a.toString();
        }
        a.addProperty("result", "0");
        if (str(header, "msgType").equals("MobileDownloadConfig")) {
            JsonObject data = new JsonObject();
            data.add("DOOR_CONTROL", doorControl(room));
            a.addProperty("code", "0");
            a.add("data", data);
        } else if (str(header, "msgType").equals("OpenDoor")) {
            Open o = new Open();
            o.householdSerial = str(body, "householdSerial");
            o.mobile = str(body, "mobile");
            o.code = str(body, "code");
            o.number = str(body, "number");
            o.room = room;
            o.opened = room.valid.equals("1") && room.householdSerial.equals(o.householdSerial)
                    && doorControl(room).toString().contains("\"" + o.code + "\"")
                    && !st.offline.contains(o.code);
            st.opens.add(o);
            a.addProperty("code", o.opened ? "0" : "1");
            a.addProperty("data", o.opened ? "开门成功" : "开门失败，设备不在线");
        } else {
            return null;
        }
        return a.toString();
    }
}
