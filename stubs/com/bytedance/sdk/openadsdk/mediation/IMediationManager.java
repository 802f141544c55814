// Stand-in for the Pangle/GroMore ad SDK: the mediation manager's preload.
package com.bytedance.sdk.openadsdk.mediation;

import android.content.Context;

import java.util.List;

public class IMediationManager {
    /** Nothing to fetch ahead of time: a stand-in ad loads at once. */
    public void preload(Context context, List<IMediationPreloadRequestInfo> requests, int parallel, int interval) {
    }
}
