package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older room-binding screens' city list: the cities the platform serves (name to city code),
 * those whose name holds the posted name when one is posted. addCity(...) adds one. The intelligent
 * devices bound to each house (added, renamed, listed, removed). The visitors invited to each house
 * and the invitations sent to their phones. The communities of a city (ServicesEndpoints' directory) and
 * the rooms bound by the phone their household lists (to OpenDoorEndpoints' rooms of the user). Each
 * user's album: the photos saved after their upload.
 */
public class HomepageEndpoints {

    static void install(BackendServer server) {
        server.post("/vdcs_hori/servlet/findCooperationCity", (body, header) -> {
            String name = body.has("name") && !body.get("name").isJsonNull() ? body.get("name").getAsString() : "";
            List<Map<String, String>> citys = new ArrayList<>();
            for (Map.Entry<String, String> city : cities(server).entrySet()) {
                if (city.getKey().contains(name)) {
                    Map<String, String> c = new LinkedHashMap<>();
                    c.put("cityName", city.getKey());
                    c.put("cityCode", city.getValue());
                    citys.add(c);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("citys", citys);
            return BackendServer.ok(answer);
        });
        // the intelligent devices bound to each house: householdSerial -> devices
        String v = "/vdcs_hori/servlet/";
        server.post(v + "queryIntelligentTerminals", (body, header) ->
                BackendServer.ok(java.util.Collections.singletonMap("list", devices(server, s(body, "householdSerial")))));
        server.post(v + "bindIntelligentTerminal", (body, header) -> {
            Map<String, String> d = new LinkedHashMap<>();
            for (String k : new String[]{"terminalSerial", "terminalName", "terminalBigType", "terminalSubType"}) d.put(k, s(body, k));
            d.put("createTime", "2026-01-01 00:00:00");
            devices(server, s(body, "householdSerial")).add(d);
            return BackendServer.ok();
        });
        server.post(v + "updateIntelligentTerminal", (body, header) -> {
            for (List<Map<String, String>> list : server.<Map<String, List<Map<String, String>>>>state("homepage.devices", LinkedHashMap::new).values())
                for (Map<String, String> d : list) if (d.get("terminalSerial").equals(s(body, "terminalSerial"))) d.put("terminalName", s(body, "terminalName"));
            return BackendServer.ok();
        });
        server.post(v + "unBindIntelligentTerminal", (body, header) -> {
            devices(server, s(body, "householdSerial")).removeIf(d -> d.get("terminalSerial").equals(s(body, "terminalSerial")));
            return BackendServer.ok();
        });
        installInvitations(server);
        installFaces(server);
        installBinding(server);
        installAlbum(server);
    }

    /** The directory's community (ServicesEndpoints') when its id starts with the city code's first four digits ("": any) and its name holds name. */
    static List<Map<String, String>> communities(String cityCode, String name) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("areaName", ServicesEndpoints.AREA);
        c.put("organizationSeq", ServicesEndpoints.AREA_SEQ);
        c.put("serial", ServicesEndpoints.AREA_SEQ);
        boolean in = ServicesEndpoints.AREA_SEQ.startsWith(cityCode.substring(0, Math.min(4, cityCode.length())));
        return in && ServicesEndpoints.AREA.contains(name) ? List.of(c) : List.of();
    }

    /** The directory's rooms whose household (ServicesEndpoints' family) lists phone and the user has not; null when none lists it. */
    static List<ServicesEndpoints.Room> bindable(BackendServer server, String phone, String user) {
        ServicesEndpoints.State st = server.state("services", ServicesEndpoints.State::new);
        List<ServicesEndpoints.Room> rooms = new ArrayList<>();
        boolean listed = false;
        synchronized (st) {
            for (ServicesEndpoints.Room r : ServicesEndpoints.ROOMS) {
                if (ServicesEndpoints.member(st.family.getOrDefault(r.serial, List.of()), phone) == null) continue;
                listed = true;
                if (OpenDoorEndpoints.rooms(server, user).stream().noneMatch(o -> r.serial.equals(o.householdSerial))) rooms.add(r);
            }
        }
        return listed ? rooms : null;
    }

    /** ServicesEndpoints' getRandomCode for binding (type 0): the SMS code goes to a phone with rooms to bind (1 sent, 12 wrong picture code). */
    static com.google.gson.JsonObject bindCode(BackendServer server, com.google.gson.JsonObject body, com.google.gson.JsonObject header) {
        LoginEndpoints.User u = LoginEndpoints.current(LoginEndpoints.st(server), header);
        if (u == null) return BackendServer.fail("-1", "请重新登录");
        List<ServicesEndpoints.Room> rooms = bindable(server, s(body, "phone"), u.phone);
        if (rooms == null) return BackendServer.fail("2", "抱歉，您的手机号码没有在物业处登记，详情请咨询物业");
        if (rooms.isEmpty()) return BackendServer.fail("3", "暂时没有可关联的新住房");
        com.google.gson.JsonObject sent = LoginEndpoints.issueSms(LoginEndpoints.st(server), s(body, "phone"), s(body, "phone"), s(body, "picRandom"));
        if (!"1".equals(s(sent, "code"))) return BackendServer.fail("12", "图形验证码错误");
        com.google.gson.JsonObject a = BackendServer.fail("1", "验证码已发送");
        a.add("bindHouseoldInfoList", BackendServer.GSON.toJsonTree(rooms.stream().map(ServicesEndpoints.Room::address).toArray()));
        return a;
    }

    static void installBinding(BackendServer server) {
        String v = "/vdcs_hori/servlet/";
        server.post(v + "findCooperationCityAreas", (body, header) -> {
            String city = s(body, "cityName"); // the city's code (or its name)
            return BackendServer.ok(java.util.Collections.singletonMap("areas", communities(cities(server).getOrDefault(city, city), s(body, "areaName"))));
        });
        server.post(v + "findAreaInfos", (body, header) ->
                BackendServer.ok(java.util.Collections.singletonMap("cooperationAreas", communities("", s(body, "areaName")))));
        // the SMS code checked (checkRandomCodeServlet): the rooms the phone's household holds become the user's
        server.post(v + "bindRoomsManual", (body, header) -> {
            LoginEndpoints.User u = LoginEndpoints.current(LoginEndpoints.st(server), header);
            if (u == null) return BackendServer.fail("-1", "请重新登录");
            if (!LoginEndpoints.st(server).verified.remove(s(body, "phone"))) return BackendServer.fail("2", "验证码错误");
            List<ServicesEndpoints.Room> rooms = bindable(server, s(body, "phone"), u.phone);
            if (rooms == null || rooms.isEmpty()) return BackendServer.fail("1", "暂无可关联的新住房");
            List<String> bound = new ArrayList<>();
            for (ServicesEndpoints.Room r : rooms) {
                OpenDoorEndpoints.Room o = new OpenDoorEndpoints.Room();
                o.householdSerial = r.serial;
                o.householdAddress = r.address();
                o.mobile = u.phone;
                o.token = "room" + u.phone + r.serial;
                o.packageValidEndDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 365L * 86400000));
                OpenDoorEndpoints.rooms(server, u.phone).add(o);
                bound.add(o.householdAddress);
            }
            return BackendServer.ok(java.util.Collections.singletonMap("successRooms", bound));
        });
    }

    /** Each user's album (userAccount -> photos, newest first): one saved after its upload, or the list saved back. */
    static List<Map<String, String>> photos(BackendServer server, String userAccount) {
        Map<String, List<Map<String, String>>> all = server.state("homepage.album", LinkedHashMap::new);
        synchronized (all) {
            return all.computeIfAbsent(userAccount, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        }
    }

    static Map<String, String> photo(com.google.gson.JsonObject p) {
        Map<String, String> d = new LinkedHashMap<>();
        for (String k : new String[]{"id", "picPath", "picThumpath", "sortNum"}) d.put(k, s(p, k));
        return d;
    }

    static void installAlbum(BackendServer server) {
        String u = "/uums/servlet/";
        server.post(u + "getAllUserPhoto", (body, header) ->
                BackendServer.ok(java.util.Collections.singletonMap("userPhotoList", photos(server, s(body, "userAccount")))));
        server.post(u + "uploadUserImage", (body, header) -> {
            Map<String, String> d = photo(body);
            d.put("id", java.util.UUID.randomUUID().toString());
            photos(server, s(body, "userAccount")).add(0, d);
            return BackendServer.ok();
        });
        server.post(u + "batchSaveOrUpdateUserImages", (body, header) -> {
            List<Map<String, String>> list = photos(server, s(body, "userAccount"));
            list.clear();
            for (com.google.gson.JsonElement p : body.getAsJsonArray("userPhotoList")) list.add(photo(p.getAsJsonObject()));
            return BackendServer.ok();
        });
    }

    /** The faces registered for each house: householdSerial -> faces (added, listed, read, removed). */
    public static List<Map<String, String>> faces(BackendServer server, String householdSerial) {
        Map<String, List<Map<String, String>>> all = server.state("homepage.faces", LinkedHashMap::new);
        synchronized (all) {
            return all.computeIfAbsent(householdSerial, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        }
    }

    static Map<String, String> face(BackendServer server, String faceId) {
        for (List<Map<String, String>> list : server.<Map<String, List<Map<String, String>>>>state("homepage.faces", LinkedHashMap::new).values())
            for (Map<String, String> f : list) if (f.get("faceId").equals(faceId)) return f;
        return null;
    }

    static void installFaces(BackendServer server) {
        String f = "/facems/faceApi/";
        Map<String, byte[]> photos = server.state("homepage.facePhotos", java.util.concurrent.ConcurrentHashMap::new);
        server.raw(f + "faceValidate", ex -> { // the photo (multipart): its MD5 names the stored picture
            byte[] photo = LoginEndpoints.filePart(ex);
            String md5;
            try {
                md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(photo)));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new java.io.IOException(e);
            }
            photos.put(md5, photo);
            Map<String, String> a = new LinkedHashMap<>();
            a.put("originUrl", server.url() + "/facems/img/" + md5 + ".jpg");
            a.put("thumUrl", server.url() + "/facems/img/" + md5 + "_s.jpg");
            a.put("md5Code", md5);
            LoginEndpoints.send(ex, "application/json;charset=utf-8", BackendServer.ok(a).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        // the kept photo, at its original and its thumbnail address
        server.raw("/facems/img/", ex -> LoginEndpoints.send(ex, "image/jpeg",
                photos.getOrDefault(ex.getRequestURI().getPath().replaceAll(".*/|(_s)?\\.jpg$", ""), new byte[0])));
        server.post(f + "faceAdd", (body, header) -> {
            Map<String, String> d = new LinkedHashMap<>();
            for (String k : new String[]{"faceName", "faceType", "householdSerial", "organizationSeq", "mobile", "imgUrl", "thumUrl", "md5Code"}) d.put(k, s(body, k));
            d.put("faceId", java.util.UUID.randomUUID().toString());
            d.put("checkStatus", "1");
            d.put("time", "2026-01-01 00:00:00");
            faces(server, s(body, "householdSerial")).add(d);
            return BackendServer.ok();
        });
        server.post(f + "faceQueryList", (body, header) ->
                BackendServer.ok(java.util.Collections.singletonMap("faceInfoList", faces(server, s(body, "householdSerial")))));
        server.post(f + "faceDetail", (body, header) -> {
            Map<String, String> d = face(server, s(body, "faceId"));
            return d == null ? BackendServer.fail("1", "人脸不存在") : BackendServer.ok(d);
        });
        server.post(f + "faceDelete", (body, header) -> {
            Map<String, String> d = face(server, s(body, "faceId"));
            if (d != null) faces(server, d.get("householdSerial")).remove(d);
            return BackendServer.ok();
        });
    }

    /** The visitors invited to each house: householdSerial -> invitations (name, phone, dates, sent). */
    public static List<Map<String, String>> invitations(BackendServer server, String householdSerial) {
        Map<String, List<Map<String, String>>> all = server.state("homepage.invitations", LinkedHashMap::new);
        synchronized (all) {
            return all.computeIfAbsent(householdSerial, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        }
    }

    static void installInvitations(BackendServer server) {
        String v = "/vdcs_hori/servlet/";
        server.post(v + "inviteVisitor", (body, header) -> {
            List<Map<String, String>> list = invitations(server, s(body, "householdSerial"));
            for (Map<String, String> i : list) {
                if (i.get("phone").equals(s(body, "phone")) && i.get("endOauthDate").compareTo(s(body, "startTime")) >= 0) {
                    return BackendServer.fail("5", "存在未过期的已邀请记录");
                }
            }
            Map<String, String> i = new LinkedHashMap<>();
            i.put("name", s(body, "name"));
            i.put("phone", s(body, "phone"));
            i.put("beginOauthDate", s(body, "startTime"));
            i.put("endOauthDate", s(body, "endTime"));
            i.put("operateDate", s(body, "startTime"));
            i.put("voiceValidState", "1");
            i.put("invitationDetail", s(body, "householdSerial") + "/" + s(body, "phone"));
            i.put("sent", "0");
            list.add(i);
            Map<String, String> answer = share(i);
            answer.put("invitationDetail", i.get("invitationDetail"));
            return BackendServer.ok(answer);
        });
        server.post(v + "queryVoiceOauths", (body, header) -> {
            List<Object> records = new ArrayList<>();
            String serial = s(body, "householdSerial");
            List<Map<String, Object>> oauths = new ArrayList<>();
            for (Map<String, String> i : invitations(server, serial)) {
                Map<String, Object> o = new LinkedHashMap<>(i);
                o.put("voiceOpenInfo", share(i));
                oauths.add(o);
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("householdSerial", serial);
            record.put("householdAddress", "");
            record.put("voiceOauths", oauths);
            records.add(record);
            return BackendServer.ok(java.util.Collections.singletonMap("list", records));
        });
    }

    /** OldEndpoints' sendInvitationMsg (picture code checked): the visitor's invitation named by content is sent. */
    static void invitationSent(BackendServer server, String content) {
        String[] key = content.split("/", 2);
        for (Map<String, String> i : invitations(server, key[0])) {
            if (key.length == 2 && i.get("phone").equals(key[1])) i.put("sent", "1");
        }
    }

    static Map<String, String> share(Map<String, String> i) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("title", "访客邀请");
        m.put("shareContent", i.get("name") + "，请于" + i.get("beginOauthDate") + "至" + i.get("endOauthDate") + "来访");
        m.put("imageUrl", "");
        m.put("targerLink", "");
        m.put("invitationDetail", i.get("invitationDetail"));
        return m;
    }

    public static List<Map<String, String>> devices(BackendServer server, String householdSerial) {
        Map<String, List<Map<String, String>>> all = server.state("homepage.devices", LinkedHashMap::new);
        synchronized (all) {
            return all.computeIfAbsent(householdSerial, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        }
    }

    static String s(com.google.gson.JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    static Map<String, String> cities(BackendServer server) {
        return server.state("homepage.cities", () -> {
            Map<String, String> c = new LinkedHashMap<>();
            c.put("广州市", "440100");
            c.put("深圳市", "440300");
            return java.util.Collections.synchronizedMap(c);
        });
    }

    public static void addCity(BackendServer server, String name, String code) {
        cities(server).put(name, code);
    }
}
