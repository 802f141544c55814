/*
 * Holds per-ad reporting fields and adds them to the event JSON produced by the parent
 * PointEntityBase. toJsonString takes the parent's JSON text, parses it again and writes each
 * field only when the caller's map has no value under that key, so fields never replace map
 * entries. The numeric getters parse their string fields and return 0 when parsing fails. Blocking
 * is decided by matching ac_type against the configured ad channel list, and the app id falls back
 * to the SDK's own when none is set here.
 */
package com.milavex.sdk.base.models.point;

import android.text.TextUtils;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.core.DeviceContext;
import com.milavex.sdk.core.DeviceContextProvider;
import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.share.common.mta.PointEntityBase;

import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 用来记录广告对象的一些参数和指标
 */

public class PointAd extends PointEntityBase {
    private String ad_id;
    private String log_id;
    private String custom_info;
    private String bid_id;
    private String price;
    private String final_url;
    private String advPrice;
    private String bid_floor;
    private String adm_id;
    private String imp_id;
    private String code_id;
    /**
     * Starts at 0; toJsonString writes loadTs only when it is positive, so an unset load time is
     * left out of the JSON.
     */
    private long loadTs = 0;

    /**
     * Added to the JSON as cc_m only when greater than 0, so the default 0 is never written.
     */
    public int cc_m = 0;
    public int materialType = 0;
    public int interactiveType = 0;
    public int clickType = 0;

    public String userClickType = "";   // 用户真实点击的渠道（区别点击区域的ClickType）
    /**
     * Null and empty both fall back to the SDK app id, because appId() tests this with
     * TextUtils.isEmpty.
     */
    public String appId;                // 单独设置的appID，为空时使用SDK的appID

    /**
     * Parses the stored string as an int, and any failure gives 0 through the catch: "120" gives
     * 120, while null, "1.5" or "abc" give 0.
     */
    public int getBid_floor() {
        try {
            return Integer.parseInt(this.bid_floor) * 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public void setBid_floor(String bs) {
        this.bid_floor = bs;
    }

    @Override
    public DeviceContext getDeviceContext() {
        // Device data comes from the shared provider singleton, not from anything stored in this
        // object.
        return DeviceContextProvider.getInstance().getDeviceContext();
    }

    public String getAdm_id() {
        return adm_id;
    }

    public int getinter_t() { return this.interactiveType; }
    public int getclick_t() { return this.clickType; }

    public int getm_t() { return this.materialType; }

    public String getuclick_t(){return this.userClickType;}

    public void setAdm_id(String admid) { this.adm_id = admid; }

    @Override
    public String toJsonString(Map<String, Object> map) {
        // Enrichment runs only when isMapException(map) is true; otherwise the parent's JSON is
        // returned as it is.
        if (isMapException(map)) {
            String jsonString = super.toJsonString(map);
            // The parent output is parsed back into a JSONObject so that fields can be added; if
            // it is not valid JSON the parse throws and control falls through to the final parent
            // call.
            JSONTokener jsonTokener = new JSONTokener(jsonString);
            try {
                JSONObject jsonObject = new JSONObject(jsonTokener);
                // A key counts as missing when it is absent or mapped to null; a caller-supplied
                // value wins, because the field is then not written at all.
                if (map.get("ad_type") == null) {
                    jsonObject.put("ad_type", getAd_type());
                }
                if (map.get("load_id") == null) {
                    jsonObject.put("load_id", getLoad_id());
                }
                if (map.get("advid") == null) {
                    jsonObject.put("advid", getadvid());
                }
                if (map.get("code_id") == null) {
                    jsonObject.put("code_id", getCode_id());
                }
                if (map.get("imp_id") == null) {
                    // With org.json, putting a null value removes the key, so string fields that
                    // were never set, such as imp_id, end up absent rather than null.
                    jsonObject.put("imp_id", imp_id);
                }
                if (map.get("loadTs") == null && loadTs > 0) {
                    jsonObject.put("loadTs", loadTs);
                }
                if (map.get("price") == null) {
                    // Price is written as the raw stored string, while bid_floor below goes
                    // through getBid_floor and so becomes an int, or 0 on bad input.
                    jsonObject.put("price", price);
                }
                if (map.get("third_price") == null) {
                    // The third_price key is filled from advPrice; setThird_price(double) stores
                    // it as text, so 12 becomes "12.0".
                    jsonObject.put("third_price", advPrice);
                }
                if (map.get("_user_id") == null) {
                    jsonObject.put("_user_id", getSDK_User_id());
                }
                if (map.get("bid_floor") == null) {
                    jsonObject.put("bid_floor", getBid_floor());
                }
                if (map.get("bid_id") == null) {
                    jsonObject.put("bid_id", bid_id);
                }
                if (map.get("ad_id") == null) {
                    jsonObject.put("ad_id", ad_id);
                }
                if (map.get("custom_info") == null) {
                    jsonObject.put("custom_info", getCustom_info());
                }
                if (map.get("s_id") == null) {
                    jsonObject.put("s_id", gets_id());
                }
                if (map.get("accid") == null) {
                    jsonObject.put("accid", getaccid());
                }
                if (map.get("cc_m") == null && getCc_m() > 0) {
                    jsonObject.put("cc_m", getCc_m());
                }
                if (map.get("log_id") == null) {
                    jsonObject.put("log_id", getLog_id());
                }
                if (map.get("inter_t") == null) {
                    jsonObject.put("inter_t",getinter_t());
                }
                if (map.get("m_t") == null) {
                    jsonObject.put("m_t",getm_t());
                }
                if (map.get("click_t") == null) {
                    jsonObject.put("click_t",getclick_t());
                }
                if (map.get("adm_id") == null) {
                    jsonObject.put("adm_id",getAdm_id());
                }
                // uclick_t is written only when userClickType is non-empty, so the default "" is
                // never sent.
                if (map.get("uclick_t") == null && !TextUtils.isEmpty(userClickType)) {
                    jsonObject.put("uclick_t",userClickType);
                }
                return jsonObject.toString();
            } catch (Exception e) {
            }
        }
        // Reached when the map check is false or any step above throws; the parent JSON is then
        // built again without the added fields.
        return super.toJsonString(map);
    }

    @Override
    public boolean isAcTypeBlock() {
        // Returns true when ac_type equals the decimal string of any configured channel; for
        // example, channel 120 matches ac_type "120". An empty channel list gives false.
        for (Integer channel : AdSdkConfig.getInstance().getAdChannels()) {
            if (getAc_type().equals(String.valueOf(channel))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String appId() {
        return TextUtils.isEmpty(appId) ? MilaVexSdk.getInstance().getAppId() : appId;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getCustom_info() {
        return custom_info;
    }

    public void setCustom_info(String custom_info) {
        this.custom_info = custom_info;
    }

    public String getBid_id() {
        return bid_id;
    }

    public void setBid_id(String bid_id) {
        this.bid_id = bid_id;
    }

    public String getImp_id() {
        return imp_id;
    }

    public void setImp_id(String imp_id) {
        this.imp_id = imp_id;
    }

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    /**
     * Uses the same rule as getBid_floor, so an unparsable price reads as 0 here even though
     * toJsonString sends the raw string.
     */
    public int getPrice() {
        try {
            return Integer.parseInt(price) * 1;
        } catch (Exception e) {
            return 0 * 1;
        }
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getLoadTs() {
        return loadTs;
    }

    public void setLoadTs(long loadTs) {
        this.loadTs = loadTs;
    }

    public String getFinal_url() {
        return final_url;
    }

    public void setFinal_url(String final_url) {
        this.final_url = final_url;
    }

    public String getThird_price() {
        return advPrice;
    }

    /**
     * String.valueOf keeps the double's text form, so 1.5 is stored as "1.5" and 3 as "3.0".
     */
    public void setThird_price(double price) {
        this.advPrice = String.valueOf(price);
    }

    public void setThird_price(String price) {
        this.advPrice = price;
    }

    public int getCc_m() {
        return cc_m;
    }
}
