// Stand-in for the OAID library (Android_CN_OAID): a phone without an OAID provider, so the
// lookup reports an error on a worker thread, as the library does on such phones.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    public static void getOAID(Context context, final IGetter getter) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getter.onOAIDGetError(new UnsupportedOperationException("OAID not supported on this device"));
            }
        }, "OAID").start();
    }
}
