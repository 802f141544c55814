/*
 * Runs one rewarded-ad load that races an in-house source (milavexAd) against an optional second
 * source (gdtAd) and settles on one of them. load() clears per-load state, arms a total timeout
 * and a first timeout at 70% of it, and starts milavexAd. When RuntimeAdBridge supplies a unit id,
 * it also starts or initialises gdtAd. Each source reports through onDataSuccess or onLoadFail,
 * which both funnel into checkLoadResult, and the winner is picked by a local price comparison, a
 * server bid request or whichever timeout fires first. fireLoadSuccess and fireLoadFail are
 * guarded by finished so a load settles once, and they post listener calls through TaskExecutor.
 * After settling, show, the playback callbacks and reset drive the chosen source until it closes
 * or fails.
 */
package com.milavex.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.api.RewardAdListener;
import com.milavex.sdk.base.common.MilaVex2Initializer;
import com.milavex.sdk.base.common.RuntimeAdBridge;
import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.base.models.MilavexAdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RewardAdCoordinator {
    final AdRequest request;
    RewardAdListener listener;
    final RewardAdTask milavexAd;
    final RewardSource gdtAd;

    /**
     * Moves from None to Loading in load(), to Ready in fireLoadSuccess or when isReadyToShow
     * swaps sources, and back to None in reset().
     */
    AdStatus adStatus = AdStatus.AdStatusNone;
    /**
     * primaryLoaded and secondaryLoaded mean a source has settled, by success or by failure;
     * checkLoadResult acts only once both are true.
     */
    boolean primaryLoaded;
    boolean secondaryLoaded;
    /**
     * Set once a server bid request has gone out for this load; it blocks a second request and the
     * local-settle path in checkLoadResult.
     */
    boolean bidRequested = false;
    AdSource selectedAd;
    AdError lastError;
    /**
     * Total load timeout; a value of zero or below is replaced by the configured network timeout
     * when load() runs.
     */
    long timeout;
    private long firstTimeout;
    /**
     * True only when load() found a second-source unit id; it turns on bidding, event reporting
     * and the first timeout.
     */
    private boolean otherSdkEnabled;
    TaskExecutor.Task totalTimeoutTask;
    private TaskExecutor.Task firstTimeoutTask;
    /**
     * showing is set by show(), and finished is set by the first fireLoadSuccess or fireLoadFail
     * of a load; either one stops any further settling.
     */
    boolean showing;
    boolean finished;
    /**
     * Makes sure the ready notice is posted at most once per load, whether it comes from
     * fireLoadSuccess or from onCacheSuccess.
     */
    private boolean readyFired;
    private RuntimeAdBridge.AdUnitConfig otherSdkCodeInfo;
    /**
     * Rate price of the winner, recorded by fireLoadSuccess; pickServerBid only lowers the second
     * source's rate to bid prices above it, and getRatePrice prefers it when positive.
     */
    private int finalRatePrice;
    private RequestInfo adRequestTrack;

    public RewardAdCoordinator(AdRequest request, RewardAdListener listener, long timeout) {
        this.request = request;
        this.listener = listener;
        this.timeout = timeout;
        milavexAd = new RewardAdTask();
        gdtAd = new RewardSource();
    }

    public void load() {
        if (this.timeout <= 0) {
            timeout = AdSdkConfig.getInstance().getNetworkTimeout();
        }
        // Example: a timeout of 5000 gives firstTimeout = (long)(5000 × 0.7) = 3500.
        firstTimeout = (long) (timeout * 0.7F);

        // Per-load flags are cleared so that state left from a previous load cannot settle or
        // block this one.
        adStatus = AdStatus.AdStatusLoading;
        this.finished = false;
        selectedAd = null;
        primaryLoaded = false;
        secondaryLoaded = false;
        lastError = null;
        bidRequested = false;
        readyFired = false;
        showing = false;
        otherSdkEnabled = false;
        finalRatePrice = 0;

        // Any total timeout left from an earlier load is cancelled before a new one is armed, so
        // only one can fire.
        cancelAllTimeout();
        totalTimeoutTask = new AllTimeoutTask(this);
        TaskExecutor.schedule(totalTimeoutTask, timeout);

        // The load id is generated once and kept across reloads of the same request; it is sent as
        // the request id of any bid request.
        if (TextUtils.isEmpty(request.getLoadId())) {
            request.setLoadId(UUID.randomUUID().toString());
        }

        // Clears the second-source id and misc option, so a reused request carries neither unless
        // the lookup below sets them again.
        request.setOtherCodeId("");
        request.putExtOption("misc", null);
        if (RuntimeAdBridge.isAdvModulePresent()
                && RuntimeAdBridge.isGdtSdkPresent()
                && !TextUtils.isEmpty(RuntimeAdBridge.getAppId())) {
            otherSdkCodeInfo = RuntimeAdBridge.getAdUnitConfig("reward", request.getCodeId());
            if (otherSdkCodeInfo != null && !TextUtils.isEmpty(otherSdkCodeInfo.unitId)) {
                request.setOtherCodeId(otherSdkCodeInfo.unitId);
                if (!TextUtils.isEmpty(otherSdkCodeInfo.miscInfo)) {
                    request.putExtOption("misc", otherSdkCodeInfo.miscInfo);
                }
                AdLog.debug("other sdk id: " + otherSdkCodeInfo.unitId);
            }
        }

        // The primary source always loads; its result comes back through onDataSuccess or
        // onLoadFail.
        milavexAd.load(request, this);

        // A non-empty other code id is what brings the second source in; the 5 given to
        // RequestInfo is the same type that sendBidRequest sends.
        if (!TextUtils.isEmpty(request.getOtherCodeId())) {
            adRequestTrack = new RequestInfo(request, 5);
            adRequestTrack.loadStartTime = System.currentTimeMillis();

            MilaVexSdk sdk = MilaVexSdk.getInstance();
            // If isInit2() is already true, the second source loads at once under the first
            // timeout; otherwise MilaVex2Initializer.init gets an SdkInitCallback, and a true
            // result returns with the second source still pending.
            if (sdk.isInit2()) {
                cancelFirstTimeout();
                firstTimeoutTask = new FirstTimeoutTask(this);
                TaskExecutor.schedule(firstTimeoutTask, firstTimeout);
                otherSdkEnabled = true;

                gdtAd.load(request, timeout, this);
                return;
            }

            cancelFirstTimeout();
            firstTimeoutTask = new FirstTimeoutTask(this);
            TaskExecutor.schedule(firstTimeoutTask, firstTimeout);
            otherSdkEnabled = true;
            if (MilaVex2Initializer.init(new SdkInitCallback(this))) {
                return;
            }
        }

        // Reached when no second source will report; marking it settled lets checkLoadResult
        // decide on the primary result alone.
        secondaryLoaded = true;
    }

    /**
     * Runs after each source reports and does nothing until both have settled; while the total
     * timeout is cancelled (after show, a failure or reset) it is a no-op.
     */
    private void checkLoadResult() {
        if (primaryLoaded && secondaryLoaded && totalTimeoutTask != null && !totalTimeoutTask.isCancelled()) {
            // The first timeout has already fired or been cleared. Settle locally, unless a server
            // bid is in flight, the ad is already showing or the load has already settled.
            if (otherSdkEnabled && (firstTimeoutTask == null || firstTimeoutTask.isCancelled())) {
                if (bidRequested || showing || finished) {
                    return;
                }
                selectedAd = pickLocalBid();
                if (selectedAd != null) {
                    fireLoadSuccess();
                } else {
                    fireLoadFail(lastError != null ? lastError : AdError.ERROR_AD_REQUEST);
                }
                return;
            }

            // The first timeout is still pending, so both sources answered in time; the choice is
            // made now and the first timeout is cancelled.
            if (otherSdkEnabled) {
                cancelFirstTimeout();
                boolean skipBidRequest = false;
                ArrayList<AdSource> adList = new ArrayList<>();
                if (milavexAd.getAdUnit() != null) {
                    adList.add(milavexAd);
                }
                if (otherSdkEnabled && gdtAd.isReady()) {
                    if (milavexAd.getAdUnit() != null && gdtAd.isReady()) {
                        // The primary wins ties against the second source's rate price (900
                        // against 900, for example), so no server bid is needed and the second
                        // source gets a loss notice.
                        if (milavexAd.getPrice() >= gdtAd.ratePrice) {
                            AdLog.debug("skip bid request: source price higher than source2");
                            skipBidRequest = true;
                            gdtAd.sendLossNotice(PriceUtil.formatPrice(gdtAd.getPrice()), "");
                            selectedAd = milavexAd;
                            fireLoadSuccess();
                        }
                    }

                    if (skipBidRequest) {
                        return;
                    }
                    // Example: a primary price of 800 against a second-source rate of 900 reaches
                    // this line, and both prices go to the server; BidResponseCallback handles the
                    // reply.
                    adList.add(gdtAd);
                    sendBidRequest(adList);
                } else if (adList.isEmpty()) {
                    failIfNoSource();
                } else {
                    selectedAd = milavexAd;
                    fireLoadSuccess();
                }
            } else {
                selectedAd = milavexAd;
                if (milavexAd.getAdUnit() != null) {
                    fireLoadSuccess();
                } else {
                    fireLoadFail(lastError != null ? lastError : AdError.ERROR_AD_REQUEST);
                }
            }
        }
    }

    /**
     * Fails only when both sources have settled and nothing was selected, and never after the load
     * has settled.
     */
    final void failIfNoSource() {
        if (finished) {
            return;
        }
        if (primaryLoaded && secondaryLoaded && selectedAd == null) {
            fireLoadFail(lastError != null ? lastError : AdError.ERROR_AD_REQUEST);
        }
    }

    /**
     * Chooses by rate price among the sources that can still play; the primary needs a unit, and
     * the second source must be enabled, ready and not marked lost.
     */
    final AdSource pickLocalBid() {
        AdLog.debug("local biding");
        int winPrice = 0;
        ArrayList<AdSource> candidates = new ArrayList<>();
        if (milavexAd.getAdUnit() != null) {
            candidates.add(milavexAd);
        }

        if (otherSdkEnabled && gdtAd.isReady() && !gdtAd.lost) {
            candidates.add(gdtAd);
        }

        if (candidates.isEmpty()) {
            return null;
        }

        AdSource winner = candidates.get(0);
        // The strict comparison keeps the first candidate on a tie, so the primary wins; for
        // example, rates of 900 and 900 select the primary.
        for (AdSource src : candidates) {
            if (src.getRatePrice() > winner.getRatePrice()) {
                winner = src;
            }
        }

        // The other source is told the result: if the primary wins, the second source gets a loss
        // notice with its own formatted price; if the second source wins, it gets a win notice
        // carrying the primary price, or 0 when the primary has no unit.
        if (winner instanceof RewardAdTask) {
            if (gdtAd != null && gdtAd.isReady()) {
                gdtAd.sendLossNotice(PriceUtil.formatPrice(gdtAd.getPrice()), "");
            }
        } else if (winner instanceof RewardSource) {
            if (milavexAd.getAdUnit() != null) {
                winPrice = milavexAd.getPrice();
                gdtAd.sendWinNotice(winPrice);
            } else {
                gdtAd.sendWinNotice(winPrice);
            }
        }
        return winner;
    }

    /**
     * Sends at most one bid request per load; bidRequested is set only after the code id parses.
     */
    private void sendBidRequest(List<AdSource> sources) {
        if (bidRequested) {
            return;
        }

        long codeId;
        try {
            // A null or non-numeric code id makes parseLong throw NumberFormatException, which
            // fails the load with ERROR_AD_BAD_REQUEST.
            codeId = Long.parseLong(request == null ? null : request.getCodeId());
        } catch (NumberFormatException e) {
            AdLog.error("Invalid codeId for bid request", e);
            fireLoadFail(AdError.ERROR_AD_BAD_REQUEST);
            return;
        }

        bidRequested = true;
        ArrayList messages = new ArrayList<>();
        for (AdSource ad : sources) {
            // Each source is tagged by its type, "gdt" for RewardSource and "milavex" otherwise,
            // and sent with its price.
            String key = ad instanceof RewardSource ? "gdt" : "milavex";
            messages.add(BidRequestHelper.newBidMessage(key, ad.getPrice()));
        }

        String reqId = request.getLoadId();
        BidRequestHelper.sendBidRequest(5, codeId, reqId, messages, new BidResponseCallback(this));
    }

    /**
     * Turns the server reply into a winner and may lower the second source's rate price to a
     * server price; it returns null when the reply is missing or empty.
     */
    static AdSource pickServerBid(RewardAdCoordinator coordinatorTag, BidResponse2 bidResponse) {
        AdLog.debug("server biding");
        if (bidResponse == null || bidResponse.priorities == null || bidResponse.priorities.isEmpty()) {
            return null;
        }

        // A single entry is applied whatever its adv. Example: a second-source price of 1000, an
        // entry price of 850 and a finalRatePrice of 0 set the rate to 850 and mark it sent; a
        // primary price of 800 is below 850, so the second source wins.
        if (bidResponse.priorities.size() <= 1) {
            PricePriority entry = bidResponse.priorities.get(0);
            if (coordinatorTag.gdtAd.getPrice() > entry.price
                    && coordinatorTag.finalRatePrice < entry.price) {
                coordinatorTag.gdtAd.ratePrice = entry.price;
                coordinatorTag.gdtAd.sent = true;
            }

            AdLog.debug("other: serverRatePrice: " + coordinatorTag.gdtAd.ratePrice);

            // The primary wins ties here too; without a primary unit the second source is
            // returned, even if its rate was not lowered.
            if (coordinatorTag.milavexAd.getAdUnit() != null) {
                if (coordinatorTag.milavexAd.getPrice() < coordinatorTag.gdtAd.ratePrice) {
                    return coordinatorTag.gdtAd;
                }
                return coordinatorTag.milavexAd;
            }
            return coordinatorTag.gdtAd;
        }

        // The sorted copy supplies the top entry, while the loop below walks the unsorted reply;
        // when several "gdt" entries qualify, the last one sets the rate price.
        List<PricePriority> everyThing = new ArrayList<>(bidResponse.priorities);
        Collections.sort(everyThing, new BidPriceComparator(coordinatorTag));

        for (PricePriority ePrice : bidResponse.priorities) {
            if (!"gdt".equals(ePrice.adv)) {
                continue;
            }
            if (coordinatorTag.gdtAd.getPrice() > ePrice.price
                    && coordinatorTag.finalRatePrice < ePrice.price) {
                coordinatorTag.gdtAd.ratePrice = ePrice.price;
                coordinatorTag.gdtAd.sent = true;
            }
            AdLog.debug("other: serverRatePrice: " + coordinatorTag.gdtAd.ratePrice);
        }

        // When the rate came from the server and no final price exists yet, the adv of the top
        // sorted entry decides; otherwise prices are compared as in the single-entry case.
        if (coordinatorTag.gdtAd.sent && coordinatorTag.finalRatePrice == 0) {
            if ("gdt".equals(everyThing.get(0).adv)) {
                return coordinatorTag.gdtAd;
            }
            return coordinatorTag.milavexAd;
        }

        if (coordinatorTag.milavexAd.getPrice() < coordinatorTag.gdtAd.ratePrice) {
            return coordinatorTag.gdtAd;
        } else {
            return coordinatorTag.milavexAd;
        }
    }

    public void onDataSuccess(AdSource ad) {
        AdLog.log("RewardAdCoordinator", "onDataSuccess: " + ad.getSourceId());
        // Sources are matched by identity against the two fields, so a source other than these two
        // settles nothing.
        if (ad == milavexAd) {
            primaryLoaded = true;
        } else if (ad == gdtAd) {
            secondaryLoaded = true;
        }

        if (ad instanceof RewardSource) {
            AdLog.debug("other: price: " + gdtAd.getPrice());
            // Rate price = price × priority / 100 in integer division, so 1000 and 80 give 800. If
            // the rate is still 0 after that, because there is no priority or the product rounds
            // down to 0 (price 5, priority 10), it becomes 90% of price, giving 900 or 4.
            if (gdtAd.getPrice() != 0) {
                if (otherSdkCodeInfo != null && otherSdkCodeInfo.priority != 0) {
                    gdtAd.ratePrice = (gdtAd.getPrice() * otherSdkCodeInfo.priority) / 100;
                }
                if (gdtAd.ratePrice == 0) {
                    gdtAd.ratePrice = (gdtAd.getPrice() * 90) / 100;
                }
                AdLog.debug("other: localRatePrice: " + gdtAd.ratePrice);
            }
        } else if (ad instanceof RewardAdTask) {
            AdLog.debug("milavex: price: " + milavexAd.getPrice());
            // The rate is copied onto the primary unit as outerPrice only when a final rate price
            // is already recorded.
            if (milavexAd.getAdUnit() != null && finalRatePrice > 0) {
                milavexAd.getAdUnit().outerPrice = finalRatePrice;
            }
        }
        checkLoadResult();
    }

    public void onLoadFail(AdSource ad, AdError error) {
        AdLog.log("RewardAdCoordinator", "onLoadFail: " + ad.getSourceId() + " " + error.getMessage());
        // A primary error always replaces lastError, while a second-source error is kept only if
        // none is recorded; when both fail, the primary's error is the one reported.
        if (ad instanceof RewardAdTask) {
            AdLog.debug("milavex: onLoadFail" + error.getErrorCode() + "--" + error.getMessage());
            lastError = error;
        } else {
            AdLog.debug("other: onLoadFail" + error.getErrorCode() + "--" + error.getMessage());
            if (lastError == null) {
                lastError = error;
            }
        }
        // A failure still counts as settled, so the other source's result can decide the load.
        if (ad == milavexAd) {
            primaryLoaded = true;
        } else if (ad == gdtAd) {
            secondaryLoaded = true;
        }
        checkLoadResult();
    }

    public void onCacheSuccess(AdSource ad) {
        AdLog.log("RewardAdCoordinator", "onCacheSuccess: " + ad.getSourceId());
        // Posts the ready notice for a cached primary only after the load has settled on the
        // primary, the primary is ready and no ready notice has gone out.
        if (!finished || !(ad instanceof RewardAdTask)
                || !(selectedAd instanceof RewardAdTask)) {
            return;
        }
        if (selectedAd == null || !selectedAd.isReady() || readyFired) {
            return;
        }

        // readyFired is set first, so a later fireLoadSuccess or cache event cannot repeat the
        // notice.
        readyFired = true;
        if (otherSdkEnabled) {
            reportEvent("adv_ready");
            AdReporter.reportUnitEvent("ready", milavexAd.getAdUnit(), adRequestTrack, milavexAd.getAdUnit().getPrice());
        }

        RewardAdListener rewardListener = listener;
        if (rewardListener != null) {
            TaskExecutor.post(new CacheReadyRunnable(this, rewardListener));
        }
    }

    public void onResume(Activity activity) {
        if (selectedAd instanceof RewardAdTask) {
            ((RewardAdTask) selectedAd).getLoadCallback();
        }
    }

    public void onPause(Activity activity) {
        if (selectedAd instanceof RewardAdTask) {
            ((RewardAdTask) selectedAd).getLoadCallback();
        }
    }

    public void sendWin(Map<String, String> params) {
        // Win notices are forwarded only when the primary task is selected and has a load
        // callback; otherwise they are dropped, and sendLoss below does the same.
        if (selectedAd instanceof RewardAdTask) {
            AdLoadCallback cb = ((RewardAdTask) selectedAd).getLoadCallback();
            if (cb != null) {
                cb.sendWinNotification(params);
            }
        }
    }

    public void sendLoss(Map<String, String> params) {
        if (selectedAd instanceof RewardAdTask) {
            AdLoadCallback cb = ((RewardAdTask) selectedAd).getLoadCallback();
            if (cb != null) {
                cb.sendLossNotification(params);
            }
        }
    }

    public void show(Activity activity) {
        // isReadyToShow runs first and may switch selectedAd to the other source, in which case
        // the replacement is what gets shown.
        if (!isReadyToShow()) {
            if (listener != null) {
                listener.onRewardAdShowError(AdError.ERROR_AD_NOT_READY);
            }
            return;
        }
        if (activity == null) {
            if (listener != null) {
                listener.onRewardAdShowError(AdError.ERROR_AD_ACTIVITY_IS_NULL);
            }
            return;
        }
        // showing stops checkLoadResult from settling while the ad is on screen, and cancelling
        // the total timeout keeps onAllTimeout from firing during playback.
        showing = true;
        cancelAllTimeout();
        selectedAd.show(activity);
    }

    public void onAdShow(AdSource ad) {
        // When the second source is shown, it takes the primary's ad unit and click control is
        // loaded from that unit, so its clicks below are checked against it.
        if (ad == gdtAd && selectedAd == gdtAd) {
            gdtAd.setAdUnit(milavexAd.getAdUnit());
            ClickDropHelper.loadClickControl(milavexAd.getAdUnit());
        }
        if (listener != null) {
            listener.onRewardAdShow();
        }
    }

    public void onAdClick(AdSource ad) {
        // A click from the shown second source is dropped when ClickDropHelper reports a drop and
        // the user status is not 1.
        if (ad == gdtAd && selectedAd == gdtAd
                && ClickDropHelper.checkDropWithLog(milavexAd.getAdUnit(), "RewardAdCoordinator")
                && AdSdkConfig.getInstance().getUserStatus() != 1) {
            return;
        }
        if (listener != null) {
            listener.onRewardAdClick();
        }
    }

    public void onClosed() {
        if (listener != null) {
            listener.onRewardAdClosed();
        }
        // reset() nulls listener, so source callbacks that arrive after a close or a show error
        // reach no listener.
        reset();
    }

    public void onPlayStart() {
        if (listener != null) {
            listener.onRewardAdPlayStart();
        }
    }

    public void onPlayEnd() {
        if (listener != null) {
            listener.onRewardAdPlayEnd();
        }
    }

    public void onVerify() {
        if (listener != null) {
            listener.onRewardVerify();
        }
    }

    public void onError(AdError errorCode) {
        if (listener != null) {
            listener.onRewardAdShowError(errorCode);
        }
        reset();
    }

    /**
     * Settles the load as a success once; the total timeout stays armed here, and if it fires
     * later, onAllTimeout returns early because finished is set.
     */
    final void fireLoadSuccess() {
        if (finished) {
            return;
        }
        this.finished = true;
        adStatus = AdStatus.AdStatusReady;
        AdLog.debug("fireLoadSuccess");

        // With the second source in play, the winner's rate price becomes finalRatePrice and is
        // copied to the primary unit's outerPrice and to the second source's winNoticeSent.
        if (otherSdkEnabled && selectedAd != null && adRequestTrack != null) {
            finalRatePrice = selectedAd.getRatePrice();
            AdLog.debug("fireLoadSuccess: price" + finalRatePrice);

            reportEvent("adv_respond");
            if (selectedAd instanceof RewardAdTask) {
                AdReporter.reportUnitEvent("respond", milavexAd.getAdUnit(), adRequestTrack, milavexAd.getAdUnit().getPrice());
            } else if (selectedAd instanceof RewardSource) {
                AdReporter.reportEvent("respond", adRequestTrack,
                        gdtAd.getRawPrice(), gdtAd.ratePrice, gdtAd.sent, finalRatePrice, null);
            }

            if (milavexAd.getAdUnit() != null) {
                milavexAd.getAdUnit().outerPrice = finalRatePrice;
            }
            gdtAd.winNoticeSent = finalRatePrice;
        }

        RewardAdListener rewardListener = listener;
        if (rewardListener != null) {
            TaskExecutor.post(new LoadSuccessRunnable(this, rewardListener));
            // If the winner is already ready, the ready notice goes out with the load success, and
            // readyFired stops onCacheSuccess from sending it again.
            if (selectedAd != null && selectedAd.isReady()) {
                readyFired = true;
                if (otherSdkEnabled && adRequestTrack != null) {
                    reportEvent("adv_ready");
                    if (selectedAd instanceof RewardAdTask) {
                        AdReporter.reportUnitEvent("ready", milavexAd.getAdUnit(), adRequestTrack, milavexAd.getAdUnit().getPrice());
                    } else if (selectedAd instanceof RewardSource) {
                        AdReporter.reportEvent("ready", adRequestTrack,
                                gdtAd.getRawPrice(), gdtAd.ratePrice, gdtAd.sent, finalRatePrice, null);
                    }
                }
                TaskExecutor.post(new LoadReadyRunnable(this, rewardListener));
            }
        }
    }

    /**
     * Reports the event for both sources, but only when the second source is enabled and ready and
     * the primary has a unit.
     */
    private void reportEvent(String eventName) {
        if (!otherSdkEnabled || adRequestTrack == null ||
                milavexAd.getAdUnit() == null || !gdtAd.isReady()) {
            return;
        }
        MilavexAdUnit unit = milavexAd.getAdUnit();
        AdReporter.reportUnitEvent(eventName, unit, adRequestTrack, unit.getPrice());
        AdReporter.reportEvent(eventName, adRequestTrack,
                gdtAd.getRawPrice(), gdtAd.ratePrice, gdtAd.sent, finalRatePrice, null);
    }

    /**
     * Static entry to the private fireLoadFail, taking the coordinator as an argument.
     */
    static void dispatchLoadFail(RewardAdCoordinator coordinator, AdError errorCode) {
        coordinator.fireLoadFail(errorCode);
    }

    /**
     * Settles the load as a failure once; a timeout error is reported as "respond_timeout" and any
     * other error as "respond".
     */
    private void fireLoadFail(AdError errorCode) {
        if (finished) {
            return;
        }
        this.finished = true;
        AdLog.debug("fireLoadFail");
        cancelAllTimeout();
        if (otherSdkEnabled && adRequestTrack != null) {
            String eventType = errorCode == AdError.ERROR_AD_LOAD_TIMEOUT ? "respond_timeout" : "respond";
            AdReporter.reportAdError(eventType, adRequestTrack, errorCode);
        }
        if (listener != null) {
            // The runnable captures listener before reset() nulls it, so the failure still reaches
            // the caller.
            TaskExecutor.post(new LoadFailRunnable(this, listener, errorCode));
        }
        reset();
    }

    /**
     * Cancels both timeouts, releases both sources and drops the listener and selection; finished
     * keeps its value, so nothing settles again until load() runs.
     */
    public void reset() {
        cancelFirstTimeout();
        cancelAllTimeout();
        milavexAd.release();
        gdtAd.release();
        listener = null;
        selectedAd = null;
        adStatus = AdStatus.AdStatusNone;
    }

    public AdStatus getStatus() {
        return adStatus;
    }

    /**
     * Prefers the recorded finalRatePrice, then the selected source's rate price, and otherwise
     * returns 0.
     */
    public int getRatePrice() {
        if (finalRatePrice > 0) {
            return finalRatePrice;
        }
        if (selectedAd != null) {
            return selectedAd.getRatePrice();
        }
        return 0;
    }

    public HashMap getTrackParams() {
        if (selectedAd instanceof RewardAdTask) {
            AdLoadCallback cb = ((RewardAdTask) selectedAd).getLoadCallback();
            if (cb != null) {
                return cb.getTrackParams();
            }
        }

        // Fallback when the primary task is not selected or has no load callback: the request code
        // id (or empty) and an empty loadId.
        HashMap<String, String> params = new HashMap<>();
        if (request != null) {
            params.put("codeId", request.getCodeId());
        } else {
            params.put("codeId", "");
        }
        params.put("loadId", "");
        return params;
    }

    /**
     * Can change state: when the selected source is not ready, the other source replaces it if
     * that source is ready, its price is at least the selected rate price and it is not a lost
     * second source.
     */
    public boolean isReadyToShow() {
        if (selectedAd == null) {
            return false;
        }

        if (selectedAd.isReady()) {
            return true;
        }

        // Example: the primary is selected with a rate of 800 but is not ready, while the second
        // source is ready, priced 900 and not lost, so the second source is selected and the
        // status is set to Ready.
        AdSource replacement = selectedAd == milavexAd ? gdtAd : milavexAd;
        if (replacement == null || !replacement.isReady()
                || replacement.getPrice() < selectedAd.getRatePrice()) {
            return false;
        }

        if (replacement == gdtAd && gdtAd.lost) {
            return false;
        }

        // 已替补
        selectedAd = replacement;
        adStatus = AdStatus.AdStatusReady;
        return true;
    }

    public RequestInfo getRequestTrack() {
        return adRequestTrack;
    }

    /**
     * Cancelling and nulling the first timeout sends checkLoadResult down its local-settle path
     * once both sources have settled.
     */
    final void cancelFirstTimeout() {
        if (firstTimeoutTask != null) {
            firstTimeoutTask.cancel();
            firstTimeoutTask = null;
        }
    }

    /**
     * Nulling the total timeout turns checkLoadResult into a no-op for the rest of the load.
     */
    final void cancelAllTimeout() {
        if (totalTimeoutTask != null) {
            totalTimeoutTask.cancel();
            totalTimeoutTask = null;
        }
    }

    /**
     * On the total timeout, the load settles with whatever can play now by local bid, or fails
     * with ERROR_AD_LOAD_TIMEOUT; nothing happens if it has already settled.
     */
    static void onAllTimeout(RewardAdCoordinator coordinatorTag) {
        AdLog.debug("all timeout: " + coordinatorTag.timeout);
        if (coordinatorTag.finished) {
            return;
        }

        coordinatorTag.selectedAd = coordinatorTag.pickLocalBid();
        if (coordinatorTag.selectedAd != null) {
            coordinatorTag.fireLoadSuccess();
        } else {
            coordinatorTag.fireLoadFail(AdError.ERROR_AD_LOAD_TIMEOUT);
        }
        coordinatorTag.cancelAllTimeout();
    }

    /**
     * On the first timeout, if one source is still pending, the code acts on the one that has
     * answered; the first timeout is then cleared, so the late source settles through the local
     * path.
     */
    static void onFirstTimeout(RewardAdCoordinator coordinatorTag) {
        AdLog.debug("first timeout: " + coordinatorTag.firstTimeout);
        if (coordinatorTag.primaryLoaded && coordinatorTag.secondaryLoaded) {
            coordinatorTag.cancelFirstTimeout();
            return;
        }

        if (!coordinatorTag.secondaryLoaded) {
            // If the primary answered with a unit, it wins now; if it answered without one, or has
            // not answered, nothing happens until the second source reports or the total timeout
            // fires.
            if (coordinatorTag.primaryLoaded) {
                if (coordinatorTag.milavexAd.getAdUnit() != null) {
                    coordinatorTag.selectedAd = coordinatorTag.milavexAd;
                    coordinatorTag.fireLoadSuccess();
                }
            }
        } else {
            // Only the second source has answered: if it is ready, a bid request is sent with its
            // price alone, which sets bidRequested and keeps the local path from settling first.
            ArrayList<AdSource> adList = new ArrayList<>();
            if (coordinatorTag.gdtAd.isReady()) {
                adList.add(coordinatorTag.gdtAd);
                coordinatorTag.sendBidRequest(adList);
            }
        }
        coordinatorTag.cancelFirstTimeout();
    }
}
