/*
 * Starts MerchantApp against a local BackendServer and waits for its start-up config fetch. The
 * server's cpsApi_server config must reach ServerConfigDAO's cache and RxjavaRetrofitNetworkUtils'
 * routing. The /uums base must come out as the server URL plus its path. The ad config fetched
 * after the configs must end up in preferences. App creates the server inside onCreate, so the
 * field is static and stop shuts it down after each test.
 */
package com.galnovo.tygsmart.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.util.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.UncheckedIOException;

import stub.backend.BackendServer;

/** The start's config fetch: the server setting reaches the backend, its configs then route every module. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerConfigManagerTest.App.class)
public class ServerConfigManagerTest {
    static BackendServer server;

    /** MerchantApp with its server setting pointed at the stand-in server before it starts. */
    public static class App extends MerchantApp {
        @Override
        public void onCreate() {
            try {
                // The server is built before super.onCreate so that its URL and port exist when
                // the setting is written.
                server = new BackendServer(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // This config is registered before the start, so the start's fetch returns it.
            server.config("cpsApi_server", server.url() + "/cps2/");
            PrefUtils.putString(this, "pref_server_address", "http://127.0.0.1");
            // The server's actual port is stored, so the start's fetch reaches this server.
            PrefUtils.putInt(this, "pref_server_port", server.port());
            super.onCreate();
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void startFetchesTheConfigsWhichThenRouteTheModulesAndBringTheAdConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String cps = server.url() + "/cps2/";
        // The loop polls every 50 ms for up to 10 seconds, until both the cached config and the ad
        // code are in. The asserts run either way, so a timeout shows as a failed assertion.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (!cps.equals(ServerConfigDAO.getCachedConfig("cpsApi_server"))
                || PrefUtils.getString(app, "sp_third_ads_code_id", "").isEmpty())) {
            Thread.sleep(50);
        }
        assertEquals(cps, RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi"));
        // The /uums base is expected to be the server's own URL plus "/uums/".
        assertEquals(server.url() + "/uums/", RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums"));
        // This config comes from the same fetch, which shows the fetched configs reach the cache
        // beyond the one registered above.
        assertEquals("127.0.0.1", ServerConfigDAO.getCachedConfig("outerOpenfireIp"));
        // After the configs are stored, the ad config is fetched and kept.
        assertEquals("splash-slot", PrefUtils.getString(app, "sp_third_ads_code_id", ""));
        assertEquals(2, PrefUtils.getInt(app, "sp_third_ads_type_config", 0));
    }
}
