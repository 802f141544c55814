/*
 * Timer task that checks on each run whether the app has left the foreground after a deeplink
 * launch and reports the outcome. counter[0] counts the runs in an array shared with the creator.
 * DeeplinkOpener's static suppressed and launching flags stop the browser fallback and the success
 * report from repeating. Each path that stops polling cancels the timer through cancelTimer with
 * onDone.
 */
package com.milavex.sdk.core;

import android.content.Context;

import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.Timer;
import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final     Context        context;
    final     boolean        enabled;
    final     int[]          counter;
    final     AdListener      callback;
    final     MilavexAdUnit    adUnit;
    final     boolean[]      flags;
    final     boolean        h5Enabled;
    final     Timer          timer;
    final     Runnable       onDone;

    RefreshTask(Context context, boolean enabled, int[] counter, AdListener callback,
                MilavexAdUnit adUnit, boolean[] flags, boolean h5Enabled,
                Timer timer, Runnable onDone) {
        this.context   = context;
        this.enabled   = enabled;
        this.counter   = counter;
        this.callback  = callback;
        this.adUnit    = adUnit;
        this.flags     = flags;
        this.h5Enabled = h5Enabled;
        this.timer     = timer;
        this.onDone    = onDone;
    }

    @Override
    public void run() {
        try {
            boolean foreground = DeeplinkOpener.isProcessForeground(context);
            int dpH5Flag = AdSdkConfig.getInstance().getDpH5();
            // False when disabled or when getDpH5 returns 2, which rules out the browser
            // fallbacks.
            boolean thirdPartyAllowed = enabled && dpH5Flag != 2;

            // Past 40 ticks: report failure and fall back to the browser
            if (thirdPartyAllowed && counter[0] > 40 && !DeeplinkOpener.suppressed) {
                DeeplinkOpener.reportFailOnce(callback, adUnit, flags);
                String fallbackType = (h5Enabled || dpH5Flag == 1) ? "systemH5" : "";
                DeeplinkOpener.openBrowser(context, adUnit, fallbackType);
                DeeplinkOpener.suppressed = true;
                // Without h5Enabled the task keeps polling, so it can still report success or
                // reach the 100-run limit.
                if (h5Enabled) {
                    DeeplinkOpener.cancelTimer(timer, this, onDone);
                    return;
                }
            }

            // Past 100 ticks: final timeout
            if (counter[0] > 100) {
                // Having left the foreground by now counts as success; still being in the
                // foreground counts as failure.
                if (!foreground) {
                    DeeplinkOpener.trackDeeplinkSuccess(callback, adUnit);
                } else {
                    DeeplinkOpener.reportFailOnce(callback, adUnit, flags);
                    if (thirdPartyAllowed && h5Enabled && !DeeplinkOpener.suppressed) {
                        DeeplinkOpener.openBrowser(context, adUnit, "systemH5");
                        DeeplinkOpener.suppressed = true;
                    }
                }
                DeeplinkOpener.cancelTimer(timer, this, onDone);
                return;
            }

            // Still waiting: keep polling while the app stays in the foreground
            counter[0]++;
            if (foreground) return;

            // App left the foreground: report success once, stop polling
            if (!DeeplinkOpener.launching) {
                DeeplinkOpener.launching = true;
                DeeplinkOpener.trackDeeplinkSuccess(callback, adUnit);
            }
            DeeplinkOpener.cancelTimer(timer, this, onDone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
