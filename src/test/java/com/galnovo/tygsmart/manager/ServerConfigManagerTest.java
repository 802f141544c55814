package com.galnovo.tygsmart.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.util.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/** The start's config fetch: the server setting reaches the backend, its configs then route every module. */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigManagerTest {
    private BackendServer server;

    @After
    public void stop() {
        ServerConfigDAO.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
        server.stop();
    }

    @Test
    public void fetchedConfigsRouteTheModulesAndBringTheAdConfig() throws Exception {
        server = new BackendServer(0);
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putString(app, "pref_server_address", "http://127.0.0.1");
        PrefUtils.putInt(app, "pref_server_port", server.port());
        ServerConfigDAO.getInstance(app).deleteAll();
        server.config("cpsApi_server", "http://127.0.0.1:" + server.port() + "/cps2/");

        // Before any config is stored, a module goes to the server setting.
        assertEquals(server.url() + "/cpsApi/", RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi"));

        ServerConfigManager.getInstance(app).getAllConfigsServlet();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (ServerConfigDAO.getCachedConfig("cpsApi_server") == null
                || PrefUtils.getString(app, "sp_third_ads_code_id", "").isEmpty())) {
            Thread.sleep(50);
        }
        assertEquals(server.url() + "/cps2/", RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi"));
        assertEquals("127.0.0.1", ServerConfigDAO.getInstance(app).getServerConfigValue("outerOpenfireIp"));
        // After the configs are stored, the ad config is fetched and kept.
        assertEquals("splash-slot", PrefUtils.getString(app, "sp_third_ads_code_id", ""));
        assertTrue(PrefUtils.getInt(app, "sp_third_ads_type_config", 0) == 2);
    }
}
