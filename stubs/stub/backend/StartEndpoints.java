package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The endpoints the app's start calls: the server configs, the ad config and ad lists, and the
 * two reports (kept in memory, read back with adEvents / userReports).
 */
public class StartEndpoints {

    static final String[] MODULES = {"uums", "cpsApi", "adms", "tsms", "vdcs_hori", "chims",
            "ctmsApi", "tygBigData", "htmlvdcs", "oss"};

    /** The ad config getThirdAppAdConfig answers (thirdAd 2 = the TT/CSJ SDK); tests may change it. */
    public static JsonObject adConfig(BackendServer server) {
        return server.state("start.adConfig", () -> {
            JsonObject c = new JsonObject();
            c.addProperty("thirdAd", 2);
            c.addProperty("startAdSlot", "splash-slot");
            c.addProperty("startAdCfg", 1);
            c.addProperty("wuganOnoff", 0);
            c.addProperty("areaAdCloseConfig", 0);
            return c;
        });
    }

    /** The ads getAppPalyList answers for one position code (002 start, 003 reward video, 004 home). */
    public static List<JsonObject> playList(BackendServer server, String posionCode) {
        return server.state("start.playList." + posionCode, () -> {
            List<JsonObject> list = Collections.synchronizedList(new ArrayList<>());
            JsonObject ad = new JsonObject();
            ad.addProperty("posionCode", posionCode);
            ad.addProperty("sourceId", posionCode + "-1");
            ad.addProperty("thirdAd", 2);
            ad.addProperty("thirdAdSlot", "slot-" + posionCode);
            list.add(ad);
            return list;
        });
    }

    /** The bodies posted to reportThirdAppAdEventLog, oldest first. */
    public static List<JsonObject> adEvents(BackendServer server) {
        return server.state("start.adEvents", () -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The bodies posted to appUserBaseDataReport, oldest first. */
    public static List<JsonObject> userReports(BackendServer server) {
        return server.state("start.userReports", () -> Collections.synchronizedList(new ArrayList<>()));
    }

    static void install(BackendServer server) {
        for (String m : MODULES) {
            server.config(m + "_server", server.url() + "/" + m + "/");
        }
        // The XMPP server; the run harness sets these system properties when it starts one.
        server.config("outerOpenfireIp", System.getProperty("backend.xmpp.host", "127.0.0.1"));
        server.config("outerOpenfirePort", System.getProperty("backend.xmpp.port", "5222"));

        server.post("/uums/servlet/getAllConfigsServlet", (body, header) -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> e : server.configs().entrySet()) {
                JsonObject c = new JsonObject();
                c.addProperty("key", e.getKey());
                c.addProperty("value", e.getValue());
                list.add(c);
            }
            JsonObject answer = BackendServer.ok();
            answer.add("serverConfigs", list);
            answer.add("accounts", new JsonArray());
            return answer;
        });
        server.post("/adms/servlet/getThirdAppAdConfig", (body, header) -> BackendServer.ok(adConfig(server)));
        server.post("/adms/servlet/getAppPalyList", (body, header) -> {
            String code = body.has("posionCode") ? body.get("posionCode").getAsString() : "";
            JsonArray list = new JsonArray();
            synchronized (playList(server, code)) {
                playList(server, code).forEach(list::add);
            }
            JsonObject answer = BackendServer.ok();
            answer.add("sourceList", list);
            return answer;
        });
        server.post("/adms/servlet/reportThirdAppAdEventLog", (body, header) -> {
            adEvents(server).add(body);
            return BackendServer.ok();
        });
        server.post("/tygBigData/api/appUserDataReport/appUserBaseDataReport", (body, header) -> {
            userReports(server).add(body);
            return BackendServer.ok();
        });
    }
}
