/*
 * Wraps an InterstitialAdCoordinator as a public bidding ad. init builds the coordinator with an
 * internal forwarding listener. loadAd validates the request and then either reports an ad that is
 * already loaded or starts a coordinator load. showAd finds a live activity and hands it to the
 * coordinator. The forwarding listener reads the caller's listener field on every callback, so
 * destroyAd clearing that field silences later callbacks. A lifecycle listener, registered only
 * when a real load starts, relays activity pause and resume to the coordinator, and getters use
 * the coordinator until destroyAd drops it.
 */
package com.milavex.sdk.api;

import android.app.Activity;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.core.AdLog;
import com.milavex.sdk.core.AdStatus;
import com.milavex.sdk.core.BaseBiddingAd;
import com.milavex.sdk.core.InterstitialAdCoordinator;
import com.milavex.sdk.core.TaskExecutor;
import com.milavex.sdk.base.manager.AdLifecycleManager;
import com.milavex.sdk.base.utils.runtime.RuntimeProbeLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 插屏广告
 */
public class InterstitialAd extends BaseBiddingAd {
    /**
     * Set in init and nulled by destroyAd; every use checks for null, and the getters fall back to
     * the base class once it is gone.
     */
    protected InterstitialAdCoordinator controller;
    /**
     * The caller's listener; stays null when none was given and is cleared by destroyAd.
     */
    private InterstitialAdListener listener;

    public InterstitialAd(AdRequest request, InterstitialAdListener listener) {
        super(request);
        init(request, listener);
    }

    /**
     * A null listener leaves the field as it was rather than clearing it. The coordinator only
     * ever receives the forwarding listener built below, never the caller's listener directly.
     */
    protected void init(AdRequest request, final InterstitialAdListener l) {
        AdLog.log(String.format("InterstitialAd init: %s l: %s", request, l));
        if (null != l) {
            listener = l;
        }
        // This local shadows the field, hence the explicit InterstitialAd.this.listener reads
        // inside, each made at callback time.
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialAdClick() {
                if (null != InterstitialAd.this.listener) {
                    InterstitialAd.this.listener.onInterstitialAdClick();
                }
            }

            @Override
            public void onInterstitialAdClosed() {
                if (null != InterstitialAd.this.listener) {
                    InterstitialAd.this.listener.onInterstitialAdClosed();
                }
            }

            @Override
            public void onInterstitialAdLoadCached() {
                if (null != InterstitialAd.this.listener) {
                    InterstitialAd.this.listener.onInterstitialAdLoadCached();
                }
            }

            @Override
            public void onInterstitialAdLoadError(AdError error) {
                // The wrapper's own status goes back to none before the caller hears of the
                // failure, so it is not left at loading.
                status = AdStatus.AdStatusNone;

                if (null != InterstitialAd.this.listener) {
                    InterstitialAd.this.listener.onInterstitialAdLoadError(error);
                }
            }

            @Override
            public void onInterstitialAdLoadSuccess() {
                if (null != InterstitialAd.this.listener) {
                    InterstitialAd.this.listener.onInterstitialAdLoadSuccess();
                }
            }

            @Override
            public void onInterstitialAdPlayEnd() {
                if (null != InterstitialAd.this.listener) {
                    InterstitialAd.this.listener.onInterstitialAdPlayEnd();
                }
            }

            @Override
            public void onInterstitialAdShow() {
                if (null != InterstitialAd.this.listener) {
                    InterstitialAd.this.listener.onInterstitialAdShow();
                }
            }

            @Override
            public void onInterstitialAdShowError(AdError error) {
                // Undoes the playing status that showAd sets after a successful show call.
                status = AdStatus.AdStatusNone;

                if (null != InterstitialAd.this.listener) {
                    InterstitialAd.this.listener.onInterstitialAdShowError(error);
                }
            }
        };
        controller = new InterstitialAdCoordinator(request, listener, 0L);
        // Assigns the inherited lifecycleListener; loadAd registers it only when it starts a real
        // load.
        lifecycleListener = new AdLifecycleManager.LifecycleListener() {
            @Override
            public void onCreate(Activity activity) {

            }

            @Override
            public void onDestroy(Activity activity) {
                // Unregisters itself on a destroy event; the next load that starts registers it
                // again.
                AdLifecycleManager.getInstance().removeLifecycleListener(lifecycleListener);
            }

            @Override
            public void onPause(Activity activity) {
                // Reads the field once so the null check and the call see the same coordinator
                // even if destroyAd nulls the field in between.
                InterstitialAdCoordinator current = controller;
                if (null != current) {
                    current.onPause(activity);
                }
            }

            @Override
            public void onResume(Activity activity) {
                InterstitialAdCoordinator current = controller;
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
     * After this, isReady returns false and loadAd returns false with ERROR_AD_NOT_READY, which no
     * listener receives because the listener is cleared too.
     */
    public void destroyAd() {
        AdLog.log("InterstitialAd destroyAd");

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
            return controller.getReportParams();
        } else {
            return super.getExtraInfo();
        }
    }

    public boolean isReady() {
        // False once destroyed. The log shows the wrapper's own status, which can differ from what
        // getAdStatus returns.
        boolean ready = null != controller && controller.isReady();
        AdLog.log(String.format("InterstitialAd isReady: %s %s %s", codeId, status, controller));
        return ready;
    }

    public boolean loadAd() {
        AdLog.log("InterstitialAd loadAd");

        // A destroyed ad fails before validateRequest(2) is reached. readyCopy is true only with
        // no error and an ad already loaded, and then no new load is started.
        final AdError error = null == controller ? AdError.ERROR_AD_NOT_READY : validateRequest(2);
        final boolean readyCopy = null == error && isReady();

        // The posted task reports either the error or success plus cached for an already loaded
        // ad; on a fresh load it does nothing and the coordinator reports through the forwarding
        // listener. It reads the listener field when it runs.
        TaskExecutor.post(new TaskExecutor.TaskCallback() {
            @Override
            public void callback(Exception e) {
                if (null != error && null != listener) {
                    listener.onInterstitialAdLoadError(error);
                } else if (readyCopy && null != listener) {
                    InterstitialAdListener l = listener;
                    l.onInterstitialAdLoadSuccess();
                    // Cached is sent only if the success callback did not swap or clear the
                    // listener, for example through destroyAd.
                    if (listener == l) {
                        l.onInterstitialAdLoadCached();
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

        // Reached only for a real load, so a cached hit or a failed validation never registers the
        // lifecycle listener.
        AdLifecycleManager.getInstance().addLifecycleListener(lifecycleListener);

        status = AdStatus.AdStatusLoading;
        controller.load();

        RuntimeProbeLoader.probe("interstitial", this, null, null == controller ? null : controller.getRequestInfo());

        return true;
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        AdLog.log(String.format("InterstitialAd sendLossNotification %s map = %s", controller, map));

        if (null != controller) {
            controller.sendLoss(map);
        }
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        AdLog.log(String.format("InterstitialAd sendWinNotification %s map = %s", controller, map));

        if (null != controller) {
            controller.sendWin(map);
        }
    }

    public void showAd(Activity activity) {
        AdLog.log(String.format("InterstitialAd showAd: %s", activity));

        AdError err = null;

        if (!MilaVexSdk.getInstance().isInit()) {
            err = AdError.ERROR_AD_NOT_INIT;
        } else if (!isReady()) {
            err = AdError.ERROR_AD_NOT_READY;
        } else {
            if (!AdLifecycleManager.isAlive(activity)) {
                activity = AdLifecycleManager.getTopActivity();
            }
            if (AdLifecycleManager.isAlive(activity)) {
                try{
                    controller.show(activity);

                    // Set only after show returns. If show throws, the error is logged and a show
                    // error is reported to the listener, which also resets the status.
                    status = AdStatus.AdStatusPlaying;
                } catch(Exception e) {
                    AdLog.error("MilaVexSdk Interstitial error: ", e);
                    // Any exception from show is reported as not ready, whatever its cause.
                    reportShowError(AdError.ERROR_AD_NOT_READY);
                }
                // Returns here so the generic error report below runs only for the not-init,
                // not-ready and dead-activity cases.
                return;
            } else {
                err = AdError.ERROR_AD_ACTIVITY_IS_NULL;
            }
        }

        if(null != err) {
            reportShowError(err);
        }
    }

    /**
     * Delivers through TaskExecutor.postDelayed with zero delay instead of a direct call; the task
     * sets status to none itself and reads the listener field when it runs.
     */
    private void reportShowError(final AdError error) {
        TaskExecutor.postDelayed(new TaskExecutor.TaskCallback() {
            @Override
            public void callback(Exception e) {
                status = AdStatus.AdStatusNone;

                AdLog.log(String.format("InterstitialAd invoke onInterstitialAdShowError l: %s error = %s", listener, error));
                if (null != listener) {
                    listener.onInterstitialAdShowError(error);
                }
            }
        }, 0L);
    }
}
