package stub.backend;

import static stub.backend.ServicesEndpoints.m;
import static stub.backend.ServicesEndpoints.s;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The points centre and the cash-out service (/jfmsApi, and /ctmsApi/floatingLayer/list): the
 * member tasks are the app's action codes (datasource/model/AppActionCode), each with its points (a
 * fixed list); a task is done once the signed-in user did its act on this server (the profile
 * LoginEndpoints keeps, the rooms and opened doors OpenDoorEndpoints keeps, the members ServicesEndpoints
 * keeps), and the points are those of what is done (a daily task counts what this server saw, up to its
 * times a day: it keeps no dates). The floating activities are a fixed catalogue
 * (their picture and page served here). Cash-out pays the points out (100 to a yuan): it is refused
 * while the balance is short or no WeChat account is bound, and none is bound here (WeChat's
 * sign-in, wxAppBindAuth, is not rebuilt), so no payout is ever made and the records list none.
 */
public class PointsEndpoints {

    /** One task: its action code, name, points each time and times a day (0: a newcomer's, once). */
    static final class Task {
        final String code, name;
        final int points, daily;

        Task(String code, String name, int points, int daily) {
            this.code = code;
            this.name = name;
            this.points = points;
            this.daily = daily;
        }
    }

    static final List<Task> TASKS = List.of(new Task("010001", "签到", 2, 0), new Task("010002", "绑定房屋", 10, 0),
            new Task("010003", "绑定租客", 5, 0), new Task("010004", "绑定家人", 5, 0), new Task("010005", "修改昵称", 5, 0),
            new Task("010006", "上传头像", 5, 0), new Task("010007", "设置性别", 2, 0), new Task("010008", "设置生日", 2, 0),
            new Task("020001", "一键开门", 1, 3), new Task("020002", "发布话题", 3, 1), new Task("020003", "评论话题", 1, 3),
            new Task("020004", "评论文章", 1, 3), new Task("020005", "分享活动", 2, 1), new Task("020006", "分享文章", 2, 1),
            new Task("020007", "点赞话题", 1, 5), new Task("020008", "点赞文章", 1, 5));

    /** The sign-in reward of each of seven days in a row. */
    static final List<Map<String, Object>> SIGN_RULE = List.of(m("id", "S1", "num", 1, "score", 2), m("id", "S2", "num", 2, "score", 2),
            m("id", "S3", "num", 3, "score", 3), m("id", "S4", "num", 4, "score", 3), m("id", "S5", "num", 5, "score", 4),
            m("id", "S6", "num", 6, "score", 4), m("id", "S7", "num", 7, "score", 5));

    static final int POINTS_PER_YUAN = 100;
    /** The amounts one may cash out: quick and common. */
    static final List<Map<String, Object>> QUICK = List.of(m("id", "K1", "money", 0.3)),
            COMMON = List.of(m("id", "C1", "money", 1.0), m("id", "C2", "money", 5.0));

    /** The floating activities: the points centre shows the first. */
    static final List<Map<String, Object>> FLOATING = List.of(m("id", "F1", "name", "积分抽奖"), m("id", "F2", "name", "签到有礼"));

    /** How many times u did the task's act, as this server keeps it. */
    static int times(BackendServer s, LoginEndpoints.User u, String code) {
        switch (code) {
            case "010002":
                return OpenDoorEndpoints.rooms(s, u.phone).isEmpty() ? 0 : 1;
            case "010003":
                return members(s, u.phone, "3");
            case "010004":
                return members(s, u.phone, "2");
            case "010005": // LoginEndpoints.user's default nickname
                return u.nickName.equals("用户" + u.phone.substring(Math.max(0, u.phone.length() - 4))) ? 0 : 1;
            case "010006":
                return u.imagePath.isEmpty() ? 0 : 1;
            case "010007":
                return u.sex.isEmpty() ? 0 : 1;
            case "010008":
                return u.birthday.isEmpty() ? 0 : 1;
            case "020001":
                return (int) OpenDoorEndpoints.opens(s).stream().filter(o -> o.opened && u.phone.equals(o.mobile)).count();
            default: // signing in, posts, comments, shares, praise: no built screen does them on this server
                return 0;
        }
    }

    /** The tenants (3) or family members (2) in the households u owns. */
    static int members(BackendServer s, String phone, String userType) {
        ServicesEndpoints.State svc = s.state("services", ServicesEndpoints.State::new);
        synchronized (svc) {
            int n = 0;
            for (List<Map<String, Object>> members : svc.family.values()) {
                if (phone.equals(members.get(0).get("subAccount"))) {
                    n += (int) members.stream().filter(f -> userType.equals(f.get("userType"))).count();
                }
            }
            return n;
        }
    }

    /** Times done that count: once for a newcomer's task, up to its daily times else. */
    static int counted(BackendServer s, LoginEndpoints.User u, Task t) {
        return Math.min(times(s, u, t.code), Math.max(1, t.daily));
    }

    /** The points of all that u did. */
    static int points(BackendServer s, LoginEndpoints.User u) {
        int sum = 0;
        for (Task t : TASKS) sum += t.points * counted(s, u, t);
        return sum;
    }

    /** The daily (or newcomer's) tasks as the lists show them. */
    static List<Object> tasks(BackendServer s, LoginEndpoints.User u, boolean daily) {
        List<Object> list = new ArrayList<>();
        for (Task t : TASKS) {
            if ((t.daily > 0) != daily) continue;
            int n = counted(s, u, t);
            list.add(m("appActionCode", t.code, "appActionName", t.name, "onceScore", t.points, "dailyNum", t.daily,
                    "completeNum", n, "completeStatus", n == Math.max(1, t.daily) ? 1 : 0));
        }
        return list;
    }

    static void install(BackendServer s) {
        LoginEndpoints.State login = LoginEndpoints.st(s);
        String p = "/jfmsApi/userInteralInfo/";
        s.post(p + "taskCenter", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(login, h);
            if (u == null) return BackendServer.fail(1, "未登录");
            int today = 0, max = 0;
            for (Task t : TASKS) {
                today += t.daily > 0 ? t.points * counted(s, u, t) : 0;
                max += t.points * t.daily;
            }
            int signs = times(s, u, "010001");
            return BackendServer.ok(m("totalScore", points(s, u), "scoreDay", today, "totalScoreDay", max,
                    "signCount", signs, "signToday", signs, "signRule", SIGN_RULE, "imagePath", u.imagePath));
        });
        s.post(p + "findNewbieList", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(login, h);
            return u == null ? BackendServer.fail(1, "未登录") : BackendServer.ok(m("newbieList", tasks(s, u, false)));
        });
        s.post(p + "findEdAssiGnment", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(login, h);
            return u == null ? BackendServer.fail(1, "未登录") : BackendServer.ok(m("everydayList", tasks(s, u, true)));
        });
        s.post("/ctmsApi/floatingLayer/list", (b, h) -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> f : FLOATING) {
                list.add(m("id", f.get("id"), "name", f.get("name"), "imgUrl", floating(s, f, ".png"), "jumpUrl", floating(s, f, ".html")));
            }
            return BackendServer.ok(m("imgUrl", floating(s, FLOATING.get(0), ".png"), "jumpUrl", floating(s, FLOATING.get(0), ".html"), "list", list));
        });
        s.raw("/jfmsApi/floating/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/jfmsApi/floating/".length());
            if (name.endsWith(".png")) {
                LoginEndpoints.send(ex, "image/png", picture());
            } else {
                String title = FLOATING.stream().filter(f -> name.equals(f.get("id") + ".html")).map(f -> (String) f.get("name")).findFirst().orElse("");
                LoginEndpoints.send(ex, "text/html;charset=utf-8", ("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        });

        // --- cash-out: the balance is the points ---
        s.post("/jfmsApi/appTX/txPage", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(login, h);
            if (u == null) return BackendServer.fail(1, "未登录");
            int coins = points(s, u);
            return BackendServer.okData(m("xbNum", coins, "xbAboutMoney", coins / (double) POINTS_PER_YUAN,
                    "txMethodList", List.of(m("method", 1)), "ksTxList", QUICK, "commonTxList", COMMON));
        });
        s.post("/jfmsApi/appTX/tx", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(login, h);
            if (u == null) return BackendServer.fail(1, "未登录");
            Map<String, Object> way = null;
            for (Map<String, Object> w : "1".equals(s(b, "type")) ? QUICK : COMMON) if (w.get("id").equals(s(b, "id"))) way = w;
            if (way == null) return BackendServer.fail(2, "请选择提现金额");
            if (points(s, u) < (Double) way.get("money") * POINTS_PER_YUAN) return BackendServer.fail(3, "余额不足");
            return BackendServer.fail(4, "您还未绑定微信账号"); // no WeChat account is ever bound here
        });
        s.post("/jfmsApi/appTX/txDetailList", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(login, h);
            if (u == null) return BackendServer.fail(1, "未登录");
            return BackendServer.okData(List.of()); // tx pays nothing out: no user has a record of either type
        });
    }

    static String floating(BackendServer s, Map<String, Object> f, String ext) {
        return s.url() + "/jfmsApi/floating/" + f.get("id") + ext;
    }

    /** The floating activity's picture: an orange disc. */
    static byte[] picture() throws java.io.IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xFC9153));
        g.fillOval(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
