package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older room-binding screens' city list: the cities the platform serves (name to city code),
 * those whose name holds the posted name when one is posted. addCity(...) adds one. The intelligent
 * devices bound to each house (added, renamed, listed, removed).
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
