/*
 * install registers every POST handler on the BackendServer. The handlers close over two states
 * that are fetched once: this class's State, kept under "old", and ServicesEndpoints' State, kept
 * under "services". Both sub-accounts and indoor units live in that State's family map, which maps
 * a householdSerial to its member maps; indoor units are told apart by category "2". Where a
 * request's householdSerial is empty, the handler uses the caller's own household, resolved
 * through ServicesEndpoints.own. The circle helpers key each user by the phone LoginEndpoints
 * gives for the signed-in user ("" when signed out), and they build new lists or sets on each call
 * rather than handing out the stored ones.
 */
package stub.backend;

import static stub.backend.ServicesEndpoints.m;
import static stub.backend.ServicesEndpoints.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The endpoints only the older screens call (their client is uums.UUMS): a household's
 * sub-accounts and indoor units (the members ServicesEndpoints keeps), the rooms to give them,
 * the invitations to it (their texts sent by SMS once the picture code matches), visitor calls and the backup numbers' quiet hours, an NFC card, the
 * circles one joins and their topics, app-start ad reports, the coupon search's hot words and
 * the evaluation of the property's bills.
 * Every answer follows from what was posted before; the area's circles, topics and hot words are
 * a fixed catalogue.
 */
public class OldEndpoints {

    /** The area's circles: id, name. */
    static final List<Map<String, Object>> CIRCLES = List.of(m("id", "C1", "name", "跑步圈"),
            m("id", "C2", "name", "宠物圈"), m("id", "C3", "name", "美食圈"));

    /** The coupon search's hot words: id, keyword. */
    static final List<Map<String, Object>> HOT_WORDS = List.of(m("id", "K1", "keyword", "水果"), m("id", "K2", "keyword", "外卖"),
            m("id", "K3", "keyword", "电影票"));

    static final class State {
        final List<Map<String, Object>> invites = new ArrayList<>();
        final Map<String, String> visitorCall = new LinkedHashMap<>();
        final Map<String, Object> pstnQuiet = m("startTime", "22:00", "endTime", "07:00");
        /** Each user's (phone's; "" signed out) circles joined. */
        final Map<String, Set<String>> joined = new LinkedHashMap<>();
        final Set<String> nfcCards = new LinkedHashSet<>();
        final Map<String, Integer> adCounts = new LinkedHashMap<>();
    }

    static void install(BackendServer server) {
        State st = server.state("old", State::new);
        ServicesEndpoints.State svc = server.state("services", ServicesEndpoints.State::new);
        String v = "/vdcs_hori/servlet/";

        // --- a household's sub-accounts: ServicesEndpoints' members of that household ---
        server.post(v + "queryAllSubAccount", (b, h) -> {
            synchronized (svc) {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : svc.family.entrySet()) {
                    if (s(b, "householdSerial").isEmpty() || e.getKey().equals(s(b, "householdSerial"))) {
                        for (Map<String, Object> f : e.getValue()) list.add(subAccount(e.getKey(), f));
                    }
                }
                List<Object> invites = new ArrayList<>();
                for (Map<String, Object> i : st.invites) {
                    if (i.get("householdSerial").equals(s(b, "householdSerial"))) invites.add(i);
                }
                return BackendServer.ok(m("list", list, "invitationList", invites));
            }
        });
        // an empty householdSerial (OpenExtensionActivity): the account's own
        server.post(v + "bindSubAccount", (b, h) -> {
            synchronized (svc) {
                List<Map<String, Object>> members = svc.family.get(s(b, "householdSerial").isEmpty() ? ServicesEndpoints.own(server, svc, h) : s(b, "householdSerial"));
                // codes as the screens read them: 1 exists, 2 no free number, 3 wrong SMS code
                if (members == null) return BackendServer.fail(1, "房屋不存在");
                if (ServicesEndpoints.member(members, s(b, "phone")) != null) return BackendServer.fail("1", "");
                if (members.size() >= 10) return BackendServer.fail("2", "");
                if (!s(b, "randomCode").equals(LoginEndpoints.smsCode(server, s(b, "phone")))) return BackendServer.fail("3", "");
                members.add(m("subAccount", s(b, "phone"), "householdAliasName", s(b, "remark"), "userType", "2",
                        "subAccountType", "1", "mobile", s(b, "phone"), "name", s(b, "remark"), "isAllowCall", "1"));
                return BackendServer.ok();
            }
        });
        // an empty householdSerial: the account's own (ServicesEndpoints.unbind: the owner takes every member with it)
        server.post(v + "unBindSubAccount", (b, h) -> {
            synchronized (svc) {
                String serial = s(b, "householdSerial").isEmpty() ? ServicesEndpoints.own(server, svc, h) : s(b, "householdSerial");
                return ServicesEndpoints.unbind(server, svc, serial, b.get("subAccount")) ? BackendServer.ok() : BackendServer.fail("1", "没有可删除的分号");
            }
        });
        server.post(v + "setAccountAllowCall", (b, h) -> {
            synchronized (svc) {
                JsonObject accounts = b.has("list") ? b.getAsJsonObject("list") : new JsonObject();
                for (JsonElement a : accounts.has("list") ? accounts.getAsJsonArray("list") : new com.google.gson.JsonArray()) {
                    for (List<Map<String, Object>> members : svc.family.values()) {
                        Map<String, Object> f = ServicesEndpoints.member(members, s(a.getAsJsonObject(), "subAccount"));
                        if (f != null) f.put("isAllowCall", s(a.getAsJsonObject(), "isAllowCall"));
                    }
                }
                return BackendServer.ok(m("manageAccount", s(accounts, "manageAccount"), "list", accounts.get("list")));
            }
        });

        // --- an NFC door card for the signed-in user: once only ---
        server.post(v + "issueCard", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(LoginEndpoints.st(server), h);
            synchronized (st) {
                return BackendServer.fail(u == null ? "1" : st.nfcCards.add(u.phone) ? "0" : "3", "");
            }
        });

        // --- indoor units (terminals) bound to a household: members of category 2 (室内机, as AddIndoorUnitActivity reads it);
        // an empty householdSerial (AddFamilyExtensionActivity): the account's own ---
        server.post(v + "bindHouseTerminal", (b, h) -> {
            synchronized (svc) {
                List<Map<String, Object>> members = svc.family.get(s(b, "householdSerial").isEmpty() ? ServicesEndpoints.own(server, svc, h) : s(b, "householdSerial"));
                if (members == null) return BackendServer.fail(1, "房屋不存在");
                for (List<Map<String, Object>> ms : svc.family.values()) {
                    if (ServicesEndpoints.member(ms, s(b, "deviceId")) != null) return BackendServer.fail("1", "设备ID已存在");
                }
                if (members.size() >= 10) return BackendServer.fail("2", "分号满额");
                members.add(m("subAccount", s(b, "deviceId"), "householdAliasName", s(b, "remark"), "userType", "2",
                        "name", s(b, "remark"), "category", "2"));
                return BackendServer.fail("0", "");
            }
        });
        server.post(v + "queryAllHouseholdMachine", (b, h) -> {
            synchronized (svc) {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : svc.family.entrySet()) {
                    for (Map<String, Object> f : e.getValue()) if ("2".equals(f.get("category"))) list.add(subAccount(e.getKey(), f));
                }
                return BackendServer.ok(m("list", list));
            }
        });
        // the rooms a household's member may be given: the user's own rooms
        server.post(v + "queryDistributeRooms", (b, h) -> {
            synchronized (svc) {
                List<Object> rooms = new ArrayList<>();
                for (String serial : svc.family.keySet()) {
                    rooms.add(m("householdSerial", serial, "householdAddress", ServicesEndpoints.room(serial).address(),
                            "householdCode", ServicesEndpoints.room(serial).roomName, "valid", "1", "appOpenType", "1"));
                }
                return BackendServer.ok(m("bindRoomsInfo", List.of(m("areaSerial", ServicesEndpoints.AREA_SEQ,
                        "areaName", ServicesEndpoints.AREA, "bindRooms", rooms))));
            }
        });

        // --- invitations to a household ---
        server.post(v + "appInvitation", (b, h) -> {
            synchronized (svc) {
                if (!svc.family.containsKey(s(b, "householdSerial"))) return BackendServer.fail("1", "房屋不存在");
                st.invites.removeIf(i -> i.get("phone").equals(s(b, "phone")) && i.get("householdSerial").equals(s(b, "householdSerial")));
                st.invites.add(m("phone", s(b, "phone"), "aliasName", s(b, "remark"), "accountIdentity", s(b, "userType"),
                        "invitationState", "0", "householdSerial", s(b, "householdSerial")));
                return invitation(s(b, "phone"));
            }
        });
        server.post(v + "repeatAppInvitation", (b, h) -> {
            synchronized (svc) {
                for (Map<String, Object> i : st.invites) {
                    if (i.get("phone").equals(s(b, "phone")) && i.get("householdSerial").equals(s(b, "householdSerial"))) return invitation(s(b, "phone"));
                }
                return BackendServer.fail("1", "邀请不存在");
            }
        });
        server.post(v + "sendInvitationMsg", (b, h) -> {
            synchronized (st) {
                // codes as the screens read them: 2 wrong picture code (the one issued to that phone)
                if (!s(b, "picRandom").equals(LoginEndpoints.captcha(server, s(b, "phone")))) return BackendServer.fail("2", "");
                HomepageEndpoints.invitationSent(server, s(b, "content"));
                return BackendServer.ok();
            }
        });
        server.post(v + "removeInvitation", (b, h) -> {
            synchronized (svc) {
                boolean removed = st.invites.removeIf(i -> i.get("phone").equals(s(b, "phone")) && i.get("householdSerial").equals(s(b, "householdSerial")));
                return removed ? BackendServer.ok() : BackendServer.fail("1", "邀请不存在");
            }
        });

        // --- visitor calls and the backup numbers' quiet hours ---
        server.post(v + "setVisitorCall", (b, h) -> {
            synchronized (st) {
                st.visitorCall.put(s(b, "householdSerial"), s(b, "on"));
                return BackendServer.ok();
            }
        });
        server.post(v + "queryVisitorCall", (b, h) ->
                BackendServer.ok(m("callState", st.visitorCall.getOrDefault(s(b, "householdSerial"), "1"))));
        server.post(v + "setPstnNotDisturb", (b, h) -> {
            synchronized (st) {
                if (!s(b, "startTime").matches("\\d{2}:\\d{2}|0|-1") || !s(b, "endTime").matches("\\d{2}:\\d{2}|0|-1")) return BackendServer.fail("1", "时间格式不正确");
                st.pstnQuiet.put("startTime", s(b, "startTime"));
                st.pstnQuiet.put("endTime", s(b, "endTime"));
                return BackendServer.ok(st.pstnQuiet);
            }
        });
        server.post(v + "queryPstnNotDisturb", (b, h) -> BackendServer.ok(st.pstnQuiet));

        // --- circles, joined by the signed-in user ---
        LoginEndpoints.State login = LoginEndpoints.st(server);
        server.post("/uums/servlet/getAllCommonitys", (b, h) -> BackendServer.ok(m("list", circles(st, phone(login, h), false))));
        server.post("/uums/servlet/getHotCommonitys", (b, h) -> BackendServer.ok(m("list", circles(st, phone(login, h), false))));
        server.post("/uums/servlet/getMyCommunitys", (b, h) -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : circles(st, phone(login, h), true)) list.add(m("communityId", c.get("id"), "name", c.get("name")));
            return BackendServer.ok(m("list", list));
        });
        server.post("/uums/servlet/toggleInOutMCircle", (b, h) -> {
            synchronized (st) {
                Set<String> joined = st.joined.computeIfAbsent(phone(login, h), k -> new LinkedHashSet<>());
                for (JsonElement id : b.has("circleIds") ? b.getAsJsonArray("circleIds") : new com.google.gson.JsonArray()) {
                    if ("0".equals(s(b, "action"))) joined.add(id.getAsString()); else joined.remove(id.getAsString());
                }
                return BackendServer.ok();
            }
        });

        // --- a circle's topics (the circle's id names them) ---
        server.post("/uums/servlet/getTopics", (b, h) -> BackendServer.ok(m("list", topics(s(b, "id")))));

        // --- app-start ad reports, counted per action ---
        server.post("/adms/servlet/reportAppStAdCount", (b, h) -> {
            synchronized (st) {
                st.adCounts.merge(s(b, "action"), 1, Integer::sum);
                return BackendServer.ok();
            }
        });

        // --- evaluating the property's repair and complaint bills (PropertyEndpoints keeps them) ---
        PropertyEndpoints.State prop = server.state("property", PropertyEndpoints.State::new);
        server.post("/tsms/servlet/evaluateRepairBill", (b, h) -> evaluate(prop, prop.repairs, b));
        server.post("/tsms/servlet/evaluateComplaintBill", (b, h) -> evaluate(prop, prop.complaints, b));

        // --- the coupon search's hot words ---
        server.post("/mms/servlet/getHotSearch", (b, h) -> BackendServer.ok(m("list", HOT_WORDS)));
    }

    static Map<String, Object> subAccount(String serial, Map<String, Object> f) {
        Map<String, Object> a = new LinkedHashMap<>(f);
        a.put("householdSerial", serial);
        a.putIfAbsent("isAllowCall", "1");
        a.putIfAbsent("category", "1");
        a.put("terminalName", f.get("name"));
        return a;
    }

    /** A bill of list gets its score (1 to 5) and remark once. */
    static JsonObject evaluate(Object lock, List<Map<String, Object>> list, JsonObject b) {
        synchronized (lock) {
            Map<String, Object> bill = PropertyEndpoints.find(list, s(b, "id"));
            if (bill == null || bill.get("satisfaction") instanceof Integer && (Integer) bill.get("satisfaction") > 0) return BackendServer.fail(1, "单号错误或已评价");
            if (!s(b, "score").matches("[1-5]")) return BackendServer.fail(2, "请选择评分");
            bill.put("satisfaction", Integer.parseInt(s(b, "score")));
            bill.put("evaluateRemark", s(b, "content"));
            return BackendServer.ok(m("id", s(b, "id"), "satisfaction", bill.get("satisfaction"), "evaluateRemark", s(b, "content")));
        }
    }

    static JsonObject invitation(String phone) {
        return BackendServer.ok(m("title", "邀请您加入家庭", "invitationDetail", "邀请 " + phone + " 加入家庭",
                "shareContent", "邀请 " + phone + " 加入家庭", "targerLink", "", "imagUrl", ""));
    }

    /** A circle's two topics. */
    static List<Map<String, Object>> topics(String circleId) {
        return List.of(m("id", circleId + "-T1", "name", "新鲜事", "themeDescribe", "圈里的新鲜事", "tlNum", "0", "ydNum", "0"),
                m("id", circleId + "-T2", "name", "求助", "themeDescribe", "邻里互助", "tlNum", "0", "ydNum", "0"));
    }

    /** The signed-in user's phone, "" when signed out. */
    static String phone(LoginEndpoints.State login, JsonObject h) {
        LoginEndpoints.User u = LoginEndpoints.current(login, h);
        return u == null ? "" : u.phone;
    }

    /** The circles the user (phone) joined. */
    static Set<String> joined(State st, String phone) {
        synchronized (st) {
            return new LinkedHashSet<>(st.joined.getOrDefault(phone, Set.of()));
        }
    }

    /** The users (phones) who joined the circle. */
    static List<String> members(State st, String circleId) {
        synchronized (st) {
            List<String> list = new ArrayList<>();
            for (Map.Entry<String, Set<String>> e : st.joined.entrySet()) if (e.getValue().contains(circleId)) list.add(e.getKey());
            return list;
        }
    }

    static List<Map<String, Object>> circles(State st, String phone, boolean joinedOnly) {
        synchronized (st) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : CIRCLES) {
                boolean in = joined(st, phone).contains(c.get("id"));
                if (!joinedOnly || in) list.add(m("id", c.get("id"), "name", c.get("name"), "isJoin", in ? "1" : "0"));
            }
            return list;
        }
    }
}
