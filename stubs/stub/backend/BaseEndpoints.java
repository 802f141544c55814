package stub.backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part base: /vdcs_hori/servlet/validQrcCode names the room a scanned QR code (its householdSerial) stands for, from OpenDoorEndpoints' rooms. */
public class BaseEndpoints {

    public static void install(BackendServer s) {
        s.post("/vdcs_hori/servlet/validQrcCode", (b, h) -> {
            String code = OpenDoorEndpoints.str(b, "qrcCodeData");
            for (List<OpenDoorEndpoints.Room> rooms : OpenDoorEndpoints.st(s).rooms.values()) {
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
}
