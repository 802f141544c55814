/*
 * Initializes the ad network SDK for the mediation framework. initializeADN reads a JSON string
 * from the framework's map and moves the work off the UI thread when needed. doInitializeADN then
 * parses an app id and key from that JSON and hands them to initWMSDK. initWMSDK passes them to
 * b.b().a, together with any custom controller found in the mediation config. The SDK callback
 * reports the outcome through callInitSuccess or callInitFail, and so does any exception raised
 * along the way.
 */
package com.wm.tobid;

import android.content.Context;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.common.utils.ThreadUtils;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import com.wm.tobid.constant.WMTBAdapterConstant;
import com.wm.tobid.utils.AdapterLogUtils;

import java.util.Map;

import org.json.JSONObject;

public class WMInitLoader extends WMCustomAdapterProxy {
    public static final String TAG = WMInitLoader.class.getSimpleName();

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    void doInitializeADN(Context context, String serverExtras) {
        try {
            AdapterLogUtils.initLog(context);
            // Throws JSONException when serverExtras is null or not a JSON object, and the catch
            // turns that into an init failure with code 90000. optString does not throw for absent
            // keys, so missing credentials are not rejected at this point.
            JSONObject jsonParam = new JSONObject(serverExtras);
            String appId = jsonParam.optString(a_2.a("bqqJe"));
            String appKey = jsonParam.optString(a_2.a("bqjLfz"));
            AdapterLogUtils.d(TAG, a_2.a("jojujbmj{fBEO;")+appId+a_2.a("-")+appKey);
            initWMSDK(context,appId,appKey);
        } catch (Throwable e) {
            AdapterLogUtils.e(TAG,a_2.a("xn!beo!joju!gbjm-")+e);
            callInitFail(90000,a_2.a("xn!beo!joju!gbjm-")+e.getMessage());
        }
    }

    @Override
    public String getNetworkSdkVersion() {
        return WMTBAdapterConstant.NETWORK_SDK_VERSION;
    }

    void initWMSDK(Context context,String appId,String appKey){
        try {
            // Stays null unless the mediation config carries a custom controller, in which case
            // the SDK simply receives null.
            WMCustomController customController = null;
            WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
            if (adConfig != null && adConfig.getCustomController() != null){
                customController = adConfig.getCustomController();
            }
            // Both callback branches report back to the framework. SDK-reported failures use the
            // framework's init-fail code, while exceptions use 90000.
            b.b().a(context, appId, appKey, customController, new WMAdSdk.IInitCallback() {
                @Override
                public void onSuccess() {
                    callInitSuccess();
                }
                @Override
                public void onFail(String message) {
                    AdapterLogUtils.e(TAG, message);
                    callInitFail(WindMillError.ERROR_INIT_FAIL.getErrorCode(),message);
                }
            });
        } catch (Throwable e) {
            AdapterLogUtils.e(TAG,a_2.a("xn!beo!joju!gbjm-")+e);
            callInitFail(90000,a_2.a("xn!beo!joju!gbjm-")+e);
        }
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> map) {
        // The value is cast to String. A value of another type throws ClassCastException here, and
        // this method has no catch around it.
        String serverExtras = (String) map.get(a_2.a("dvtupn`jogp"));
        AdapterLogUtils.release_d(TAG,a_2.a("jojujbmj{fBEO-")+Thread.currentThread().getName()+a_2.a("-")+WindMillAd.getVersion());
        // Initialization is kept off the UI thread. On the UI thread the work is posted to the
        // thread pool; on any other thread it runs synchronously on the caller's thread.
        if (ThreadUtils.isUIThread(a_2.a("jojujbmj{fBEO"))){
            ThreadUtils.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    doInitializeADN(context, serverExtras);
                }
            });
        }else{
            doInitializeADN(context, serverExtras);
        }

    }


    @Override
    public void notifyPrivacyStatusChange() {

    }


}
