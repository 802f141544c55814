package com.milavex.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.api.InterstitialAdListener;
import com.milavex.sdk.base.common.MilaVex2Initializer;
import com.milavex.sdk.base.common.RuntimeAdBridge;
import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs one interstitial load across the milavex source and an optional other-SDK source, and picks
 * a winner by price, either locally or through a server bid. The loadFinished flag lets at most
 * one of fireLoadSuccess or fireLoadFail take effect per load.
 */
public class InterstitialAdCoordinator {
    private static final String TAG = "InterstitialAdCoordinator";

    // Child sources
    final MilavexAdWrapper milavexSource;      // primary source
    final InterstitialAdSource otherSource;  // other SDK source

    // State
    AdStatus status = AdStatus.AdStatusNone;
    /**
     * Overall load timeout. A value of zero or less is replaced in load() by the network timeout
     * from AdSdkConfig.
     */
    long timeout;
    InterstitialAdListener listener;
    AdSource2 currentSource;

    // Load tracking
    boolean milavexLoaded;
    boolean otherLoaded;
    boolean loadFinished;
    AdError loadError;
    /**
     * Set by show(). After that, checkLoadCompletion no longer picks a new local winner.
     */
    boolean showRequested;
    /**
     * Lets onCacheSuccess post the ready callback only once. fireLoadSuccess also sets it when the
     * winner is already ready at success time.
     */
    private boolean readyFired;
    /**
     * Once a bid request is sent, later requestBid calls are ignored and checkLoadCompletion
     * leaves the outcome to the bid response.
     */
    boolean bidRequested = false;
    TaskExecutor.ScheduledTask timeoutTask;
    private TaskExecutor.ScheduledTask secondTimeoutTask;
    /**
     * Delay for the first-timeout task, 70% of timeout. For example, a timeout of 5000 gives 3500.
     */
    private long secondTimeout;

    // Other SDK config
    private RuntimeAdBridge.AdUnitConfig otherSdkConfig;

    // Request info
    private AdRequestInfo requestInfo;
    final AdRequest adRequest;

    // Bidding state
    private boolean biddingEnabled;
    /**
     * Rate price of the winner, copied in fireLoadSuccess. It is also pushed to the milavex unit as
     * outerPrice.
     */
    private int ratePrice;

    /**
     * Both sources are created once here. destroy() releases them.
     */
    public InterstitialAdCoordinator(AdRequest adRequest, InterstitialAdListener listener, long timeout) {
        this.adRequest = adRequest;
        this.listener = listener;
        this.timeout = timeout;
        milavexSource = new MilavexAdWrapper();
        otherSource = new InterstitialAdSource();
    }

    /**
     * Resets per-load state and arms the overall timeout. The milavex source is always loaded. The
     * other source is started only when the bridge yields a non-empty unit id.
     */
    public void load() {
        if (this.timeout <= 0) {
            this.timeout = AdSdkConfig.getInstance().getNetworkTimeout();
        }
        // The first timeout is 70% of the overall timeout
        this.secondTimeout = (long) ((float) timeout * 0.7F);
        this.status = AdStatus.AdStatusLoading;
        this.loadFinished = false;
        this.currentSource = null;
        this.milavexLoaded = false;
        this.otherLoaded = false;
        this.loadError = null;
        this.bidRequested = false;
        this.readyFired = false;
        this.showRequested = false;
        this.biddingEnabled = false;

        // Cancels a timeout left from an earlier load so it cannot end this one.
        cancelTimeout();
        timeoutTask = new AbortCallback(this);
        TaskExecutor.postDelayed(timeoutTask, timeout);

        // A load id already on the request is kept. Only a missing one gets a random UUID.
        if (TextUtils.isEmpty(adRequest.getLoadId())) {
            adRequest.setLoadId(UUID.randomUUID().toString());
        }
        // Clears the other code id and misc first, so values from a previous load do not carry
        // into this one.
        adRequest.setOtherCodeId("");
        adRequest.putExtOption("misc", null);

        // Resolve other SDK code ID via bridge
        if (RuntimeAdBridge.isAdvModulePresent() && RuntimeAdBridge.isGdtSdkPresent()
                && !TextUtils.isEmpty(RuntimeAdBridge.getAppId())) {
            // This is reached only when the bridge module, the other SDK and an app id are all
            // present.
            otherSdkConfig = RuntimeAdBridge.getAdUnitConfig("interstitial", adRequest.getCodeId());
            if (otherSdkConfig != null && !TextUtils.isEmpty(otherSdkConfig.unitId)) {
                adRequest.setOtherCodeId(otherSdkConfig.unitId);
                if (!TextUtils.isEmpty(otherSdkConfig.miscInfo)) {
                    adRequest.putExtOption("misc", otherSdkConfig.miscInfo);
                }
                AdLog.debug("other sdk id: " + otherSdkConfig.unitId);
            }
        }

        // Always load milavex source first
        milavexSource.load(adRequest, this);

        // Load other source if its codeId is available
        if (!TextUtils.isEmpty(adRequest.getOtherCodeId())) {
            // requestInfo exists only when the other source takes part. Reporting and bidding code
            // checks it for null. Type 2 matches the type passed to sendBidRequest.
            requestInfo = new AdRequestInfo(adRequest, 2);
            requestInfo.loadStartTime = System.currentTimeMillis();
            // If the second SDK is already initialised, the other source loads now. Otherwise
            // InterstitialInitCallback continues after init. Returning leaves otherLoaded false,
            // so completion waits for the other source.
            if (MilaVexSdk.getInstance().isInit2()) {
                cancelSecondTimeout();
                secondTimeoutTask = new InterstitialFirstTimeoutCallback(this);
                TaskExecutor.postDelayed(secondTimeoutTask, secondTimeout);
                biddingEnabled = true;
                otherSource.loadAd(adRequest, timeout, this);
                return;
            } else {
                cancelSecondTimeout();
                secondTimeoutTask = new InterstitialFirstTimeoutCallback(this);
                TaskExecutor.postDelayed(secondTimeoutTask, secondTimeout);
                biddingEnabled = true;
                // If init returns false, control falls through to otherLoaded = true, and
                // completion then waits only on the milavex source.
                if (MilaVex2Initializer.init(new InterstitialInitCallback(this))) {
                    return;
                }
            }
        }
        // Without an other source, completion depends on the milavex source alone.
        otherLoaded = true;
    }

    // ==================== Source callbacks ====================

    public void onDataSuccess(AdSource2 source) {
        // Marks the source as answered, derives the other source's rate price, then checks whether
        // both sources are done.
        AdLog.log(TAG, "onDataSuccess: " + source.getSourceId());
        if (source == milavexSource) {
            milavexLoaded = true;
        } else if (source == otherSource) {
            otherLoaded = true;
        }
        if (source instanceof InterstitialAdSource) {
            AdLog.debug("other: price: " + otherSource.getPrice());
            if (otherSource.getPrice() != 0) {
                if (otherSdkConfig != null && otherSdkConfig.priority != 0) {
                    // Integer math. A price of 1000 with priority 80 gives 800. If the priority is
                    // 0 or the config is missing, or the result rounds to 0, the 90% fallback
                    // gives 900. A price of 0 leaves ratePrice as it was.
                    otherSource.ratePrice = (otherSource.getPrice() * otherSdkConfig.priority) / 100;
                }
                if (otherSource.ratePrice == 0) {
                    otherSource.ratePrice = ((otherSource.getPrice() * 90) / 100);
                }
                AdLog.debug("other: localRatePrice: " + otherSource.ratePrice);
            }
        } else if (source instanceof MilavexAdWrapper) {
            AdLog.debug("milavex: price: " + milavexSource.getPrice());
            // Passes the last settled coordinator rate price to the milavex unit, but only when it
            // is positive.
            if (milavexSource.getAdUnit() != null && ratePrice > 0) {
                milavexSource.getAdUnit().outerPrice = ratePrice;
            }
        }
        checkLoadCompletion();
    }

    public void onCacheSuccess(AdSource2 source) {
        AdLog.log(TAG, "onCacheSuccess: " + source.getSourceId());
        // Acts only after loading has finished, when the milavex source is the winner and now
        // reports ready. If it was ready earlier, fireLoadSuccess already posted the ready
        // callback.
        if (loadFinished && source instanceof MilavexAdWrapper) {
            AdSource2 child = currentSource;
            if (child instanceof MilavexAdWrapper && child.isReady()) {
                if (!readyFired) {
                    readyFired = true;
                    if (biddingEnabled) {
                        reportEvent("adv_ready");
                        AdReporter.reportUnitEvent(
                                "ready",
                                milavexSource.getAdUnit(),
                                requestInfo,
                                milavexSource.getAdUnit().getPrice()
                        );
                    }
                    InterstitialAdListener l = listener;
                    if (l != null) {
                        TaskExecutor.post(new InterstitialCacheSuccessCallback(this, l));
                    }
                }
            }
        }
    }

    /**
     * An milavex error always overwrites loadError. An error from the other source is kept only if
     * none is recorded yet, so the milavex error is preferred in the final failure.
     */
    public void onLoadFail(AdSource2 source, AdError adError) {
        AdLog.log(TAG, "onLoadFail: " + source.getSourceId() + " " + adError.getMessage());
        if (source instanceof MilavexAdWrapper) {
            AdLog.debug("milavex: onLoadFail" + adError.getErrorCode() + "--" + adError.getMessage());
            loadError = adError;
        } else {
            AdLog.debug("other: onLoadFail" + adError.getErrorCode() + "--" + adError.getMessage());
            if (loadError == null) {
                loadError = adError;
            }
        }
        if (source == milavexSource) {
            milavexLoaded = true;
        } else if (source == otherSource) {
            otherLoaded = true;
        }
        checkLoadCompletion();
    }

    public void onAdError(AdError adError) {
        if (listener != null) {
            listener.onInterstitialAdShowError(adError);
        }
        destroy();
    }

    /**
     * When the other source shows as the winner, it takes the milavex ad unit, and click control is
     * loaded for that unit so later clicks can be checked.
     */
    public void onAdShow(AdSource2 source) {
        if (source == otherSource && currentSource == otherSource) {
            otherSource.setAdUnit(milavexSource.getAdUnit());
            ClickDropHelper.loadClickControl(milavexSource.getAdUnit());
        }
        InterstitialAdListener l = listener;
        if (l != null) {
            l.onInterstitialAdShow();
        }
    }

    public void onAdClick(AdSource2 source) {
        if (source == otherSource && currentSource == otherSource) {
            // A click on the winning other source is not forwarded when ClickDropHelper says to
            // drop it and the user status is not 1.
            if (ClickDropHelper.checkDropWithLog(milavexSource.getAdUnit(), TAG)
                    && AdSdkConfig.getInstance().getUserStatus() != 1) {
                return;
            }
        }
        InterstitialAdListener l = listener;
        if (l != null) {
            l.onInterstitialAdClick();
        }
    }

    /**
     * The listener is notified before destroy() clears it.
     */
    public void onAdClosed() {
        InterstitialAdListener l = listener;
        if (l != null) {
            l.onInterstitialAdClosed();
        }
        destroy();
    }

    public void onResume(Activity activity) {
        AdSource2 child = currentSource;
        if (child instanceof MilavexAdWrapper) {
            ((MilavexAdWrapper) child).getSession();
        }
    }

    public void onPause(Activity activity) {
        AdSource2 child = currentSource;
        if (child instanceof MilavexAdWrapper) {
            ((MilavexAdWrapper) child).getSession();
        }
    }

    public void onPlayEnd() {
        InterstitialAdListener l = listener;
        if (l != null) {
            l.onInterstitialAdPlayEnd();
        }
    }

    public void sendWin(Map extra) {
        AdSource2 child = currentSource;
        // Win and loss notices go only to an milavex winner that has a session. Otherwise they are
        // ignored.
        if (child instanceof MilavexAdWrapper) {
            AdLoadCallback s = ((MilavexAdWrapper) child).getSession();
            if (s != null) {
                s.sendWinNotification(extra);
            }
        }
    }

    public void sendLoss(Map extra) {
        AdSource2 child = currentSource;
        if (child instanceof MilavexAdWrapper) {
            AdLoadCallback s = ((MilavexAdWrapper) child).getSession();
            if (s != null) {
                s.sendLossNotification(extra);
            }
        }
    }

    // ==================== Internal ====================

    static void onFirstTimeout(InterstitialAdCoordinator coordinator) {
        // Runs after secondTimeout. If both sources have already answered, it only cancels itself,
        // because checkLoadCompletion handles that case.
        AdLog.debug("first timeout: " + coordinator.secondTimeout);
        // First timeout: bid with the other source if it is ready, or settle on the milavex source
        if (!coordinator.milavexLoaded || !coordinator.otherLoaded) {
            // Only the other source has answered. It is bid alone if ready. If it is not ready,
            // the milavex source or the overall timeout decides.
            if (coordinator.otherLoaded) {
                ArrayList sources = new ArrayList();
                if (coordinator.otherSource.isReady()) {
                    sources.add(coordinator.otherSource);
                    coordinator.requestBid(sources);
                }
            } else if (coordinator.milavexLoaded && coordinator.milavexSource.getAdUnit() != null) {
                coordinator.currentSource = coordinator.milavexSource;
                coordinator.fireLoadSuccess();
            }
        }
        // Clearing secondTimeoutTask makes a later checkLoadCompletion skip the bid branch and
        // settle via selectLocalSource, unless a bid or show is pending.
        coordinator.cancelSecondTimeout();
    }

    /**
     * If nothing is settled yet, takes the best source already in hand, or fails with the timeout
     * error.
     */
    static void onAllTimeout(InterstitialAdCoordinator coordinator) {
        AdLog.debug("all timeout: " + coordinator.timeout);
        if (!coordinator.loadFinished) {
            coordinator.currentSource = coordinator.selectLocalSource();
            if (coordinator.currentSource == null) {
                coordinator.fireLoadFail(AdError.ERROR_AD_LOAD_TIMEOUT);
            } else {
                coordinator.fireLoadSuccess();
            }
            coordinator.cancelTimeout();
        }
    }

    static void notifyLoadFail(InterstitialAdCoordinator coordinator, AdError adError) {
        coordinator.fireLoadFail(adError);
    }

    /**
     * There are three paths. Before the first timeout, prices are compared or a bid is sent. After
     * it, a local pick is made. Without bidding, the result is milavex only.
     */
    private void checkLoadCompletion() {
        if (!milavexLoaded || !otherLoaded) {
            return;
        }
        // Stop once the overall timeout has fired or was cancelled
        TaskExecutor.ScheduledTask task = timeoutTask;
        if (task == null || task.isCancelled()) {
            return;
        }
        if (biddingEnabled) {
            TaskExecutor.ScheduledTask secondTimeout = secondTimeoutTask;
            if (secondTimeout != null && !secondTimeout.isCancelled()) {
                cancelSecondTimeout();
                ArrayList sources = new ArrayList();
                if (milavexSource.getAdUnit() != null) {
                    sources.add(milavexSource);
                }
                boolean skipBid = false;
                if (biddingEnabled && otherSource.isReady()) {
                    if (milavexSource.getAdUnit() != null && otherSource.isReady()
                            && milavexSource.getPrice() >= otherSource.ratePrice) {
                        AdLog.debug("skip bid request: source price higher than source2");
                        otherSource.sendLossNotice(PriceUtil.calcLossPrice(otherSource.getPrice()), "");
                        currentSource = milavexSource;
                        fireLoadSuccess();
                        skipBid = true;
                    }
                    if (!skipBid) {
                        sources.add(otherSource);
                        requestBid(sources);
                        return;
                    }
                    // fireLoadSuccess has already run, so nothing is left to do.
                    return;
                }
                // The other source is not ready here. The milavex source wins if it has a unit.
                // Otherwise the load fails with the recorded error.
                if (sources.isEmpty()) {
                    onNoSourceAvailable();
                } else {
                    currentSource = milavexSource;
                    fireLoadSuccess();
                }
                return;
            }
            // A pending bid response, an active show or a settled load owns the outcome from here.
            if (bidRequested || showRequested || loadFinished) {
                return;
            }
            currentSource = selectLocalSource();
            if (currentSource != null) {
                fireLoadSuccess();
            } else {
                AdError err = loadError;
                fireLoadFail(err != null ? err : AdError.ERROR_AD_REQUEST);
            }
        } else {
            currentSource = milavexSource;
            if (milavexSource.getAdUnit() != null) {
                fireLoadSuccess();
            } else {
                AdError err = loadError;
                fireLoadFail(err != null ? err : AdError.ERROR_AD_REQUEST);
            }
        }
    }

    /**
     * The codeId must parse as a long, and a null codeId throws as well. On failure the load fails
     * as a bad request and bidRequested stays false.
     */
    private void requestBid(List sources) {
        if (bidRequested) {
            return;
        }
        long biddingPos;
        try {
            AdRequest req = adRequest;
            biddingPos = Long.parseLong(req == null ? null : req.getCodeId());
        } catch (NumberFormatException e) {
            AdLog.error("Invalid codeId for bid request", e);
            fireLoadFail(AdError.ERROR_AD_BAD_REQUEST);
            return;
        }
        bidRequested = true;
        List bidList = new ArrayList();
        Iterator iter = sources.iterator();
        while (iter.hasNext()) {
            AdSource2 source = (AdSource2) iter.next();
            // Each source becomes one bid entry with its raw price. The other source is labelled
            // "gdt" and the rest "milavex".
            bidList.add(BidRequestHelper.newBidMessage(source instanceof InterstitialAdSource ? "gdt" : "milavex", source.getPrice()));
        }
        BidRequestHelper.sendBidRequest(2, biddingPos, adRequest.getLoadId(), bidList, new InterstitialBidResponseCallback(this));
    }

    /**
     * Returns null for an empty response. A "gdt" server price lowers the other source's rate
     * price when that source's price is higher and the coordinator ratePrice is lower. For
     * example, price 1200, server 1000 and ratePrice 0 set the rate to 1000 and flagD.
     */
    static AdSource2 selectServerBid(InterstitialAdCoordinator coordinator, BidResponse2 response) {
        AdLog.debug("server biding");
        if (response == null || response.priceList == null || response.priceList.isEmpty()) {
            return null;
        }
        if (response.priceList.size() > 1) {
            ArrayList sorted = new ArrayList(response.priceList);
            Collections.sort(sorted, new InterstitialBidComparator(coordinator));
            Iterator iter = response.priceList.iterator();
            while (iter.hasNext()) {
                PricePriority pp = (PricePriority) iter.next();
                if ("gdt".equals(pp.adv)) {
                    if (coordinator.otherSource.getPrice() > pp.price.intValue() && coordinator.ratePrice < pp.price.intValue()) {
                        coordinator.otherSource.ratePrice = pp.price.intValue();
                        coordinator.otherSource.flagD = true;
                    }
                    AdLog.debug("other: serverRatePrice: " + coordinator.otherSource.ratePrice);
                }
            }
            // Updates come from the unsorted list. The sorted order matters only when flagD is set
            // and ratePrice is 0. Otherwise the other source wins only with a strictly higher rate
            // price than the milavex price.
            if (!coordinator.otherSource.flagD || coordinator.ratePrice != 0) {
                if (coordinator.milavexSource.getPrice() < coordinator.otherSource.ratePrice) {
                    return coordinator.otherSource;
                }
                return coordinator.milavexSource;
            }
            if (!"gdt".equals(((PricePriority) sorted.get(0)).adv)) {
                return coordinator.milavexSource;
            }
            return coordinator.otherSource;
        }
        // For a single entry, the same adjustment applies. Then the milavex source wins ties if it
        // has a unit. Without a unit, the other source wins.
        if (coordinator.otherSource.getPrice() > ((PricePriority) response.priceList.get(0)).price.intValue()
                && coordinator.ratePrice < ((PricePriority) response.priceList.get(0)).price.intValue()) {
            coordinator.otherSource.ratePrice = ((PricePriority) response.priceList.get(0)).price.intValue();
            coordinator.otherSource.flagD = true;
        }
        AdLog.debug("other: serverRatePrice: " + coordinator.otherSource.ratePrice);
        if (coordinator.milavexSource.getAdUnit() != null) {
            if (coordinator.milavexSource.getPrice() < coordinator.otherSource.ratePrice) {
                return coordinator.otherSource;
            }
            return coordinator.milavexSource;
        }
        return coordinator.otherSource;
    }

    /**
     * Candidates are the milavex source with a unit and the other source when it is ready and not
     * marked lossFlag. The highest rate price wins, and ties stay with the milavex source because
     * the comparison is strict. Win or loss notices go to the other source.
     */
    final AdSource2 selectLocalSource() {
        AdLog.debug("local biding");
        ArrayList candidates = new ArrayList();
        if (milavexSource.getAdUnit() != null) {
            candidates.add(milavexSource);
        }
        if (biddingEnabled && otherSource.isReady() && !otherSource.lossFlag) {
            candidates.add(otherSource);
        }
        if (candidates.isEmpty()) {
            return null;
        }
        AdSource2 winner = (AdSource2) candidates.get(0);
        Iterator iter = candidates.iterator();
        while (iter.hasNext()) {
            AdSource2 s = (AdSource2) iter.next();
            if (s.getRatePrice() > winner.getRatePrice()) {
                winner = s;
            }
        }
        if (winner instanceof MilavexAdWrapper) {
            if (otherSource != null && otherSource.isReady()) {
                otherSource.sendLossNotice(PriceUtil.calcLossPrice(otherSource.getPrice()), "");
            }
        } else if (winner instanceof InterstitialAdSource) {
            InterstitialAdSource src = (InterstitialAdSource) winner;
            int losePrice = 0;
            if (milavexSource.getAdUnit() != null) {
                losePrice = milavexSource.getPrice();
            }
            src.sendWinNotice(losePrice);
        }
        return winner;
    }

    /**
     * Fails only when the load is unfinished, both sources have answered, and no winner is set.
     */
    final void onNoSourceAvailable() {
        if (loadFinished) {
            return;
        }
        if (!milavexLoaded || !otherLoaded) {
            return;
        }
        if (currentSource == null) {
            AdError err = loadError;
            fireLoadFail(err != null ? err : AdError.ERROR_AD_REQUEST);
        }
    }

    /**
     * Records the winner's rate price, reports respond, and sets outerPrice and flagE. If the
     * winner is already ready, ready is posted too. Otherwise only onCacheSuccess can post it, and
     * only for an milavex winner.
     */
    final void fireLoadSuccess() {
        if (loadFinished) {
            return;
        }
        loadFinished = true;
        status = AdStatus.AdStatusReady;
        AdLog.debug("fireLoadSuccess");
        if (biddingEnabled) {
            AdSource2 winner = currentSource;
            if (winner != null && requestInfo != null) {
                ratePrice = winner.getRatePrice();
                AdLog.debug("fireLoadSuccess: price" + ratePrice);
                reportEvent("adv_respond");
                AdSource2 winner2 = currentSource;
                if (winner2 instanceof MilavexAdWrapper) {
                    AdReporter.reportUnitEvent(
                            "respond",
                            milavexSource.getAdUnit(),
                            requestInfo,
                            milavexSource.getAdUnit().getPrice()
                    );
                } else if (winner2 instanceof InterstitialAdSource) {
                    AdReporter.reportEvent(
                            "respond",
                            requestInfo,
                            otherSource.getPriceDouble(),
                            otherSource.ratePrice,
                            otherSource.flagD,
                            ratePrice,
                            null
                    );
                }
                // Set even when the other source won.
                if (milavexSource.getAdUnit() != null) {
                    milavexSource.getAdUnit().outerPrice = ratePrice;
                }
                otherSource.flagE = ratePrice;
            }
        }
        InterstitialAdListener l = listener;
        if (l != null) {
            TaskExecutor.post(new InterstitialLoadSuccessCallback(this, l));
            AdSource2 winner3 = currentSource;
            if (winner3 != null && winner3.isReady()) {
                readyFired = true;
                if (biddingEnabled && requestInfo != null) {
                    reportEvent("adv_ready");
                    AdSource2 winner4 = currentSource;
                    if (winner4 instanceof MilavexAdWrapper) {
                        AdReporter.reportUnitEvent(
                                "ready",
                                milavexSource.getAdUnit(),
                                requestInfo,
                                milavexSource.getAdUnit().getPrice()
                        );
                    } else if (winner4 instanceof InterstitialAdSource) {
                        AdReporter.reportEvent(
                                "ready",
                                requestInfo,
                                otherSource.getPriceDouble(),
                                otherSource.ratePrice,
                                otherSource.flagD,
                                ratePrice,
                                null
                        );
                    }
                }
                TaskExecutor.post(new InterstitialReadyCallback(this, l));
            }
        }
    }

    /**
     * "respond_timeout" is reported only for ERROR_AD_LOAD_TIMEOUT. The coordinator is destroyed
     * right after posting the failure.
     */
    private void fireLoadFail(AdError adError) {
        if (loadFinished) {
            return;
        }
        loadFinished = true;
        AdLog.debug("fireLoadFail");
        cancelTimeout();
        if (biddingEnabled) {
            AdRequestInfo ri = requestInfo;
            if (ri != null) {
                AdReporter.reportAdError(
                        adError == AdError.ERROR_AD_LOAD_TIMEOUT ? "respond_timeout" : "respond",
                        ri,
                        adError
                );
            }
        }
        InterstitialAdListener l = listener;
        if (l != null) {
            TaskExecutor.post(new InterstitialLoadFailCallback(this, l, adError));
        }
        destroy();
    }

    /**
     * Reports only when both sources have something to report: an milavex unit and a ready other
     * source. Both are reported together.
     */
    private void reportEvent(String event) {
        if (biddingEnabled && requestInfo != null && milavexSource.getAdUnit() != null && otherSource.isReady()) {
            MilavexAdUnit au = milavexSource.getAdUnit();
            AdReporter.reportUnitEvent(event, au, requestInfo, au.getPrice());
            AdReporter.reportEvent(
                    event,
                    requestInfo,
                    otherSource.getPriceDouble(),
                    otherSource.ratePrice,
                    otherSource.flagD,
                    ratePrice,
                    null
            );
        }
    }

    /**
     * A null timeoutTask is how checkLoadCompletion knows the overall timeout is over.
     */
    final void cancelTimeout() {
        TaskExecutor.ScheduledTask task = timeoutTask;
        if (task != null) {
            task.cancel();
            timeoutTask = null;
        }
    }

    final void cancelSecondTimeout() {
        TaskExecutor.ScheduledTask task = secondTimeoutTask;
        if (task != null) {
            task.cancel();
            secondTimeoutTask = null;
        }
    }

    /**
     * Callbacks that arrive after this find no listener and no winner.
     */
    public void destroy() {
        cancelSecondTimeout();
        cancelTimeout();
        milavexSource.release();
        otherSource.release();
        listener = null;
        currentSource = null;
        status = AdStatus.AdStatusNone;
    }

    public AdStatus getStatus() {
        return status;
    }

    /**
     * Returns the settled ratePrice when it is positive, otherwise the current winner's rate
     * price, otherwise 0.
     */
    public int getRatePrice() {
        if (ratePrice > 0) {
            return ratePrice;
        }
        AdSource2 winner = currentSource;
        if (winner != null) {
            return winner.getRatePrice();
        }
        return 0;
    }

    /**
     * Uses the milavex session's params when available. Otherwise the result carries the codeId and
     * an empty loadId.
     */
    public HashMap getReportParams() {
        AdSource2 winner = currentSource;
        if (winner instanceof MilavexAdWrapper) {
            AdLoadCallback s = ((MilavexAdWrapper) winner).getSession();
            if (s != null) {
                return s.getExtraParams();
            }
        }
        HashMap params = new HashMap();
        AdRequest req = adRequest;
        params.put("codeId", req != null ? req.getCodeId() : "");
        params.put("loadId", "");
        return params;
    }

    public AdRequestInfo getRequestInfo() {
        return requestInfo;
    }

    /**
     * Has side effects. If the winner is not ready, the other source can take over when it is
     * ready with a price at least the winner's rate price. An other source marked lossFlag is
     * never taken.
     */
    public boolean isReady() {
        AdSource2 winner = currentSource;
        if (winner == null) {
            return false;
        }
        if (winner.isReady()) {
            return true;
        }
        // Current source is not ready yet, try the other one
        AdSource2 other = milavexSource;
        if (winner == milavexSource) {
            other = otherSource;
        }
        if (other != null && other.isReady() && other.getPrice() >= currentSource.getRatePrice()) {
            if (other == otherSource && otherSource.lossFlag) {
                return false;
            }
            currentSource = other;
            status = AdStatus.AdStatusReady;
            return true;
        }
        return false;
    }

    /**
     * Readiness is checked before the activity. Cancelling the timeout stops a late timeout from
     * ending the load after show.
     */
    public void show(Activity activity) {
        if (!isReady()) {
            InterstitialAdListener l = listener;
            if (l != null) {
                l.onInterstitialAdShowError(AdError.ERROR_AD_NOT_READY);
            }
            return;
        }
        if (activity == null) {
            InterstitialAdListener l = listener;
            if (l != null) {
                l.onInterstitialAdShowError(AdError.ERROR_AD_ACTIVITY_IS_NULL);
            }
            return;
        }
        showRequested = true;
        cancelTimeout();
        currentSource.show(activity);
    }
}
