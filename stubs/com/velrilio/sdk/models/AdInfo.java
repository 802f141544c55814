// Stand-in for the WindMill (ToBid) ad SDK, com.velrilio.sdk: info on a loaded ad.
package com.velrilio.sdk.models;

public class AdInfo {
    public String geteCPM() {
        return "100";
    }

    public int getNetworkId() {
        return 9;
    }
}
