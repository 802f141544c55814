package stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older contact and article screens' lists: a user's friends (/uums/servlet/getUserFriendList)
 * and the special subjects found by a keyword (/ctmsApi/specialSubject/searchSpecialSubjectList),
 * each a page of what this server holds (addFriend, addSubject).
 */
public class MessageEndpoints {

    static void install(BackendServer server) {
        server.post("/uums/servlet/getUserFriendList", (body, header) ->
                page(friends(server).getOrDefault(text(body, "userAccount"), new ArrayList<>()), body));
        server.post("/ctmsApi/specialSubject/searchSpecialSubjectList", (body, header) -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> subject : subjects(server)) {
                if (String.valueOf(subject.get("title")).contains(text(body, "keyword"))) {
                    found.add(subject);
                }
            }
            return page(found, body);
        });
    }

    /** Makes friend (account, nickName) one of user's friends. */
    public static void addFriend(BackendServer server, String user, String account, String nickName) {
        Map<String, Object> friend = new LinkedHashMap<>();
        friend.put("userAccount", account);
        friend.put("userName", account);
        friend.put("nickName", nickName);
        friends(server).computeIfAbsent(user, k -> new ArrayList<>()).add(friend);
    }

    /** Publishes a special subject (article) with this title. */
    public static void addSubject(BackendServer server, String title, String authorName) {
        Map<String, Object> subject = new LinkedHashMap<>();
        subject.put("id", String.valueOf(subjects(server).size() + 1));
        subject.put("title", title);
        subject.put("authorName", authorName);
        subjects(server).add(subject);
    }

    static Map<String, List<Map<String, Object>>> friends(BackendServer server) {
        return server.state("message.friends", LinkedHashMap::new);
    }

    private static List<Map<String, Object>> subjects(BackendServer server) {
        return server.state("message.subjects", ArrayList::new);
    }

    private static JsonObject page(List<Map<String, Object>> all, JsonObject body) {
        int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 20;
        int from = Math.max(body.has("pageNum") ? body.get("pageNum").getAsInt() - 1 : 0, 0) * size;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("list", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
        return BackendServer.ok(answer);
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) ? body.get(name).getAsString() : "";
    }
}
