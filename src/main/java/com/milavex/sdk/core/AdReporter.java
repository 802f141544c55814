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
    public static void reportEvent(String ext_string, AdRequestInfo ad_request_id, double amount, int i, boolean originalBacktrack, int needSubscribe, MilavexAdUnit src_type) {
        if ("click".equals(ext_string))
            ClickDropHelper.shouldDropClick(src_type);
        ErrorReporter.reportPoint(ext_string, "", null, ad_request_id, new PointEventReporter(ad_request_id, ext_string, amount, i, originalBacktrack, null, src_type, needSubscribe));
    }

    /**
     * A null or empty map is a no-op. Entries with a null value or an empty key are skipped, as
     * are the internal keys uclicktype, uclick_t and mistakeRecorded. Keys already in extFields
     * are overwritten.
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
     * Only these four event names count as ad actions. Null returns false.
     */
    static boolean isAdActionEvent(String ext_string) {
        boolean bl = false;
        if ("respond".equals(ext_string) || "ready".equals(ext_string) || "show".equals(ext_string) || "click".equals(ext_string))
            bl = true;
        return bl;
    }

    /**
     * uclick_t is consulted only when uclicktype is missing or null. The value goes through
     * String.valueOf, so both the Integer 4 and the String "4" match. A null map gives false.
     */
    static boolean isUclickType4(Map extraFields) {
        String uclicktype = "4";
        boolean bl = false;
        String str = "uclicktype";
        if (extraFields != null && !extraFields.isEmpty()) {
            Object object = extraFields.get(str);
            if (object == null) {
                str = "uclick_t";
                object = extraFields.get(str);
            }
            bl = uclicktype.equals(String.valueOf(object));
        }
        return bl;
    }

    /**
     * A Boolean value is used as is. Otherwise only the exact text "true" counts, so "TRUE" or 1
     * gives false. A missing key yields "null", which is false.
     */
    static boolean isMistakeRecorded(Map extraFields) {
        String key = "mistakeRecorded";
        boolean bl = false;
        if (extraFields != null && !extraFields.isEmpty()) {
            Object dt_action_success = extraFields.get(key);
            String str = String.valueOf(dt_action_success);
            if (dt_action_success instanceof Boolean)
                bl = ((Boolean) dt_action_success).booleanValue();
            else
                bl = "true".equals(str);
        }
        return bl;
    }

    public static void reportEventWithExtras(String ext_string, AdRequestInfo ad_request_id, double amount, int i, boolean originalBacktrack, int needSubscribe, MilavexAdUnit src_type, Map extraFields) {
        if ("click".equals(ext_string))
            ClickDropHelper.shouldDropClick(src_type);
        ErrorReporter.reportPoint(ext_string, "", null, ad_request_id, new PointEventReporter(ad_request_id, ext_string, amount, i, originalBacktrack, extraFields, src_type, needSubscribe));
    }

    /**
     * When the request or its other code id is missing, adv_codeid is sent as an empty string.
     */
    static void addAppInfo(JSONObject json, AdRequestInfo request) throws JSONException {
        String appId = RuntimeAdBridge.getAppId();
        String str = "";

        if (request != null && !TextUtils.isEmpty(request.getOtherCodeId())) {
            str = request.getOtherCodeId();
        }

        json.put("adv_appid", appId);
        json.put("adv_codeid", str);
    }

    public static void reportValue(String ext_string, AdRequestInfo toMultitHit, double reportCodeId) {
        ErrorReporter.reportPoint(ext_string, "", null, toMultitHit, new PointAdPriceSetter(toMultitHit, reportCodeId));
    }

    /**
     * Any Throwable is reported and logged instead of propagating to the caller.
     */
    public static void reportAdError(String ext_string, AdRequestInfo isMultiple, AdError adError) {
        try {
            PointAdError error = PointAdError.AdError(ext_string, "", adError.getErrorCode(), adError.getMessage());
            ErrorReporter.applyRequestInfo(isMultiple, error);
            ErrorReporter.applyUnitInfo(null, error, null);
            ErrorReporter.applyCommonInfo(error);
            // Extra JSON is attached only to PointAd instances. If building it fails, the ext
            // string is left unset and the point is still stored.
            if (error instanceof PointAd) {
                try {
                    JSONObject ext = new JSONObject();
                    ext.put("isMultiple", "1");
                    ext.put("adv", "gdt");
                    addAppInfo(ext, isMultiple);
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

    public static void reportErrorWithCode(String ext_string, AdRequestInfo isMultiple, int errorCode, String string) {
        try {
            PointAdError error = PointAdError.AdError(ext_string, "", errorCode, string);
            ErrorReporter.applyRequestInfo(isMultiple, error);
            ErrorReporter.applyUnitInfo(null, error, null);
            ErrorReporter.applyCommonInfo(error);
            if (error instanceof PointAd) {
                try {
                    JSONObject ext = new JSONObject();
                    ext.put("adv", "gdt");
                    ext.put("isMultiple", "1");
                    addAppInfo(ext, isMultiple);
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
     * Only 2001 maps to ERROR_NO_AD. Every other code, including 0, maps to ERROR_AD_EXCEPTION.
     */
    public static AdError errorFromCode(int code) {
        return code != 2001 ? AdError.ERROR_AD_EXCEPTION : AdError.ERROR_NO_AD;
    }

    public static void reportUnitEvent(String ext_string, MilavexAdUnit adUnit, AdRequestInfo ad_request_id, int i) {
        ErrorReporter.reportPoint(ext_string, "", adUnit, ad_request_id, new PointAdExtCallback(i, adUnit));

    }
}
