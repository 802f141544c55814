/*
 * Result callback that, when handed a PointAd, writes a JSON ext string tagged with the price
 * fixed at construction and, optionally, the unit's extValue; any other result is ignored.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.models.point.PointAd;

import org.json.JSONObject;

class PointAdExtCallback implements ResultCallback {
    final int price;
    final MilavexAdUnit unit;


    PointAdExtCallback(int price, MilavexAdUnit unit) {

        this.price = price;
        this.unit = unit;
    }

    @Override
    public void onResult(Object ad) {
        if (ad instanceof PointAd) {
            // Any JSON or setter failure is swallowed, leaving the ad's ext string as it was.
            try {
                // With price 120 and extValue 0, this produces
                // {"adv":"milavex","isMultiple":"1","adv_price":120}. s2_price is added only when
                // extValue is positive.
                JSONObject ext = new JSONObject();
                ext.put("adv", "milavex");
                ext.put("isMultiple","1");
                ext.put("adv_price", price);
                if (unit != null && unit.extValue > 0) {
                    ext.put("s2_price", unit.extValue);
                }

                ((PointAd) ad).setExt_string(ext.toString());
            } catch (Exception ignored) {
            }
        }
    }
}
