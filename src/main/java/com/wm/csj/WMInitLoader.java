/*
 * Initializes the ad network's SDK on behalf of a mediation custom init loader. initializeADN does
 * nothing but log when isInit() already holds, and otherwise runs doInitializeADN on a thread-pool
 * thread if called on the UI thread, or inline if not. doInitializeADN sets up logging, takes the
 * app ID and key from the config and hands them to the WMSdkManager singleton. Success is reported
 * to mediation only from the SDK's success callback; failures are logged only.
 */
package com.wm.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.common.utils.ThreadUtils;
import com.wm.csj.constants.WMGMAdapterConstant;
import com.wm.csj.utils.AdapterLogUtils;

import java.util.Map;

public class WMInitLoader extends MediationCustomInitLoader {

    public static final String TAG = WMInitLoader.class.getSimpleName();

    /**
     * Any Throwable from logging setup or config access is caught and logged, so initialization
     * errors never reach the caller.
     */
    void doInitializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> map) {
        try{
            AdapterLogUtils.initLog(context);

            String appId = config.getAppId();
            String appKey = config.getAppKey();

            initWMSDK(context,appId,appKey,map);

        }catch (Throwable e){
            AdapterLogUtils.e(TAG,StringCodec.decode("xn!beo!ep!joju!gbjm-")+e);
        }
    }

    @Override
    public String getNetworkSdkVersion() {

        return WMGMAdapterConstant.NETWORK_SDK_VERSION;
    }

    void initWMSDK(Context context,String appId,String appKey,Map<String, Object> map){
        try{
            // callInitSuccess is called only from onSuccess; onFail just logs, so mediation
            // receives no init result on failure.
            WMSdkManager.getInstance().initSdk(StringCodec.decode("XNJojuMpbefs"),context,appId,appKey,map, new WMAdSdk.IInitCallback() {
                @Override
                public void onFail(String s) {
                    AdapterLogUtils.e(TAG,s);
                }

                @Override
                public void onSuccess() {
                    callInitSuccess();
                }
            });
        }catch (Throwable e){
            AdapterLogUtils.e(TAG,StringCodec.decode("xn!beo!joju!gbjm-")+e);
        }
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> map) {
        AdapterLogUtils.release_d(TAG, StringCodec.decode("jojujbmj{fBEO-") + Thread.currentThread().getName());
        if (!isInit()) {
            // Initialization is moved off the UI thread when called there, so the caller is not
            // blocked by SDK setup.
            if (ThreadUtils.isUIThread(StringCodec.decode("jojujbmj{fBEO"))) {
                ThreadUtils.runOnThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        doInitializeADN(context, config, map);
                    }
                });
            } else {
                doInitializeADN(context, config, map);
            }
        } else {
            AdapterLogUtils.d(TAG, StringCodec.decode("xn!tel!jt!joju"));
        }
    }
}
