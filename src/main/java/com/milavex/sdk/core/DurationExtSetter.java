/*
 * Result callback that, when handed a PointAd, sets its ext string to a JSON object holding only
 * the stored duration, e.g. {"duration":1500}; other results are ignored and JSON errors are
 * swallowed.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.base.models.point.PointAd;

import org.json.JSONObject;

class DurationExtSetter implements ResultCallback {
    final long duration;

    DurationExtSetter(LifecycleRegistrar lifecycleRegistrar, long duration) {
        this.duration = duration;
    }

    @Override
    public void onResult(Object obj) {
        if (obj instanceof PointAd) {
            try {
                JSONObject json = new JSONObject();
                json.put("duration", duration);
                PointAd pointAd = (PointAd) obj;
                pointAd.setExt_string(json.toString());
            } catch (Exception exception) {
            }
        }
    }
}
