package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older room-binding screens' city list: the cities the platform serves (name to city code),
 * those whose name holds the posted name when one is posted. addCity(...) adds one.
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
