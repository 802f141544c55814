/*
 * Builds tracking parameters for an ad unit, and derives the clamped art and bct settings that go
 * into them.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.HashMap;
import java.util.Map;

public abstract class AdExtraUtils {


    /**
     * 埋点扩展数据
     */
    public static HashMap buildTrackParams(MilavexAdUnit adUnit, HashMap hashMap, String type) {
        // A null map is replaced by a new one; otherwise the caller's map is filled in place and
        // returned.
        if (hashMap == null) {
            hashMap = new HashMap();
        }

        int dpType = AdUnitHelper.getDpType(adUnit);
        if (dpType > 0) {
            hashMap.put("dp_type", dpType);
        }

        boolean hasArt = AdExtraUtils.hasArtExtra(adUnit);
        // art and bct are added only when the unit carries an "art" extra. total and index are
        // added only for the "show" and "click" event types, and dp_type only when it is positive.
        if (hasArt) {
            hashMap.put("art", AdExtraUtils.getArtValue(adUnit));
            hashMap.put("bct", AdExtraUtils.getBctValue(adUnit));
            if ("show".equals(type) || "click".equals(type)) {
                hashMap.put("total", adUnit.total);
                hashMap.put("index", adUnit.index);
            }
        }

        //广告池扩展埋点
        AdUnitHelper.putAdPoolParams(adUnit, (Map) hashMap);

        return hashMap;
    }

    public static int getArtValue(MilavexAdUnit unit) {
        // art值，默认120，最小90
        if (null == unit) {
            return 120;
        }
        try {
            int art = AdUnitHelper.getSettingInt(unit.getAd().settings, "art");
            return Math.max(art, 90);
        } catch (Exception e) {
            return 120;
        }
    }

    public static int getBctValue(MilavexAdUnit unit) {
        // bct值，默认10，最小5
        if (null == unit) {
            return 10;
        }
        try {
            int art = AdUnitHelper.getSettingInt(unit.getAd().settings, "bct");
            return Math.max(art, 5);
        } catch (Exception e) {
            return 10;
        }
    }

    /**
     * 是否带有art扩展
     */
    public static boolean hasArtExtra(MilavexAdUnit adUnit) {
        if (adUnit == null) {
            return false;
        }

        // Only the presence of the extra matters; its value is never read here.
        Object art = adUnit.getExtra("art");

        return art != null;
    }
}
