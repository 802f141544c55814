// Stand-in for the Pangle/GroMore ad SDK: a preload request.
package com.bytedance.sdk.openadsdk.mediation;

public interface IMediationPreloadRequestInfo {
}
