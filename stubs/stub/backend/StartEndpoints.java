package stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The endpoints the app's start calls: the server configs, the ad configs and the reports.
 */
public class StartEndpoints {

    static final String[] MODULES = {"uums", "cpsApi", "adms", "tsms", "vdcs_hori", "chims",
            "ctmsApi", "tygBigData", "htmlvdcs"};

    static void install(BackendServer server) {
        for (String m : MODULES) {
            server.config(m + "_server", server.url() + "/" + m + "/");
        }
        // The XMPP server; the run harness sets these system properties when it starts one.
        server.config("outerOpenfireIp", System.getProperty("backend.xmpp.host", "127.0.0.1"));
        server.config("outerOpenfirePort", System.getProperty("backend.xmpp.port", "5222"));

        server.post("/uums/servlet/getAllConfigsServlet", (body, header) -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, String> e : server.configs().entrySet()) {
                list.add(Map.of("key", e.getKey(), "value", e.getValue()));
            }
            JsonObject answer = BackendServer.ok(Map.of("serverConfigs", list));
            answer.add("accounts", new com.google.gson.JsonArray());
            return answer;
        });
    }
}
