/*
 * Opens an ad unit's deeplink and reports each stage through the unit's session manager as
 * open_deeplink_start, open_deeplink_fail or open_deeplink_success events. Entry points first ask
 * the package manager whether any activity can handle the link, and if none can they fall back to
 * the landing page according to the configured H5 mode. A link that can be handled is launched
 * through a service, a direct open, an explicit intent or a runtime URL loader, and a timer task
 * is then scheduled to check the outcome of the jump. The static flags are package-visible, and
 * opening prevents a second check from starting until cancelTimer clears it.
 */
package com.milavex.sdk.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.base.activity.BaseAdActivity;
import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.services.MilaVexService;
import com.milavex.sdk.base.utils.runtime.MilaVexRuntimeSo;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class DeeplinkOpener {

    /**
     * Package-visible flag that both launchDeeplinkIntent and cancelTimer reset to false.
     */
    static volatile boolean launching;
    /**
     * Guards openDeeplinkScheduled: while it is true, further calls only run their callback and
     * start no timer; cancelTimer clears it.
     */
    private static volatile boolean opening;
    /**
     * Reset to false each time openDeeplinkScheduled starts a new check timer.
     */
    static boolean suppressed;

    /**
     * Sends open_deeplink_fail at most once per attempt, because the one-element array is shared
     * by reference and setting shown[0] tells later calls that the failure was already reported. A
     * null manager or a null array sends nothing.
     */
    static void reportFailOnce(AdShower sessionMgr, MilavexAdUnit unit, boolean[] shown) {
        if (sessionMgr != null && shown != null && !shown[0]) {
            sessionMgr.showAd(unit, "open_deeplink_fail");
            shown[0] = true;
        }
    }

    /**
     * Stops a check timer and its task, then clears launching and opening so the next
     * openDeeplinkScheduled call can start a fresh check, and finally runs the optional callback.
     * The timer may be null, but the task must not be.
     */
    static void cancelTimer(Timer timer, TimerTask task, Runnable onDone) {
        if (timer != null) timer.cancel();
        task.cancel();
        launching = false;
        opening = false;
        if (onDone != null) onDone.run();
    }

    /**
     * Reports open_deeplink_success only the first time for a unit and then marks it as tracked.
     * It moves dpStatus from 0 to 1 and leaves any other status unchanged, stamps the config
     * timestamp, and saves the unit under the DeeplinkJumpSuc folder of the SDK root. It returns
     * false only for a null unit.
     */
    static boolean trackDeeplinkSuccess(AdShower sessionMgr, MilavexAdUnit unit) {
        if (unit == null) return false;
        if (!unit.deeplinkSuccessMacroTracked && sessionMgr != null) {
            sessionMgr.showAd(unit, "open_deeplink_success");
        }
        unit.deeplinkSuccessMacroTracked = true;
        if (unit.dpStatus == 0) {
            unit.dpStatus = 1;
        }
        AdSdkConfig.configTimestamp = System.currentTimeMillis();
        File dir = new File(SdkStorage.getRootDir(), "DeeplinkJumpSuc");
        FileUtils.saveUnit(unit, dir.getAbsolutePath());
        return true;
    }

    /**
     * Returns true once the link has been handled in some way, including by fallback. It returns
     * false when no attempt is made: a null unit, an empty URL, a dpType outside 1 to 4, or dpType
     * 1 or 2 without skipSdkActive. For example, dpType 3 takes the service path whatever
     * skipSdkActive is, while dpType 2 with skipSdkActive false returns false at once.
     */
    public static boolean openDeeplink(MilavexAdUnit unit, boolean skipSdkActive) {
        if (unit == null) return false;
        if (TextUtils.isEmpty(unit.getDeeplinkUrl())) return false;
        int dpType = AdUnitHelper.getDpType(unit);
        // The value -1 stays for rejected units and for the service path; the direct-open path
        // later sets it to 1 when DeepLinkUtil opens the link and to 0 when it does not.
        unit.dpBinder = -1;
        if ((dpType == 1 || dpType == 2) && !skipSdkActive) {
            return false;
        }
        if (dpType != 1 && dpType != 2 && dpType != 3 && dpType != 4) {
            return false;
        }
        AdShower sessionMgr = unit.getSessionManager();
        // Passing null makes canHandleDeeplink fall back to the SDK context.
        if (!canHandleDeeplink(null, unit.getDeeplinkUrl())) {
            if (sessionMgr != null) sessionMgr.showAd(unit, "open_deeplink_fail");
            fallbackOpen(appContext(), unit, false);
            return true;
        }
        if (sessionMgr != null) sessionMgr.showAd(unit, "open_deeplink_start");
        // Types 1 and 3 hand the unit to the deeplink service; if the service fails to start, the
        // failure is reported and fallbackOpen runs with fallbackSystem true.
        if (dpType == 1 || dpType == 3) {
            boolean started = MilaVexService.startDeeplinkService(
                    MilaVexSdk.getInstance().getContext(), unit);
            if (!started) {
                if (sessionMgr != null) sessionMgr.showAd(unit, "open_deeplink_fail");
                fallbackOpen(appContext(), unit, true);
            }
            return true;
        }
        Context ctx = MilaVexSdk.getInstance().getContext();
        DpStatusRunnable dpCallback = new DpStatusRunnable(unit);
        // Types 2 and 4 try a direct open first. On success only the outcome check is scheduled;
        // otherwise an explicit intent is launched, which schedules its own check when a session
        // manager exists.
        DeeplinkResult result = DeepLinkUtil.openDeepLink(ctx, unit.getDeeplinkUrl());
        if (result.success) {
            unit.dpBinder = 1;
            openDeeplinkScheduled(ctx, unit, dpCallback, true, true);
        } else {
            unit.dpBinder = 0;
            launchDeeplinkIntent(ctx, null, unit, sessionMgr, dpCallback, true);
        }
        return true;
    }

    /**
     * Uses the activity as the context when one is given and the SDK context otherwise, with start
     * tracking on and fallbackSystem false.
     */
    public static void openDeeplinkFromActivity(Activity activity, MilavexAdUnit unit) {
        Context ctx = activity == null ? appContext() : activity;
        openDeeplinkInternal(ctx, activity, unit, null, false, true);
    }

    /**
     * Shared body of the activity and callback entry points. The callback is run directly on each
     * early return; otherwise it is handed on to launchDeeplinkIntent or to the load callback.
     */
    private static void openDeeplinkInternal(final Context fbContext, final Activity activity, final MilavexAdUnit unit, final Runnable callback, final boolean fallbackSystem, boolean trackStart) {
        if (unit == null || TextUtils.isEmpty(unit.getDeeplinkUrl())) {
            if (callback != null) callback.run();
            return;
        }
        final AdShower sessionMgr = unit.getSessionManager();
        if (trackStart && sessionMgr != null) {
            sessionMgr.showAd(unit, "open_deeplink_start");
        }
        if (!canHandleDeeplink(fbContext, unit.getDeeplinkUrl())) {
            if (sessionMgr != null) sessionMgr.showAd(unit, "open_deeplink_fail");
            // Interaction type 4 with WeChat installed launches a mini program in place of any web
            // fallback.
            if (unit.getInteractionType() == 4 && WxMiniProgramLauncher.isWeChatInstalled()) {
                WxMiniProgramLauncher.launchMiniProgram(unit);
            } else {
                // With dpH5 set to 1 the fallback always runs. Without an activity it also runs
                // when fo_sdk_delay is empty or dpH5 is not 2; for example, with no activity, a
                // non-empty fo_sdk_delay and dpH5 of 0, the fallback still runs. With an activity
                // and dpH5 other than 1, the browser opens only when fo_sdk_delay is empty and
                // dpH5 is not 2.
                boolean useFallback = AdSdkConfig.getInstance().getDpH5() == 1
                        || (activity == null && (TextUtils.isEmpty(unit.fo_sdk_delay)
                        || AdSdkConfig.getInstance().getDpH5() != 2));
                if (useFallback) {
                    fallbackOpen(fbContext, unit, fallbackSystem);
                } else if (TextUtils.isEmpty(unit.fo_sdk_delay)
                        && AdSdkConfig.getInstance().getDpH5() != 2) {
                    openBrowser(fbContext, unit, fallbackSystem ? "systemH5" : "openDeeplink");
                }
            }
            // The activity is finished and the callback is run whichever fallback was taken.
            if (activity != null) activity.finish();
            if (callback != null) callback.run();
            return;
        }
        // Any configured dpType other than 2 launches an explicit intent; type 2 sends the URL
        // through the runtime loader, whose callback continues the flow.
        if (AdSdkConfig.getInstance().getDpType() != 2) {
            launchDeeplinkIntent(fbContext, activity, unit, sessionMgr, callback, fallbackSystem);
            return;
        }
        // The pending URL is recorded and nesting begins before the load, and the finally block
        // ends nesting even if safeLoadUrl throws, so each begin stays paired with an end.
        DeeplinkManager.setPendingDeeplink(unit.getDeeplinkUrl());
        DeeplinkManager.beginNesting();
        try {
            MilaVexRuntimeSo.safeLoadUrl(fbContext, unit.getDeeplinkUrl(),
                    new DeeplinkLoadCallback(fbContext, unit, callback, fallbackSystem, activity, sessionMgr));
        } finally {
            DeeplinkManager.endNesting();
        }
    }

    public static void openDeeplinkWithCallback(Context fbContext, MilavexAdUnit unit, Runnable callback, boolean fallbackSystem) {
        openDeeplinkInternal(fbContext, null, unit, callback, fallbackSystem, false);
    }

    /**
     * Schedules DeeplinkCheckTask to run first after 100 ms and then every 50 ms, sharing an
     * elapsed-time counter and the fail-reported flag with it through one-element arrays. A null
     * context or unit, or a check already in progress, only runs the callback. The only reference
     * to the new timer is the one passed into the task.
     */
    public static void openDeeplinkScheduled(final Context fbContext, final MilavexAdUnit unit, final Runnable callback, final boolean fallbackSystem, final boolean trackStart) {
        if (fbContext == null || unit == null) {
            if (callback != null) callback.run();
            return;
        }
        if (opening) {
            if (callback != null) callback.run();
            return;
        }
        // Set before the timer is scheduled, so any later call sees that a check is in progress.
        opening = true;
        suppressed = false;
        int[] totalMs = {0};
        boolean[] failShown = {false};
        Timer timer = new Timer();
        AdShower sessionMgr = unit.getSessionManager();
        // periodically checks the outcome of the deeplink jump
        timer.schedule(new DeeplinkCheckTask(fbContext, fallbackSystem, totalMs, sessionMgr, unit, failShown,
                trackStart, timer, callback), 100L, 50L);
    }

    /**
     * Opens the unit's landing page in the system browser through ACTION_VIEW when jumpType is
     * systemH5 or the isOpenInApp setting equals 1. Otherwise it copies the landing page into the
     * land URL and starts the SDK landing activity. Nothing happens when hLoad is 1, and any
     * Throwable is swallowed, so callers get no error signal.
     */
    public static void openBrowser(Context fbContext, MilavexAdUnit unit, String jumpType) {
        if (fbContext == null || unit == null) return;
        try {
            int isOpenInApp = AdUnitHelper.getSettingInt(unit.getSettingMap(), "isOpenInApp");
            boolean openInApp = isOpenInApp == 1;
            AdLog.debug("-------openBrowser: portal: " + jumpType);
            if (unit.hLoad == 1) return;
            boolean useSystemBrowser = "systemH5".equals(jumpType) || openInApp;
            if (useSystemBrowser) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(unit.getLandingPage()));
                IntentUtils.startIntentSafely(fbContext, intent);
            } else {
                unit.setLandUrl(unit.getLandingPage());
                BaseAdActivity.startLandingPage(false, unit);
            }
        } catch (Throwable e) {}
    }

    /**
     * Maps dpH5 to a fallback: 1 always uses the systemH5 path and 2 opens nothing. Any other
     * value uses systemH5 when fallbackSystem is true and passes openDeeplink to openBrowser
     * otherwise.
     */
    private static void fallbackOpen(Context fbContext, MilavexAdUnit unit, boolean fallbackSystem) {
        int h5Mode = AdSdkConfig.getInstance().getDpH5();
        if (h5Mode == 1) {
            openBrowser(fbContext, unit, "systemH5");
        } else if (h5Mode != 2) {
            openBrowser(fbContext, unit, fallbackSystem ? "systemH5" : "openDeeplink");
        }
    }

    public static void openLandingPage(MilavexAdUnit unit, String portal) {
        openBrowser(appContext(), unit, portal);
    }

    /**
     * Returns true when a running process named after the package has importance 100, which is
     * ActivityManager's foreground importance; a null context or a missing process list gives
     * false.
     */
    public static boolean isProcessForeground(Context fbContext) {
        if (fbContext == null) return false;
        ActivityManager am = (ActivityManager) fbContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
                if (procInfo.processName.equals(fbContext.getPackageName())
                        && procInfo.importance == 100) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks, without launching anything, whether any activity resolves a BROWSABLE ACTION_VIEW
     * intent for the link under MATCH_DEFAULT_ONLY. A null context falls back to the SDK context.
     * A null or empty link, no match, or an exception while querying gives false.
     */
    public static boolean canHandleDeeplink(Context fbContext, String regexDeepLink) {
        if (fbContext == null) {
            fbContext = MilaVexSdk.getInstance().getContext();
        }
        if (fbContext == null) return false;
        if (regexDeepLink == null || regexDeepLink.length() == 0) return false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(regexDeepLink));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            List<ResolveInfo> resolvedIntentActivities = fbContext.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolvedIntentActivities != null && !resolvedIntentActivities.isEmpty();
        } catch (Exception e) {
            AdLog.warn("-----safeLoadUrl canHandleDeeplink Exception  " + e.getMessage());
            return false;
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the deeplink, or for the extension's alternate URL when
     * dpStatus is 4. Without an activity it adds NEW_TASK, which starting from a non-activity
     * context requires; with an activity it starts for result with request code 1001. On any
     * Throwable it reports failure, falls back only when guardFallback is set, and runs the
     * callback.
     */
    static void launchDeeplinkIntent(Context context, Activity activity, MilavexAdUnit unit, AdShower sessionMgr, Runnable callback, boolean guardFallback) {
        try {
            if (context == null) {
                if (callback != null) callback.run();
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String url = unit.getDeeplinkUrl();
            if (unit.dpStatus == 4) {
                url = unit.unitExt.altDeeplinkUrl;
            }
            launching = false;
            intent.setData(Uri.parse(url));
            DeeplinkManager.beginNesting();
            try {
                if (activity != null) {
                    activity.startActivityForResult(intent, 1001);
                } else {
                    context.startActivity(intent);
                }
            } finally {
                DeeplinkManager.endNesting();
            }
            // Without a session manager no check is scheduled, and the callback is run at once.
            if (sessionMgr != null) {
                // The check always runs with fallbackSystem true, and guardFallback becomes its
                // trackStart argument.
                openDeeplinkScheduled(context, unit, callback, true, guardFallback);
            } else if (callback != null) {
                callback.run();
            }
        } catch (Throwable e) {
            AdLog.error("open dlink error: ", e);
            if (sessionMgr != null) {
                sessionMgr.showAd(unit, "open_deeplink_fail");
            }
            if (guardFallback) {
                fallbackOpen(context, unit, true);
            }
            if (callback != null) callback.run();
        }
    }

    /**
     * Returns ClickDropHelper's verdict for the unit and, when the click is dropped, logs the
     * unit's ccm and ccr with t as the prefix; a null unit gives false.
     */
    public static boolean checkClickDropped(MilavexAdUnit u, String t) {
        if (u == null) return false;
        boolean dropped = ClickDropHelper.shouldDropClick(u);
        if (dropped) {
            AdLog.warn(t + " ad dp click drop: cc_m > cc_r  " + u.ccm + "  " + u.ccr);
        }
        return dropped;
    }

    /**
     * Returns null instead of throwing when the SDK instance or its context cannot be obtained,
     * and callers pass that null onward.
     */
    private static Context appContext() {
        try {
            return MilaVexSdk.getInstance().getContext();
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean isAppForeground() {
        return isProcessForeground(MilaVexSdk.getInstance().getContext());
    }

}
