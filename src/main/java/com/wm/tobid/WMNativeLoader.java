/*
 * Adapts the network SDK's native ads to the framework's custom native contract. loadAd validates
 * the context and placement id, then parses a JSON string and requires its express field to hold
 * one of two accepted strings. That value decides whether com.wm.tobid.a.b or d is built, with
 * this loader passed as both listener arguments, and a(...) is then called on it. Readiness, the
 * ad list, bid wins and release all go through the held object. Load results come back through
 * onNativeAdLoadSuccess and onNativeAdFailToLoad.
 */
package com.wm.tobid;

import android.content.Context;
import android.text.TextUtils;

import com.wangmai.common.utils.ThreadUtils;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.wm.tobid.a.d;
import com.wm.tobid.constant.WMTBAdapterConstant;
import com.wm.tobid.utils.AdapterLogUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WMNativeLoader extends WMCustomNativeAdapter implements com.wm.tobid.a.a_2.a_3 {
    private static String TAG = WMNativeLoader.class.getSimpleName();

    private String adSlotId;
    //是否为模板广告
    private boolean isExpressAd = true;
    private Context applicationContext;
    //Native广告实例
    private com.wm.tobid.a.a_2 absWmNativeAdData;


    @Override
    public void destroyAd() { //destroyAd必要方法
        try {
            AdapterLogUtils.d(TAG, a_2.a("Obujwf!eftuspzBe"));
            // The field is cleared first so isReady and getNativeAdDataList stop using the object
            // at once. The release runs later on the UI thread, using the local copy.
            if (absWmNativeAdData != null) {
                com.wm.tobid.a.a_2 adData = absWmNativeAdData;
                absWmNativeAdData = null;
                ThreadUtils.runOnUIThread(() -> { releaseAdData(adData);});
            }
        } catch (Throwable e) {
            AdapterLogUtils.w(TAG,a_2.a("obujwf!eftuspzBe!gbjm-")+e);
        }
    }

    private static void releaseAdData(com.wm.tobid.a.a_2 adData) {
        if (adData != null){
            adData.b();
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {//获取 AdData,必要方法
        if (absWmNativeAdData != null) {
            // Returns null when nothing has been built or after destroyAd.
            return absWmNativeAdData.c();
        }
        return null;
    }

    @Override
    public boolean isReady() {//广告是否准备好可以展示，必须方法
        // Returns false while no ad data object is held. Otherwise it returns what that object's
        // a() reports.
        return absWmNativeAdData != null ? absWmNativeAdData.a() : false;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> extraMap, Map<String, Object> adOptions) {
        //主流程接入, 必须方法
        try {
            AdapterLogUtils.release_d(TAG,a_2.a("obujwfFyqsftt!mpbeBe///"));
            if (context == null) {
                String errorLoadMessage = a_2.a("obujwfFyqsftt!mpbeBe!gbjm-dpoufyu!dbo(u!cf!ovmm");
                AdapterLogUtils.e(TAG, errorLoadMessage);
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errorLoadMessage));
                return;
            }
            applicationContext = context.getApplicationContext();
            //取得广告位id
            adSlotId = (String) adOptions.get(a_2.a("qmbdfnfouJe"));
            if (TextUtils.isEmpty(adSlotId)) {
                String errorLoadMessage = a_2.a("obujwfFyqsftt!mpbeBe!gbjm-") + WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getMessage();
                AdapterLogUtils.e(TAG, errorLoadMessage);
                callLoadFail(new WMAdapterError(WindMillError.ERROR_PLACEMENT_ID_IS_EMPTY.getErrorCode(), errorLoadMessage));
                return;
            }

            //判断是否为模板广告
            String jsonStr = (String) adOptions.get(a_2.a("dvtupn`jogp"));
            // Only a present, accepted express value lets the load go on. An empty JSON string, a
            // missing key or any other value fails the load with the adapter load code.
            if (!TextUtils.isEmpty(jsonStr)) {
                // Malformed JSON throws here, and the outer catch reports it as a load failure.
                JSONObject jsonParam = new JSONObject(jsonStr);
                if (jsonParam.has(WMTBAdapterConstant.IS_EXPRESS_AD)) {
                    String isExpressAdStr = jsonParam.getString(WMTBAdapterConstant.IS_EXPRESS_AD);
                    if (TextUtils.isEmpty(isExpressAdStr) || (!isExpressAdStr.equals(a_2.a("1")) && !isExpressAdStr.equals(a_2.a("2")))) {
                        String errorLoadMessage = a_2.a("\u776b\u8826\u7e73\u7814\u8cbc\u67cc-\u9c38\u6769\u922b\u6bdb\u5e8a\ua18e\u8faf\ufffd\ufffd\ufffd\u70b0\u61c6\ua05b\ufffd\ufffd\ufffdjtFyqsfttBe\u6403\u75b1\ua18e\u8faf\u7ba4\u88af\u86c5\u7e73\u7814\u8cbc\u67cc)(2(\u5e7b\u7a62\ufffd\ufffd\u7e73\u7814\ufffd(1(\u5e7b\u922b\u7e73\u7814*");
                        AdapterLogUtils.e(TAG, errorLoadMessage);
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errorLoadMessage));
                        return;
                    }
                    // isExpressAd is true only for the second of the two accepted strings, which
                    // selects com.wm.tobid.a.b. The first string selects d.
                    isExpressAd = isExpressAdStr.equals(a_2.a("2"));
                } else {
                    String errorLoadMessage = a_2.a("\u776b\u8826\u7e73\u7814\u8cbc\u67cc-\u9c38\u6769\u922b\u6bdb\u5e8a\ua18e\u8faf\ufffd\ufffd\ufffd\u70b0\u61c6\ua05b\ufffd\ufffd\ufffdjtFyqsfttBe\u6403\u75b1\ua18e\u8faf\u7e73\u7814\u8cbc\u67cc");
                    AdapterLogUtils.e(TAG, errorLoadMessage);
                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errorLoadMessage));
                    return;
                }
            } else {
                String errorLoadMessage = a_2.a("\u63e0\u8560\ufffd\ufffd\u648b\u776b\u7ba4\u88af\ua18e\u8faf\u7e73\u7814\u8cbc\u67cc-\u9c38\u6769\u922b\u6bdb\u5e8a\ua18e\u8faf\ufffd\ufffd\ufffd\u70b0\u61c6\ua05b\ufffd\ufffd\ufffdjtFyqsfttBe\u6403\u75b1\ua18e\u8faf\u7e73\u7814\u8cbc\u67cc");
                AdapterLogUtils.e(TAG, errorLoadMessage);
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errorLoadMessage));
                return;
            }


            absWmNativeAdData = isExpressAd ?
                    new com.wm.tobid.a.b(applicationContext, this, this) :
                    new d(applicationContext, this, this);
            if(absWmNativeAdData != null){
                // Hands over the placement id and both option maps. From this point the held
                // object drives the load and reports back to this loader.
                absWmNativeAdData.a(adSlotId, extraMap, adOptions);
            }else {
                String errorLoadMessage = a_2.a("obujwfFyqsftt!mpbeBe!gbjm-bctXnObujwfBeEbub!jt!ovmm");
                AdapterLogUtils.e(TAG, errorLoadMessage);
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errorLoadMessage));
            }
        } catch (Throwable e) {
            String errorLoadMessage = a_2.a("obujwfFyqsftt!mpbeBe!gbjm-") + e;
            AdapterLogUtils.e(TAG, errorLoadMessage);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errorLoadMessage));
        }

    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extras){
        //目前只判断bidding是否成功的逻辑
        AdapterLogUtils.d(TAG, a_2.a("opujgzCjeejohSftvmu-jtXjo>")+ isWin + a_2.a("-qsjdf>")+ price);
        // Only wins are forwarded. The price must parse as a double, so "3.5" is passed on as 3.5.
        if (absWmNativeAdData != null && isWin) {
            //竞价成功逻辑
            absWmNativeAdData.a(Double.parseDouble(price));
        }
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError error) {//广告加载失败回调
        // The error's fields are read for logging, and then the error is forwarded to the
        // framework unchanged.
        AdapterLogUtils.e(TAG,a_2.a("obujwf!poObujwfBeGbjmUpMpbe-")+error.getErrorCode()+a_2.a("-")+error.getMessage()+a_2.a("-")+error.getExternalErrorCode());
        callLoadFail(error);
    }

    @Override
    public void onNativeAdLoadSuccess(List<WMNativeAdData> nativeAdDataList,Object object) {//广告加载成功回调
        try {
            AdapterLogUtils.d(TAG,a_2.a("\ufffd\ufffd\u648b\u62e1\u9fbe\u7251\u62e0-")+object);
            // For bidding loads the object from the ad data is used as the price through
            // String.valueOf, so 8.0 becomes "8.0". When that object is null, a fixed fallback
            // string is sent instead.
            if (getBiddingType() == 1){  //竞价广告加载成功回调
                String price = object != null ? String.valueOf(object) : a_2.a("1");
                callLoadBiddingSuccess(new BidPrice(price));
            }
            //加载成功回调
            callLoadSuccess(nativeAdDataList);
        } catch (Throwable e) {
            // Exceptions here are only logged, so the framework receives no further success or
            // failure for this load.
            AdapterLogUtils.e(TAG,a_2.a("obujwfFyqsftt!poObujwfBeMpbeTvddftt!gbjm-")+e);
        }
    }

}
