/*
 * Checks the UUMS client from MerchantApp against a stub backend. With the server address and port
 * stored in preferences, updateAliasName gets an ok answer. Once the server is stopped the same
 * call fails, and FailContinuation hands its listener the code it was built with. Each task is
 * waited on before its result or continuation is read.
 */
package com.galnovo.tygsmart.uums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bolts.Task;
import stub.backend.BackendServer;

/** The older screens' client: it posts to the server setting; a failed call reaches the chain's listener. */
@RunWith(RobolectricTestRunner.class)
public class UUMSTest {

    @Test
    public void postsToTheServerAndAFailureReachesTheListener() throws Exception {
        // Port 0 lets the server pick a free port, read back through port().
        BackendServer server = new BackendServer(0);
        Application app = RuntimeEnvironment.getApplication();
        // Address and port go into preferences, and stored server configurations are cleared,
        // before the client is fetched.
        PrefUtils.putString(app, "pref_server_address", "http://127.0.0.1");
        PrefUtils.putInt(app, "pref_server_port", server.port());
        ServerConfigDAO.getInstance(app).deleteAll();
        UUMS uums = MerchantApp.getInstance().getUums();

        Task<ResponseJson> answered = uums.updateAliasName("13800000000", "Mum", "", "H1", "1");
        answered.waitForCompletion();
        assertTrue(answered.getResult().ok());

        // Stopping the server makes the same call fail.
        server.stop();
        Task<ResponseJson> failed = uums.updateAliasName("13800000000", "Mum", "", "H1", "1");
        failed.waitForCompletion();
        int[] code = {-1};
        // The listener receives 7, the code given to FailContinuation; the array lets the lambda
        // store it.
        failed.continueWith(new FailContinuation(7, (c, message) -> code[0] = c));
        // The listener's call is seen only after the main looper is idled, so the check follows
        // the idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, code[0]);
    }
}
