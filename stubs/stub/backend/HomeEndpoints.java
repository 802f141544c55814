package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The update check and the APK download. The latest version is the one last released here
 * (release(...), or the system property backend.app.latest at start); until then the latest is
 * the version the app posts, so no update is offered.
 */
public class HomeEndpoints {

    static void install(BackendServer server) {
        String latest = System.getProperty("backend.app.latest");
        if (latest != null) {
            release(server, latest, "新版本 " + latest, false);
        }
        server.post("/chims/servlet/csGetLatestSoftwareVersionServlet", (body, header) -> {
            Map<String, String> r = server.state("home.release", HashMap::new);
            Map<String, String> answer = new HashMap<>();
            String posted = body.has("version") ? body.get("version").getAsString() : "";
            answer.put("version", r.getOrDefault("version", posted));
            answer.put("description", r.getOrDefault("description", ""));
            answer.put("url", server.url() + "/chims/download/app-" + answer.get("version") + ".apk");
            answer.put("status", "1");
            answer.put("isUpdate", r.getOrDefault("isUpdate", "0"));
            answer.put("isChannel", "1");
            return BackendServer.ok(answer);
        });
        server.raw("/chims/download/", ex -> {
            byte[] apk = ("stand-in APK " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
    }

    /** Makes version the latest; forced makes the app's update dialog one that can't be closed. */
    public static void release(BackendServer server, String version, String description, boolean forced) {
        Map<String, String> r = server.state("home.release", HashMap::new);
        r.put("version", version);
        r.put("description", description);
        r.put("isUpdate", forced ? "1" : "0");
    }
}
