package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * The endpoints of the Me tab's household services: door-access applications and the room
 * directory, family members, visitor invites, IC cards, faces, backup call numbers, service
 * packages (payment always stays unpaid), ad-free service, do-not-disturb hours, property phones,
 * feedback, the communities for monitoring and unbinding a house (pictures are uploaded to
 * LoginEndpoints' /oss/oss/upload). Every list is
 * computed from what was posted before. The first signed-in user owns room H101 of the one community;
 * the house lists show the households whose members list the signed-in user (houses).
 */
public class ServicesEndpoints {

    /** One room of the community directory. */
    static final class Room {
        final String serial, unitSerial, unitName, roomName;

        Room(String serial, String unitSerial, String unitName, String roomName) {
            this.serial = serial;
            this.unitSerial = unitSerial;
            this.unitName = unitName;
            this.roomName = roomName;
        }

        String address() {
            return AREA + REGION + BUILDING + unitName + roomName;
        }
    }

    static final String AREA = "阳光小区", AREA_SEQ = "4403010001", REGION = "一期", REGION_SERIAL = "R1",
            BUILDING = "1栋", BUILDING_SERIAL = "B1", OWNED = "H101";
    static final List<Room> ROOMS = List.of(new Room("H101", "U1", "1单元", "101"),
            new Room("H102", "U1", "1单元", "102"), new Room("H201", "U2", "2单元", "201"));

    /** Everything the services keep, per server (server.state("services", ...)). */
    public static final class State {
        final AtomicInteger ids = new AtomicInteger(1);
        public final List<Map<String, Object>> applications = new ArrayList<>();
        /** householdSerial -> members (the owner first); each member may hold a face. */
        public final Map<String, List<Map<String, Object>>> family = new LinkedHashMap<>();
        public final Map<String, List<Map<String, Object>>> pstns = new LinkedHashMap<>();
        public final List<Map<String, Object>> invites = new ArrayList<>();
        public final List<Map<String, Object>> cardApplies = new ArrayList<>();
        /** The IC cards issued (issueCards), each of one house. */
        public final List<Map<String, Object>> cards = new ArrayList<>();
        /** The orders, each of the signed-in user who placed it ("mobile"). */
        public final List<Map<String, Object>> orders = new ArrayList<>();
        public final List<Map<String, Object>> feedbacks = new ArrayList<>();
        public final Map<String, Map<String, Object>> notDisturb = new LinkedHashMap<>();
        /** The users (phones) who received the free ad-free service. */
        public final Set<String> adFreeReceived = Collections.synchronizedSet(new HashSet<>());
        /** Each community's (organizationSeq's) property office phone. */
        public final Map<String, String> propertyPhones = new ConcurrentHashMap<>(Map.of(AREA_SEQ, "02000000000"));
        boolean ownerAdopted;

        State() {
            List<Map<String, Object>> members = new ArrayList<>();
            members.add(m("subAccount", "13800000000", "householdAliasName", "业主", "userType", "1",
                    "subAccountType", "1", "mobile", "13800000000", "name", "业主"));
            family.put(OWNED, members);
            pstns.put(OWNED, new ArrayList<>());
        }

        String id() {
            return String.valueOf(ids.getAndIncrement());
        }
    }

    static void install(BackendServer server) {
        State st = server.state("services", State::new);
        String cps = "/cpsApi";
        // Every route first makes the signed-in user (LoginEndpoints' token) the owner of H101.
        java.util.function.BiConsumer<String, BackendServer.Handler> post = (path, handler) ->
                server.post(path, (b, h) -> {
                    adopt(server, st, h);
                    return handler.handle(b, h);
                });

        // --- the room directory and door-access applications ---
        post.accept(cps + "/cms/servlet/findTaoygAreaInfos", (b, h) -> okData(m("areaList",
                List.of(m("areaName", AREA, "organizationSeq", AREA_SEQ)))));
        post.accept(cps + "/vdcs/servlet/queryTygRegion", (b, h) -> okData(m("list",
                List.of(m("regionName", REGION, "regionSerial", REGION_SERIAL)))));
        post.accept(cps + "/vdcs/servlet/queryTygBuilding", (b, h) -> okData(m("list",
                List.of(m("buildingName", BUILDING, "buildingSerial", BUILDING_SERIAL, "buildingType", "1")))));
        post.accept(cps + "/vdcs/servlet/queryTygUnit", (b, h) -> okData(m("list",
                List.of(m("unitName", "1单元", "unitSerial", "U1"), m("unitName", "2单元", "unitSerial", "U2")))));
        post.accept(cps + "/vdcs/servlet/queryTygRoom", (b, h) -> {
            List<Object> list = new ArrayList<>();
            for (Room r : ROOMS) {
                if (r.unitSerial.equals(s(b, "unitSerial"))) {
                    list.add(m("roomName", r.roomName, "householdSerial", r.serial));
                }
            }
            return okData(m("list", list));
        });
        post.accept(cps + "/vdcs/servlet/queryTygIdentity", (b, h) -> okData(m("data",
                m("isOwner", st.family.containsKey(s(b, "householdSerial")) ? "1" : "0"))));
        post.accept(cps + "/openDoor/applyOpenDoorOauth", (b, h) -> {
            synchronized (st) {
                if (s(b, "name").isEmpty() || room(s(b, "householdSerial")) == null) {
                    return BackendServer.fail("1", "请填写姓名并选择房间");
                }
                for (Map<String, Object> a : st.applications) {
                    if ("0".equals(a.get("status")) && mine(server, h, a)) {
                        return BackendServer.fail("2", "您已有一个申请正在审核中");
                    }
                }
                Map<String, Object> a = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                    a.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
                }
                a.put("id", st.id());
                a.put("mobile", OpenDoorEndpoints.phone(server, h));
                a.put("status", "0");
                a.put("applyDate", now());
                a.put("address", room(s(b, "householdSerial")).address());
                a.put("householdAddress", a.get("address"));
                st.applications.add(0, a);
                return okData(m("payFlag", "0"));
            }
        });
        // The user's latest application: 3 pending, 5 refused (content: the reason), else none (0).
        post.accept(cps + "/openDoor/queryApplyOpenDoorStatus", (b, h) -> {
            synchronized (st) {
                for (Map<String, Object> a : st.applications) {
                    if (!mine(server, h, a)) {
                        continue;
                    }
                    if ("0".equals(a.get("status")) || "-1".equals(a.get("status"))) {
                        Map<String, Object> d = new LinkedHashMap<>(a);
                        d.put("status", "0".equals(a.get("status")) ? "3" : "5");
                        return okData(d);
                    }
                    break;
                }
                return okData(m("status", "0", "householdAddress", ""));
            }
        });
        post.accept(cps + "/openDoor/applyOpenDoorList", (b, h) -> {
            synchronized (st) {
                return okData(m("list", st.applications.stream().filter(a -> mine(server, h, a)).collect(Collectors.toList())));
            }
        });
        post.accept(cps + "/openDoor/cancelApplyOpenDoor", (b, h) -> {
            synchronized (st) {
                for (Map<String, Object> a : st.applications) {
                    if (a.get("id").equals(s(b, "id")) && "0".equals(a.get("status")) && mine(server, h, a)) {
                        a.put("status", "-2");
                        return BackendServer.ok();
                    }
                }
                return BackendServer.fail("1", "没有可撤回的申请");
            }
        });
        post.accept(cps + "/openDoor/noticeOpenDoorOauth", (b, h) -> BackendServer.ok());

        // --- family members ---
        post.accept(cps + "/openDoor/queryAllFamily", (b, h) -> {
            synchronized (st) {
                List<Object> rooms = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : houses(server, st, h).entrySet()) {
                    rooms.add(m("householdSerial", e.getKey(), "address", room(e.getKey()).address(),
                            "authorizeType", "0", "familyList", new ArrayList<>(e.getValue())));
                }
                return okData(rooms);
            }
        });
        post.accept(cps + "/openDoor/validAddFamily", (b, h) -> okData(m("payFlag", "0")));
        post.accept(cps + "/openDoor/addFamilyInfo", (b, h) -> {
            synchronized (st) {
                String phone = s(b, "subAccount");
                List<String> serials = new ArrayList<>();
                if (b.get("householdSerialList") instanceof JsonArray) {
                    for (JsonElement e : b.getAsJsonArray("householdSerialList")) {
                        serials.add(e.getAsString());
                    }
                }
                for (String serial : serials) {
                    List<Map<String, Object>> members = st.family.get(serial);
                    if (members == null) {
                        return BackendServer.fail("1", "无权限，非业主账号操作");
                    }
                    if (member(members, phone) != null) {
                        return okData(m("code", "1"));
                    }
                    if (members.size() >= 10) {
                        return okData(m("code", "2"));
                    }
                }
                for (String serial : serials) {
                    st.family.get(serial).add(newMember(phone, s(b, "householdAliasName"), s(b, "userType")));
                }
                return okData(m("code", "0"));
            }
        });
        post.accept(cps + "/openDoor/editFamilyInfo", (b, h) -> {
            synchronized (st) {
                Map<String, Object> f = member(st.family.getOrDefault(s(b, "householdSerial"), List.of()), s(b, "subAccount"));
                if (f == null) {
                    return BackendServer.fail("1", "成员不存在");
                }
                f.put("householdAliasName", s(b, "householdAliasName"));
                f.put("name", s(b, "householdAliasName"));
                if (b.has("userType")) { // the older remark screen (uums.UUMS.updateAliasName) sends none
                    f.put("userType", s(b, "userType"));
                }
                return BackendServer.ok();
            }
        });
        post.accept(cps + "/openDoor/unBindFamily", (b, h) -> {
            synchronized (st) {
                List<Map<String, Object>> members = st.family.getOrDefault(s(b, "householdSerial"), new ArrayList<>());
                Map<String, Object> f = member(members, s(b, "subAccount"));
                if (f == null || "1".equals(f.get("userType"))) {
                    return BackendServer.fail("1", "无法解绑该成员");
                }
                members.remove(f);
                return BackendServer.ok();
            }
        });

        // --- visitor invites ---
        post.accept(cps + "/tsms/servlet/queryShareVisitorHouseholdList", (b, h) -> {
            List<Object> list = new ArrayList<>();
            for (String serial : houses(server, st, h).keySet()) {
                list.add(m("householdSerial", serial, "address", room(serial).address(), "shareFlag", "1"));
            }
            return okData(m("list", list));
        });
        post.accept(cps + "/user/inviteOpenDoor", (b, h) -> {
            synchronized (st) {
                if (!st.family.containsKey(s(b, "householdSerial"))) {
                    return BackendServer.fail("1", "该房间不可分享");
                }
                String code = "INV" + st.id();
                st.invites.add(m("householdSerial", s(b, "householdSerial"), "userId", s(b, "userId"), "openCode", code));
                return okData(m("openCode", code));
            }
        });

        // --- IC cards ---
        post.accept(cps + "/card/queryTygHouseholdList", (b, h) -> {
            List<Object> list = new ArrayList<>();
            for (String serial : houses(server, st, h).keySet()) {
                list.add(m("householdSerial", serial, "address", room(serial).address()));
            }
            return okData(m("householdList", list));
        });
        post.accept(cps + "/card/applyCard", (b, h) -> {
            synchronized (st) {
                JsonElement list = b.get("householdList");
                if (s(b, "applyName").isEmpty() || !(list instanceof JsonArray) || list.getAsJsonArray().size() == 0) {
                    return BackendServer.fail("1", "请填写姓名并选择房间");
                }
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    Room r = room(s(o, "householdSerial"));
                    st.cardApplies.add(0, m("applyDate", now(), "householdSerial", s(o, "householdSerial"), "address", r == null ? "" : r.address(),
                            "applyName", s(b, "applyName"), "applyNum", s(o, "applyNum"), "applyStatus", "0",
                            "cardList", new ArrayList<>()));
                }
                return okData(m("needPayFlag", "false"));
            }
        });
        post.accept(cps + "/card/queryApplyCardRecordList", (b, h) -> {
            synchronized (st) {
                return okData(m("applyList", new ArrayList<>(st.cardApplies)));
            }
        });
        post.accept(cps + "/vdcs/servlet/issueCardRecordList", (b, h) -> {
            synchronized (st) {
                List<Map<String, Object>> cards = new ArrayList<>();
                for (Map<String, Object> c : st.cards) {
                    if (houses(server, st, h).containsKey(c.get("householdSerial"))) {
                        cards.add(c);
                    }
                }
                int size = Integer.parseInt(s(b, "pageSize")), from = Math.min(cards.size(), (Integer.parseInt(s(b, "pageNumber")) - 1) * size);
                return okData(m("data", m("result", new ArrayList<>(cards.subList(from, Math.min(cards.size(), from + size))),
                        "totalCount", String.valueOf(cards.size()))));
            }
        });

        // --- faces ---
        post.accept(cps + "/faceInfo/faceInfoList", (b, h) -> {
            synchronized (st) {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : houses(server, st, h).entrySet()) {
                    List<Object> faces = new ArrayList<>();
                    for (Map<String, Object> f : e.getValue()) {
                        faces.add(face(e.getKey(), f));
                    }
                    list.add(m("householdSerial", e.getKey(), "address", room(e.getKey()).address(),
                            "faceFlag", "1", "faceInfoList", faces));
                }
                return okData(m("householdList", list));
            }
        });
        post.accept(cps + "/faceInfo/faceDetail", (b, h) -> {
            synchronized (st) {
                Map<String, Object> f = byFace(st, s(b, "faceId"));
                if (f == null) {
                    f = member(st.family.getOrDefault(s(b, "householdSerial"), List.of()), s(b, "mobile"));
                }
                if (f == null) {
                    return BackendServer.fail("1", "成员不存在");
                }
                Map<String, Object> d = face(s(b, "householdSerial"), f);
                d.put("payFlag", "0");
                d.put("md5Code", str(f.get("md5Code")));
                d.put("featureCont", str(f.get("featureCont")));
                return okData(d);
            }
        });
        post.accept(cps + "/faceInfo/faceCheck", (b, h) -> {
            // Only a picture uploaded to this server (LoginEndpoints' /oss/oss/upload) has a face.
            String img = s(b, "imgUrl");
            if (!img.startsWith(server.url() + "/oss/")) {
                return BackendServer.fail("1", "未检测到人脸");
            }
            return okData(m("imgUrl", img, "md5Code", Integer.toHexString(img.hashCode()), "featureCont", "F" + img.hashCode()));
        });
        post.accept(cps + "/faceInfo/addFaceInfo", (b, h) -> {
            synchronized (st) {
                Map<String, Object> f = member(st.family.getOrDefault(s(b, "householdSerial"), List.of()), s(b, "mobile"));
                if (f == null || s(b, "imgUrl").isEmpty()) {
                    return BackendServer.fail("1", "人脸信息不完整");
                }
                f.put("faceId", "F" + st.id());
                f.put("imgUrl", s(b, "imgUrl"));
                f.put("md5Code", s(b, "md5Code"));
                f.put("featureCont", s(b, "featureCont"));
                f.put("validStatus", "1");
                return BackendServer.ok();
            }
        });
        post.accept(cps + "/faceInfo/editFaceInfo", (b, h) -> {
            synchronized (st) {
                Map<String, Object> f = byFace(st, s(b, "faceId"));
                if (f == null) {
                    return BackendServer.fail("1", "人脸不存在");
                }
                f.put("imgUrl", s(b, "imgUrl"));
                f.put("md5Code", s(b, "md5Code"));
                f.put("featureCont", s(b, "featureCont"));
                return BackendServer.ok();
            }
        });
        post.accept(cps + "/faceInfo/deleteFaceInfo", (b, h) -> {
            synchronized (st) {
                Map<String, Object> f = byFace(st, s(b, "faceId"));
                if (f == null) {
                    return BackendServer.fail("1", "人脸不存在");
                }
                f.remove("faceId");
                f.remove("imgUrl");
                f.remove("validStatus");
                return BackendServer.ok();
            }
        });
        post.accept(cps + "/faceInfo/setFaceValidStatus", (b, h) -> {
            synchronized (st) {
                Map<String, Object> f = byFace(st, s(b, "faceId"));
                if (f == null) {
                    return BackendServer.fail("1", "人脸不存在");
                }
                f.put("validStatus", s(b, "validStatus"));
                return okData(m("code", "1"));
            }
        });

        // --- backup call numbers ---
        // The older screens (uums.UUMS) send an empty householdSerial for the account's own room.
        java.util.function.BiConsumer<String, BackendServer.Handler> older = (path, handler) -> post.accept(path, (b, h) -> {
            synchronized (st) {
                if (s(b, "householdSerial").isEmpty()) {
                    b.addProperty("householdSerial", own(server, st, h));
                }
                return handler.handle(b, h);
            }
        });
        post.accept(cps + "/vdcs/servlet/queryAllPstnList", (b, h) -> {
            synchronized (st) {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : st.pstns.entrySet()) {
                    if (!houses(server, st, h).containsKey(e.getKey())) continue;
                    list.add(m("householdSerial", e.getKey(), "address", room(e.getKey()).address(),
                            "pstnList", new ArrayList<>(e.getValue())));
                }
                return okData(m("householdList", list, "needPayFlag", "false"));
            }
        });
        older.accept(cps + "/vdcs/servlet/addPstnAllowCall", (b, h) -> {
            synchronized (st) {
                List<Map<String, Object>> list = st.pstns.get(s(b, "householdSerial"));
                String pstn = s(b, "pstn");
                if (list == null) {
                    return okData(m("code", "2"));
                }
                if (!pstn.matches("\\d{7,12}")) {
                    return okData(m("code", "4"));
                }
                if (list.size() >= 5) {
                    return okData(m("code", "3"));
                }
                if (byPstn(list, pstn) != null) {
                    return okData(m("code", "1"));
                }
                list.add(m("pstn", pstn, "aliasName", s(b, "aliasName"), "isAllowCall", "0", "type", s(b, "type")));
                return okData(m("code", "0", "needPayFlag", "false"));
            }
        });
        post.accept(cps + "/vdcs/servlet/setPstnAliasName", (b, h) -> {
            synchronized (st) {
                Map<String, Object> p = byPstn(st.pstns.getOrDefault(s(b, "householdSerial"), List.of()), s(b, "pstn"));
                if (p == null) {
                    return okData(m("code", "1"));
                }
                p.put("aliasName", s(b, "aliasName"));
                return okData(m("code", "0"));
            }
        });
        older.accept(cps + "/vdcs/servlet/setPstnAllowCall", (b, h) -> {
            synchronized (st) {
                List<Map<String, Object>> list = st.pstns.getOrDefault(s(b, "householdSerial"), List.of());
                Map<String, Object> p = byPstn(list, s(b, "pstn"));
                if (p == null) {
                    return okData(m("code", "1"));
                }
                for (Map<String, Object> o : list) {
                    o.put("isAllowCall", "0");
                }
                p.put("isAllowCall", s(b, "isAllowCall"));
                return okData(m("code", "0", "needPayFlag", "false"));
            }
        });
        older.accept(cps + "/vdcs/servlet/delPstnAllowCall", (b, h) -> {
            synchronized (st) {
                List<Map<String, Object>> list = st.pstns.getOrDefault(s(b, "householdSerial"), new ArrayList<>());
                boolean removed = false;
                JsonElement nums = b.get("pstn");
                for (JsonElement pstn : nums instanceof JsonArray ? nums.getAsJsonArray() : new JsonArray()) {
                    removed |= list.remove(byPstn(list, pstn.getAsString()));
                }
                return okData(m("code", removed ? "0" : "1"));
            }
        });

        // --- service packages and payment (never paid) ---
        Map<String, Object> pack = m("packageId", "P1", "packageName", "开门服务包月", "packagePrice", "10",
                "packageContent", List.of("手机开门", "访客邀请"), "totalPrice", "10", "currentFreeNum", "0");
        // source 9: the ad-free service (its orders are the ad-free purchases).
        Map<String, Object> adFree = m("packageId", "P9", "packageName", "免广告服务包月", "packagePrice", "6",
                "packageContent", List.of("应用内不展示广告"), "totalPrice", "6", "currentFreeNum", "0");
        post.accept(cps + "/tsms/servlet/openDoorPackage/payInfo", (b, h) -> {
            List<Object> list = new ArrayList<>();
            for (String serial : houses(server, st, h).keySet()) {
                list.add(m("householdSerial", serial, "address", room(serial).address(), "name", "业主",
                        "applyNum", "1", "packageList", List.of("9".equals(s(b, "source")) ? adFree : pack)));
            }
            return okData(m("householdList", list));
        });
        post.accept(cps + "/tsms/servlet/openDoorPackage/payInfo/getFamilyList", (b, h) -> {
            synchronized (st) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> f : st.family.getOrDefault(s(b, "householdSerial"), List.of())) {
                    // status 1: no face recorded yet; 2: the house has no backup number; 0: both set.
                    String status = f.get("faceId") == null ? "1"
                            : st.pstns.getOrDefault(s(b, "householdSerial"), List.of()).isEmpty() ? "2" : "0";
                    list.add(m("name", f.get("householdAliasName"), "phone", f.get("subAccount"), "phoneStatus", "1",
                            "status", status, "packageContentList", pack.get("packageContent")));
                }
                return okData(m("familyList", list));
            }
        });
        post.accept(cps + "/tsms/servlet/openDoorPackage/confirmOrder", (b, h) -> {
            synchronized (st) {
                if (s(b, "packageId").isEmpty() || room(s(b, "householdSerial")) == null) {
                    return BackendServer.fail("1", "请选择套餐和房间");
                }
                String orderNo = "O" + st.id();
                int num = s(b, "num").isEmpty() ? 1 : Integer.parseInt(s(b, "num"));
                Map<String, Object> p = adFree.get("packageId").equals(s(b, "packageId")) ? adFree : pack;
                st.orders.add(0, m("mobile", OpenDoorEndpoints.phone(server, h), "orderNo", orderNo, "payStatus", "0", "payDate", now(),
                        "address", room(s(b, "householdSerial")).address(), "name", s(b, "name"), "phone", s(b, "mobile"),
                        "packageName", p.get("packageName"), "serviceName", p.get("packageName"),
                        "payMonth", String.valueOf(num), "payPrice", String.valueOf(Integer.parseInt((String) p.get("packagePrice")) * num), "validEndDate", "",
                        "applyNum", String.valueOf(num), "currentFreeNum", "0", "source", s(b, "source")));
                // payStatus 1: the order must be paid (nothing is ever granted free here).
                return okData(m("orderNo", orderNo, "payStatus", "1"));
            }
        });
        // The prepay answer has a fixed partner id, the nonce "n" and the word "unsigned" as its
        // sign. A real WeChat Pay app request carries a signature computed over these fields with
        // the merchant key, so a payment cannot be completed from this answer.
        post.accept(cps + "/mini/pay/tsms/getPrepayRequest", (b, h) -> okData(m("partnerid", "stand-in",
                "prepayid", "prepay-" + s(b, "orderNo"), "noncestr", "n", "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "packageStr", "Sign=WXPay", "sign", "unsigned")));
        post.accept(cps + "/wxmms/servlet/getWxPayOrderStatus", (b, h) -> okData(m("orderNo", s(b, "orderNo"),
                "trade_state", "NOTPAY")));
        // The record lists by type: 2 face (orders of source 3), 4 call (source 8), 5 ad-free (source 9).
        Map<String, String> recordType = Map.of("3", "2", "8", "4", "9", "5");
        post.accept(cps + "/tsms/servlet/openDoorPackage/payRecordList", (b, h) -> {
            synchronized (st) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> o : st.orders) {
                    if (s(b, "type").equals(recordType.get(o.get("source"))) && mine(server, h, o)) {
                        list.add(o);
                    }
                }
                return okData(m("list", list));
            }
        });

        // --- ad-free service ---
        post.accept(cps + "/vdcs/servlet/receiveAdFree/getUserStatus", (b, h) -> {
            synchronized (st) {
                // New: the user has neither received the free ad-free service nor ordered it.
                boolean ordered = st.orders.stream().anyMatch(o -> "9".equals(o.get("source")) && mine(server, h, o));
                boolean received = st.adFreeReceived.contains(OpenDoorEndpoints.phone(server, h));
                return okData(m("isNewUser", ordered || received ? "0" : "1",
                        "hasReceive", received ? "1" : "0", "hasConsumerRecord", ordered ? "1" : "0"));
            }
        });
        post.accept(cps + "/vdcs/servlet/receiveAdFree/receive", (b, h) -> {
            synchronized (st) {
                return okData(m("receive", st.adFreeReceived.add(OpenDoorEndpoints.phone(server, h)) ? "1" : "0"));
            }
        });
        post.accept(cps + "/vdcs/servlet/appAdOpenStatus", (b, h) -> okData(m("openStatus", st.adFreeReceived.contains(OpenDoorEndpoints.phone(server, h)) ? "1" : "0")));

        // --- do-not-disturb hours ---
        post.accept("/vdcs_hori/servlet/queryLocalNotDisturb", (b, h) -> {
            synchronized (st) {
                List<Object> list = new ArrayList<>();
                for (String serial : houses(server, st, h).keySet()) {
                    Map<String, Object> d = st.notDisturb.getOrDefault(serial, m("startTime", "22:00", "endTime", "07:00", "callStatus", "0"));
                    Map<String, Object> row = new LinkedHashMap<>(d);
                    row.put("householdSerial", serial);
                    row.put("householdAddress", room(serial).address());
                    list.add(row);
                }
                return BackendServer.ok(m("account", s(b, "account"), "list", list));
            }
        });
        post.accept("/vdcs_hori/servlet/setLocalNotDisturb", (b, h) -> {
            synchronized (st) {
                if (!st.family.containsKey(s(b, "householdSerial"))) {
                    return BackendServer.fail(1, "房间不存在");
                }
                st.notDisturb.put(s(b, "householdSerial"), m("startTime", s(b, "startTime"), "endTime", s(b, "endTime"),
                        "callStatus", s(b, "status")));
                return BackendServer.ok();
            }
        });

        // --- property office, feedback, monitoring, my houses ---
        post.accept(cps + "/tsms/servlet/myPropertyPoneList", (b, h) -> {
            // The property office of each community the signed-in user has a room in.
            LoginEndpoints.User u = LoginEndpoints.current(LoginEndpoints.st(server), h);
            Map<String, Object> areas = new LinkedHashMap<>();
            for (OpenDoorEndpoints.Room r : u == null ? List.<OpenDoorEndpoints.Room>of() : OpenDoorEndpoints.rooms(server, u.phone)) {
                areas.putIfAbsent(r.organizationSeq, m("areaName", r.areaName, "phone", propertyPhone(server, r.organizationSeq)));
            }
            return okData(m("areaList", new ArrayList<>(areas.values())));
        });
        post.accept("/ctmsApi/feedback/saveFeedback", (b, h) -> {
            synchronized (st) {
                if (s(b, "content").isEmpty()) {
                    return BackendServer.fail(1, "反馈内容不能为空");
                }
                st.feedbacks.add(m("content", s(b, "content"), "pictures", String.valueOf(b.get("topicPictureList"))));
                return BackendServer.ok();
            }
        });
        post.accept("/vdcs_hori/servlet/delSubAccount", (b, h) -> {
            synchronized (st) {
                if (!unbind(server, st, s(b, "householdSerial"), b.get("subAccount"))) {
                    return BackendServer.fail(1, "房屋不存在");
                }
                return BackendServer.ok();
            }
        });
        // The SMS code for unbinding a house: the picture code LoginEndpoints issued must match, the
        // phone must be the owner's; the code is then checked by LoginEndpoints' checkRandomCodeServlet.
        // Adding an extension (type 1): the code goes to the new phone, which is no member yet (3).
        // No type (OpenExtensionActivity, which has no picture code and reads only ok()): the same for the
        // account's own room (an empty householdSerial); its refusals come not ok(), with their reason.
        post.accept("/vdcs_hori/servlet/getRandomCode", (b, h) -> {
            if ("0".equals(s(b, "type"))) {
                return HomepageEndpoints.bindCode(server, b, h); // binding a room by phone
            }
            synchronized (st) {
                boolean direct = !b.has("type");
                List<Map<String, Object>> members = st.family.get(direct && s(b, "householdSerial").isEmpty() ? own(server, st, h) : s(b, "householdSerial"));
                if (members == null) {
                    return direct ? BackendServer.fail(1, "房屋不存在") : BackendServer.fail("3", "");
                }
                boolean extension = direct || "1".equals(s(b, "type"));
                if (extension && member(members, s(b, "phone")) != null) {
                    return direct ? BackendServer.fail(3, "号码在该房间已开通对讲服务") : BackendServer.fail("3", "");
                }
                if (!extension && !s(b, "phone").equals(members.get(0).get("subAccount"))) {
                    return BackendServer.fail("4", "");
                }
                if (direct) {
                    LoginEndpoints.st(server).smsCodes.put(s(b, "phone"), LoginEndpoints.st(server).digits(6));
                    return BackendServer.fail("1", "");
                }
                JsonObject sent = LoginEndpoints.issueSms(LoginEndpoints.st(server), s(b, "phone"), s(b, "phone"), s(b, "picRandom"));
                return BackendServer.fail("1".equals(s(sent, "code")) ? "1" : "12", "");
            }
        });
    }

    /**
     * The property office decides phone's pending door-access application (the harness's call):
     * approved (status 1) adds its room to the user's rooms, with the identity applied for, and the applicant
     * to the room's household in the services, and the platform sends the user its binding notice; refused (-1) keeps the reason.
     */
    public static void decide(BackendServer server, String phone, boolean approved, String reason) {
        State st = server.state("services", State::new);
        String bound = null;
        synchronized (st) {
            for (Map<String, Object> a : st.applications) {
                if (phone.equals(a.get("mobile")) && "0".equals(a.get("status"))) {
                    a.put("status", approved ? "1" : "-1");
                    a.put("content", reason);
                    if (approved) {
                        String serial = str(a.get("householdSerial"));
                        bound = str(a.get("address"));
                        OpenDoorEndpoints.Room r = OpenDoorEndpoints.newRoom(phone, serial, bound);
                        r.accountIdentity = str(a.get("userType")); // as applied for: 1 业主, 2 家属, 3 租客
                        OpenDoorEndpoints.rooms(server, phone).add(r);
                        st.family.computeIfAbsent(serial, k -> new ArrayList<>()).add(newMember(phone, str(a.get("name")), str(a.get("userType"))));
                        st.pstns.putIfAbsent(serial, new ArrayList<>());
                    }
                }
            }
        }
        if (bound != null) { // the binding notice XmppManager takes (type 1010002)
            XmppPush.push(server, "u" + phone, BackendServer.GSON.toJson(m("type", 1010002, "content", "您申请的" + bound + "门禁权限已审核通过")));
        }
    }

    /** The property office issues the cards of every pending card application (none is issued before). */
    public static void issueCards(BackendServer server) {
        State st = server.state("services", State::new);
        synchronized (st) {
            String valid = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365L * 86400000));
            for (Map<String, Object> a : st.cardApplies) {
                if (!"0".equals(a.get("applyStatus"))) {
                    continue;
                }
                @SuppressWarnings("unchecked")
                List<Object> issued = (List<Object>) a.get("cardList");
                for (int i = str(a.get("applyNum")).isEmpty() ? 1 : Integer.parseInt(str(a.get("applyNum"))); i > 0; i--) {
                    String no = "IC" + st.id();
                    issued.add(m("cardNo", no, "validDate", valid));
                    st.cards.add(m("cardNo", no, "householdSerial", a.get("householdSerial"), "householdAddress", a.get("address"),
                            "householdName", a.get("applyName"), "efftiveDate", valid, "payType", "0"));
                }
                a.put("applyStatus", "1");
            }
        }
    }

    // --- helpers ---

    /** Whether application a is the signed-in user's (LoginEndpoints' token). */
    static boolean mine(BackendServer server, JsonObject header, Map<String, Object> a) {
        return Objects.equals(OpenDoorEndpoints.phone(server, header), a.get("mobile"));
    }

    /**
     * The signed-in user's houses: the households (serial -> members) whose members list the user;
     * every household for a request without a signed-in user (as the service tests send them).
     */
    static Map<String, List<Map<String, Object>>> houses(BackendServer server, State st, JsonObject header) {
        String phone = OpenDoorEndpoints.phone(server, header);
        Map<String, List<Map<String, Object>>> mine = new LinkedHashMap<>(st.family);
        if (phone != null) {
            mine.values().removeIf(members -> member(members, phone) == null);
        }
        return mine;
    }

    /**
     * Each account named leaves the household serial and loses its room (its next login too); the owner
     * (userType 1) takes every member with it, and the house leaves the services. False when none was bound.
     */
    static boolean unbind(BackendServer server, State st, String serial, JsonElement accounts) {
        List<Map<String, Object>> members = st.family.getOrDefault(serial, new ArrayList<>());
        Set<String> leaving = new LinkedHashSet<>();
        for (JsonElement a : accounts instanceof JsonArray ? accounts.getAsJsonArray() : new JsonArray()) {
            Map<String, Object> f = member(members, a.getAsString());
            if (f != null && "1".equals(f.get("userType"))) {
                members.forEach(x -> leaving.add(str(x.get("subAccount"))));
            }
            leaving.add(a.getAsString());
        }
        boolean bound = false;
        for (String phone : leaving) {
            bound |= members.remove(member(members, phone));
            bound |= OpenDoorEndpoints.rooms(server, phone).removeIf(r -> serial.equals(r.householdSerial));
        }
        if (members.isEmpty()) {
            st.family.remove(serial);
        }
        return bound;
    }

    /**
     * The household an empty householdSerial stands for: the first of the signed-in user's rooms whose
     * household lists the user as its owner (userType 1); "" when there is none.
     */
    static String own(BackendServer server, State st, JsonObject header) {
        String phone = OpenDoorEndpoints.phone(server, header);
        for (OpenDoorEndpoints.Room r : phone == null ? List.<OpenDoorEndpoints.Room>of() : OpenDoorEndpoints.rooms(server, phone)) {
            Map<String, Object> f = member(st.family.getOrDefault(r.householdSerial, List.of()), phone);
            if (f != null && "1".equals(f.get("userType"))) {
                return r.householdSerial;
            }
        }
        return "";
    }

    /** The first signed-in user seen becomes the owner (first member) of the owned room. */
    static void adopt(BackendServer server, State st, JsonObject header) {
        LoginEndpoints.User u = LoginEndpoints.current(LoginEndpoints.st(server), header);
        synchronized (st) {
            if (u != null && !st.ownerAdopted) {
                st.ownerAdopted = true;
                Map<String, Object> owner = st.family.get(OWNED).get(0);
                owner.put("subAccount", u.phone);
                owner.put("mobile", u.phone);
            }
        }
    }

    static JsonObject okData(Object data) {
        return BackendServer.okData(data);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static String s(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static Room room(String serial) {
        for (Room r : ROOMS) {
            if (r.serial.equals(serial)) {
                return r;
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, Object> member(List<Map<String, Object>> members, String phone) {
        for (Map<String, Object> f : members) {
            if (phone != null && !phone.isEmpty() && phone.equals(f.get("subAccount"))) {
                return f;
            }
        }
        return null;
    }

    /** The property office phone of a community (organizationSeq), "" for one that has none. */
    static String propertyPhone(BackendServer server, String organizationSeq) {
        return server.state("services", State::new).propertyPhones.getOrDefault(organizationSeq, "");
    }

    /** A member of a household as the family list shows it. */
    static Map<String, Object> newMember(String phone, String name, String userType) {
        return m("subAccount", phone, "householdAliasName", name, "userType", userType, "subAccountType", "1", "mobile", phone, "name", name);
    }

    static Map<String, Object> byFace(State st, String faceId) {
        for (List<Map<String, Object>> members : st.family.values()) {
            for (Map<String, Object> f : members) {
                if (faceId != null && !faceId.isEmpty() && faceId.equals(f.get("faceId"))) {
                    return f;
                }
            }
        }
        return null;
    }

    static Map<String, Object> byPstn(List<Map<String, Object>> list, String pstn) {
        for (Map<String, Object> p : list) {
            if (pstn.equals(p.get("pstn"))) {
                return p;
            }
        }
        return null;
    }

    /** A member as the face list shows it: no faceId while no face was added. */
    static Map<String, Object> face(String serial, Map<String, Object> f) {
        String valid = str(f.get("validStatus"));
        return m("faceId", str(f.get("faceId")), "householdSerial", serial, "name", str(f.get("householdAliasName")),
                "mobile", str(f.get("subAccount")), "mobileType", "1", "userType", str(f.get("userType")),
                "imgUrl", str(f.get("imgUrl")), "ownerFlag", "1", "validStatus", valid, "faceStatus", valid);
    }
}
