package com.milavex.sdk.core;

import android.text.TextUtils;

import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public abstract class ClickDropHelper {
    private static final Random random = new Random();

    /**
     * Determines whether this click interaction should be dropped.
     * A random value in 0~99 is compared against the control value; if the control value is larger, the click is dropped.
     */
    public static boolean shouldDropClick(MilavexAdUnit unit) {
        // With ccm at 100 or below, ccr is drawn once and carried forward through nextClickCcr, so
        // only the first click can be dropped. After a drop ccr becomes 102, which ccm can never
        // exceed.
        if (unit == null) {
            return false;
        }
        DeeplinkManager.markAdPresented(unit);
        // Control values are loaded only while ccm is 0 and ccr is -1. Once loaded, ccm holds -1
        // or the cc_m extra.
        if (unit.ccm == 0 && unit.ccr == -1) {
            loadClickControl(unit);
        }
        if (unit.nextClickCcr != -1) {
            unit.ccr = unit.nextClickCcr;
        }
        // Draw a new random value when none is set or the control value is above the plain range
        if (unit.ccr == -1 || unit.ccm > 100) {
            unit.ccr = random.nextInt(100);
        }
        boolean res = isDropped(unit.ccm, unit.ccr);
        // Pre-computed value used for the next click
        int res1 = -1;
        if (res && unit.ccm <= 100) {
            res1 = ClickDropHelper.DROPPED_CLICKS;
        } else if (unit.ccm <= 100) {
            res1 = unit.ccr;
        }
        unit.nextClickCcr = res1;
        return res;
    }

    /**
     * Loads the click control value from the ad unit's extras and resets the random values.
     */
    public static void loadClickControl(MilavexAdUnit unit) {
        if (unit == null) {
            return;
        }
        int ccm = -1;
        try {
            ExtraValue extra = unit.getExtra("cc_m");
            if (extra != null && extra.type == ExtraValueType.TYPE_INT && extra.longValue != null) {
                ccm = extra.longValue.intValue();
            }
        } catch (Exception e) {
        }
        unit.ccm = ccm;
        // -1 means a new random value is drawn on the next click
        unit.ccr = -1;
        unit.nextClickCcr = -1;
    }

    public static HashMap putClickParams(MilavexAdUnit unit, HashMap ext) {
        if (ext == null) {
            ext = new HashMap();
        }
        int dpType = AdUnitHelper.getDpType(unit);
        if (dpType > 0) {
            ext.put("dp_type", dpType);
        }
        // added cc_m
        if (unit.ccm > 0) {
            ext.put("cc_m", unit.ccm);
            if (unit.ccr >= 0) {
                ext.put("cc_r", unit.ccr);
            }
        }
        // Drops any cc_r the caller passed in while no value has been drawn yet.
        if (unit.ccr < 0) {
            ext.remove("cc_r");
        }
        // added mcr correction amount
        if (unit.mcr > 0) {
            ext.put("mcr", unit.mcr);
        }
        // Deep link params
        if (unit.getInteractionType() == 2) {
            AdUnitHelper.putDeeplinkParams(unit, (Map) ext);
        } else if (unit.getInteractionType() == 1) {
            ext.put("H5", unit.getLandingPage());
        }
        if (!TextUtils.isEmpty(unit.fo_delay)) {
            ext.put("f_o", unit.fo_delay);
        }
        if (!TextUtils.isEmpty(unit.fo_sdk_delay)) {
            ext.put("fo_sdk", unit.fo_sdk_delay);
        }
        return ext;
    }

    /**
     * Build data used when a drop occurs
     */
    public static HashMap buildDropParams(MilavexAdUnit unit, boolean dropped) {
        if (unit == null) {
            return null;
        }
        HashMap out = new HashMap();
        if (unit.ccm > 0) {
            // cc_m cloud control mod parameter
            out.put("cc_m", unit.ccm);
            // cc_r
            out.put("cc_r", unit.ccr);
        }
        // binder value
        if (unit.dpBinder >= 0) {
            out.put("binder", unit.dpBinder);
        }
        // _click_drop_result
        out.put("_click_drop_result", dropped);
        return out;
    }

    /**
     * A user status of 1 never drops. For ccm up to 100, ccm=30 drops ccr 0..29, which is 30 of
     * the 100 draws. For ccm above 100, ccm=130 drops ccr 0..30, via 130 % 100 = 30.
     */
    public static boolean isDropped(int ccm, int ccr) {
        if (AdSdkConfig.getInstance().getUserStatus() == 1) {
            return false;
        }
        if (ccm == -1 || ccr < 0) {
            return false;
        }
        return ccm > DROPPED_ALL_CLICKS ? ccr <= ccm % 100 : ccm > ccr;
    }

    public static boolean checkDropWithLog(MilavexAdUnit unit, String logPrefix) {
        if (unit == null) {
            return false;
        }
        // With no drawn value this runs the full draw and updates state. Otherwise the current ccr
        // is re-checked without touching nextClickCcr.
        if (unit.ccr == -1) {
            return shouldDropClick(unit);
        }
        boolean res = isDropped(unit.ccm, unit.ccr);
        if (res) {
            AdLog.debug(logPrefix + " source2 click drop: cc_m > cc_r  " + unit.ccm + "  " + unit.ccr);
        }
        return res;
    }

    /**
     * Upper bound of the plain control range
     */
    public static final int DROPPED_ALL_CLICKS = 100;
    /**
     * Next-click value stored after a drop
     */
    public static final int DROPPED_CLICKS = 102;
}
