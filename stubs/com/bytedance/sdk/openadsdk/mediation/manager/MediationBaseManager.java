// Stand-in for the Pangle/GroMore ad SDK: a loaded ad's mediation info.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    public MediationAdEcpmInfo getShowEcpm() {
        return new MediationAdEcpmInfo();
    }

    public boolean isReady() {
        return true;
    }
}
