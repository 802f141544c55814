/*
 * Coordinates one splash ad load between a milavex source and a second source, gdtSource, and
 * chooses which one is shown. load arms a total timeout and, when an other-SDK unit id is found, a
 * first-phase bid timeout. Each source reports through onDataSuccess or onLoadFail, which set
 * milavexLoaded or gdtLoaded and call tryFinishLoad. Once both have reported, tryFinishLoad picks
 * milavex on price, sends a server bid request, or falls back to selectLocalWinner, and the
 * timeouts force a decision. fireLoadSuccess and fireLoadFail check loadFinished, so a load
 * reports one result. destroy drops the listener.
 */
package com.milavex.sdk.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.api.SplashAdListener;
import com.milavex.sdk.base.common.MilaVex2Initializer;
import com.milavex.sdk.base.common.RuntimeAdBridge;
import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs one splash load across two sources, milavexSource and gdtSource, and settles on one as
 * currentSource. Both sources report back through the AdSourceListener callbacks.
 */
public class SplashAdCoordinator implements AdSourceListener {

    /**
     * load mutates the request: it sets the load id when empty, the other code id and the misc ext
     * option.
     */
    final AdRequest request;
    SplashAdListener listener;
    final MilavexSource milavexSource;
    final MilavexSplashSource gdtSource;
    AdSource currentSource;
    /**
     * A value of zero or less is replaced by the configured timeout when load runs.
     */
    long allTimeoutMs;
    private long firstTimeoutMs;
    /**
     * Set by fireLoadSuccess or fireLoadFail and cleared by load; once set, later results and
     * cache notices are ignored.
     */
    boolean loadFinished;
    /**
     * Both flags turn true on success or failure of their source. gdtLoaded is also forced true
     * when no second source will report. tryFinishLoad waits for both.
     */
    boolean milavexLoaded;
    boolean gdtLoaded;
    /**
     * True only when an other code id exists and the first-phase timer was armed. It gates price
     * comparison, bid requests and event reporting.
     */
    private boolean biddingStarted;
    boolean splashShown;
    /**
     * Created only when an other code id exists, so it stays null for milavex-only loads.
     */
    private RequestInfo report;
    private RuntimeAdBridge.AdUnitConfig otherSdkConfig;
    private boolean cacheReadyNotified;
    /**
     * Holds the error reported if the load fails without a timeout; null falls back to
     * ERROR_AD_REQUEST.
     */
    AdError lastError;
    /**
     * A null or cancelled task means the load is over or the ad was shown, and tryFinishLoad then
     * does nothing.
     */
    TaskExecutor.Task timeoutTask;
    /**
     * Non-null and live only while the first bidding phase runs.
     */
    private TaskExecutor.Task bidTimeoutTask;
    /**
     * Set to the winner's rate price in fireLoadSuccess when bidding, and reset to 0 by load.
     */
    private int serverRatePrice;
    /**
     * Limits each load to one server bid request.
     */
    boolean bidRequested = false;

    public SplashAdCoordinator(AdRequest request, SplashAdListener listener, long allTimeoutMillis) {
        this.request = request;
        this.listener = listener;
        this.allTimeoutMs = allTimeoutMillis;
        this.milavexSource = new MilavexSource();
        this.gdtSource = new MilavexSplashSource();
    }

    public void load() {
        // For example, an allTimeoutMs of 0 is replaced by AdSdkConfig's timeout.
        if (allTimeoutMs <= 0) {
            allTimeoutMs = AdSdkConfig.getInstance().getTimeout();
        }
        // the first (bidding) phase gets 70% of the total timeout
        firstTimeoutMs = (long) (allTimeoutMs * 0.7F);
        loadFinished = false;
        cacheReadyNotified = false;
        splashShown = false;
        currentSource = null;
        milavexLoaded = false;
        gdtLoaded = false;
        biddingStarted = false;
        lastError = null;
        bidRequested = false;
        serverRatePrice = 0;
        // The old timer is cancelled before the new one is posted, so a reload does not leave the
        // previous one running.
        cancelTimeoutTask();
        TaskExecutor.postDelayed(timeoutTask = new AllTimeoutTask(this), allTimeoutMs);
        // A load id the caller already set is kept.
        if (TextUtils.isEmpty(request.getLoadId())) {
            request.setLoadId(UUID.randomUUID().toString());
        }
        // These are cleared on each load so that the other unit id and misc from an earlier load
        // do not carry over.
        request.setOtherCodeId("");
        request.putExtOption("misc", null);

        boolean hiddenRequest = false;
        AdRequest req = request;
        if (req != null && req.getExtOption() != null) {
            Object hloadObj = req.getExtOption().get("hload");
            // The hload option counts as set when it is a Number whose intValue is 1, or anything
            // whose string form is "1".
            if (hloadObj instanceof Number) {
                hiddenRequest = ((Number) hloadObj).intValue() == 1;
            } else {
                hiddenRequest = "1".equals(String.valueOf(hloadObj));
            }
        }
        if (hiddenRequest) {
            AdLog.d("hidden hot splash request, load milavex only");
            // Marking gdt as loaded lets tryFinishLoad finish on the milavex result alone.
            gdtLoaded = true;
            milavexSource.load(request, allTimeoutMs, this);
            return;
        }

        // The other unit is looked up only when the bridge is enabled, its SDK is present and an
        // app id is set.
        if (RuntimeAdBridge.isEnabled() && RuntimeAdBridge.isSdkPresent() && !TextUtils.isEmpty(RuntimeAdBridge.getAppId())) {
            otherSdkConfig = RuntimeAdBridge.getAdUnitConfig("splash", request.getCodeId());
            if (otherSdkConfig != null && !TextUtils.isEmpty(otherSdkConfig.unitId)) {
                request.setOtherCodeId(otherSdkConfig.unitId);
                if (!TextUtils.isEmpty(otherSdkConfig.miscInfo)) {
                    request.putExtOption("misc", otherSdkConfig.miscInfo);
                }
                AdLog.d("other sdk id: " + otherSdkConfig.unitId + " misc: " + otherSdkConfig.miscInfo);
            }
        }
        milavexSource.load(request, allTimeoutMs, this);
        // The other code id set above is what turns bidding on.
        if (!TextUtils.isEmpty(request.getOtherCodeId())) {
            report = new RequestInfo(request, 1);
            report.loadStartTime = System.currentTimeMillis();
            if (!MilaVexSdk.getInstance().isInit2()) {
                cancelBidTimeout();
                TaskExecutor.postDelayed(bidTimeoutTask = new FirstTimeoutTask(this), firstTimeoutMs);
                biddingStarted = true;
                AdLog.d("other MilaVex2Initializer init");
                // When the second SDK is not yet initialised, its init runs first. If init is not
                // submitted, gdt is marked loaded so that milavex alone can finish the load.
                boolean submitted = MilaVex2Initializer.init(new OtherSdkInitCallback(this, hiddenRequest));
                if (!submitted) {
                    gdtLoaded = true;
                }
            } else {
                cancelBidTimeout();
                TaskExecutor.postDelayed(bidTimeoutTask = new FirstTimeoutTask(this), firstTimeoutMs);
                biddingStarted = true;
                if (hiddenRequest) {
                    AdLog.d("hidden hot splash request, skip other sdk loaded state");
                    gdtLoaded = true;
                    cancelBidTimeout();
                } else {
                    gdtSource.load(request, allTimeoutMs, this);
                }
            }
        } else {
            // Without an other code id there is no bidding and milavex alone decides the result.
            gdtLoaded = true;
        }
    }

    @Override
    public void onDataSuccess(AdSource source) {
        AdLog.log("SplashAdCoordinator", "onDataSuccess: " + source.getSourceId());
        // Identity checks set the loaded flags, while the instanceof checks below choose how the
        // price is handled.
        if (source == milavexSource) {
            milavexLoaded = true;
        } else if (source == gdtSource) {
            gdtLoaded = true;
        }

        if (source instanceof MilavexSplashSource) {
            AdLog.d("other: price: " + gdtSource.getPrice());
            if (gdtSource.getPrice() != 0) {
                if (otherSdkConfig != null && otherSdkConfig.priority != 0) {
                    // For example, a price of 1000 with priority 80 gives a rate price of 800.
                    // With no priority and a rate price still 0, the fallback gives 900. Integer
                    // division truncates.
                    gdtSource.ratePrice = gdtSource.getPrice() * otherSdkConfig.priority / 100;
                }
                if (gdtSource.ratePrice == 0) {
                    gdtSource.ratePrice = gdtSource.getPrice() * 90 / 100;
                }
                AdLog.d("other: localRatePrice: " + gdtSource.ratePrice);
            }
        } else if (source instanceof MilavexSource) {
            AdLog.d("milavex: price: " + milavexSource.getPrice());
            if (milavexSource.getAdUnit() != null) {
                // A price that bidding already fixed in this load overrides the milavex unit's
                // outer price.
                if (serverRatePrice > 0) {
                    milavexSource.getAdUnit().outerPrice = serverRatePrice;
                }
            }
        }
        tryFinishLoad();
    }

    @Override
    public void onCacheSuccess(AdSource source) {
        AdLog.log("SplashAdCoordinator", "onCacheSuccess: " + source.getSourceId());
        // Cache-ready is forwarded only after load finished, with milavex chosen and ready.
        // cacheReadyNotified makes it fire at most once, also when fireLoadSuccess already
        // reported ready.
        if (!loadFinished || !(source instanceof MilavexSource) || !(currentSource instanceof MilavexSource) || !currentSource.isReady()) {
            return;
        }
        if (cacheReadyNotified) {
            return;
        }
        cacheReadyNotified = true;
        if (biddingStarted) {
            reportAdvEvent("adv_ready");
            AdReporter.reportMilavex("ready", milavexSource.getAdUnit(), report, milavexSource.getAdUnit().getPrice());
        }
        // A local copy is taken because destroy can null the field before the posted notifier
        // runs.
        final SplashAdListener cacheListener = listener;
        if (cacheListener == null) {
            return;
        }
        TaskExecutor.post(new CacheReadyNotifier(this, cacheListener));
    }

    @Override
    public void onLoadFail(AdSource source, AdError error) {
        AdLog.log("SplashAdCoordinator", "onLoadFail: " + source.getSourceId() + " " + error.getMessage());
        // An milavex error always replaces lastError, while the other source's only fills an empty
        // one. So a final failure prefers milavex's error.
        if (source instanceof MilavexSource) {
            AdLog.d("milavex: onLoadFail" + error.getErrorCode() + "--" + error.getMessage());
            lastError = error;
        } else {
            AdLog.d("other: onLoadFail" + error.getErrorCode() + "--" + error.getMessage());
            if (lastError == null) {
                lastError = error;
            }
        }
        // A failure also counts as loaded, so tryFinishLoad can still decide once the other source
        // reports.
        if (source == milavexSource) {
            milavexLoaded = true;
        } else if (source == gdtSource) {
            gdtLoaded = true;
        }
        tryFinishLoad();
    }

    @Override
    public void onAdExposed(AdSource source) {
        // When the other source is the one shown, it gets the milavex ad unit and click control is
        // loaded from that unit.
        if (source == gdtSource && currentSource == gdtSource) {
            gdtSource.attachAdUnit(milavexSource.getAdUnit());
            ClickDropHelper.loadClickControl(milavexSource.getAdUnit());
        }
        SplashAdListener cur = listener;
        if (cur != null) {
            cur.onSplashAdShow();
        }
    }

    @Override
    public void onAdClick(AdSource source) {
        if (source == gdtSource && currentSource == gdtSource) {
            // A click from a shown gdt is dropped when ClickDropHelper says drop and the user
            // status is not 1.
            if (ClickDropHelper.checkDropWithLog(milavexSource.getAdUnit(), "SplashAdCoordinator") && AdSdkConfig.getInstance().getUserStatus()!=1) {
                return;
            }
        }
        SplashAdListener cur = listener;
        if (cur != null) {
            cur.onSplashAdClick();
        }
    }

    @Override
    public void onAdClose(AdSource source, boolean byUser) {
        SplashAdListener cur = listener;
        if (cur != null) {
            cur.onSplashAdClose(byUser);
        }
        // destroy clears the listener and current source, so later callbacks reach no one.
        destroy();
    }

    @Override
    public void onAdError(AdSource source, AdError error) {
        final SplashAdListener errListener = listener;
        if (errListener != null) {
            errListener.onSplashAdShowError(error);
        }
        destroy();
    }

    public void show(ViewGroup container) {
        // isAdReady may switch currentSource to the other source before show uses it.
        if (!isAdReady()) {
            SplashAdListener cur = listener;
            if (cur != null) {
                cur.onSplashAdShowError(AdError.ERROR_AD_NOT_READY);
            }
            return;
        }
        if (container == null) {
            SplashAdListener cur = listener;
            if (cur != null) {
                cur.onSplashAdShowError(AdError.ERROR_AD_CONTAINER_IS_NULL);
            }
            return;
        }
        splashShown = true;
        // With the total timer gone, neither onAllTimeout nor a later tryFinishLoad can decide
        // anything after show.
        cancelTimeoutTask();
        currentSource.show(container);
    }

    public void notifyWin(Map map) {
        // Win and loss notices are only forwarded when milavex is the current source.
        if (currentSource instanceof MilavexSource) {
            AdLoadCallback cb = ((MilavexSource) currentSource).getLoader();
            if (cb != null) {
                cb.sendWinNotification(map);
            }
        }
    }

    public void notifyLoss(Map map) {
        if (currentSource instanceof MilavexSource) {
            AdLoadCallback cb = ((MilavexSource) currentSource).getLoader();
            if (cb != null) {
                cb.sendLossNotification(map);
            }
        }
    }

    public void destroy() {
        cancelBidTimeout();
        cancelTimeoutTask();
        milavexSource.destroy();
        gdtSource.destroy();
        listener = null;
        currentSource = null;
    }

    public RequestInfo getReport() {
        return report;
    }

    /**
     * The price fixed by bidding wins. Otherwise the current source's rate price is used, or 0
     * when nothing was chosen.
     */
    public int getBidPrice() {
        if (serverRatePrice > 0) {
            return serverRatePrice;
        }
        return currentSource != null ? currentSource.getRatePrice() : 0;
    }

    public void onResume(Activity activity) {
        if (currentSource instanceof MilavexSource) {
            AdCacheLoader cacheLoader = ((MilavexSource) currentSource).getLoader();
            if (cacheLoader != null) {
                cacheLoader.onResume(activity);
            }
        }
    }

    public void onPause(Activity activity) {
        if (currentSource instanceof MilavexSource) {
            AdCacheLoader cacheLoader = ((MilavexSource) currentSource).getLoader();
            if (cacheLoader != null) {
                cacheLoader.onPause(activity);
            }
        }
    }

    public void stopPlayback() {
        if (currentSource instanceof MilavexSource) {
            AdCacheLoader cacheLoader = ((MilavexSource) currentSource).getLoader();
            if (cacheLoader != null) {
                cacheLoader.stop();
            }
        }
    }

    /**
     * This can change currentSource. If the chosen source is not ready, the other one takes over
     * when it is ready, its price is at least the chosen rate price, and, for gdt, no loss was
     * sent. For example, milavex not ready with rate price 500 and gdt ready at 600 switches to
     * gdt.
     */
    public boolean isAdReady() {
        if (currentSource == null) {
            return false;
        }
        if (currentSource.isReady()) {
            return true;
        }
        AdSource other = currentSource == milavexSource ? gdtSource : milavexSource;
        if (other == null || !other.isReady() || other.getPrice() < currentSource.getRatePrice()) {
            return false;
        }
        if (other == gdtSource && gdtSource.lossNotified) {
            return false;
        }
        currentSource = other;
        return true;
    }

    private void tryFinishLoad() {
        if (!milavexLoaded || !gdtLoaded) {
            return;
        }
        // timeoutTask is null or cancelled once the load failed, timed out or was shown.
        if (timeoutTask == null || timeoutTask.isCancelled()) {
            return;
        }
        if (biddingStarted) {
            // While the first phase is still running, milavex and gdt are compared directly.
            if (bidTimeoutTask != null && !bidTimeoutTask.isCancelled()) {
                cancelBidTimeout();
                // Milavex is a candidate only when it produced an ad unit.
                List<AdSource> sources = new ArrayList<>();
                if (milavexSource.getAdUnit() != null) {
                    sources.add(milavexSource);
                }
                if (biddingStarted && gdtSource.isReady()) {
                    if (milavexSource.getAdUnit() != null && gdtSource.isReady()) {
                        // Ties go to milavex: price 800 against a rate price of 800 picks milavex
                        // and sends no bid request.
                        if (milavexSource.getPrice() >= gdtSource.ratePrice) {
                            AdLog.d("skip bid request: source price higher than source2");
                            gdtSource.notifyBidLoss(PriceUtil.toLossPrice(gdtSource.getPrice()), "");
                            currentSource = milavexSource;
                            fireLoadSuccess();
                            return;
                        } else {
                            sources.add(gdtSource);
                            // gdt's rate price is above milavex's price, so both prices go to the
                            // server.
                            startBidRequest(sources);
                        }
                    } else {
                        // Without a milavex unit, gdt alone goes to the server bid.
                        sources.add(gdtSource);
                        startBidRequest(sources);
                    }
                } else if (!sources.isEmpty()) {
                    currentSource = milavexSource;
                    fireLoadSuccess();
                } else {
                    // Neither source has anything, so the load fails once both have reported.
                    finishIfAllFailed();
                }
            } else if (bidRequested) {
            } else if (splashShown || loadFinished) {
            } else if ((currentSource = selectLocalWinner()) != null) {
                fireLoadSuccess();
            } else {
                fireLoadFail(lastError == null ? AdError.ERROR_AD_REQUEST : lastError);
            }
        } else {
            // Without bidding, milavex is the only candidate.
            currentSource = milavexSource;
            if (milavexSource.getAdUnit() != null) {
                fireLoadSuccess();
            } else {
                fireLoadFail(lastError == null ? AdError.ERROR_AD_REQUEST : lastError);
            }
        }
    }

    /**
     * Cancelling and nulling makes repeated calls harmless.
     */
    final void cancelBidTimeout() {
        if (bidTimeoutTask != null) {
            bidTimeoutTask.cancel();
            bidTimeoutTask = null;
        }
    }

    final void cancelTimeoutTask() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * The load fails only when both sources reported and none was chosen.
     */
    final void finishIfAllFailed() {
        if (loadFinished) {
            return;
        }
        if (milavexLoaded && gdtLoaded && currentSource == null) {
            fireLoadFail(lastError == null ? AdError.ERROR_AD_REQUEST : lastError);
        }
    }

    // Picks the winner from the server bid response; a lower server price for the other source becomes its rate price.
    final AdSource selectServerWinner(BidResponse response) {
        AdLog.d("server biding");
        if (response != null) {
            List prices = response.prices;
            if (prices != null && !prices.isEmpty()) {
                if (response.prices.size() > 1) {
                    // Only the sorted copy is used for the fallback at the end, while the loop
                    // walks the prices in response order.
                    List<BidPriceItem> sorted = new ArrayList<>(response.prices);
                    Collections.sort(sorted, new BidPriceComparator(this));
                    for (BidPriceItem item : (List<BidPriceItem>) response.prices) {
                        if ("gdt".equals(item.sourceName)) {
                            // For example, a gdt price of 1000 against a server gdt price of 700,
                            // with serverRatePrice 0, lowers the rate price to 700 and marks gdt
                            // closed.
                            if (gdtSource.getPrice() > item.price.intValue() && serverRatePrice < item.price.intValue()) {
                                gdtSource.ratePrice = item.price.intValue();
                                gdtSource.closed = true;
                            }
                            AdLog.d("other: serverRatePrice: " + gdtSource.ratePrice);
                        }
                    }
                    // Milavex wins ties against gdt's rate price. Only a closed gdt with no
                    // serverRatePrice falls back to the first entry sorted by BidPriceComparator.
                    if (!gdtSource.closed || serverRatePrice != 0) {
                        if (milavexSource.getPrice() < gdtSource.ratePrice) {
                            return gdtSource;
                        }
                        return milavexSource;
                    }
                    if (!"gdt".equals(sorted.get(0).sourceName)) {
                        return milavexSource;
                    }
                } else {
                    // A single server entry is treated as the gdt price.
                    BidPriceItem item = (BidPriceItem) response.prices.get(0);
                    if (gdtSource.getPrice() > item.price.intValue() && serverRatePrice < item.price.intValue()) {
                        gdtSource.ratePrice = item.price.intValue();
                        gdtSource.closed = true;
                    }
                    AdLog.d("other: serverRatePrice: " + gdtSource.ratePrice);
                    if (milavexSource.getAdUnit() != null) {
                        if (milavexSource.getPrice() < gdtSource.ratePrice) {
                            return gdtSource;
                        }
                        return milavexSource;
                    }
                }
                // Reached with one entry and no milavex unit, or when the sorted first entry is
                // gdt.
                return gdtSource;
            }
        }
        // Null means no response or an empty price list.
        return null;
    }

    /**
     * Candidates are milavex with a unit and gdt when bidding, ready and not yet told it lost. The
     * strict comparison keeps milavex, listed first, on equal rate prices.
     */
    final AdSource selectLocalWinner() {
        AdLog.d("local biding");
        List<AdSource> sources = new ArrayList<>();
        if (milavexSource.getAdUnit() != null) {
            sources.add(milavexSource);
        }
        if (biddingStarted && gdtSource.isReady() && !gdtSource.lossNotified) {
            sources.add(gdtSource);
        }
        if (sources.isEmpty()) {
            return null;
        }
        AdSource winner = sources.get(0);
        for (AdSource source : sources) {
            if (source.getRatePrice() > winner.getRatePrice()) {
                winner = source;
            }
        }
        // A ready gdt that lost gets a loss notice. A winning gdt is told milavex's price, or 0
        // without an milavex unit.
        if (winner instanceof MilavexSource) {
            if (gdtSource != null && gdtSource.isReady()) {
                gdtSource.notifyBidLoss(PriceUtil.toLossPrice(gdtSource.getPrice()), "");
            }
        } else if (winner instanceof MilavexSplashSource) {
            MilavexSplashSource s2 = (MilavexSplashSource) winner;
            if (milavexSource.getAdUnit() != null) {
                s2.notifyBidWin(milavexSource.getPrice());
            } else {
                s2.notifyBidWin(0);
            }
        }
        return winner;
    }

    private void startBidRequest(List<AdSource> sources) {
        // A second call in the same load returns at once.
        if (bidRequested) return;
        long codeId;
        try {
            AdRequest req = request;
            String codeIdStr = req == null ? null : req.getCodeId();
            // A null or non-numeric code id makes parseLong throw NumberFormatException, and the
            // load then fails as a bad request.
            codeId = Long.parseLong(codeIdStr);
        } catch (NumberFormatException e) {
            AdLog.error("Invalid codeId for bid request", e);
            fireLoadFail(AdError.ERROR_AD_BAD_REQUEST);
            return;
        }
        bidRequested = true;
        // A price list holds one entry for each candidate passed in.
        List priceList = new ArrayList<>();
        for (AdSource source : sources) {
            // Each price entry is labelled "gdt" for the other source and "milavex" otherwise.
            priceList.add(BidRequestHelper.createPrice(
                    source instanceof MilavexSplashSource ? "gdt" : "milavex",
                    source.getPrice()));
        }
        // The answer is handled by BidResponseCallback, built on this coordinator.
        BidRequestHelper.requestBid(1, codeId, request.getLoadId(), priceList, new BidResponseCallback(this));
    }

    final void onFirstTimeout() {
        AdLog.d("first timeout: " + firstTimeoutMs);
        // If only gdt finished and it is ready, it bids alone. If only milavex finished with a
        // unit, milavex wins. Cancelling the bid timer sends a later tryFinishLoad to the local
        // comparison.
        if (!milavexLoaded || !gdtLoaded) {
            if (gdtLoaded) {
                List<AdSource> sources = new ArrayList<>();
                if (gdtSource.isReady()) {
                    sources.add(gdtSource);
                    startBidRequest(sources);
                }
            } else if (milavexLoaded && milavexSource.getAdUnit() != null) {
                currentSource = milavexSource;
                fireLoadSuccess();
            }
        }
        // Cancelling here means a later tryFinishLoad takes the local-comparison path.
        cancelBidTimeout();
    }

    final void onAllTimeout() {
        AdLog.d("all timeout: " + allTimeoutMs);
        if (loadFinished) {
            return;
        }
        // This runs even while a bid request is pending, so a missing server answer ends in the
        // local comparison.
        currentSource = selectLocalWinner();
        if (currentSource == null) {
            fireLoadFail(AdError.ERROR_AD_LOAD_TIMEOUT);
        } else {
            fireLoadSuccess();
        }
        cancelTimeoutTask();
    }

    final void fireLoadSuccess() {
        if (loadFinished) {
            return;
        }
        // The flag is set before the listener check, so a null listener still ends the load.
        loadFinished = true;
        AdLog.d("fireLoadSuccess");
        final SplashAdListener cur = listener;
        if (cur == null) {
            return;
        }
        if (biddingStarted) {
            // When bidding, callers set currentSource before this call. Its rate price becomes
            // serverRatePrice and the outer price of both sources.
            serverRatePrice = currentSource.getRatePrice();
            AdLog.d("fireLoadSuccess: price" + serverRatePrice);
            reportAdvEvent("adv_respond");
            if (currentSource instanceof MilavexSource) {
                AdReporter.reportMilavex("respond", milavexSource.getAdUnit(), report, milavexSource.getAdUnit().getPrice());
            } else if (currentSource instanceof MilavexSplashSource) {
                AdReporter.reportOther("respond", report, gdtSource.getEcpm(), gdtSource.ratePrice, gdtSource.closed, serverRatePrice, null);
            }
            if (milavexSource.getAdUnit() != null) {
                milavexSource.getAdUnit().outerPrice = serverRatePrice;
            }
            gdtSource.outerPrice = serverRatePrice;
        }
        TaskExecutor.post(new LoadSuccessNotifier(this, cur));
        // When the winner is already ready, ready is posted right away, and cacheReadyNotified
        // keeps onCacheSuccess from repeating it.
        if (currentSource != null && currentSource.isReady()) {
            cacheReadyNotified = true;
            if (biddingStarted) {
                reportAdvEvent("adv_ready");
                if (currentSource instanceof MilavexSource) {
                    AdReporter.reportMilavex("ready", milavexSource.getAdUnit(), report, milavexSource.getAdUnit().getPrice());
                } else if (currentSource instanceof MilavexSplashSource) {
                    AdReporter.reportOther("ready", report, gdtSource.getEcpm(), gdtSource.ratePrice, gdtSource.closed, serverRatePrice, null);
                }
            }
            TaskExecutor.post(new AdReadyNotifier(this, cur));
        }
    }

    final void fireLoadFail(AdError error) {
        if (loadFinished) {
            return;
        }
        loadFinished = true;
        AdLog.d("fireLoadFail");
        // The total timer is cancelled first so that onAllTimeout cannot run after a failure.
        cancelTimeoutTask();
        if (biddingStarted) {
            if (error == AdError.ERROR_AD_LOAD_TIMEOUT) {
                AdReporter.reportError("respond_timeout", report, error);
            } else {
                AdReporter.reportError("respond", report, error);
            }
        }
        final SplashAdListener cur = listener;
        if (cur != null) {
            TaskExecutor.post(new LoadFailNotifier(this, cur, error));
        }
        // The notifier was handed its own listener reference, so it still fires after destroy
        // clears the field.
        destroy();
    }


    private void reportAdvEvent(String event) {
        // Reports both sources only when the milavex unit exists and gdt is ready.
        if (!biddingStarted || report == null) {
            return;
        }
        MilavexAdUnit find = milavexSource.getAdUnit();
        if (find != null && gdtSource.isReady()) {
            AdReporter.reportMilavex(event, find, report, find.getPrice());
            AdReporter.reportOther(event, report, gdtSource.getEcpm(), gdtSource.ratePrice, gdtSource.closed, serverRatePrice, null);
        }
    }

}
