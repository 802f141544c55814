/*
 * Callback that fills a PointAd with reporting fields for one ad event once it is delivered. It
 * collects app info, price data, bid flag and caller extras into a JSON object stored on the ad as
 * its ext string. Action events put the advertiser and third-party price on the ad itself; other
 * events put them in the JSON. Results that are not PointAd instances are ignored.
 */
package com.milavex.sdk.core;

import android.text.TextUtils;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.models.point.PointAd;

import java.util.Map;

import org.json.JSONObject;

class PointEventReporter implements ResultCallback {
    final RequestInfo adRequest;
    final String eventType;
    final double thirdPrice;
    final int advPriceRate;
    final boolean sdkBid;
    final java.util.Map extras;
    final MilavexAdUnit adUnit;
    final int price;


    @Override
    public void onResult(Object o) {

        if (o instanceof PointAd) {
            try {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("isMultiple", "1");

                AdReporter.addAppInfo(jSONObject2, adRequest);

                // Action events carry the advertiser id and third price as ad fields instead of
                // JSON keys.
                if (AdReporter.isAdActionEvent(eventType)) {
                    PointAd pointAd = (PointAd) o;
                    String advId = "gdt";
                    pointAd.setAdvid(TextUtils.isEmpty(advId) ? "" : advId);
                    pointAd.setThird_price(thirdPrice);
                } else {
                    jSONObject2.put("adv", "gdt");
                    jSONObject2.put("adv_price", thirdPrice);
                }


                jSONObject2.put("adv_price_rate", advPriceRate);


                // Inverted encoding: sdkBid true is sent as 0, false as 1.
                jSONObject2.put("sdkbid", sdkBid ? 0 : 1);

                // Non-null here because the instanceof check above already passed.
                PointAd pointAd = (PointAd) o;

                final Map localExtras = extras;

                if (pointAd != null && localExtras != null && !localExtras.isEmpty()) {
                    // Falls back to the uclick_t key when uclicktype is absent; a value whose
                    // string form is empty leaves userClickType unchanged.
                    Object uclicktype = localExtras.get("uclicktype");
                    if (uclicktype == null) {
                        uclicktype = localExtras.get("uclick_t");
                    }

                    if ((uclicktype != null) && !TextUtils.isEmpty(String.valueOf(uclicktype))) {

                        pointAd.userClickType = String.valueOf(uclicktype);
                    }
                }


                // A mistaken click is recorded only for click events whose extras mark type 4 and
                // that have not been recorded before.
                if ("click".equals(eventType) && AdReporter.isUclickType4(localExtras) && !AdReporter.isMistakeRecorded(localExtras)) {
                    MistakeClickCalculator.recordMistakeClick("Source2PointEventUtils");
                }

                //统一在此处合入自己的字段
                AdReporter.putExtraFields(jSONObject2, localExtras);

                // Runs after the extras merge, so a cc_r key supplied through extras is also
                // dropped for show and showm events.
                if ("show".equals(eventType) || "showm".equals(eventType))
                    jSONObject2.remove("cc_r");

                // Serialized last among the JSON steps, so every key added above is included.
                pointAd.setExt_string(jSONObject2.toString());


                if ("click".equals(eventType) && (adUnit != null)) {
                    // cc_m is 1 when ClickDropHelper reports the click as dropped for the unit's
                    // ccm and ccr, else 0.
                    pointAd.cc_m = (ClickDropHelper.isDropped(adUnit.ccm, adUnit.ccr) ? 1 : 0);
                }

                // A zero or negative price leaves the ad's price untouched.
                if (price > 0) {
                    pointAd.setPrice(String.valueOf(price));
                }
            } catch (Exception e) {

            }
        }
    }

    PointEventReporter(RequestInfo adRequest, String eventType, double thirdPrice, int advPriceRate, boolean sdkBid, Map extras, MilavexAdUnit adUnit, int price) {
        this.adRequest = adRequest;
        this.eventType = eventType;
        this.thirdPrice = thirdPrice;
        this.advPriceRate = advPriceRate;
        this.sdkBid = sdkBid;
        this.extras = extras;
        this.adUnit = adUnit;
        this.price = price;
    }
}
