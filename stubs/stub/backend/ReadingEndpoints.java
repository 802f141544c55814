package stub.backend;

import static stub.backend.ServicesEndpoints.m;
import static stub.backend.ServicesEndpoints.s;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older reading and shopping screens' endpoints: the columns' authors and their articles, following an
 * author (follow state and follower count per signed-in user), the columns a user follows, the mall search's key
 * words (OldEndpoints' hot words) and commodities of a community, and the count of the user's mall orders by
 * state. Authors, articles and commodities are a fixed catalogue; follows and orders are kept per user.
 */
public class ReadingEndpoints {

    /** The columns' authors: id, name, what they write about. */
    static final List<Map<String, Object>> AUTHORS = List.of(m("id", "A1", "name", "邻里生活家", "content", "社区里的生活小窍门"),
            m("id", "A2", "name", "健康小站", "content", "家庭健康与养生"), m("id", "A3", "name", "亲子时光", "content", "带娃的日常"));

    /** The authors' articles: id, author, title. */
    static final List<Map<String, Object>> ARTICLES = List.of(m("id", "Z1", "authorId", "A1", "title", "夏季防潮的五个小窍门"),
            m("id", "Z2", "authorId", "A1", "title", "楼道堆物的安全隐患"), m("id", "Z3", "authorId", "A2", "title", "家庭常备药清单"),
            m("id", "Z4", "authorId", "A2", "title", "秋季养生从早餐开始"), m("id", "Z5", "authorId", "A3", "title", "周末亲子好去处"));

    /** The communities' commodities: community (ServicesEndpoints' own, or the app's default one), id, name, sku, price. */
    static final List<Map<String, Object>> COMMODITIES = List.of(
            m("organizationSeq", ServicesEndpoints.AREA_SEQ, "id", "G1", "name", "时令水果礼盒", "sku", "5斤装", "price", "68.00"),
            m("organizationSeq", ServicesEndpoints.AREA_SEQ, "id", "G2", "name", "进口水果拼盘", "sku", "1.5kg", "price", "98.00"),
            m("organizationSeq", ServicesEndpoints.AREA_SEQ, "id", "G3", "name", "纯牛奶", "sku", "250ml×12", "price", "45.00"),
            m("organizationSeq", "4400100183", "id", "G4", "name", "不锈钢水果刀", "sku", "单把", "price", "19.90"));

    static final class State {
        /** Per user (phone): the authors followed, in the order followed. */
        final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
        /** Per user (phone): the mall orders placed (none is placed here: no mall order endpoint exists). */
        final Map<String, List<Map<String, Object>>> orders = new ConcurrentHashMap<>();
    }

    static void install(BackendServer server) {
        State st = server.state("reading", State::new);
        LoginEndpoints.State login = LoginEndpoints.st(server);
        String mms = "/mms/servlet/";

        // --- authors, their articles, following ---
        server.post(mms + "getZakerAuthorInfo", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(login, h);
            Map<String, Object> a = author(s(b, "authorId"));
            if (a == null) return BackendServer.fail(1, "作者不存在");
            synchronized (st) {
                long followers = st.follows.values().stream().filter(f -> f.contains(a.get("id"))).count();
                return BackendServer.ok(m("id", a.get("id"), "name", a.get("name"), "content", a.get("content"), "picturePath", "",
                        "followStatus", u != null && st.follows.getOrDefault(u.phone, Set.of()).contains(a.get("id")) ? 1 : 0,
                        "followNum", followers, "articleNum", articles(a).size()));
            }
        });
        server.post(mms + "getZakerArticleByAuthorId", (b, h) -> {
            Map<String, Object> a = author(s(b, "authorId"));
            if (a == null) return BackendServer.fail(1, "作者不存在");
            List<Map<String, Object>> all = articles(a);
            int size = 10, page = Math.max(1, b.has("pageNum") ? b.get("pageNum").getAsInt() : 1);
            return BackendServer.ok(m("pageNum", page, "pageSize", size, "totalCount", all.size(), "pageCount", (all.size() + size - 1) / size,
                    "list", all.subList(Math.min((page - 1) * size, all.size()), Math.min(page * size, all.size()))));
        });
        server.post(mms + "followOrNotAuthor", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(login, h);
            if (u == null) return BackendServer.fail(1, "未登录");
            if (author(s(b, "authorId")) == null) return BackendServer.fail(1, "作者不存在");
            synchronized (st) {
                Set<String> mine = st.follows.computeIfAbsent(u.phone, p -> new LinkedHashSet<>());
                if ("true".equals(s(b, "follow"))) mine.add(s(b, "authorId")); else mine.remove(s(b, "authorId"));
                return BackendServer.ok();
            }
        });
        // the columns (authors) the user follows
        server.post("/ctmsApi/specialColumn/getMySpecialColumnList", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(login, h);
            if (u == null) return BackendServer.fail(1, "未登录");
            List<Object> list = new ArrayList<>();
            synchronized (st) {
                for (String id : st.follows.getOrDefault(u.phone, Set.of())) {
                    list.add(m("id", id, "name", author(id).get("name"), "headImgUrl", "", "followState", 1));
                }
            }
            return BackendServer.ok(m("list", list));
        });

        // --- the mall search: key words (the hot words), commodities of the asked community ---
        server.post(mms + "getKeyWords", (b, h) -> {
            int size = 10, page = Math.max(1, b.has("pageNum") ? b.get("pageNum").getAsInt() : 1);
            List<Object> words = new ArrayList<>();
            for (Map<String, Object> w : OldEndpoints.HOT_WORDS) words.add(w.get("keyword"));
            return BackendServer.ok(m("list", words.subList(Math.min((page - 1) * size, words.size()), Math.min(page * size, words.size()))));
        });
        server.post(mms + "searchCommodity", (b, h) -> {
            String keyword = s(b, "keyword").trim();
            if (keyword.isEmpty()) return BackendServer.fail(1, "请输入搜索内容");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> c : COMMODITIES) {
                if (c.get("organizationSeq").equals(s(b, "organizationSeq")) && ((String) c.get("name")).contains(keyword)) found.add(c);
            }
            int size = Math.max(1, b.has("pageSize") ? b.get("pageSize").getAsInt() : 10);
            int page = Math.max(1, b.has("pageNum") ? b.get("pageNum").getAsInt() : 1);
            return BackendServer.ok(m("keyWord", keyword, "pageCount", (found.size() + size - 1) / size,
                    "list", found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size()))));
        });

        // --- the user's mall orders, counted by state (orderStatus 0 unpaid, 1 not shipped, 2 not received, 4 after-sale) ---
        server.post(mms + "getCommodityOrderCount", (b, h) -> {
            LoginEndpoints.User u = LoginEndpoints.current(login, h);
            if (u == null) return BackendServer.fail(1, "未登录");
            int[] count = new int[5];
            for (Map<String, Object> o : st.orders.getOrDefault(u.phone, List.of())) count[Integer.parseInt((String) o.get("orderStatus"))]++;
            return BackendServer.ok(m("notPayCount", count[0], "notDeliverCount", count[1], "notReceiptCount", count[2], "aftersaleCount", count[4]));
        });
    }

    static Map<String, Object> author(String id) {
        for (Map<String, Object> a : AUTHORS) if (a.get("id").equals(id)) return a;
        return null;
    }

    /** The author's articles as the article rows read them. */
    static List<Map<String, Object>> articles(Map<String, Object> author) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> z : ARTICLES) {
            if (z.get("authorId").equals(author.get("id"))) {
                list.add(m("id", z.get("id"), "title", z.get("title"), "authorName", author.get("name"),
                        "plNum", 0, "thumbsUpNum", 0, "watchNum", 0, "coverImgType", 0, "coverList", List.of()));
            }
        }
        return list;
    }
}
