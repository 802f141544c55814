/*
 * Result callback from MilaVexRuntimeSo that opens the ad's deeplink whichever way the call ends.
 * On failure it launches the deeplink intent with the activity and the fallback listener. On
 * success it schedules the deeplink open and finishes the given activity. Exceptions on either
 * path are dropped without logging.
 */
package com.milavex.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.utils.runtime.MilaVexRuntimeSo;

/**
 * 安全加载回调
 */
class SafeLoadCallback implements MilaVexRuntimeSo.Callback {
    final Context context;
    final MilavexAdUnit adUnit;
    final Runnable callback;
    final boolean keepOpen;
    final Activity activity;
    final AdShower fallbackListener;

    SafeLoadCallback(Context context, MilavexAdUnit adUnit, Runnable callback, boolean keepOpen, Activity activity, AdShower fallbackListener) {
        this.context = context;
        this.adUnit = adUnit;
        this.callback = callback;
        this.keepOpen = keepOpen;
        this.activity = activity;
        this.fallbackListener = fallbackListener;
    }

    @Override // com.milavex.sdk.base.utils.runtime.MilaVexRuntimeSo.Callback
    public void onFailed(int code, String msg) {
        try {
            AdLog.info("----safeLoadUrl onFailed " + msg);
            DeeplinkOpener.launchDeeplinkIntent(this.context, this.activity, this.adUnit, this.fallbackListener, this.callback, this.keepOpen);
        } catch (Exception e) {
        }
    }

    @Override // com.milavex.sdk.base.utils.runtime.MilaVexRuntimeSo.Callback
    public void onSuccess() {
        try {
            AdLog.info("-----safeLoadUrl success");
            // The deeplink open is scheduled before the activity finishes; the true argument is
            // passed only on this success path.
            DeeplinkOpener.openDeeplinkScheduled(this.context, this.adUnit, this.callback, true, this.keepOpen);
            // The activity may be null, in which case nothing is finished.
            if (this.activity != null) {
                this.activity.finish();
            }
        } catch (Exception e) {
        }
    }
}
