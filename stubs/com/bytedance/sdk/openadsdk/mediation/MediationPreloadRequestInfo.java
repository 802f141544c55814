// Stand-in for the Pangle/GroMore ad SDK: a preload request for ad slots.
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.AdSlot;

import java.util.List;

public class MediationPreloadRequestInfo implements IMediationPreloadRequestInfo {
    public MediationPreloadRequestInfo(int adType, AdSlot slot, List<String> slotIds) {
    }
}
