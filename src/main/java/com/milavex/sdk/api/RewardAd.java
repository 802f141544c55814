/*
 * Wraps a RewardAdCoordinator as a public bidding ad. init stores the caller's listener and gives
 * the coordinator a forwarding listener that re-reads that field on every callback. Load and show
 * errors from the coordinator also reset the wrapper's status to none. loadAd validates the
 * request and then either reports an ad that is already loaded or registers for activity lifecycle
 * events and starts a coordinator load. showAd checks initialisation, readiness and a live
 * activity, calls the listener directly on each failure, and sends any exception to ErrorReporter.
 * destroyAd drops the coordinator and listener, after which the getters fall back to the base
 * class.
 */
package com.milavex.sdk.api;

import android.app.Activity;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.core.AdLog;
import com.milavex.sdk.core.AdStatus;
import com.milavex.sdk.core.BaseBiddingAd;
import com.milavex.sdk.core.ErrorReporter;
import com.milavex.sdk.core.RewardAdCoordinator;
import com.milavex.sdk.core.TaskExecutor;
import com.milavex.sdk.base.manager.AdLifecycleManager;
import com.milavex.sdk.base.utils.runtime.RuntimeProbeLoader;

import java.util.HashMap;
import java.util.Map;

public class RewardAd extends BaseBiddingAd {
    /**
     * Nulled by destroyAd; every use checks for null first.
     */
    protected RewardAdCoordinator controller;

    /**
     * The caller's listener; null when none was given or after destroyAd.
     */
    private RewardAdListener listener;

    public RewardAd(AdRequest request, RewardAdListener listener) {
        super(request);
        init(request, listener);
    }

    /**
     * A null listener keeps any listener already stored. The coordinator only ever receives the
     * forwarding listener built here.
     */
    protected void init(AdRequest request, final RewardAdListener l) {
        if (null != l) {
            listener = l;
        }
        // This local shadows the field, so each method reads RewardAd.this.listener explicitly and
        // at callback time.
        RewardAdListener listener = new RewardAdListener() {
            @Override
            public void onAdSkip() {
                if (null != RewardAd.this.listener) {
                    RewardAd.this.listener.onAdSkip();
                }
            }

            @Override
            public void onRewardAdClick() {
                if (null != RewardAd.this.listener) {
                    RewardAd.this.listener.onRewardAdClick();
                }
            }

            @Override
            public void onRewardAdClosed() {
                if (null != RewardAd.this.listener) {
                    RewardAd.this.listener.onRewardAdClosed();
                }
            }

            @Override
            public void onRewardAdLoadCached() {
                if (null != RewardAd.this.listener) {
                    RewardAd.this.listener.onRewardAdLoadCached();
                }
            }

            @Override
            public void onRewardAdLoadError(AdError error) {
                // Status returns to none before the caller is told, so a failed load does not stay
                // at loading.
                status = AdStatus.AdStatusNone;

                if (null != RewardAd.this.listener) {
                    RewardAd.this.listener.onRewardAdLoadError(error);
                }
            }

            @Override
            public void onRewardAdLoadSuccess() {
                if (null != RewardAd.this.listener) {
                    RewardAd.this.listener.onRewardAdLoadSuccess();
                }
            }

            @Override
            public void onRewardAdPlayEnd() {
                if (null != RewardAd.this.listener) {
                    RewardAd.this.listener.onRewardAdPlayEnd();
                }
            }

            @Override
            public void onRewardAdPlayStart() {
                if (null != RewardAd.this.listener) {
                    RewardAd.this.listener.onRewardAdPlayStart();
                }
            }

            @Override
            public void onRewardAdShow() {
                if (null != RewardAd.this.listener) {
                    RewardAd.this.listener.onRewardAdShow();
                }
            }

            @Override
            public void onRewardAdShowError(AdError error) {
                // Undoes the playing status set by showAd.
                status = AdStatus.AdStatusNone;

                if (null != RewardAd.this.listener) {
                    RewardAd.this.listener.onRewardAdShowError(error);
                }
            }

            @Override
            public void onRewardVerify() {
                // Forwarded without touching status; only the two error callbacks change it.
                if (null != RewardAd.this.listener) {
                    RewardAd.this.listener.onRewardVerify();
                }
            }
        };
        controller = new RewardAdCoordinator(request, listener, 0L);
        lifecycleListener = new AdLifecycleManager.LifecycleListener() {
            @Override
            public void onCreate(Activity activity) {

            }

            @Override
            public void onDestroy(Activity activity) {
                // Unregisters itself on a destroy event; the next real load registers it again.
                AdLifecycleManager.getInstance().removeLifecycleListener(lifecycleListener);
            }

            @Override
            public void onPause(Activity activity) {
                // Reads the field once so the check and the call use the same coordinator even if
                // destroyAd nulls it in between.
                RewardAdCoordinator current = controller;
                if (null != current) {
                    current.onPause(activity);
                }
            }

            @Override
            public void onResume(Activity activity) {
                RewardAdCoordinator current = controller;
                if (null != current) {
                    current.onResume(activity);
                }
            }

            @Override
            public void onStart(Activity activity) {

            }

            @Override
            public void onStop(Activity activity) {

            }
        };
    }

    /**
     * Clears the listener as well, so callbacks still queued by loadAd find nothing to call.
     */
    public void destroyAd() {
        AdLog.log("RewardAd destroyAd");

        if (null != controller) {
            controller.reset();
            controller = null;
        }

        if (null != listener) {
            listener = null;
        }

        AdLifecycleManager.getInstance().removeLifecycleListener(lifecycleListener);
    }

    @Override
    public AdStatus getAdStatus() {
        if (null != controller) {
            return controller.getStatus();
        } else {
            return super.getAdStatus();
        }
    }

    @Override
    public int getBidPrice() {
        if (null != controller) {
            return controller.getRatePrice();
        } else {
            return super.getBidPrice();
        }
    }

    @Override
    public HashMap<String, Object> getExtraInfo() {
        if (null != controller) {
            // Bidding extra info here is the coordinator's track parameters.
            return controller.getTrackParams();
        } else {
            return super.getExtraInfo();
        }
    }

    public boolean isReady() {
        // False once destroyed; otherwise the coordinator's readiness to show decides.
        return null != controller && controller.isReadyToShow();
    }

    public boolean loadAd() {
        AdLog.log("RewardAd loadAd");

        // Validation runs even when the coordinator is null; validateRequest(5) is the only error
        // source.
        final AdError error = validateRequest(5);
        final boolean readyCopy = null == error && isReady();

        // Reports the error, or success plus cached for an already loaded ad; for a fresh load the
        // coordinator reports instead. The listener field is read when the task runs.
        TaskExecutor.post(new TaskExecutor.TaskCallback() {
            @Override
            public void callback(Exception e) {
                if (null != error && null != listener) {
                    listener.onRewardAdLoadError(error);
                } else if (readyCopy && null != listener) {
                    RewardAdListener l = listener;
                    l.onRewardAdLoadSuccess();
                    // Cached is skipped if the success callback swapped or cleared the listener.
                    if (listener == l) {
                        l.onRewardAdLoadCached();
                    }
                }
            }
        });

        if (null != error) {
            return false;
        }

        if(readyCopy) {
            return true;
        }

        // Reached with no error and not ready. A destroyed ad returns false here, and the posted
        // task has nothing to report, so no callback fires.
        if (null == controller) {
            return false;
        }

        // Registered only for a real load, never on a cached hit or a failed check.
        AdLifecycleManager.getInstance().addLifecycleListener(lifecycleListener);

        status = AdStatus.AdStatusLoading;
        controller.load();

        RuntimeProbeLoader.probe("reward", this, null, null == controller ? null : controller.getRequestTrack());

        return true;
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        AdLog.log(String.format("RewardAd sendLossNotification %s map = %s", controller, map));

        if (null != controller) {
            controller.sendLoss(map);
        }
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        AdLog.log(String.format("RewardAd sendWinNotification %s map = %s", controller, map));

        if (null != controller) {
            controller.sendWin(map);
        }
    }

    public void showAd(Activity activity) {
        try{
            AdLog.log(String.format("RewardAd showAd: %s", activity));

            // Each failed check calls the listener directly and returns, leaving status unchanged.
            if (!MilaVexSdk.getInstance().isInit()) {
                RewardAdListener current = listener;
                if (null != current) {
                    current.onRewardAdShowError(AdError.ERROR_AD_NOT_INIT);
                }
                return;
            }

            if (!isReady()) {
                RewardAdListener current = listener;
                if (null != current) {
                    current.onRewardAdShowError(AdError.ERROR_AD_NOT_READY);
                }
                return;
            }

            // A dead or null activity is swapped for the top activity; if that is not alive
            // either, the show fails with ERROR_AD_ACTIVITY_IS_NULL.
            if (!AdLifecycleManager.isAlive(activity)) {
                activity = AdLifecycleManager.getTopActivity();
            }
            if (!AdLifecycleManager.isAlive(activity)) {
                RewardAdListener current = listener;
                if (null != current) {
                    current.onRewardAdShowError(AdError.ERROR_AD_ACTIVITY_IS_NULL);
                }
                return;
            }

            controller.show(activity);

            // Set only after show returns; if show throws, the catch below does not call the
            // listener and status stays as it was.
            status = AdStatus.AdStatusPlaying;
        } catch (Exception e) {
            // Any exception in this method, including one thrown by a listener callback above, is
            // sent as the class name plus the exception text and not rethrown.
            ErrorReporter.report(getClass().getSimpleName() + " " + e);
        }
    }
}
