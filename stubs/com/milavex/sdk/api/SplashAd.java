// Stand-in for the MilaVex ad SDK's splash ad (com.milavex.sdk.api.SplashAd): the one member the
// app calls. The rest of that SDK (src/main/java/com/milavex) stays out of the build.
package com.milavex.sdk.api;

public class SplashAd {
    public void destroyAd() {
    }
}
