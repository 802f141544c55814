/*
 * Sets up the ad SDK once per process and then starts it, exposing the manager only after that
 * first setup. init goes through doInit, which builds the config, calls TTAdSdk.init, sets sInit
 * and then calls start. start runs at most once. Its success callback sets Global.isSdkReadyTTAd
 * and posts a TTAdSdkReady event, which is the readiness signal that ad loaders check. buildConfig
 * also writes the stored switch value into Global.wuganSwitch as a side effect.
 */
package com.galnovo.tygsmart.ad.ttad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.PrefUtils;

import de.greenrobot.event.EventBus;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
public class TTAdManagerHolder {
    private static final String TAG = "TTAdManagerHolder";
    private static boolean sInit;
    private static boolean sStart;

    /**
     * Throws unless doInit has run at least once. It does not wait for start to succeed, so the
     * returned manager may exist before the SDK reports ready.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    // 聚合sdk初始化
    public static void init(Activity activity, String oaid) {
        doInit(activity, oaid);
    }

    private static void doInit(Activity context, String oaid) {
        if (!sInit) {
            // Only the first eight characters reach the log. For example, "abcdefghijk" becomes
            // "abcdefgh...", "abc" becomes "abc...", and a null oaid logs "null".
            String oaidEnd = oaid != null ? oaid.substring(0, Math.min(8, oaid.length())) + "..." : "null";
            Log.e("AD_FLOW", "[TTAdSdk] doInit start, oaid=" + oaidEnd);
            TTAdSdk.init(context, buildConfig(context, oaid));
            // sInit must be set before start, because start refuses to run and shows a toast while
            // sInit is false.
            sInit = true;
            //启动TTAdSdk.start()
            start(context);
        }
    }

    //聚合sdk重新初始化
    public static void reInit(Activity context, String oaid) {
        // Calls TTAdSdk.init again with a freshly built config but leaves sInit and sStart as they
        // are, so start is not requested a second time.
        TTAdSdk.init(context, buildConfig(context, oaid));
    }

    private static TTAdConfig buildConfig(Context context, final String oaid) {
        //实例化透传参数类
        MediationConfigUserInfoForSegment mediationConfigUserInfoForSegment = new MediationConfigUserInfoForSegment();
        mediationConfigUserInfoForSegment.setChannel(Global.getCurrentOrganSeqMaybeEmpty());

        // The default of 1 applies when the preference was never saved, so mediation is on unless
        // the stored value is something other than 1, for example 0.
        Global.wuganSwitch = PrefUtils.getInt(context, "sp_wugan_switch", 1);
        Log.i("ttad", "wuganOnoff : " + Global.wuganSwitch);

        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useMediation(Global.wuganSwitch == 1)
                .appName("桃园谷")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4, 3, 5, 6)
                .supportMultiProcess(false)
                .setMediationConfig(new MediationConfig.Builder().setMediationConfigUserInfoForSegment(mediationConfigUserInfoForSegment).build())
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    //传入的oaid为空时使用SDK默认实现
                    public String getDevOaid() {
                        // A null or empty oaid falls back to the SDK's own implementation;
                        // otherwise the caller's value is passed through unchanged.
                        if (TextUtils.isEmpty(oaid)) {
                            return super.getDevOaid();
                        }
                        return oaid;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }
                })
                .build();
    }

    private static void start(Activity context) {
        if (!sInit) {
            Toast.makeText(context, "还没初始化SDK，请先进行初始化", Toast.LENGTH_LONG).show();
            return;
        }
        if (sStart) {
            Log.e("AD_FLOW", "[TTAdSdk] start already started, skip");
            return;
        }
        Log.e("AD_FLOW", "[TTAdSdk] start begin");
        // The callback reports the outcome later. Only success changes app state; fail is only
        // logged.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i(TAG, "success: " + TTAdSdk.isSdkReady());
                Log.e("AD_FLOW", "[TTAdSdk] start success, isSdkReady=" + TTAdSdk.isSdkReady());
                Global.isSdkReadyTTAd = true;
                EventBus.getDefault().post(new ALLEvents.TTAdSdkReady());
            }

            @Override
            public void fail(int code, String msg) {
                Log.e(TAG, "fail:  code = " + code + " msg = " + msg);
                Log.e("AD_FLOW", "[TTAdSdk] start failed: code=" + code + ", msg=" + msg);
            }
        });
        // Set as soon as start has been requested, not when success arrives, so a later call skips
        // even after fail was reported.
        sStart = true;
    }


}
