/*
 * When a response is a PointAd, builds "respond" tracking parameters for the ad unit and lets the
 * loader add extras from its ad config. If the loader has not loaded yet, the parameters then go
 * through AdUnitHelper.removeAdvFields. The result is stored on the ad as a JSON string, and other
 * responses are ignored.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.models.point.PointAd;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * PointAd 响应时注入 ext 字段。
 */
class PointAdResponseListener implements ResultCallback {
    final BannerAd loader;
    final MilavexAdUnit adUnit;

    PointAdResponseListener(BannerAd loader, MilavexAdUnit adUnit) {
        this.loader = loader;
        this.adUnit = adUnit;
    }

    @Override
    public void onResult(Object response) {
        if (response instanceof PointAd) {
            HashMap<String, Object> extras = AdExtraUtils.buildTrackParams(this.adUnit, null, "respond");
            this.loader.putExtras(extras, this.loader.adConfig);
            if (!this.loader.isLoaded()) {
                AdUnitHelper.removeAdvFields(extras);
            }
            ((PointAd) response).setExt_string(new JSONObject(extras).toString());
        }
    }
}
