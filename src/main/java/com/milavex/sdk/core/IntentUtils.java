/*
 * Starts activities and registers broadcast receivers. Each activity start adds the new-task,
 * single-top and clear-top flags, and runs between DeeplinkManager.beginNesting and endNesting.
 * endNesting sits in a finally block, so every begin is matched even when the start throws.
 * startIntentSafely launches from the given context when the package manager resolves the intent.
 * Otherwise it still makes one attempt from the SDK's own context and ignores failures. openUri
 * builds a VIEW intent for a URI.
 */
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
            // A NullPointerException from the package manager lookup is caught, leaving the intent
            // treated as unresolvable.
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
        // An intent with no matching activity still gets one launch from the SDK context, and any
        // exception from it, such as no activity found, is swallowed.
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        if (!TextUtils.isEmpty(null)) {
            intent.setPackage(null);
        }
        intent.toString();
        startIntentInternal(context, intent);
    }

    public static void registerReceiverSafely(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean trusted) {
        // From Android 14, an app targeting that level must state whether a receiver is exported.
        // trusted selects exported and false selects not exported. Older devices or targets use
        // the plain two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            context.registerReceiver(receiver, filter, trusted ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
