// Stand-in for the OAID library (Android_CN_OAID): registration before the lookups.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public class DeviceIdentifier {
    static Application application;

    public static void register(Application app) {
        application = app;
    }
}
