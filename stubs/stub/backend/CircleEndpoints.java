package stub.backend;

import static stub.backend.ServicesEndpoints.m;
import static stub.backend.ServicesEndpoints.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The older neighbourhood screens (ui/message: a circle's page, a topic's page, the post editor, a
 * circle's members, a person's page): the posts written by the signed-in users in OldEndpoints'
 * circles and under their topics (text and the addresses of pictures uploaded to LoginEndpoints'
 * /oss/oss/upload), each user's likes, deleting one's own post; a circle's members (the users who
 * joined it with toggleInOutMCircle) and counts; a circle's special article (a fixed catalogue, one
 * a circle) liked, collected and shared per user; a user's public profile (viewUserInfo) as the Me
 * screens set it. Lists are newest first, a page of 10 posts (20 members) as asked.
 */
public class CircleEndpoints {

    static final int PAGE = 10, USERS_PAGE = 20;

    static final class Post {
        String id, circleId, topicId, phone, content, time;
        List<String> images = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class State {
        int ids;
        /** Newest first. */
        final List<Post> posts = new ArrayList<>();
        /** specialId (or topicId) -> the users (phones) who liked, collected, shared (read) it. */
        final Map<String, Set<String>> subjectLikes = new LinkedHashMap<>(), collects = new LinkedHashMap<>(),
                shares = new LinkedHashMap<>(), topicReaders = new LinkedHashMap<>();
    }

    static void install(BackendServer server) {
        State st = server.state("circle", State::new);
        OldEndpoints.State old = server.state("old", OldEndpoints.State::new);
        LoginEndpoints.State login = LoginEndpoints.st(server);
        String u = "/uums/servlet/";

        // --- a circle: its detail and counts, its members, its posts, its special article ---
        server.post(u + "showMCircleDetail", (b, h) -> {
            Map<String, Object> c = circle(s(b, "circleId"));
            if (c == null) return BackendServer.fail(1, "圈子不存在");
            LoginEndpoints.User me = LoginEndpoints.current(login, h);
            List<Object> members = members(login, old, s(b, "circleId"));
            synchronized (st) {
                int today = 0, all = 0;
                for (Post p : st.posts) {
                    if (!p.circleId.equals(c.get("id"))) continue;
                    all++;
                    if (p.time.startsWith(now().substring(0, 10))) today++;
                }
                boolean in = me != null && OldEndpoints.joined(old, me.phone).contains(c.get("id"));
                return BackendServer.ok(m("community", m("id", c.get("id"), "name", c.get("name"), "icon", "", "content", "",
                        "todayTopicNum", String.valueOf(today), "followerNum", String.valueOf(members.size()), "heat", String.valueOf(all),
                        "recommendFlag", "0", "followFlag", in ? "0" : "1"), "followerList", members));
            }
        });
        server.post(u + "showMCircleUsers", (b, h) -> {
            if (circle(s(b, "circleId")) == null) return BackendServer.fail(1, "圈子不存在");
            List<Object> members = members(login, old, s(b, "circleId"));
            Map<String, Object> page = page("followerList", members, b, USERS_PAGE);
            page.put("total", members.size());
            return BackendServer.ok(page);
        });
        server.post(u + "getCircleBlogList", (b, h) -> {
            if (circle(s(b, "circleId")) == null) return BackendServer.fail(1, "圈子不存在");
            return posts(server, st, h, b, p -> p.circleId.equals(s(b, "circleId")));
        });
        server.post(u + "getCircleSubject", (b, h) -> {
            Map<String, Object> c = circle(s(b, "circleId"));
            if (c == null) return BackendServer.fail(1, "圈子不存在");
            LoginEndpoints.User me = LoginEndpoints.current(login, h);
            synchronized (st) {
                return BackendServer.ok(page("specialList", List.of(subject(st, c, me)), b, PAGE));
            }
        });
        server.post(u + "zanSubject", (b, h) -> toggle(st, st.subjectLikes, login, h, s(b, "specialId")));
        server.post(u + "collectSubject", (b, h) -> toggle(st, st.collects, login, h, s(b, "specialId")));
        server.post(u + "shareSubject", (b, h) -> {
            LoginEndpoints.User me = LoginEndpoints.current(login, h);
            Map<String, Object> c = circle(s(b, "subjectId").replaceFirst("-S1$", ""));
            if (me == null) return BackendServer.fail(1, "未登录");
            if (c == null || !s(b, "subjectId").endsWith("-S1")) return BackendServer.fail(1, "专题不存在");
            synchronized (st) {
                st.shares.computeIfAbsent(s(b, "subjectId"), k -> new LinkedHashSet<>()).add(me.phone);
                Map<String, Object> sub = subject(st, c, me);
                return BackendServer.ok(m("title", sub.get("specialTitle"), "secondTitle", sub.get("secondTitle"),
                        "picture1Path", sub.get("picture1Path"), "createTime", sub.get("createTime")));
            }
        });

        // --- a topic: its detail and counts, its posts ---
        server.post(u + "getTopicDetail", (b, h) -> {
            Map<String, Object> t = topic(s(b, "topicId"));
            if (t == null) return BackendServer.fail(1, "话题不存在");
            LoginEndpoints.User me = LoginEndpoints.current(login, h);
            synchronized (st) {
                Set<String> readers = st.topicReaders.computeIfAbsent(s(b, "topicId"), k -> new LinkedHashSet<>());
                if (me != null) readers.add(me.phone);
                Set<String> today = new LinkedHashSet<>();
                for (Post p : st.posts) {
                    if (p.topicId.equals(t.get("id")) && p.time.startsWith(now().substring(0, 10))) today.add(p.phone);
                }
                return BackendServer.ok(m("id", t.get("id"), "name", t.get("name"), "themeDescribe", t.get("themeDescribe"),
                        "cover", "", "tlNum", String.valueOf(today.size()), "ydNum", String.valueOf(readers.size())));
            }
        });
        server.post(u + "getTopicBlogList", (b, h) -> {
            if (topic(s(b, "topicId")) == null) return BackendServer.fail(1, "话题不存在");
            return posts(server, st, h, b, p -> p.topicId.equals(s(b, "topicId")));
        });

        // --- posts: written, liked, deleted; all of them, a user's own ---
        server.post(u + "createNewMBlog", (b, h) -> {
            LoginEndpoints.User me = LoginEndpoints.current(login, h);
            if (me == null) return BackendServer.fail(1, "未登录");
            if (circle(s(b, "circleId")) == null) return BackendServer.fail(1, "圈子不存在");
            Map<String, Object> t = topic(s(b, "topicId"));
            if (!s(b, "topicId").isEmpty() && (t == null || !s(b, "topicId").startsWith(s(b, "circleId") + "-"))) {
                return BackendServer.fail(1, "话题不存在");
            }
            synchronized (st) {
                Post p = new Post();
                p.id = "B" + ++st.ids;
                p.circleId = s(b, "circleId");
                p.topicId = s(b, "topicId");
                p.phone = me.phone;
                p.content = s(b, "content");
                p.time = now();
                if (b.has("images") && b.get("images").isJsonArray()) {
                    for (JsonElement i : b.getAsJsonArray("images")) p.images.add(i.getAsString());
                }
                st.posts.add(0, p);
                return BackendServer.ok(m("blogId", p.id));
            }
        });
        server.post(u + "zanBlog", (b, h) -> {
            LoginEndpoints.User me = LoginEndpoints.current(login, h);
            if (me == null) return BackendServer.fail(1, "未登录");
            synchronized (st) {
                Post p = post(st, s(b, "blogId"));
                if (p == null) return BackendServer.fail(1, "帖子不存在");
                if (!p.likes.remove(me.phone)) p.likes.add(me.phone);
                return BackendServer.ok(m("upNum", String.valueOf(p.likes.size()), "isUp", p.likes.contains(me.phone) ? "1" : "0"));
            }
        });
        server.post(u + "deleteBlog", (b, h) -> {
            LoginEndpoints.User me = LoginEndpoints.current(login, h);
            if (me == null) return BackendServer.fail(1, "未登录");
            synchronized (st) {
                Post p = post(st, s(b, "blogId"));
                if (p == null) return BackendServer.fail(1, "帖子不存在");
                if (!p.phone.equals(me.phone)) return BackendServer.fail(2, "只能删除自己的帖子");
                st.posts.remove(p);
                return BackendServer.ok();
            }
        });
        server.post(u + "getIndexBlogList", (b, h) -> posts(server, st, h, b, p -> true));
        server.post(u + "getUserPublicTopicSubject", (b, h) -> {
            LoginEndpoints.User author = byAccount(login, s(b, "userAccount"));
            if (author == null) return BackendServer.fail(1, "用户不存在");
            return posts(server, st, h, b, p -> p.phone.equals(author.phone));
        });

        // --- a user's public profile (UUMS' viewUserInfo and viewUserInfoNew post here) ---
        server.post(u + "viewUserInfo", (b, h) -> {
            LoginEndpoints.User user = byAccount(login, s(b, "userId"));
            if (user == null) return BackendServer.fail(1, "用户不存在");
            return BackendServer.ok(m("userAccount", "u" + user.phone, "nickName", user.nickName, "imagePath", user.imagePath,
                    "signture", user.signture, "sex", user.sex, "birthday", user.birthday, "email", user.email, "mobile", user.phone,
                    "areaName", ServicesEndpoints.AREA, "communityFollowerCount", OldEndpoints.joined(old, user.phone).size(),
                    "userPhotoList", HomepageEndpoints.photos(server, "u" + user.phone)));
        });
    }

    /** One of OldEndpoints' circles by id, or null. */
    static Map<String, Object> circle(String id) {
        for (Map<String, Object> c : OldEndpoints.CIRCLES) if (c.get("id").equals(id)) return c;
        return null;
    }

    /** One of a circle's topics (OldEndpoints.topics; its id starts with the circle's), or null. */
    static Map<String, Object> topic(String id) {
        int at = id.lastIndexOf("-T");
        if (at < 0 || circle(id.substring(0, at)) == null) return null;
        for (Map<String, Object> t : OldEndpoints.topics(id.substring(0, at))) if (t.get("id").equals(id)) return t;
        return null;
    }

    /** A user by account ("u" + phone, as the login names it) or phone, or null. */
    static LoginEndpoints.User byAccount(LoginEndpoints.State login, String account) {
        return login.users.get(account.replaceFirst("^u", ""));
    }

    static Post post(State st, String id) {
        for (Post p : st.posts) if (p.id.equals(id)) return p;
        return null;
    }

    /** The users who joined the circle, as a circle's follower list reads them. */
    static List<Object> members(LoginEndpoints.State login, OldEndpoints.State old, String circleId) {
        List<Object> list = new ArrayList<>();
        for (String phone : OldEndpoints.members(old, circleId)) {
            LoginEndpoints.User user = login.users.get(phone);
            if (user != null) list.add(m("userAccount", "u" + user.phone, "nickName", user.nickName, "imagePath", user.imagePath,
                    "sex", user.sex, "signTrue", user.signture, "status", "1"));
        }
        return list;
    }

    /** The circle's special article as the user sees it: liked, collected, with its like count. */
    static Map<String, Object> subject(State st, Map<String, Object> c, LoginEndpoints.User me) {
        String id = c.get("id") + "-S1";
        Set<String> likes = st.subjectLikes.getOrDefault(id, Set.of());
        String phone = me == null ? "" : me.phone;
        return m("specialId", id, "specialTitle", c.get("name") + "精选", "secondTitle", "圈里大家都在看", "picture1Path", "",
                "createTime", "2026-01-01 08:00:00", "isStick", "1", "plNum", "0", "upNum", String.valueOf(likes.size()),
                "isUp", likes.contains(phone) ? "1" : "0", "isCollect", st.collects.getOrDefault(id, Set.of()).contains(phone) ? "1" : "0");
    }

    /** The signed-in user's like or collect of a circle's special article, given or taken back. */
    static JsonObject toggle(State st, Map<String, Set<String>> marks, LoginEndpoints.State login, JsonObject h, String specialId) {
        LoginEndpoints.User me = LoginEndpoints.current(login, h);
        if (me == null) return BackendServer.fail(1, "未登录");
        if (!specialId.endsWith("-S1") || circle(specialId.replaceFirst("-S1$", "")) == null) return BackendServer.fail(1, "专题不存在");
        synchronized (st) {
            Set<String> users = marks.computeIfAbsent(specialId, k -> new LinkedHashSet<>());
            if (!users.remove(me.phone)) users.add(me.phone);
            return BackendServer.ok();
        }
    }

    /** The page asked (pageNum, from 1) of the posts that pass, as the signed-in user sees them. */
    static JsonObject posts(BackendServer server, State st, JsonObject h, JsonObject b, java.util.function.Predicate<Post> which) {
        LoginEndpoints.State login = LoginEndpoints.st(server);
        LoginEndpoints.User me = LoginEndpoints.current(login, h);
        synchronized (st) {
            List<Object> list = new ArrayList<>();
            for (Post p : st.posts) if (which.test(p)) list.add(blog(login, p, me));
            return BackendServer.ok(page("list", list, b, PAGE));
        }
    }

    static Map<String, Object> page(String name, List<?> all, JsonObject b, int size) {
        int n = Math.max(1, s(b, "pageNum").matches("\\d+") ? Integer.parseInt(s(b, "pageNum")) : 1);
        int from = Math.min((n - 1) * size, all.size());
        return m("pageNum", n, "pageSize", size, "totalCount", all.size(), "pageCount", (all.size() + size - 1) / size,
                name, new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
    }

    /** A post as the screens' MBlog reads it. */
    static Map<String, Object> blog(LoginEndpoints.State login, Post p, LoginEndpoints.User me) {
        LoginEndpoints.User a = login.users.get(p.phone);
        List<Object> pictures = new ArrayList<>();
        for (int i = 0; i < p.images.size(); i++) {
            pictures.add(m("picturePath", p.images.get(i), "pictureThumpath", p.images.get(i), "sortNum", String.valueOf(i + 1)));
        }
        Map<String, Object> t = topic(p.topicId);
        return m("topicId", p.id, "topicContent", p.content, "topicAccount", "u" + p.phone, "userNick", a == null ? "" : a.nickName,
                "userHeadPicUrl", a == null ? "" : a.imagePath, "sex", a == null ? "" : a.sex, "communityId", p.circleId,
                "communityName", circle(p.circleId).get("name"), "createTime", p.time, "plNum", "0", "readNum", "0",
                "upNum", String.valueOf(p.likes.size()), "isUp", me != null && p.likes.contains(me.phone) ? "1" : "0",
                "isShowDel", me != null && me.phone.equals(p.phone) ? "1" : "0", "topicPictureList", pictures,
                "subjectBackList", List.of(), "themeSubjectId", p.topicId, "themeSubjectName", t == null ? "" : t.get("name"));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
