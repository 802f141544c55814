package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The older household screens' records: the door openings of a community that the door stand-in
 * recorded (queryOpenRecord, newest first), each user's alarms from the household's devices
 * (queryNBAlarmLogs; a device raises one by alarm(...), the harness's call, as the platform hears it
 * from the device) and the change of a registered face (faceEdit: name, phone and photo of
 * HomepageEndpoints' faces).
 */
public class RecordsEndpoints {

    static void install(BackendServer server) {
        server.post("/vdcs_hori/servlet/queryOpenRecord", (b, h) -> {
            List<Map<String, String>> records = new ArrayList<>();
            String areaName = "";
            List<OpenDoorEndpoints.Open> opens = OpenDoorEndpoints.opens(server);
            for (int i = opens.size() - 1; i >= 0; i--) {
                OpenDoorEndpoints.Open o = opens.get(i);
                if (!o.opened || !o.room.organizationSeq.equals(s(b, "organizationSeq"))) continue;
                areaName = o.room.areaName;
                records.add(Map.of("doorName", doorName(o),
                        "openTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.time))));
            }
            return BackendServer.ok(Map.of("list", records.isEmpty() ? List.of()
                    : List.of(Map.of("areaName", areaName, "openRecords", records))));
        });
        server.post("/vdcs_hori/servlet/queryNBAlarmLogs", (b, h) -> {
            String phone = OpenDoorEndpoints.phone(server, h);
            if (phone == null) return BackendServer.fail(1, "未登录");
            return BackendServer.ok(Map.of("list", alarms(server, phone)));
        });
        server.post("/facems/faceApi/faceEdit", (b, h) -> {
            Map<String, String> f = HomepageEndpoints.face(server, s(b, "faceId"));
            if (f == null) return BackendServer.fail(1, "人脸不存在");
            for (String k : new String[]{"faceName", "mobile", "imgUrl", "thumUrl", "md5Code"}) f.put(k, s(b, k));
            return BackendServer.ok();
        });
    }

    /** A device of phone's household raises an alarm now (the harness's call); the newest is listed first. */
    public static void alarm(BackendServer server, String phone, String terminalName, String info) {
        alarms(server, phone).add(0, Map.of("terminalName", terminalName, "info", info,
                "alarmTime", String.valueOf(System.currentTimeMillis())));
    }

    static List<Map<String, String>> alarms(BackendServer server, String phone) {
        Map<String, List<Map<String, String>>> all = server.state("records.alarms", ConcurrentHashMap::new);
        return all.computeIfAbsent(phone, k -> new CopyOnWriteArrayList<>());
    }

    /** The opened door's name in its room's door config: the group's name and the lock's, or the gate's lock. */
    static String doorName(OpenDoorEndpoints.Open o) {
        JsonObject doors = OpenDoorEndpoints.doorControl(o.room);
        for (JsonElement g : doors.getAsJsonArray("DOOR_GROUP_LIST")) {
            for (JsonElement l : g.getAsJsonObject().getAsJsonObject("LockGroup").getAsJsonArray("Lock")) {
                if (o.code.equals(s(l.getAsJsonObject(), "DeviceCode")) && o.number.equals(s(l.getAsJsonObject(), "Number"))) {
                    return s(g.getAsJsonObject(), "Name") + s(l.getAsJsonObject(), "Name");
                }
            }
        }
        for (JsonElement g : doors.getAsJsonArray("NO_GROUP_LIST")) {
            for (JsonElement l : g.getAsJsonObject().getAsJsonArray("Lock")) {
                if (o.code.equals(s(g.getAsJsonObject(), "Code")) && o.number.equals(s(l.getAsJsonObject(), "Number"))) {
                    return s(l.getAsJsonObject(), "Name");
                }
            }
        }
        return o.code + "#" + o.number;
    }

    static String s(JsonObject o, String name) {
        return OpenDoorEndpoints.str(o, name);
    }
}
