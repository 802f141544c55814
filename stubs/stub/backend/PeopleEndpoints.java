package stub.backend;

import static stub.backend.ServicesEndpoints.m;
import static stub.backend.ServicesEndpoints.s;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older neighbourhood screens' people and search endpoints (/uums/servlet/...): the signed-in
 * user's position (updateOrDeletePositionGPS; getNearbyPeople leaves it too, the footprint that
 * 删除足迹 clears) and the other users with one, nearest first; the users of the caller's area
 * recommended as neighbours, less the caller, friends (MessageEndpoints) and those hidden; the
 * registered users found by nickname or phone; the circles (OldEndpoints) found by name.
 * A user is LoginEndpoints' user, under the userAccount its login answers ("u" + phone).
 */
public class PeopleEndpoints {

    static final class State {
        final Map<String, double[]> positions = new ConcurrentHashMap<>();   // phone: lon, lat
        final Map<String, Set<String>> hidden = new ConcurrentHashMap<>();   // phone: userAccounts
    }

    static void install(BackendServer server) {
        State st = server.state("people", State::new);
        LoginEndpoints.State login = LoginEndpoints.st(server);
        String u = "/uums/servlet/";

        // flag 1 stores the position, 2 clears it; code 1 is done, as the screen reads it
        server.post(u + "updateOrDeletePositionGPS", (b, h) -> {
            LoginEndpoints.User me = LoginEndpoints.current(login, h);
            if (me == null) return BackendServer.fail("-1", "请重新登录");
            if ("2".equals(s(b, "flag"))) st.positions.remove(me.phone);
            else st.positions.put(me.phone, position(b));
            return BackendServer.fail("1", "");
        });
        server.post(u + "getNearbyPeople", (b, h) -> {
            LoginEndpoints.User me = LoginEndpoints.current(login, h);
            if (me == null) return BackendServer.fail(1, "未登录");
            double[] here = position(b);
            st.positions.put(me.phone, here);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, double[]> p : st.positions.entrySet()) {
                LoginEndpoints.User other = login.users.get(p.getKey());
                if (other == null || other == me || other.closed || !s(b, "sex").isEmpty() && !s(b, "sex").equals(other.sex)) continue;
                Map<String, Object> person = profile(other);
                person.put("distance", String.valueOf(Math.round(metres(here, p.getValue()))));
                list.add(person);
            }
            list.sort(Comparator.comparingLong(p -> Long.parseLong((String) p.get("distance"))));
            return BackendServer.ok(m("list", list));
        });

        server.post(u + "getRecommendNewFriends", (b, h) -> {
            LoginEndpoints.User me = LoginEndpoints.current(login, h);
            if (me == null) return BackendServer.fail(1, "未登录");
            Set<String> skip = new LinkedHashSet<>(st.hidden.getOrDefault(me.phone, Set.of()));
            for (Map<String, Object> f : MessageEndpoints.friends(server).getOrDefault(account(me), List.of())) skip.add((String) f.get("userAccount"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (LoginEndpoints.User other : registered(login)) {
                if (other == me || skip.contains(account(other))) continue;
                for (OpenDoorEndpoints.Room r : OpenDoorEndpoints.rooms(server, other.phone)) {
                    if (r.organizationSeq.equals(s(b, "areaSerial"))) {
                        list.add(profile(other));
                        break;
                    }
                }
            }
            return BackendServer.ok(m("list", list));
        });
        server.post(u + "hideRecommendNewFriend", (b, h) -> {
            LoginEndpoints.User me = LoginEndpoints.current(login, h);
            if (me == null) return BackendServer.fail(1, "未登录");
            st.hidden.computeIfAbsent(me.phone, k -> ConcurrentHashMap.newKeySet()).add(s(b, "userAccount"));
            return BackendServer.ok();
        });

        server.post(u + "searchNewFriends", (b, h) -> {
            LoginEndpoints.User me = LoginEndpoints.current(login, h);
            if (me == null) return BackendServer.fail(1, "未登录");
            String key = s(b, "keyword");
            List<Map<String, Object>> list = new ArrayList<>();
            for (LoginEndpoints.User other : registered(login)) {
                if (other != me && !key.isEmpty() && (other.nickName.contains(key) || other.phone.equals(key))) list.add(profile(other));
            }
            return BackendServer.ok(m("list", list));
        });
        // the area's circles whose name holds the words, a page of them; followFlag 1: joined
        server.post(u + "searchCommunityByName", (b, h) -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> c : OldEndpoints.circles(server.state("old", OldEndpoints.State::new), OldEndpoints.phone(login, h), false)) {
                if (((String) c.get("name")).contains(s(b, "name"))) {
                    found.add(m("id", c.get("id"), "name", c.get("name"), "followFlag", "1".equals(c.get("isJoin")) ? 1 : 0));
                }
            }
            int size = Integer.parseInt(s(b, "pageSize")), from = (Integer.parseInt(s(b, "pageNum")) - 1) * size;
            return BackendServer.ok(m("list", found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))));
        });
    }

    static String account(LoginEndpoints.User u) {
        return "u" + u.phone;
    }

    /** A user's public profile, as the lists show it. */
    static Map<String, Object> profile(LoginEndpoints.User u) {
        return m("userAccount", account(u), "nickName", u.nickName, "imagePath", u.imagePath, "sex", u.sex);
    }

    /** The users signed up and not closed, by phone. */
    static List<LoginEndpoints.User> registered(LoginEndpoints.State login) {
        List<LoginEndpoints.User> list = new ArrayList<>();
        for (LoginEndpoints.User u : login.users.values()) if (u.password != null && !u.closed) list.add(u);
        list.sort(Comparator.comparing(u -> u.phone));
        return list;
    }

    static double[] position(com.google.gson.JsonObject b) {
        return new double[]{Double.parseDouble(s(b, "lon")), Double.parseDouble(s(b, "lat"))};
    }

    /** The great-circle distance between two positions (lon, lat in degrees), in metres. */
    static double metres(double[] a, double[] b) {
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
