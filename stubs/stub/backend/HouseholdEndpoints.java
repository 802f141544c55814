package stub.backend;

import static stub.backend.ServicesEndpoints.m;
import static stub.backend.ServicesEndpoints.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older household screens' sub-accounts: a user's application to join a household (applySubAccount:
 * the SMS code of the posted phone checked as bindSubAccount checks it; the household's owner, its first
 * member, gets the platform's system message 8888891), the owner's answer, once (distributeSubAccountHouse:
 * the applicant joins ServicesEndpoints' members of the household and gets its rooms in OpenDoorEndpoints;
 * refuseApplySubAccount), told to the applicant by the system message 8888892; and a scanned owner's room
 * bound to the signed-in user once the SMS code of the owner's phone matches (bindRoomsQrcCode).
 */
public class HouseholdEndpoints {

    static void install(BackendServer server) {
        ServicesEndpoints.State svc = server.state("services", ServicesEndpoints.State::new);
        // the applications, each as its message 8888891 reads it; statue -1 open, 1 agreed, 0 refused
        List<Map<String, Object>> applies = server.state("household.applies", ArrayList::new);
        String v = "/vdcs_hori/servlet/";
        server.post(v + "applySubAccount", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(LoginEndpoints.st(server), h);
            if (u == null) return BackendServer.fail("-1", "请重新登录");
            Map<String, Object> a;
            synchronized (svc) {
                String serial = s(b, "householdSerial"); // none (applyType 1, the phone's households): one listing the phone
                for (String k : svc.family.keySet()) if (serial.isEmpty() && ServicesEndpoints.member(svc.family.get(k), s(b, "phone")) != null) serial = k;
                List<Map<String, Object>> members = svc.family.get(serial);
                // codes as the screen reads them: 0 sent, 1 not sent
                if (members == null || !s(b, "randomCode").equals(LoginEndpoints.smsCode(server, s(b, "phone")))) return BackendServer.fail("1", "验证码错误");
                a = m("id", "SA" + svc.id(), "applyAccount", u.phone, "householdAccount", members.get(0).get("subAccount"),
                        "applyType", s(b, "applyType"), "householdSerial", s(b, "householdSerial"),
                        "householdAddress", s(b, "householdSerial").isEmpty() ? "" : ServicesEndpoints.room(serial).address(),
                        "applyDate", ServicesEndpoints.now(), "statue", -1, "userType", s(b, "relation"));
                applies.add(a);
            }
            XmppPush.push(server, "u" + a.get("householdAccount"), BackendServer.GSON.toJson(m("type", 8888891, "content", BackendServer.GSON.toJson(a))));
            return BackendServer.ok();
        });
        server.post(v + "distributeSubAccountHouse", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(LoginEndpoints.st(server), h);
            if (u == null) return BackendServer.fail("-1", "请重新登录");
            List<Map<String, Object>> given = new ArrayList<>();
            Map<String, Object> a;
            synchronized (svc) {
                a = apply(applies, s(b, "applyId"));
                // codes as the callers tell them apart: 0 given, 1 a member already, 2 no free place, 3 answered before, 4 not the owner's
                if (a == null || !a.get("statue").equals(-1)) return BackendServer.fail("3", "分号申请已过期");
                String applicant = (String) a.get("applyAccount");
                List<String> serials = new ArrayList<>();
                for (JsonElement e : b.has("householdSerials") ? b.getAsJsonArray("householdSerials") : new com.google.gson.JsonArray()) serials.add(e.getAsString());
                for (String serial : serials) {
                    List<Map<String, Object>> members = svc.family.get(serial);
                    if (members == null || !u.phone.equals(members.get(0).get("subAccount"))) return BackendServer.fail("4", "暂无权限处理该申请");
                    if (ServicesEndpoints.member(members, applicant) != null) return BackendServer.fail("1", "该用户已关联住房");
                    if (members.size() >= 10) return BackendServer.fail("2", "分号满额");
                }
                for (String serial : serials) {
                    String address = ServicesEndpoints.room(serial).address();
                    svc.family.get(serial).add(ServicesEndpoints.newMember(applicant, LoginEndpoints.user(LoginEndpoints.st(server), applicant).nickName, s(b, "userType")));
                    List<OpenDoorEndpoints.Room> rooms = OpenDoorEndpoints.rooms(server, applicant);
                    OpenDoorEndpoints.Room room = OpenDoorEndpoints.newRoom(applicant, serial, address);
                    room.accountIdentity = s(b, "userType"); // as the member was given: 2 家属, 3 租客
                    if (rooms.stream().noneMatch(r -> serial.equals(r.householdSerial))) rooms.add(room);
                    given.add(m("householdSerial", serial, "householdAddress", address));
                }
                a.put("statue", 1);
            }
            answer(server, a, "已通过");
            return BackendServer.ok(m("successInfos", given));
        });
        server.post(v + "refuseApplySubAccount", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(LoginEndpoints.st(server), h);
            if (u == null) return BackendServer.fail("-1", "请重新登录");
            Map<String, Object> a;
            synchronized (svc) {
                a = apply(applies, s(b, "applyId"));
                // codes as the screen reads them: 0 refused, 1 not the owner's, 2 answered before
                if (a == null || !a.get("statue").equals(-1)) return BackendServer.fail("2", "分号申请已过期");
                if (!u.phone.equals(a.get("householdAccount"))) return BackendServer.fail("1", "暂无权限处理该申请");
                a.put("statue", 0);
            }
            answer(server, a, "被拒绝");
            return BackendServer.ok();
        });
        // the scanned room (validQrcCode's) becomes the signed-in user's once the SMS code of a phone its household lists matches
        server.post(v + "bindRoomsQrcCode", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(LoginEndpoints.st(server), h);
            if (u == null) return BackendServer.fail("-1", "请重新登录");
            LoginEndpoints.State login = LoginEndpoints.st(server);
            String serial = s(b, "householdSerial"), phone = s(b, "phone");
            synchronized (svc) {
                // codes as the screen shows them (关联失败（code）): 2 a wrong SMS code, 1 no room to bind
                if (!(LoginEndpoints.checkSms(login, phone, s(b, "randomCode")) && login.verified.remove(phone))) return BackendServer.fail("2", "验证码错误");
                List<Map<String, Object>> members = svc.family.get(serial);
                if (members == null || ServicesEndpoints.member(members, phone) == null || ServicesEndpoints.member(members, u.phone) != null) {
                    return BackendServer.fail("1", "暂无可关联的新住房");
                }
                members.add(ServicesEndpoints.newMember(u.phone, u.nickName, "2"));
                List<OpenDoorEndpoints.Room> rooms = OpenDoorEndpoints.rooms(server, u.phone);
                OpenDoorEndpoints.Room room = OpenDoorEndpoints.newRoom(u.phone, serial, ServicesEndpoints.room(serial).address());
                room.accountIdentity = "2"; // a member (家属), as the household lists it
                if (rooms.stream().noneMatch(r -> serial.equals(r.householdSerial))) rooms.add(room);
            }
            return BackendServer.ok();
        });
    }

    static Map<String, Object> apply(List<Map<String, Object>> applies, String id) {
        for (Map<String, Object> a : applies) if (a.get("id").equals(id)) return a;
        return null;
    }

    /** The applicant's message 8888892 (as BindFeedbackActivity reads it): the application's outcome. */
    static void answer(BackendServer server, Map<String, Object> a, String outcome) {
        String house = ((String) a.get("householdAddress")).isEmpty() ? "住房" : (String) a.get("householdAddress");
        JsonObject content = new JsonObject();
        content.addProperty("msgContent", "您申请成为" + house + "的分号" + outcome);
        content.addProperty("statue", String.valueOf(a.get("statue")));
        content.addProperty("sendTime", ServicesEndpoints.now());
        XmppPush.push(server, "u" + a.get("applyAccount"), BackendServer.GSON.toJson(m("type", 8888892, "content", content.toString())));
    }
}
