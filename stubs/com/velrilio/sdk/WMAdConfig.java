// Stand-in for the WindMill (ToBid) ad SDK, com.velrilio.sdk: the init config.
package com.velrilio.sdk;

public class WMAdConfig {
    public static class Builder {
        public Builder customController(WMCustomController controller) {
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig();
        }
    }
}
