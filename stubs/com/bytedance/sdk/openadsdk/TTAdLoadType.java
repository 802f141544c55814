// Stand-in for the Pangle/GroMore ad SDK: load or preload.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD, PRELOAD
}
