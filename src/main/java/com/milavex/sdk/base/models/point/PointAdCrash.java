/*
 * Builds crash and exception events for reporting. The two factories set a fixed ac_type and
 * category, the current time and the message. The overrides take device data from the shared
 * provider, block events with the same ad-channel match as PointAd, and always report the SDK's
 * app id.
 */
package com.milavex.sdk.base.models.point;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.core.DeviceContext;
import com.milavex.sdk.core.DeviceContextProvider;
import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.share.common.mta.PointEntityCrash;

/**
 * 用来统计一些异常
 */

public class PointAdCrash extends PointEntityCrash {

    /**
     * Creates a crash event with ac_type "120"; adException below differs only in using ac_type
     * "103" and the category "exception".
     */
    public static PointAdCrash adCrash(String message) {
        PointAdCrash pointAdCrash = new PointAdCrash();
        pointAdCrash.setAc_type("120");
        pointAdCrash.setCategory("crash");
        pointAdCrash.setCrash_time(System.currentTimeMillis());
        pointAdCrash.setCrash_message(message);
        return pointAdCrash;
    }

    public static PointAdCrash adException(String message) {
        PointAdCrash pointAdCrash = new PointAdCrash();
        pointAdCrash.setAc_type("103");
        pointAdCrash.setCategory("exception");
        pointAdCrash.setCrash_time(System.currentTimeMillis());
        pointAdCrash.setCrash_message(message);
        return pointAdCrash;
    }

    @Override
    public DeviceContext getDeviceContext() {
        return DeviceContextProvider.getInstance().getDeviceContext();
    }

    @Override
    public boolean isAcTypeBlock() {
        for (Integer channel : AdSdkConfig.getInstance().getAdChannels()) {
            if (getAc_type().equals(String.valueOf(channel))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String appId() {
        return MilaVexSdk.getInstance().getAppId();
    }
}
