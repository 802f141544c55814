/*
 * Starts the runtime ad SDK through RuntimeAdBridge.initSdk only when the host SDK, its context,
 * its config and a non-empty app id are all present, and returns false early otherwise. On success
 * it first reports an adv_init event carrying the elapsed init time and SDK version, then forwards
 * to the caller's callback. Failures are forwarded unchanged.
 */
package com.milavex.sdk.base.common;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.core.ErrorReporter;
import com.milavex.sdk.base.models.point.PointAd;

import org.json.JSONObject;

public class MilaVex2Initializer {

    public static boolean init(RuntimeAdBridge.InitCallback2 runnable){
        if(MilaVexSdk.getInstance() == null || MilaVexSdk.getInstance().getContext() == null){
            return false;
        }
        if (MilaVexSdk.getInstance().getSdkConfig() == null) {
            return false;
        }
        String appId = RuntimeAdBridge.getAppId();
        if(appId == null || appId.isEmpty()){
            return false;
        }
        // Captured before initSdk so the success handler can compute elapsed time; for example, a
        // success 350 ms after this point records ts as 350.
        final long initStartTimestamp = System.currentTimeMillis();
        return RuntimeAdBridge.initSdk(new RuntimeAdBridge.InitCallback2() {
            @Override
            public void onSuccess(String version) {
                ErrorReporter.report("adv_init", "", null, null, o -> {
                    if(o instanceof PointAd){
                        try {
                            PointAd pointAd = (PointAd) o;
                            JSONObject jo = new JSONObject();
                            jo.put("ts", System.currentTimeMillis() - initStartTimestamp);
                            // A null version is recorded as an empty string so the report field is
                            // always present.
                            jo.put("sdk_ver", version != null ? version : "");
                            jo.put("adv", "gdt");
                            pointAd.setExt_string(jo.toString());
                        } catch (Exception e){
                        }
                    }
                });
                if(runnable != null){
                    runnable.onSuccess(version);
                }
            }

            @Override
            public void onFail(int adsCode, int upstreamCode, String upstreamMessage) {
                if(runnable != null){
                    runnable.onFail(adsCode, upstreamCode, upstreamMessage);
                }
            }
        });
    }
}
