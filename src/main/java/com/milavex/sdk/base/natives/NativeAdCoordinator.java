/*
 * Coordinates one native ad load between the milavex source and an optional second source whose
 * unit config comes from RuntimeAdBridge, then hands the chosen source's ad list to the
 * NativeAdLoadListener. loadAd resets per-load state and arms an overall timer for timeoutMs. When
 * a second unit id exists, it also arms a first-stage timer at 70% of that budget. Both sources
 * report back through onLoadSuccess and onLoadFail, which lead into checkLoadComplete. The winner
 * comes from a local rate-price comparison, a server bid, or whatever is ready when a timer fires.
 * notifyLoadSuccess and fireLoadFail share the loadFired flag, so the listener hears one outcome
 * per load.
 */
package com.milavex.sdk.base.natives;

import android.app.Activity;
import android.text.TextUtils;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.core.AdLoadCallback;
import com.milavex.sdk.core.AdReporter;
import com.milavex.sdk.core.AdListLoader;
import com.milavex.sdk.core.AdRequestInfo;
import com.milavex.sdk.core.AdStatus;
import com.milavex.sdk.core.BidRequestHelper;
import com.milavex.sdk.core.BidResponse2;
import com.milavex.sdk.core.HttpRequestException;
import com.milavex.sdk.core.Logger2;
import com.milavex.sdk.core.PriceUtil;
import com.milavex.sdk.core.PricePriority;
import com.milavex.sdk.core.TaskScheduler2;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.api.ApkDownloadListener;
import com.milavex.sdk.api.NativeAdLoadListener;
import com.milavex.sdk.base.common.MilaVex2Initializer;
import com.milavex.sdk.base.common.RuntimeAdBridge;
import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs one native ad load across the milavex source and, when one is configured, a second source.
 * It picks one of them by local price comparison or by a server bid, and reports at most one
 * result per load, guarded by loadFired.
 */
public class NativeAdCoordinator implements INativeAdSource.INativeAdSourceListener {
    /**
     * The caller's request. loadAd writes the load id, the other code id and the "misc" option
     * into it, and both sources load from this same object.
     */
    private final AdRequest adRequest;
    private final NativeAdLoadListener loadListener;
    /**
     * Total load budget in milliseconds. A value of zero or below is replaced in loadAd by the
     * config report interval.
     */
    private long timeoutMs;
    /**
     * Derived in loadAd as 70% of timeoutMs; for example, 5000 gives 3500.
     */
    private long firstTimeoutMs;

    /**
     * Created once in the constructor and reused across loads, unlike the second source, which
     * loadAd creates afresh.
     */
    private final MilaVexNativeSource milavexSource;

    /**
     * loadAd resets this to null and sets it only when a second unit id was found: the template
     * variant for placement "6", otherwise the plain variant.
     */
    private INativeAdSource otherSource;
    /**
     * Second-source unit config. unitId, placement (also parsed as the bid placement), priority
     * percent and miscInfo are all read from it.
     */
    private RuntimeAdBridge.AdUnitConfig otherCodeConfig;

    /**
     * The source whose ad list is handed out. It is set by the selection paths, and isReady may
     * later swap it for the other source.
     */
    private INativeAdSource selectedSource;

    /**
     * Set when the milavex source reports either success or failure. checkLoadComplete acts only
     * once both finished flags are true.
     */
    private boolean milavexLoaded;
    /**
     * Also set without any callback: at the end of loadAd when no second source was started, and
     * when second-source init fails.
     */
    private boolean otherLoaded;
    /**
     * Set once a second-source load has started; loadAd clears it.
     */
    private boolean otherRequested;
    /**
     * Guards the single outcome per load; notifyLoadSuccess and fireLoadFail both return early
     * once it is set.
     */
    private boolean loadFired;
    /**
     * Error reported by fireLoadFail when no source wins. A milavex error always overwrites it; a
     * second-source error only fills it when empty.
     */
    private AdError lastError;

    /**
     * First-stage timer. checkLoadComplete treats a still-pending task as meaning both sources
     * finished before the first stage ended.
     */
    private TaskScheduler2.ScheduledTask otherTimeoutTask;
    /**
     * Overall timer. Null or cancelled means the load has ended, so checkLoadComplete and the init
     * callbacks then do nothing.
     */
    private TaskScheduler2.ScheduledTask timeoutTask;
    /**
     * True from the moment a bid is sent until its callback runs. It blocks a second bid and makes
     * checkLoadComplete wait for the bid's answer.
     */
    private boolean bidInProgress = false;

    /**
     * Kept so notifyLoadSuccess can apply it to the milavex manager if milavex is selected after
     * the listener was set.
     */
    private ApkDownloadListener apkDownloadListener;
    /**
     * Created only when a second unit id exists. Every report path checks it for null, so
     * single-source loads report nothing here.
     */
    private AdRequestInfo loadRecord;
    /**
     * Locked to the selected rate price when success fires; loadAd clears it for the next load.
     */
    private int fireRatePrice;
    /**
     * Moves None, then Loading in loadAd, then Suc on success. isReady can set Ready, and destroy
     * resets it to None.
     */
    private AdStatus adStatus = AdStatus.AdStatusNone;


    /**
     * Starts a load. It can be called again for a fresh load because it clears the selection,
     * flags, error and locked price, and cancels old timers before arming new ones.
     */
    public void loadAd() {

        if (this.timeoutMs <= 0) {
            this.timeoutMs = AdSdkConfig.getInstance().getReportInterval();
        }
        // the first-stage timeout is 70% of the total timeout
        this.firstTimeoutMs = (long) ((float) this.timeoutMs * 0.7F);
        this.adStatus = AdStatus.AdStatusLoading;
        // Cleared so this load can report its own outcome even if a previous load already fired.
        this.loadFired = false;
        this.selectedSource = null;
        this.milavexLoaded = false;
        this.otherLoaded = false;
        this.lastError = null;
        this.bidInProgress = false;
        this.otherRequested = false;
        this.otherSource = null;
        // Back to zero so getBidPrice falls back to the selected source until this load succeeds.
        this.fireRatePrice = 0;

        // Cancel any earlier overall and first-stage timers so they cannot end this load.
        cancelTimeout();
        cancelOtherTimeout();
        // The overall timer is always armed, even for a milavex-only load, so every load ends by
        // the deadline at the latest.
        TaskScheduler2.schedule(timeoutTask = new OverallTimeoutCallback(this), timeoutMs);

        // A caller-provided load id is kept; a random UUID is generated only when it is empty. The
        // same id is later sent with the bid request.
        if (TextUtils.isEmpty(this.adRequest.getLoadId())) {
            this.adRequest.setLoadId(UUID.randomUUID().toString());
        }
        // The second-source fields are cleared first so values from a previous load cannot carry
        // over; they are refilled below only when a usable config is found.
        this.adRequest.setOtherCodeId("");
        this.adRequest.putExtOption("misc", null);
        // The second source is considered only when all three RuntimeAdBridge checks pass.
        if (RuntimeAdBridge.isAdvModulePresent() && RuntimeAdBridge.isGdtSdkPresent() && !TextUtils.isEmpty(RuntimeAdBridge.getAppId())) {
            int nativeAdType = this.adRequest.getNativeAdType();
            // Native ad types 4 and 6 look up the config by type plus code id; other types use the
            // code id alone.
            if (nativeAdType == 4 || nativeAdType == 6) {
                this.otherCodeConfig = RuntimeAdBridge.getNativeAdUnitConfig(String.valueOf(nativeAdType), this.adRequest.getCodeId());
            } else {
                this.otherCodeConfig = RuntimeAdBridge.getNativeAdUnitConfig(this.adRequest.getCodeId());
            }

            // A config without a unitId is ignored, which leaves the other code id empty and the
            // load milavex-only.
            if (this.otherCodeConfig != null && !TextUtils.isEmpty(this.otherCodeConfig.unitId)) {
                this.adRequest.setOtherCodeId(this.otherCodeConfig.unitId);
                if (!TextUtils.isEmpty(this.otherCodeConfig.miscInfo)) {
                    this.adRequest.putExtOption("misc", this.otherCodeConfig.miscInfo);
                }
                Logger2.debug("other sdk id: " + this.otherCodeConfig.unitId + ", at: " + this.otherCodeConfig.placement);
            }
        }

        // The milavex source is always requested, with the full timeout.
        this.milavexSource.loadAd(this.adRequest, this.timeoutMs, this);

        // An empty other code id means only milavex competes; control reaches the end, where
        // otherLoaded is set so completion waits on milavex alone.
        if (!TextUtils.isEmpty(this.adRequest.getOtherCodeId())) {
            // The load record is tagged with type 4 and stamped with the start time, for the later
            // respond reports.
            this.loadRecord = new AdRequestInfo(this.adRequest, 4);
            this.loadRecord.loadStartTime = System.currentTimeMillis();

            // 根据 placement 选择对应的 其他广告S
            if("6".equals(otherCodeConfig.placement)) {
                this.otherSource = new MilaVexNativeTemplateSource2();
            } else {
                this.otherSource = new MilaVexNativeSource2();
            }

            // When init has already succeeded, the first-stage timer is armed and the second
            // source loads straight away.
            if (MilaVexSdk.getInstance().isInit2()) {
                cancelOtherTimeout();
                TaskScheduler2.schedule(otherTimeoutTask = new FirstTimeoutCallback(this), firstTimeoutMs);
                otherRequested = true;
                this.otherSource.loadAd(this.adRequest, this.timeoutMs, this);
                return;
            }
            // When init is still needed, the first-stage timer is armed before init, so init time
            // counts against the first stage.
            cancelOtherTimeout();
            TaskScheduler2.schedule(otherTimeoutTask = new FirstTimeoutCallback(this), firstTimeoutMs);

            otherRequested = true;
            // A true result from init means its callbacks will follow, so this method returns. A
            // false result falls through to mark the second source finished while otherRequested
            // stays true.
            if (MilaVex2Initializer.init(new RuntimeAdBridge.InitCallback2() {
                @Override
                public void onFail(int providerId, int code, String msg) {
                    Logger2.debug("other sdk init fail");
                    Logger2.warn("-adgainsdk", "other init fail, providerId=" + providerId + " code=" + code + " msg=" + msg);
                    // An init failure counts as the second source finishing. It acts only while
                    // the overall timer is pending, and settles on milavex only if milavex already
                    // finished; otherwise milavex's own callback completes the load.
                    otherLoaded = true;
                    if (timeoutTask != null && !timeoutTask.isCancelled()) {
                        cancelOtherTimeout();
                        if (milavexLoaded) {
                            if (milavexSource.isReady()) {
                                if (selectedSource == null) {
                                    selectedSource = milavexSource;
                                }
                                notifyLoadSuccess();
                            } else {
                                fireLoadFail(lastError != null ? lastError : AdError.ERROR_AD_REQUEST);
                            }
                        }
                    }
                }

                @Override
                public void onSuccess(String appKey) {
                    // Recorded in the SDK so later loads skip init and take the direct path above.
                    MilaVexSdk.getInstance().setInit2(true);
                    Logger2.debug("other sdk init success");
                    // The second source loads only while the overall timer is pending; after a
                    // timeout the init result is ignored.
                    if (timeoutTask != null && !timeoutTask.isCancelled()) {
                        otherSource.loadAd(adRequest, timeoutMs, NativeAdCoordinator.this);
                    }
                }

            })) {
                return;
            }
        }

        // Reached when there is no second unit id, or when init returned false.
        otherLoaded = true;
    }

    /**
     * Marks the reporting source as finished. For the second source with a nonzero price, it
     * derives a local rate price before checkLoadComplete compares the two sources.
     */
    @Override
    public void onLoadSuccess(INativeAdSource source) {
        Logger2.info("NativeAdCoordinator", "onLoadSuccess: " + source.getSourceId());
        if (source == this.milavexSource) {
            this.milavexLoaded = true;
        } else if (source == this.otherSource) {
            this.otherLoaded = true;
        }

        if(source == this.otherSource) {
            Logger2.debug("other: price: " + this.otherSource.getPrice());
            if(this.otherSource.getPrice() != 0) {
                if(this.otherCodeConfig != null && this.otherCodeConfig.priority != 0) {
                    // Priority is a percentage of the raw price; for example, price 1000 with
                    // priority 80 gives a rate price of 800.
                    this.otherSource.setRatePrice(this.otherSource.getPrice() * this.otherCodeConfig.priority / 100);
                }
                // If no priority applied, or the result rounded to zero, 90% is used instead; for
                // example, price 1000 gives 900.
                if(this.otherSource.getRatePrice() == 0) {
                    this.otherSource.setRatePrice(this.otherSource.getPrice() * 90 / 100);
                }
                Logger2.debug("other: localRatePrice: " + this.otherSource.getRatePrice());
            }
        } else {
            Logger2.debug("milavex: price: " + this.milavexSource.getPrice());
        }

        checkLoadComplete();
    }

    /**
     * Records the error and marks the source finished, so a failure moves completion forward just
     * as a success does.
     */
    @Override
    public void onLoadFail(INativeAdSource source, AdError error) {
        Logger2.info("NativeAdCoordinator", "onLoadFail: " + source.getSourceId() + " " + error.getMessage());
        if(source instanceof MilaVexNativeSource) {
            Logger2.debug("milavex: onLoadFail" + error.getErrorCode() + "--" + error.getMessage());
            this.lastError = error;
        } else {
            Logger2.debug("other: onLoadFail" + error.getErrorCode() + "--" + error.getMessage());
            if (this.lastError == null) {
                this.lastError = error;
            }
        }
        if (source == this.milavexSource) {
            this.milavexLoaded = true;
        } else if (source == this.otherSource) {
            this.otherLoaded = true;
        }
        checkLoadComplete();
    }

    /**
     * Cancels both timers and destroys both sources. fireLoadFail calls it too, so a failed load
     * also tears down its sources.
     */
    public void destroy() {
        cancelOtherTimeout();
        cancelTimeout();
        this.milavexSource.destroy();
        if (this.otherSource != null) {
            this.otherSource.destroy();
        }
        this.selectedSource = null;
        this.adStatus = AdStatus.AdStatusNone;
    }

    public AdStatus getAdStatus() {
        return this.adStatus;
    }

    /**
     * Prefers the price locked at success. Before that it uses the selected source's current rate
     * price, and 0 when nothing is selected.
     */
    public int getBidPrice() {
        return this.fireRatePrice > 0 ? this.fireRatePrice : this.selectedSource != null ? this.selectedSource.getRatePrice() : 0;
    }

    /**
     * Without an milavex selection, returns only codeId (empty if no request) and an empty loadId.
     */
    public HashMap<String, Object> getExtraInfo() {
        // With milavex selected, the manager's own extra info is returned instead of the fallback
        // map.
        if (this.selectedSource instanceof MilaVexNativeSource) {
            AdLoadCallback nativeAdManager = ((MilaVexNativeSource) this.selectedSource).getNativeAdManager();
            if (nativeAdManager != null) {
                return nativeAdManager.getExtraInfo();
            }
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("codeId", this.adRequest != null ? this.adRequest.getCodeId() : "");
        hashMap.put("loadId", "");
        return hashMap;
    }

    public AdRequestInfo getLoadAdRequest() {
        return this.loadRecord;
    }

    /**
     * If the selected source is no longer ready, this may switch to the other source. The switch
     * needs that source to be ready and its raw price to be at least the selected rate price. For
     * example, milavex selected at rate 800 and no longer ready, second source ready at price 900,
     * leads to a switch.
     */
    public boolean isReady() {
        if (this.selectedSource != null) {
            if (this.selectedSource.isReady()) {
                return true;
            }
            // Holds whichever source was not selected.
            INativeAdSource milavexSource =
                    this.selectedSource == this.milavexSource ? this.otherSource : this.milavexSource;
            if (milavexSource != null && milavexSource.isReady() && milavexSource.getPrice() >= this.selectedSource.getRatePrice()) {
                // A second source that has recorded a loss is never switched to.
                if (milavexSource == this.otherSource && this.hasOtherLoss()) {
                    return false;
                }
                this.selectedSource = milavexSource;
                this.adStatus = AdStatus.AdStatusReady;
                return true;
            }
        }
        return false;
    }


    public void onPause(Activity activity) {
        if (this.selectedSource instanceof MilaVexNativeSource) {
            ((MilaVexNativeSource) this.selectedSource).getNativeAdManager();
        }
    }

    public void onResume(Activity activity) {
        if (this.selectedSource instanceof MilaVexNativeSource) {
            ((MilaVexNativeSource) this.selectedSource).getNativeAdManager();
        }
    }

    /**
     * Notices are forwarded only when milavex is selected.
     */
    public void sendLossNotification(Map<String, Object> extraInfo) {
        if (this.selectedSource instanceof MilaVexNativeSource) {
            AdLoadCallback nativeAdManager = ((MilaVexNativeSource) this.selectedSource).getNativeAdManager();
            if (nativeAdManager != null) {
                nativeAdManager.sendLossNotification(extraInfo);
            }
        }
    }

    public void sendWinNotification(Map<String, Object> extraInfo) {
        if (this.selectedSource instanceof MilaVexNativeSource) {
            AdLoadCallback nativeAdManager = ((MilaVexNativeSource) this.selectedSource).getNativeAdManager();
            if (nativeAdManager != null) {
                nativeAdManager.sendWinNotification(extraInfo);
            }
        }
    }

    /**
     * The listener is always stored. It is applied at once only if milavex is already selected and
     * the listener is non-null; otherwise notifyLoadSuccess applies it later.
     */
    public void setApkDownloadListener(ApkDownloadListener listener) {
        this.apkDownloadListener = listener;
        if (this.selectedSource instanceof MilaVexNativeSource && listener != null) {
            AdListLoader loaderApkDownloadListener = ((MilaVexNativeSource) this.selectedSource).getNativeAdManager();
            if (loaderApkDownloadListener != null) {
                loaderApkDownloadListener.setApkDownloadListener(listener);
            }
        }
    }

    /**
     * First-stage timer. If milavex finished first and is ready, it is taken without waiting. If
     * only the second source finished with data, a bid starts with it alone. Otherwise the overall
     * timer decides.
     */
    void onFirstTimeout() {
        Logger2.debug("first timeout: " + firstTimeoutMs);
        if (milavexLoaded) {
            // If both sources have finished, checkLoadComplete owns the decision, so milavex is
            // taken here only while the second source is still pending.
            if (!otherLoaded && milavexSource.isReady()) {
                selectedSource = milavexSource;
                notifyLoadSuccess();
            }
        }else {
            // Only the second source has finished. A bid starts with it alone if it has data;
            // otherwise nothing happens and the overall timer decides.
            if(otherLoaded) {
                List<INativeAdSource> candidates = new ArrayList<>();
                if(otherSource.getNativeAdDataList() != null) {
                    candidates.add(otherSource);
                    requestBid(candidates);
                }
            }
        }

        // Cancelled in every branch, so a later checkLoadComplete sees the first stage as over and
        // uses the local pick instead of a fresh comparison.
        cancelOtherTimeout();
    }

    /**
     * At the overall deadline, whatever is ready is committed by pickLocalWinner, even with a bid
     * pending; the bid callback then sees loadFired and stops. With nothing ready, the load fails
     * with a timeout error.
     */
    void onAllTimeout() {
        Logger2.debug("all timeout: " + timeoutMs);
        if (loadFired) {
            return;
        }
        selectedSource = pickLocalWinner();
        if (selectedSource != null) {
            notifyLoadSuccess();
        } else {
            fireLoadFail(AdError.ERROR_AD_LOAD_TIMEOUT);
        }
        cancelTimeout();
    }

    /**
     * Runs after each source callback. It waits until both sources have finished, then decides
     * according to whether the first stage is still running.
     */
    private void checkLoadComplete() {
        if (!milavexLoaded || !otherLoaded) {
            return;
        }
        // A null or cancelled overall timer means the load already ended, so late source callbacks
        // are ignored.
        if (timeoutTask == null || timeoutTask.isCancelled()) {
            return;
        }
        // No second source: the result is milavex's alone.
        if (!otherRequested) {
            this.selectedSource = this.milavexSource;
            if (this.selectedSource.isReady()) {
                notifyLoadSuccess();
            } else {
                fireLoadFail(lastError != null ? lastError : AdError.ERROR_AD_REQUEST);
            }
        } else {
            // Both sources finished within the first stage, so the sources are compared directly
            // here.
            if (otherTimeoutTask != null && !otherTimeoutTask.isCancelled()) {
                cancelOtherTimeout();

                List<INativeAdSource> candidates = new ArrayList<>();
                if (milavexSource.isReady()) {
                    candidates.add(milavexSource);
                }

                boolean skipBidRequest = false;
                // The second source has ads. If milavex is not ready, or its rate price is lower,
                // a bid is sent with every candidate present. For example, milavex rate 700
                // against second rate 900 leads to a bid; 900 against 900 keeps milavex.
                if(otherSource.getNativeAdDataList() != null) {
                    // 如果para不为null，发请求，先跟mine比价，mine < para 发Bid。mine >= para, 直接返回mine, 并且para发送loss notice
                    if (milavexSource.isReady() && otherSource != null && otherSource.getNativeAdDataList() != null) {
                        // Milavex wins ties on rate price. The second source gets a loss code
                        // derived from its raw price, and no bid is sent.
                        if (milavexSource.getRatePrice() >= otherSource.getRatePrice()) {
                            Logger2.debug("skip bid request: source price higher than source2");
                            int lossCode = PriceUtil.toLossCode(otherSource.getPrice());
                            if (otherSource instanceof MilaVexNativeTemplateSource2) {
                                ((MilaVexNativeTemplateSource2) otherSource).sendLossNotice(lossCode, "");
                            } else if (otherSource instanceof MilaVexNativeSource2) {
                                ((MilaVexNativeSource2) otherSource).sendLossNotice(lossCode, "");
                            }

                            selectedSource = milavexSource;
                            notifyLoadSuccess();

                            skipBidRequest = true;
                        }
                    }

                    if (skipBidRequest) {
                        return;
                    }

                    candidates.add(otherSource);
                    requestBid(candidates);
                    return;
                }else if (candidates.isEmpty()) {
                    failIfNoSource();
                    return;
                } else {
                    // Only milavex has ads, so it is taken without a bid.
                    selectedSource = milavexSource;
                    notifyLoadSuccess();
                    return;
                }
            } else if (bidInProgress) {
                return;
            } else if (loadFired) {
                return;
            } else {
                // First stage over and no bid pending: the load is committed locally.
                selectedSource = pickLocalWinner();
                if (selectedSource != null) {
                    notifyLoadSuccess();
                } else {
                    fireLoadFail(lastError != null ? lastError : AdError.ERROR_AD_REQUEST);
                }
            }
        }
    }

    /**
     * Sends the candidates' raw prices to the server and lets the callback choose and commit a
     * winner. Only one bid can be outstanding at a time.
     */
    private void requestBid(final List<INativeAdSource> candidates) {
        if (bidInProgress) {
            return;
        }
        long codeId = 0;
        try {
            // The code id must parse as a long. A null or non-numeric id throws
            // NumberFormatException, which ends the load with a bad-request error.
            codeId = Long.parseLong(this.adRequest == null ? null : this.adRequest.getCodeId());
        } catch (NumberFormatException e) {
            Logger2.error("Invalid codeId for bid request", e);
            fireLoadFail(AdError.ERROR_AD_BAD_REQUEST);
            return;
        }

        // Set before sending so checkLoadComplete and any second call wait for this bid's answer.
        bidInProgress = true;

        List<Map<String, Object>> bids = new ArrayList<>();
        for (INativeAdSource src : candidates) {
            // The second source is tagged "gdt", anything else "milavex"; raw prices are sent.
            String advName = (src instanceof MilaVexNativeSource2 || src instanceof MilaVexNativeTemplateSource2) ? "gdt" : "milavex";
            bids.add(BidRequestHelper.newBidMessage(advName, src.getPrice()));
        }

        // The placement is parsed from the second source's config, and the load id ties the bid to
        // this load.
        BidRequestHelper.sendBidRequest(Integer.parseInt(this.otherCodeConfig.placement), codeId, this.adRequest.getLoadId(),
                bids, new BidRequestHelper.BidCallback() {
                    @Override
                    public void onSuccess(BidResponse2 response) {
                        Logger2.debug("bid request onSuccess");
                        // Cleared before any early return so a later local pick is not blocked.
                        bidInProgress = false;
                        // A timer may have committed the load while the bid was in flight; that
                        // result stands.
                        if (loadFired) {
                            return;
                        }
                        // With a recorded second-source loss, the decision is left to the overall
                        // timer, whose local pick then excludes the second source.
                        if(hasOtherLoss()) {
                            return;
                        }
                        selectedSource = pickBidWinner(response);
                        if (selectedSource != null) {
                            // A bid winner ends the load, so the overall timer is cancelled.
                            cancelTimeout();
                            adStatus = AdStatus.AdStatusSuc;
                            // The winning second source gets a win notice carrying milavex's raw
                            // price, or 0 if milavex is not ready. If milavex wins, the second
                            // source gets a loss notice when it had data.
                            if(selectedSource instanceof MilaVexNativeTemplateSource2) {
                                if (milavexSource.isReady()) {
                                    ((MilaVexNativeTemplateSource2) selectedSource).sendWinNotice(milavexSource.getPrice());
                                } else {
                                    ((MilaVexNativeTemplateSource2) selectedSource).sendWinNotice(0);
                                }
                            } else if (selectedSource instanceof MilaVexNativeSource2) {
                                if (milavexSource.isReady()) {
                                    ((MilaVexNativeSource2) selectedSource).sendWinNotice(milavexSource.getPrice());
                                } else {
                                    ((MilaVexNativeSource2) selectedSource).sendWinNotice(0);
                                }
                            } else {
                                // send lossNoice to other
                                if(otherSource.getNativeAdDataList() != null) {
                                    int lossCode = PriceUtil.toLossCode(otherSource.getPrice());
                                    if (otherSource instanceof MilaVexNativeTemplateSource2) {
                                        ((MilaVexNativeTemplateSource2) otherSource).sendLossNotice(lossCode, "");
                                    } else if (otherSource instanceof MilaVexNativeSource2) {
                                        ((MilaVexNativeSource2) otherSource).sendLossNotice(lossCode, "");
                                    }
                                }
                            }
                        } else {
                            // When the bid names no winner, the local pick is used; it sends its
                            // own win or loss notices.
                            selectedSource = pickLocalWinner();
                            if (selectedSource != null) {
                                cancelTimeout();
                                adStatus = AdStatus.AdStatusSuc;
                            } else {
                                // failIfNoSource acts only when both sources finished. After a
                                // first-stage bid with milavex still pending, nothing happens here
                                // and the overall timer decides.
                                failIfNoSource();
                                return;
                            }
                        }
                        notifyLoadSuccess();
                    }

                    @Override
                    public void onError(HttpRequestException error) {
                        Logger2.debug("bid request onError");
                        bidInProgress = false;
                        Logger2.warn("NativeAdCoordinator", "bid request failed, fallback to local selection: " + error);
                        if (loadFired) {
                            return;
                        }
                        // A failed bid falls back to the same local pick and commits its result.
                        selectedSource = pickLocalWinner();
                        if (selectedSource != null) {
                            cancelTimeout();
                            adStatus = AdStatus.AdStatusSuc;
                            notifyLoadSuccess();
                        } else {
                            failIfNoSource();
                        }
                    }
                });
    }

    /**
     * Reads the loss flag of whichever second-source variant is present; returns false when there
     * is none.
     */
    private boolean hasOtherLoss() {
        if (otherSource instanceof MilaVexNativeSource2) {
            return ((MilaVexNativeSource2) otherSource).hasLoss;
        }
        if (otherSource instanceof MilaVexNativeTemplateSource2) {
            return ((MilaVexNativeTemplateSource2) otherSource).hasLoss;
        }
        return false;
    }


    /**
     * Turns the server's bids into a source. A null result makes the caller fall back to the local
     * pick.
     */
    private INativeAdSource pickBidWinner(BidResponse2 response) {
        Logger2.debug("server biding");
        if (response == null || response.bids == null || response.bids.isEmpty()) {
            return null;
        }
        // whos the winner?
        if (response.bids.size() > 1) {
            // The copy is sorted so the lowest priority value comes first; the price update loop
            // below reads the unsorted response.
            List<PricePriority> bids = new ArrayList<>(response.bids);
            Collections.sort(bids, new AscendingPriorityComparator(this));
            for (PricePriority bid : response.bids) {
                if ("gdt".equals(bid.adv)) {
                    // server回来的有para的值，那么para的serverRatePrice是它们比价结果
                    if (otherSource.getPrice() > bid.price && fireRatePrice < bid.price) {
                        otherSource.setRatePrice(bid.price);
                        otherSource.setServerRate(true);
                    }
                    Logger2.debug("other: serverRatePrice: " + otherSource.getRatePrice());
                }
            }
            // With a server rate applied and no locked price, the source named by the
            // lowest-priority-value bid wins.
            if(otherSource.getServerRate() && fireRatePrice == 0) {
                return "gdt".equals(bids.get(0).adv) ? otherSource : milavexSource;
            }

            // Milavex wins ties.
            return (milavexSource.getRatePrice() >= otherSource.getRatePrice()) ? milavexSource : otherSource;
        } else if(otherSource == null) {
            // A single bid with no second source yields no winner.
            return null;
        } else {
            for (PricePriority bid : response.bids) {
                if ("gdt".equals(bid.adv)) {
                    // server回来的有para的值，那么para的serverRatePrice是它们比价结果
                    if (otherSource.getPrice() > bid.price && fireRatePrice < bid.price) {
                        otherSource.setRatePrice(bid.price);
                        otherSource.setServerRate(true);
                    }
                    Logger2.debug("other: serverRatePrice: " + otherSource.getRatePrice());
                }
            }

            // Single bid: milavex wins if ready and its raw price is at least the second's rate
            // price; otherwise the second source.
            if(milavexSource.isReady()) {
                // Compares milavex's raw price against the second source's rate price; for
                // example, raw 800 against rate 850 picks the second source.
                if (milavexSource.getPrice() >= (otherSource.getRatePrice())) {
                    return milavexSource;
                }
            }
            return otherSource;
        }
    }

    /**
     * Candidates are milavex if ready, plus the second source if it was requested, has data and has
     * no recorded loss. The highest rate price wins; ties keep the first, which is milavex. Sends
     * win or loss notices, so calling it commits the choice.
     */
    private INativeAdSource pickLocalWinner() {
        Logger2.debug("local biding");
        List<INativeAdSource> ready = new ArrayList<>();
        if (milavexSource.isReady()) {
            ready.add(milavexSource);
        }
        // The otherRequested check keeps a null second source out of the list.
        if (otherRequested && otherSource.getNativeAdDataList() != null && !hasOtherLoss()) {
            ready.add(otherSource);
        }

        if (ready.isEmpty()) {
            return null;
        } else {
            INativeAdSource winner = ready.get(0);
            for (INativeAdSource selected : ready) {
                // The strict comparison keeps the earlier entry on ties. For example, milavex 800
                // against second 900 picks the second source, whose win notice then carries
                // milavex's raw price.
                if (selected.getRatePrice() > winner.getRatePrice()) {
                    winner = selected;
                }
            }

            if(winner instanceof MilaVexNativeSource) {
                if (otherSource != null && otherSource.getNativeAdDataList() != null) {
                    // The loss code is derived from the second source's raw price by PriceUtil.
                    int lossCode = PriceUtil.toLossCode(otherSource.getPrice());
                    if (otherSource instanceof MilaVexNativeSource2) {
                        ((MilaVexNativeSource2) otherSource).sendLossNotice(lossCode, "");
                    } else if (otherSource instanceof MilaVexNativeTemplateSource2) {
                        ((MilaVexNativeTemplateSource2) otherSource).sendLossNotice(lossCode, "");
                    }
                }
            }else if (winner instanceof MilaVexNativeSource2) {
                // The win notice carries milavex's raw price as the competing price, or 0 when
                // milavex is not ready.
                if(milavexSource.isReady()) {
                    ((MilaVexNativeSource2) winner).sendWinNotice(milavexSource.getPrice());
                } else {
                    ((MilaVexNativeSource2) winner).sendWinNotice(0);
                }
            } else if (winner instanceof MilaVexNativeTemplateSource2) {
                if(milavexSource.isReady()) {
                    ((MilaVexNativeTemplateSource2) winner).sendWinNotice(milavexSource.getPrice());
                } else {
                    ((MilaVexNativeTemplateSource2) winner).sendWinNotice(0);
                }
            }

            return winner;
        }
    }

    /**
     * Reports both sides only with a second source requested and ready, a load record, and an
     * milavex unit.
     */
    private void reportEvent(String event) {
        // Both events are sent together, so a milavex-only load or an unready second source
        // reports neither.
        if (this.otherRequested && this.loadRecord != null) {
            if (this.milavexSource.getNativeAdManager() != null && this.milavexSource.getNativeAdManager().getAdUnit() != null) {
                if (this.otherSource != null && this.otherSource.isReady()) {
                    MilavexAdUnit milavexAdUnit = this.milavexSource.getNativeAdManager().getAdUnit();
                    AdReporter.reportUnitEvent(event, milavexAdUnit, this.loadRecord, milavexAdUnit.getPrice());
                    // The second source's row carries its raw price as a double, its rate price,
                    // its server flag and the locked price.
                    AdReporter.reportEvent(event, this.loadRecord, this.otherSource.getPriceDouble(), this.otherSource.getRatePrice(), this.otherSource.getServerRate(), this.fireRatePrice, null);
                }
            }
        }
    }

    /**
     * Commits success once. It does not cancel the overall timer itself; when that timer fires
     * later, it finds loadFired set and returns.
     */
    private void notifyLoadSuccess() {
        if (this.loadFired) {
            return;
        }
        this.loadFired = true;
        this.adStatus = AdStatus.AdStatusSuc;
        Logger2.debug("fireLoadSuccess");
        if (this.otherRequested && this.selectedSource != null && this.loadRecord != null) {
            // The price is locked before the reports and the price write-back, so all of them
            // carry the selected rate price.
            this.fireRatePrice = this.selectedSource.getRatePrice();
            Logger2.debug("fireLoadSuccess: price" + this.fireRatePrice);
            // adv_respond is reported before the respond event, and adv_ready after the prices
            // have been written to both sources.
            reportEvent("adv_respond");
            if (this.selectedSource instanceof MilaVexNativeSource) {
                MilavexAdUnit milavexAdUnit = this.milavexSource.getNativeAdManager().getAdUnit();
                if (milavexAdUnit != null) {
                    AdReporter.reportUnitEvent("respond", milavexAdUnit, this.loadRecord, milavexAdUnit.getPrice());
                }
            } else {
                AdReporter.reportEvent("respond", this.loadRecord, this.otherSource.getPriceDouble(),this.otherSource.getRatePrice(), this.selectedSource.getServerRate(), this.fireRatePrice, null);
            }

            if (this.milavexSource.getNativeAdManager() != null && this.milavexSource.getNativeAdManager().getAdUnit() != null) {
                // Both sources are given the locked winning price, milavex through its unit and
                // the second source through outPrice.
                this.milavexSource.getNativeAdManager().getAdUnit().outerPrice = fireRatePrice;
            }
            if (this.otherSource instanceof MilaVexNativeSource2) {
                ((MilaVexNativeSource2) this.otherSource).outPrice = fireRatePrice;
            } else if (this.otherSource instanceof MilaVexNativeTemplateSource2) {
                ((MilaVexNativeTemplateSource2) this.otherSource).outPrice = fireRatePrice;
            }

            reportEvent("adv_ready");
        }
        // Applies a listener that was set before milavex was selected.
        if (this.selectedSource instanceof MilaVexNativeSource && this.apkDownloadListener != null) {
            AdListLoader loaderApkDownloadListener = ((MilaVexNativeSource) this.selectedSource).getNativeAdManager();
            if (loaderApkDownloadListener != null) {
                loaderApkDownloadListener.setApkDownloadListener(this.apkDownloadListener);
            }
        }
        if (this.loadListener != null && this.selectedSource != null) {
            final List<NativeAd2Ad> list = this.selectedSource.getNativeAdDataList();
            // With a null or empty list the listener is not called, though loadFired stays set.
            if (list != null && !list.isEmpty()) {
                // The first ad carries the selected rate price and server flag; when the second
                // source wins, milavex's unit is attached as its click-drop unit.
                if (list.get(0) instanceof NativeAdDataBridge) {
                    ((NativeAdDataBridge) list.get(0)).setRatePrice(this.selectedSource.getRatePrice());
                    ((NativeAdDataBridge) list.get(0)).setServerRate(this.selectedSource.getServerRate());
                    if (this.selectedSource == this.otherSource && this.milavexSource.getNativeAdManager() != null) {
                        ((NativeAdDataBridge) list.get(0)).setClickDropAdUnit(this.milavexSource.getNativeAdManager().getAdUnit());
                    }
                }
                // The list is delivered through TaskScheduler2.post rather than called directly
                // from here.
                TaskScheduler2.post(new TaskScheduler2.TaskCallback() {
                    @Override
                    public void callback(Exception e) {
                        loadListener.onAdLoad(list);
                    }
                });
            }
        }
    }

    /**
     * Commits failure once: it cancels the overall timer, reports when a second source was
     * requested, posts the error and then destroys both sources.
     */
    private void fireLoadFail(final AdError error) {
        if (this.loadFired) {
            return;
        }
        this.loadFired = true;
        Logger2.debug("fireLoadFail");
        cancelTimeout();
        if (this.otherRequested && this.loadRecord != null) {
            // A timeout error is reported as respond_timeout; any other error as respond.
            AdReporter.reportAdError(error == AdError.ERROR_AD_LOAD_TIMEOUT ? "respond_timeout" : "respond", this.loadRecord, error);
        }
        if (this.loadListener != null) {
            TaskScheduler2.post(new TaskScheduler2.TaskCallback() {
                @Override
                public void callback(Exception e) {
                    loadListener.onAdError(error);
                }
            });
        }
        // Runs after the error is posted, so both sources are torn down and adStatus returns to
        // None.
        this.destroy();
    }

    /**
     * Setting the field to null after cancelling means the pending checks treat the first stage as
     * ended.
     */
    private void cancelOtherTimeout() {
        if (this.otherTimeoutTask != null) {
            this.otherTimeoutTask.cancel();
            this.otherTimeoutTask = null;
        }
    }

    private void cancelTimeout() {
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
    }

    /**
     * Fails only when both sources finished and nothing was selected; in any other state it leaves
     * the decision to the overall timer.
     */
    private void failIfNoSource() {
        if (!loadFired && milavexLoaded && otherLoaded && selectedSource == null) {
            fireLoadFail(lastError != null ? lastError : AdError.ERROR_AD_REQUEST);
        }
    }

    /**
     * Only the milavex source is built here. A non-positive timeoutMs is replaced on the first
     * loadAd.
     */
    public NativeAdCoordinator(AdRequest adRequest, NativeAdLoadListener loadListener, long timeoutMs) {
        this.adRequest = adRequest;
        this.loadListener = loadListener;
        this.timeoutMs = timeoutMs;
        this.milavexSource = new MilaVexNativeSource();
    }

    /**
     * Calls onFirstTimeout when it runs, unless it has been cancelled by then.
     */
    static class FirstTimeoutCallback extends TaskScheduler2.TaskCallback {
        final NativeAdCoordinator owner;

        FirstTimeoutCallback(NativeAdCoordinator coordinator) {
            super();
            owner = coordinator;
        }

        @Override
        public void callback(Exception e) {
            if (!isCancelled()) {
                owner.onFirstTimeout();
            }
        }
    }

    /**
     * Calls onAllTimeout when it runs, unless it has been cancelled by then.
     */
    static class OverallTimeoutCallback extends TaskScheduler2.TaskCallback {
        final NativeAdCoordinator owner;

        OverallTimeoutCallback(NativeAdCoordinator coordinator) {
            super();
            owner = coordinator;
        }

        @Override
        public void callback(Exception e) {
            if (!isCancelled()) {
                owner.onAllTimeout();
            }
        }
    }

    /**
     * Orders bids by priority, lowest value first, so pickBidWinner can read the top bid at index
     * 0.
     */
    static class AscendingPriorityComparator implements Comparator<PricePriority> {
        AscendingPriorityComparator(NativeAdCoordinator coordinator) {}

        @Override
        public int compare(PricePriority price1, PricePriority price2) {
            return Integer.compare(price1.priority, price2.priority);
        }
    }
}
