/*
 * HwPushController holds one process-wide instance built from the application context, so it keeps
 * no activity alive. initHwPush starts a named background thread that asks HMS for the push token
 * and writes a non-empty token to the preferences. An ApiException is only logged and leaves the
 * stored value unchanged.
 */
package com.galnovo.tygsmart.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galnovo.tygsmart.util.PrefUtils;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

/** Huawei push: asks HMS for the push token and keeps it in the prefs. */
public class HwPushController {

    private static final String TAG = "HwPushController";
    /**
     * volatile lets the double-checked lock in getInstance see a fully built instance.
     */
    private static volatile HwPushController instance;
    private final Context context;

    private HwPushController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The context from the first call is the one kept; later calls ignore theirs.
     */
    public static HwPushController getInstance(Context context) {
        if (instance == null) {
            synchronized (HwPushController.class) {
                if (instance == null) {
                    instance = new HwPushController(context);
                }
            }
        }
        return instance;
    }

    /** Fetches the token off the calling thread (HMS blocks) and stores it. */
    public void initHwPush() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = HmsInstanceId.getInstance(context).getToken(null, "HCM");
                    Log.i(TAG, "get token:" + token);
                    // A null or empty token is not written, so an earlier stored token stays.
                    if (!TextUtils.isEmpty(token)) {
                        PrefUtils.putString(context, "shareperference_id_key", token);
                    }
                } catch (ApiException e) {
                    Log.e(TAG, "get token failed, " + e);
                }
            }
        }, "HwPushToken").start();
    }
}
