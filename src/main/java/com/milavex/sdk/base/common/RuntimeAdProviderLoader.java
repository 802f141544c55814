/*
 * Decides whether the runtime ad provider can be used and, if so, loads its provider class through
 * RuntimeProbeDexManager. Both isSupported and loadProviderClasses require an adv channel config
 * and the upstream SDK class on the classpath. loadProviderClasses also loads the provider class
 * and returns it as a one-element array, or logs the reason and returns null when it skips or
 * fails.
 */
package com.milavex.sdk.base.common;

import android.text.TextUtils;

import com.milavex.sdk.core.Logger2;
import com.milavex.sdk.base.utils.runtime.RuntimeProbeDexManager;

public final class RuntimeAdProviderLoader {

    private static final String GDT_SDK_CLASS = "com.qq.e.comm.managers.GDTAdSdk";
    private static final String GDT_PROVIDER_CLASS = "com.milavex.sdk.ad.GdtInitProvider";

    private RuntimeAdProviderLoader() {}

    private static boolean isClassPresent(String className) {
        try {
            // Class.forName also initialises the class, and every Throwable is caught, so a class
            // whose static initialiser throws is reported as absent.
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isSupported() {
        if (!RuntimeAdBridge.hasAdvChannelConfig()) {
            return false;
        }
        return isClassPresent(GDT_SDK_CLASS);
    }

    public static Class<?>[] loadProviderClasses() {

        String adv = "gdt";
        if (TextUtils.isEmpty(adv)) {
            Logger2.log("RuntimeAdProviderLoader skip, ADV is empty");
            return null;
        }
        if (!RuntimeAdBridge.hasAdvChannelConfig()) {
            Logger2.log("RuntimeAdProviderLoader skip, adv channel config is empty, adv=" + adv);
            return null;
        }
        try {
            String providerClassName = GDT_PROVIDER_CLASS;
            String sdkClassName = GDT_SDK_CLASS;

            if (!isClassPresent(sdkClassName)) {
                Logger2.log("RuntimeAdProviderLoader skip, gdt sdk class missing");
                return null;
            }

            Class<?> providerClass = RuntimeProbeDexManager.loadClass(providerClassName);
            Logger2.log("RuntimeAdProviderLoader loaded gdt provider: " + providerClass +
                    ", loader=" + providerClass.getClassLoader());
            return new Class<?>[]{providerClass};
        } catch (Throwable t) {
            Logger2.log("RuntimeAdProviderLoader load provider failed: " + adv, t);
        }
        Logger2.log("RuntimeAdProviderLoader no provider for adv=" + adv);
        return null;
    }
}
