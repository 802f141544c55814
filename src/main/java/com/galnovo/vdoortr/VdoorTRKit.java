/*
 * Keeps the module's context and platform URL in static fields shared by the whole process.
 * TableDbRole takes its context from here and TRHttpClient.connect its URL, so init must run
 * before either is used.
 */
package com.galnovo.vdoortr;

import android.content.Context;

import com.galnovo.vdoortr.core.database.AppContentProvider;
import com.galnovo.vdoortr.managers.ProcessManager;

/**
 * Entry of the talkback-platform module: keeps the context and the platform URL.
 */
public class VdoorTRKit {
    private static Context mContext;
    private static String mServerUrl = "";

    public static void init(Context context) {
        // Only the first init, while no context is kept, registers the provider's matcher; later
        // calls just replace the context.
        boolean first = mContext == null;
        // Prefers the application context, so a passed-in Activity is not the one kept.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (first) {
            AppContentProvider.registerMathcerURL(mContext.getPackageName());
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public static void bindServerURL(String url) {
        // A null URL becomes an empty string, so getServerURL never returns null.
        mServerUrl = url == null ? "" : url;
    }

    public static String getServerURL() {
        return mServerUrl;
    }

    public static void release() {
        ProcessManager.getManager().release();
    }
}
