/*
 * Static helpers that record ad analytics points. Event, value and unit reports go through
 * ErrorReporter.reportPoint, each handing it a callback object (PointEventReporter,
 * PointAdPriceSetter or PointAdExtCallback) built from the request and prices. Error reports
 * instead build a PointAdError, fill it with request, unit and common info, attach a small JSON
 * ext string and insert it into the point database directly. The package-level helpers read or
 * copy the optional extras map that comes with an event, and treat three control keys apart from
 * the other entries.
 */
package com.milavex.sdk.core;

import android.text.TextUtils;
import android.util.Log;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.common.RuntimeAdBridge;
import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.models.point.PointAd;
import com.milavex.sdk.base.models.point.PointAdError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdReporter {
    /**
     * Click events first call ClickDropHelper.shouldDropClick with the unit; the report itself
     * carries no extras map.
     */
    public static void reportEvent(String event, AdRequestInfo request, double thirdPrice, int advPriceRate, boolean sdkBid, int price, MilavexAdUnit adUnit) {
        if ("click".equals(event))
            ClickDropHelper.shouldDropClick(adUnit);
        ErrorReporter.reportPoint(event, "", null, request, new PointEventReporter(request, event, thirdPrice, advPriceRate, sdkBid, null, adUnit, price));
    }

    /**
     * Copies each entry with a non-empty key and a non-null value into extFields. It skips
     * uclicktype, uclick_t and mistakeRecorded, which isUclickType4 and isMistakeRecorded read
     * instead. A null or empty map leaves extFields unchanged.
     */
    static void putExtraFields(JSONObject extFields, Map extraFields) throws JSONException {
        if (extraFields != null && !extraFields.isEmpty())
            for (Map.Entry<String, Object> entry : (Iterable<Map.Entry<String, Object>>) extraFields.entrySet()) {
                if (entry == null || TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null)
                    continue;
                String key = entry.getKey();
                boolean bl = ("uclicktype".equals(key) || "uclick_t".equals(key) || "mistakeRecorded".equals(key)) ? true : false;
                if (bl)
                    continue;
                extFields.put(entry.getKey(), entry.getValue());
            }
    }

    /**
     * True only for respond, ready, show and click; any other event, including null, gives false.
     */
    static boolean isAdActionEvent(String event) {
        boolean bl = false;
        if ("respond".equals(event) || "ready".equals(event) || "show".equals(event) || "click".equals(event))
            bl = true;
        return bl;
    }

    /**
     * Reads uclicktype and falls back to uclick_t only when the first lookup yields null. The
     * value is compared through String.valueOf, so both the Integer 4 and the string "4" match.
     * When both keys are missing, the text is "null" and the result is false.
     */
    static boolean isUclickType4(Map extraFields) {
        String uclicktype = "4";
        boolean bl = false;
        String key = "uclicktype";
        if (extraFields != null && !extraFields.isEmpty()) {
            Object object = extraFields.get(key);
            if (object == null) {
                key = "uclick_t";
                object = extraFields.get(key);
            }
            bl = uclicktype.equals(String.valueOf(object));
        }
        return bl;
    }

    /**
     * A Boolean value is used as is; any other value must print exactly as "true", so "TRUE" gives
     * false. A missing key prints as "null", which also gives false.
     */
    static boolean isMistakeRecorded(Map extraFields) {
        String key = "mistakeRecorded";
        boolean bl = false;
        if (extraFields != null && !extraFields.isEmpty()) {
            Object value = extraFields.get(key);
            String str = String.valueOf(value);
            if (value instanceof Boolean)
                bl = ((Boolean) value).booleanValue();
            else
                bl = "true".equals(str);
        }
        return bl;
    }

    /**
     * Same path as reportEvent, except that the extras map is passed on to PointEventReporter.
     */
    public static void reportEventWithExtras(String event, AdRequestInfo request, double thirdPrice, int advPriceRate, boolean sdkBid, int price, MilavexAdUnit adUnit, Map extraFields) {
        if ("click".equals(event))
            ClickDropHelper.shouldDropClick(adUnit);
        ErrorReporter.reportPoint(event, "", null, request, new PointEventReporter(request, event, thirdPrice, advPriceRate, sdkBid, extraFields, adUnit, price));
    }

    /**
     * adv_codeid falls back to an empty string when the request is null or has no other code id;
     * adv_appid always comes from RuntimeAdBridge.
     */
    static void addAppInfo(JSONObject json, AdRequestInfo request) throws JSONException {
        String appId = RuntimeAdBridge.getAppId();
        String codeId = "";

        if (request != null && !TextUtils.isEmpty(request.getOtherCodeId())) {
            codeId = request.getOtherCodeId();
        }

        json.put("adv_appid", appId);
        json.put("adv_codeid", codeId);
    }

    public static void reportValue(String event, AdRequestInfo request, double price) {
        // Only the price is attached through PointAdPriceSetter; no unit is passed to reportPoint.
        ErrorReporter.reportPoint(event, "", null, request, new PointAdPriceSetter(request, price));
    }

    /**
     * Fills the point in a fixed order: request info, unit info, common info, then ext, then the
     * database insert. A failure while building ext is swallowed, so the row is still inserted
     * without ext. Any other Throwable, including one from a null adError, is reported and logged
     * and not rethrown.
     */
    public static void reportAdError(String event, AdRequestInfo request, AdError adError) {
        try {
            PointAdError error = PointAdError.AdError(event, "", adError.getErrorCode(), adError.getMessage());
            ErrorReporter.applyRequestInfo(request, error);
            ErrorReporter.applyUnitInfo(null, error, null);
            ErrorReporter.applyCommonInfo(error);
            if (error instanceof PointAd) {
                try {
                    JSONObject ext = new JSONObject();
                    ext.put("isMultiple", "1");
                    ext.put("adv", "gdt");
                    addAppInfo(ext, request);
                    error.setExt_string(ext.toString());
                } catch (Exception ignored) {
                }
            }
            error.insertPointDB();
        } catch (Throwable tr) {
            ErrorReporter.reportThrowable(tr);
            Logger2.logError("MilaVexError = " + Log.getStackTraceString(tr));
        }
    }

    /**
     * Same flow as reportAdError, but it takes a raw code and message in place of an AdError.
     */
    public static void reportErrorWithCode(String event, AdRequestInfo request, int errorCode, String message) {
        try {
            PointAdError error = PointAdError.AdError(event, "", errorCode, message);
            ErrorReporter.applyRequestInfo(request, error);
            ErrorReporter.applyUnitInfo(null, error, null);
            ErrorReporter.applyCommonInfo(error);
            if (error instanceof PointAd) {
                try {
                    JSONObject ext = new JSONObject();
                    ext.put("adv", "gdt");
                    ext.put("isMultiple", "1");
                    addAppInfo(ext, request);
                    error.setExt_string(ext.toString());
                } catch (Exception ignored) {
                }
            }
            error.insertPointDB();
        } catch (Throwable tr) {
            ErrorReporter.reportThrowable(tr);
            Logger2.logError("MilaVexError = " + Log.getStackTraceString(tr));
        }
    }

    public static AdError errorFromCode(int code) {
        // Code 2001 maps to ERROR_NO_AD; every other code maps to ERROR_AD_EXCEPTION.
        return code != 2001 ? AdError.ERROR_AD_EXCEPTION : AdError.ERROR_NO_AD;
    }

    public static void reportUnitEvent(String event, MilavexAdUnit adUnit, AdRequestInfo request, int price) {
        // Unlike the other reporters, this one passes the unit itself to reportPoint.
        ErrorReporter.reportPoint(event, "", adUnit, request, new PointAdExtCallback(price, adUnit));

    }
}
