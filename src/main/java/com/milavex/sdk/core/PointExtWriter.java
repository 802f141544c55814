/*
 * Fills a parameter map from the owning AdLoadCallback's ext data and adds skip, price and total
 * fields for interstitial or reward units. It then writes the map as JSON into the ext string of a
 * PointAd result.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.models.point.PointAd;

import java.util.HashMap;

import org.json.JSONObject;

class PointExtWriter implements ResultCallback {

    final AdLoadCallback owner;

    PointExtWriter(AdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        try {
            HashMap params = new HashMap();
            this.owner.fillParams(params, this.owner.extData);
            if (this.owner.adUnit != null && (this.owner.adUnit.interType() || this.owner.adUnit.rewardType())) {
                params.put("skip_d", this.owner.adUnit.delayFlag);
                params.put("price_t", this.owner.adUnit.calcType);
                params.put("total", this.owner.adUnit.total);
                params.put("rTotal", this.owner.adUnit.realTotal);
                MilavexAdUnit adUnit = this.owner.adUnit;
                // rPrice is added only when interValue exceeds the unit price; for example, 5
                // against a price of 3 adds 3.
                if (adUnit.interValue > adUnit.getPrice()) {
                    params.put("rPrice", this.owner.adUnit.getPrice());
                }
            }

            // Non-PointAd results and empty maps leave the result untouched; adv fields are
            // removed first when the owner does not allow them.
            if (result instanceof PointAd && !params.isEmpty()) {
                if (!this.owner.isAdvAllowed()) {
                    AdUnitHelper.removeAdvFields(params);
                }

                ((PointAd)result).setExt_string((new JSONObject(params)).toString());
            }
        } catch (Exception e) {
        }

    }
}
