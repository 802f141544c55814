/*
 * Static helpers for the adapters: SDK version strings, and the mapping from the mediation slot's
 * load type to PtgAdLoadType.
 */
package com.torvalia.gm;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.model.PtgAdLoadType;

public class PTGSdkUtils {
    public static String devMpVersion() {
        return PtgAdSdk.getConfig().getSdkVersionName();

    }

    /**
     * LOAD and PRELOAD map one to one. A null slot, or any other load type, gives UNKNOWN.
     */
    public static PtgAdLoadType buildAdLoadType(AdSlot adSlot) {
        if (adSlot != null) {
            PTGLogUtils.d("ptg buildAdLoadType: " + adSlot.getAdLoadType());
            if (adSlot.getAdLoadType() == TTAdLoadType.LOAD) {
                return PtgAdLoadType.LOAD;
            } else if (adSlot.getAdLoadType() == TTAdLoadType.PRELOAD) {
                return PtgAdLoadType.PRELOAD;
            }
        }
        return PtgAdLoadType.UNKNOWN;
    }

    public static String devGroMoreVersion() {
        // Returns a fixed string constant and reads no SDK.
        return "7.2.2.1";
    }
}
