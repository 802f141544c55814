package stub.backend;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part base: /vdcs_hori/servlet/validQrcCode names the room a scanned QR code stands for, from OpenDoorEndpoints' rooms:
 * a room's code (its householdSerial), or a user's personal code (PersonalQRCodeActivity's lxju://PHONE or
 * SERVER/qr/u/ACCOUNT), the user's room of the household it owns (its first member in ServicesEndpoints).
 */
public class BaseEndpoints {

    public static void install(BackendServer s) {
        s.post("/vdcs_hori/servlet/validQrcCode", (b, h) -> {
            String code = OpenDoorEndpoints.str(b, "qrcCodeData");
            Collection<List<OpenDoorEndpoints.Room>> held = OpenDoorEndpoints.st(s).rooms.values();
            LoginEndpoints.User user = code.contains("/qr/u/")
                    ? CircleEndpoints.byAccount(LoginEndpoints.st(s), code.substring(code.lastIndexOf("/qr/u/") + "/qr/u/".length())) : null;
            String owner = code.startsWith("lxju://") ? code.substring("lxju://".length()) : user == null ? null : user.phone;
            if (owner != null) {
                held = List.of(OpenDoorEndpoints.st(s).rooms.getOrDefault(owner, List.of()));
                code = owned(s, owner);
            }
            for (List<OpenDoorEndpoints.Room> rooms : held) {
                for (OpenDoorEndpoints.Room r : rooms) {
                    if (r.householdSerial.equals(code)) {
                        Map<String, String> info = new LinkedHashMap<>();
                        info.put("householdSerial", r.householdSerial);
                        info.put("householdAddress", r.householdAddress);
                        info.put("householdContact", r.mobile);
                        info.put("manageAccount", r.areaName);
                        info.put("bindInfoTip", r.mobile == null ? "" : "该房间已绑定手机号" + r.mobile);
                        Map<String, Object> data = new LinkedHashMap<>();
                        data.put("householdInfo", info);
                        return BackendServer.ok(data);
                    }
                }
            }
            return BackendServer.fail(1, "无效的二维码");
        });
    }

    /** The household (its serial) whose owner, its first member, is phone; "" for none. */
    static String owned(BackendServer s, String phone) {
        ServicesEndpoints.State svc = s.state("services", ServicesEndpoints.State::new);
        synchronized (svc) {
            for (Map.Entry<String, List<Map<String, Object>>> e : svc.family.entrySet()) {
                if (phone.equals(e.getValue().get(0).get("subAccount"))) return e.getKey();
            }
        }
        return "";
    }
}
