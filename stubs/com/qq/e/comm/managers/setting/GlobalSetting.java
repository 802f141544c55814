// Stand-in for the GDT (Tencent) ad SDK: its privacy settings, kept in memory.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public final class GlobalSetting {
    private static final Map<String, Object> SETTINGS = new HashMap<>();

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        SETTINGS.put("conv_optimize", info);
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        SETTINGS.put("collect_install_status", enable);
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        SETTINGS.put("read_privacy", info);
    }
}
