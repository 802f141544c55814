package com.milavex.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.milavex.sdk.MilaVexSdk;

import java.util.Objects;

public abstract class IntentUtils {
    public static void startIntentSafely(Context context, Intent intent) {
        Preconditions.checker.checkNotNull(context);
        Preconditions.checker.checkNotNull(intent);
        boolean resolvable = false;
        try {
            if (!AppInfo.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                resolvable = true;
            }
        } catch (NullPointerException ignored) {
        }
        if (resolvable) {
            Objects.toString(intent);
            startIntentInternal(context, intent);
            return;
        }
        try {
            // NEW_TASK | SINGLE_TOP | CLEAR_TOP
            intent.addFlags(872415232);
            DeeplinkManager.beginNesting();
            try {
                MilaVexSdk.getInstance().getContext().startActivity(intent);
            } finally {
                DeeplinkManager.endNesting();
            }
        } catch (Exception ignored) {
        }
    }

    private static void startIntentInternal(Context context, Intent intent) {
        Preconditions.checker.checkNotNull(context);
        Preconditions.checker.checkNotNull(intent);
        try {
            intent.addFlags(872415232);
            DeeplinkManager.beginNesting();
            try {
                context.startActivity(intent);
            } finally {
                DeeplinkManager.endNesting();
            }
        } catch (Throwable th) {
            new IntentLaunchException(th);
        }
    }

    public static void openUri(Context context, Uri uri) {
        Preconditions.checker.checkNotNull(context);
        Preconditions.checker.checkNotNull(uri);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        if (!TextUtils.isEmpty(null)) {
            intent.setPackage(null);
        }
        intent.toString();
        startIntentInternal(context, intent);
    }

    public static void registerReceiverSafely(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean trusted) {
        if (Build.VERSION.SDK_INT >= 34 && context.getApplicationInfo().targetSdkVersion >= 34) {
            context.registerReceiver(receiver, filter, trusted ? 2 : 4);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
