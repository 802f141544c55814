/*
 * Coordinates one banner load across two ad sources, the milavex source and a BannerSource, and
 * reports at most one success or failure to the BannerAdListener. load resets the per-load state,
 * sets the other code id from RuntimeAdBridge config, starts both sources and schedules two
 * delayed tasks. Each source answers through onLoadSuccess or onAdFailed, which mark it answered
 * and call evaluateLoad. Once both have answered, the winner is picked locally by rate price,
 * taken directly as milavex when it out-prices the other, or decided by a server bid request whose
 * answer goes through pickByServerBid. The timeouts and the notify methods share loadFired,
 * bidSent and selected, and the later show, click, win/loss and view calls act on whichever source
 * is in selected.
 */
package com.milavex.sdk.core;

import android.text.TextUtils;
import android.view.View;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.api.BannerAdListener;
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

public class SourceCallback {

    final AdRequest request;
    final BannerAdListener listener;
    /**
     * Not final: load replaces a value of zero or less with 5000 before anything is scheduled.
     */
    long timeoutMs;
    /**
     * Scheduled in load with firstTimeoutMs (70% of timeoutMs), and only when an other code id is
     * set. evaluateLoad treats it being null or cancelled as the bidding window having closed.
     */
    private TaskExecutor.Task allTimeoutTask;
    /**
     * Scheduled with the full timeoutMs on every load. evaluateLoad returns at once while it is
     * null or cancelled, so cancelling it stops all later evaluation.
     */
    TaskExecutor.Task firstTimeoutTask;
    private long firstTimeoutMs;

    private RuntimeAdBridge.AdUnitConfig otherConfig;

    /**
     * Guards notifySuccess and notifyLoadFail so the listener hears only one result per load.
     */
    boolean loadFired;
    /**
     * Set only after sendBid has parsed the code id, so at most one bid request goes out per load.
     */
    boolean bidSent = false;
    /**
     * True only when the other source was started or its second init was begun; it gates bidding,
     * rate-price reporting and the other source's place in pickLocal.
     */
    private boolean otherBidding;
    /**
     * The two loaded flags mean "answered", since onAdFailed sets them as well as onLoadSuccess.
     */
    boolean milavexLoaded;
    boolean otherLoaded;
    AdError lastError;

    final MilavexSource milavexSource;
    final BannerSource otherSource;
    /**
     * The source whose view, price and extras are exposed. canShow may swap it to the other source
     * if the chosen one is no longer ready.
     */
    AdSource selected;
    private RequestInfo bidRequest;
    /**
     * Captured from the selected source in notifySuccess, and only while bidding; getRatePrice
     * falls back to the selected source when this is still 0.
     */
    private int ratePrice;

    public SourceCallback(AdRequest request, BannerAdListener listener, boolean isFoldScreen, boolean isFullScreenHorizontal, long timeoutMs) {
        this.request = request;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
        this.milavexSource = new MilavexSource(isFoldScreen, isFullScreenHorizontal);
        this.otherSource = new BannerSource();
    }

    /** Picks the winner once the server has answered the bid request. */
    static AdSource pickByServerBid(SourceCallback callback, BidResult result) {
        AdLog.debug("server biding");
        if (result != null) {
            List<BidItem> bids = result.bids;
            if (bids != null && !bids.isEmpty()) {
                // With several bids, a sorted copy is used only for its first entry, while the
                // rate-price update walks the original order.
                if (bids.size() > 1) {
                    List<BidItem> sorted = new ArrayList<>(bids);
                    Collections.sort(sorted, new ServerBidComparator(callback));
                    // Each "gdt" bid below the other source's price lowers its ratePrice to that
                    // bid and marks it visible. Example: other price 1200 with a gdt bid of 1000
                    // sets ratePrice to 1000.
                    for (BidItem bid : bids) {
                        if ("gdt".equals(bid.dsp)) {
                            if (callback.otherSource.getPrice() > bid.price) {
                                callback.otherSource.ratePrice = bid.price;
                                callback.otherSource.isVisible = true;
                            }
                            AdLog.debug("other: serverRatePrice: " + callback.otherSource.ratePrice);
                        }
                    }
                    // If no gdt bid undercut the other source, the winner is decided by comparing
                    // the milavex price with the other source's existing ratePrice.
                    if (!callback.otherSource.isVisible) {
                        if (callback.milavexSource.getPrice() < callback.otherSource.ratePrice) {
                            return callback.otherSource;
                        }
                        return callback.milavexSource;
                    }
                    // When the other source is visible, milavex wins only if the head of the
                    // sorted bids is not "gdt"; otherwise control falls to the final return of the
                    // other source.
                    if (!"gdt".equals(sorted.get(0).dsp)) {
                        return callback.milavexSource;
                    }
                } else {
                    BannerSource other = callback.otherSource;
                    if (other == null) {
                        return null;
                    }
                    // A single bid is applied to the other source whatever its dsp. Example: other
                    // price 1200, bid 1000, milavex price 900 gives ratePrice 1000, and 900 < 1000
                    // returns the other source.
                    BidItem bid = bids.get(0);
                    if (other.getPrice() > bid.price) {
                        other.ratePrice = bid.price;
                        other.isVisible = true;
                    }
                    AdLog.debug("other: serverRatePrice: " + other.ratePrice);
                    MilavexSource milavex = callback.milavexSource;
                    if (milavex != null && milavex.isReady()) {
                        if (milavex.getPrice() < other.ratePrice) {
                            return other;
                        }
                        return milavex;
                    }
                }
                // Reached when the sorted head is "gdt", or on a single bid when milavex is not
                // ready.
                return callback.otherSource;
            }
        }
        return null;
    }

    /** Runs when the shorter deadline passes before both sources have answered. */
    static void onBidTimeout(SourceCallback callback) {
        AdLog.debug("first timeout: " + callback.firstTimeoutMs);
        boolean milavexLoaded = callback.milavexLoaded;
        // Acts only if one source has answered: the other source alone goes to a bid request, and
        // milavex alone is selected directly. With both or neither answered, only the task is
        // cancelled.
        if (!milavexLoaded || !callback.otherLoaded) {
            if (callback.otherLoaded) {
                List<AdSource> list = new ArrayList<>();
                if (callback.otherSource.isReady()) {
                    list.add(callback.otherSource);
                    callback.sendBid(list);
                }
            } else if (milavexLoaded && callback.milavexSource.isReady()) {
                callback.selected = callback.milavexSource;
                callback.notifySuccess();
            }
        }
        // Cancelling this task makes a later evaluateLoad take the local-pick path instead of
        // starting a bid.
        callback.cancelAllTimeout();
    }

    /** Runs when the whole load deadline passes. */
    static void onLoadTimeout(SourceCallback callback) {
        AdLog.debug("all timeout: " + callback.timeoutMs);
        // If a result was already delivered nothing happens, not even cancelling the other task.
        if (!callback.loadFired) {
            // Whichever ready source has the highest rate price is used; with none ready the load
            // fails as a timeout.
            if ((callback.selected = callback.pickLocal()) == null) {
                callback.notifyLoadFail(AdError.ERROR_AD_LOAD_TIMEOUT);
            } else {
                callback.notifySuccess();
            }
            callback.cancelFirstTimeout();
        }
    }

    /**
     * Gives static access to the private notifyLoadFail; its loadFired guard still applies.
     */
    static void dispatchLoadFail(SourceCallback callback, AdError error) {
        callback.notifyLoadFail(error);
    }

    /** Starts loading both sources; the other source only joins when an other code id is configured. */
    public void load() {
        // Example: a timeout of 0 becomes 5000 ms, giving firstTimeoutMs = 3500.
        if (timeoutMs <= 0) {
            timeoutMs = 5000;
        }
        // bidding gets 70% of the whole load timeout
        firstTimeoutMs = (long) (timeoutMs * 0.7f);
        loadFired = false;
        selected = null;
        milavexLoaded = false;
        otherLoaded = false;
        lastError = null;
        bidSent = false;
        otherBidding = false;
        // Clears any task left from an earlier load before the new one is scheduled.
        cancelFirstTimeout();
        firstTimeoutTask = new LoadTimeoutTask(this);
        TaskExecutor.postDelayed(firstTimeoutTask, timeoutMs);
        // An existing load id is kept, so reusing the request keeps it across loads.
        if (TextUtils.isEmpty(request.getLoadId())) {
            request.setLoadId(UUID.randomUUID().toString());
        }
        // otherReq is the same object as request, so the code id and misc option set here stay on
        // the caller's request.
        AdRequest otherReq = request;
        // Cleared first so an id from a previous load cannot start the other source when config no
        // longer provides one.
        otherReq.setOtherCodeId("");
        otherReq.putExtOption("misc", null);
        // The other source joins only if the runtime reports the module and SDK as present and an
        // app id is set.
        if (RuntimeAdBridge.isAdvModulePresent() && RuntimeAdBridge.isGdtSdkPresent() && !TextUtils.isEmpty(RuntimeAdBridge.getAppId())) {
            otherConfig = RuntimeAdBridge.getAdUnitConfig("banner", otherReq.getCodeId());
            if (otherConfig != null && !TextUtils.isEmpty(otherConfig.otherCodeId)) {
                otherReq.setOtherCodeId(otherConfig.otherCodeId);
                if (!TextUtils.isEmpty(otherConfig.misc)) {
                    otherReq.putExtOption("misc", otherConfig.misc);
                }
                AdLog.debug("other sdk id: " + otherConfig.otherCodeId);
            }
        }
        // milavex starts before the other source in every case, even when no other code id is set.
        milavexSource.load(otherReq, this);
        if (!TextUtils.isEmpty(otherReq.getOtherCodeId())) {
            bidRequest = new RequestInfo(otherReq, 3);
            bidRequest.loadStartTime = System.currentTimeMillis();
            // With the second init already done the other source loads now; otherwise
            // MilaVex2Initializer is asked to init and OtherSdkInitCallback takes over.
            if (MilaVexSdk.getInstance().isInit2()) {
                cancelAllTimeout();
                allTimeoutTask = new BidTimeoutTask(this);
                TaskExecutor.postDelayed(allTimeoutTask, firstTimeoutMs);
                otherBidding = true;
                otherSource.load(otherReq, timeoutMs, this);
                return;
            } else {
                cancelAllTimeout();
                allTimeoutTask = new BidTimeoutTask(this);
                TaskExecutor.postDelayed(allTimeoutTask, firstTimeoutMs);
                otherBidding = true;
                // When init does not start, execution falls through and the other source is
                // treated as answered, although otherBidding stays true.
                boolean started = MilaVex2Initializer.init(new OtherSdkInitCallback(this));
                if (started) {
                    return;
                }
            }
        }
        // Reached when no other code id is configured or the second init did not start. The other
        // source then counts as finished so evaluateLoad only waits on milavex.
        otherLoaded = true;
    }

    public void onLoadSuccess(AdSource source) {
        AdLog.log("BannerAdCoordinator", "onLoadSuccess: " + source.getSourceId());
        if (source == milavexSource) {
            milavexLoaded = true;
        } else if (source == otherSource) {
            otherLoaded = true;
        }
        if (source instanceof BannerSource) {
            AdLog.debug("other: price: " + otherSource.getPrice());
            // A price of 0 leaves ratePrice untouched. Example: price 1000 with ratePercent 80
            // gives 800; with no percent configured it gives 900.
            if (otherSource.getPrice() != 0) {
                RuntimeAdBridge.AdUnitConfig cfg = otherConfig;
                if (cfg != null && cfg.ratePercent != 0) {
                    otherSource.ratePrice = otherSource.getPrice() * cfg.ratePercent / 100;
                }
                // Also catches a configured percent that rounds to 0, such as price 1 at 50%;
                // integer division then keeps it at 0.
                if (otherSource.ratePrice == 0) {
                    otherSource.ratePrice = otherSource.getPrice() * 90 / 100;
                }
                AdLog.debug("other: localRatePrice: " + otherSource.ratePrice);
            }
        } else {
            AdLog.debug("milavex: price: " + milavexSource.getPrice());
        }
        evaluateLoad();
    }

    public void onAdClick(AdSource source) {
        // A click is dropped only when the other source is both the clicking and the selected
        // source, ClickDropHelper says to drop it, and the user status is not 1.
        boolean dropClick = source == otherSource && selected == otherSource &&
                ClickDropHelper.shouldDropClick(getMilavexUnit(), "BannerAdCoordinator");
        if(dropClick&&(AdSdkConfig.getInstance().getUserStatus() != 1)){
            return;
        }
        if (listener != null) {
            listener.onBannerAdClick();
        }
    }

    public void onAdShow(AdSource source) {
        if (source == otherSource && selected == otherSource) {
            // The milavex unit is handed to the other source before click control is loaded for it.
            otherSource.setAdUnit(getMilavexUnit());
            ClickDropHelper.loadClickControl(getMilavexUnit());
        }
        if (listener != null) {
            listener.onBannerAdShow();
        }
    }

    public void onAdError(AdError error) {
        if (listener != null) {
            // Errors reach the listener through a posted task, while show, click and close call it
            // directly.
            TaskExecutor.post(new AdErrorTask(this, error));
        }
    }

    public void onAdClosed() {
        if (listener != null) {
            listener.onBannerAdClosed();
        }
    }

    public void onAdFailed(AdSource source, AdError error) {
        AdLog.log("BannerAdCoordinator", "onLoadFail: " + source.getSourceId() + " " + error.getMessage());
        if (source instanceof MilavexSource) {
            AdLog.debug("milavex: onLoadFail" + error.getErrorCode() + "--" + error.getMessage());
            // An milavex error always replaces lastError, but an other-source error is kept only
            // when none is stored, so the milavex error is the one reported.
            lastError = error;
        } else {
            AdLog.debug("other: onLoadFail" + error.getErrorCode() + "--" + error.getMessage());
            if (lastError == null) {
                lastError = error;
            }
        }
        // Marking the source answered on failure lets evaluateLoad proceed with one failed source.
        if (source == milavexSource) {
            milavexLoaded = true;
        } else if (source == otherSource) {
            otherLoaded = true;
        }
        evaluateLoad();
    }

    private void evaluateLoad() {
        // Nothing happens until both sources have answered.
        if (!milavexLoaded || !otherLoaded) return;
        // Once the full-timeout task is cancelled or cleared, this evaluation is finished for the
        // load.
        if (firstTimeoutTask == null || firstTimeoutTask.isCancelled()) return;
        if (otherBidding) {
            // The bidding window already closed (for example after onBidTimeout), so a local pick
            // decides unless a bid or result is already out.
            if (allTimeoutTask == null || allTimeoutTask.isCancelled()) {
                if (bidSent) return;
                if (loadFired) return;
                selected = pickLocal();
                if (selected != null) {
                    notifySuccess();
                } else {
                    AdError err = lastError != null ? lastError : AdError.ERROR_AD_REQUEST;
                    notifyLoadFail(err);
                }
                return;
            }
            // Both sources answered inside the bidding window, so the window task is cancelled
            // before deciding.
            cancelAllTimeout();
            List<AdSource> pickList = new ArrayList<>();
            if (milavexSource.isReady()) {
                pickList.add(milavexSource);
            }
            if (otherBidding && otherSource.isReady()) {
                // The server bid is skipped when the milavex price is at least the other source's
                // rate price, so ties go to milavex and the other source gets a loss notice.
                if (milavexSource.isReady() && otherSource.isReady() && milavexSource.getPrice() >= otherSource.ratePrice) {
                    AdLog.debug("skip bid request: source price higher than source2");
                    otherSource.sendLossNotice(PriceUtil.lossPrice(otherSource.getPrice()), "");
                    selected = milavexSource;
                    notifySuccess();
                    return;
                }
                pickList.add(otherSource);
                sendBid(pickList);
                return;
            }
            // Neither source is ready; failIfNoneReady reports lastError or a generic request
            // error.
            if (pickList.isEmpty()) {
                failIfNoneReady();
                return;
            }
            // Reached when the other source is not ready but milavex is.
            selected = milavexSource;
            notifySuccess();
            return;
        }
        // Without bidding, milavex is the only candidate, ready or not.
        selected = milavexSource;
        if (milavexSource.isReady()) {
            notifySuccess();
        } else {
            AdError err = lastError != null ? lastError : AdError.ERROR_AD_REQUEST;
            notifyLoadFail(err);
        }
    }

    private void sendBid(List<AdSource> sources) {
        if (bidSent) return;
        long codeId;
        // A null code id makes Long.parseLong throw NumberFormatException too, so both cases fail
        // the load as a bad request without setting bidSent.
        try {
            String codeIdStr = request != null ? request.getCodeId() : null;
            codeId = Long.parseLong(codeIdStr);
        } catch (NumberFormatException e) {
            AdLog.error("Invalid codeId for bid request", e);
            notifyLoadFail(AdError.ERROR_AD_BAD_REQUEST);
            return;
        }
        bidSent = true;
        List<String> dspList = new ArrayList<>();
        for (AdSource s : sources) {
            // BannerSource entries go out as "gdt" and every other source as "milavex", each with
            // its own price.
            String dspId = s instanceof BannerSource ? "gdt" : "milavex";
            dspList.add(BidRequestHelper.newBidMessage(dspId, s.getPrice()));
        }
        BidRequestHelper.sendBidRequest(3, codeId, request.getLoadId(), dspList, new BidResponseCallback(this));
    }

    final void notifySuccess() {
        // Any second call, from a timeout or a late source, is ignored.
        if (loadFired) return;
        loadFired = true;
        AdLog.debug("fireLoadSuccess");
        // The "respond" events are only reported for bidding loads that built a RequestInfo.
        if (otherBidding && (selected != null) && bidRequest != null) {
            ratePrice = selected.getRatePrice();
            AdLog.debug("fireLoadSuccess: price" + ratePrice);
            reportAdEvent("adv_respond");
            if (selected instanceof MilavexSource) {
                MilavexAdUnit unit = milavexSource.getLoader().getAdUnit();
                if (unit != null) {
                    AdReporter.reportUnitEvent("respond", unit, bidRequest, unit.getPrice());
                }
            } else if (selected instanceof BannerSource) {
                AdReporter.reportEvent("respond", bidRequest, otherSource.getBidPrice(), otherSource.ratePrice, otherSource.isVisible, ratePrice, null);
            }
            // The other source's priority takes the winner's rate price even when milavex won.
            otherSource.priority = ratePrice;
        }
        if (listener != null) {
            TaskExecutor.post(new LoadSuccessTask(this));
            // The "ready" events additionally require the selected source to still be ready when
            // success is posted.
            if (selected != null && selected.isReady() && otherBidding && (bidRequest != null)) {
                reportAdEvent("adv_ready");
                if (selected instanceof MilavexSource) {
                    MilavexAdUnit unit = milavexSource.getLoader().getAdUnit();
                    if (unit != null) {
                        AdReporter.reportUnitEvent("ready", unit, bidRequest, unit.getPrice());
                    }
                } else if (selected instanceof BannerSource) {
                    AdReporter.reportEvent("ready", bidRequest, otherSource.getBidPrice(), otherSource.ratePrice, otherSource.isVisible, ratePrice, null);
                }
            }
        }
    }

    private void notifyLoadFail(AdError error) {
        if (loadFired) return;
        loadFired = true;
        AdLog.debug("fireLoadFail");
        cancelFirstTimeout();
        if (otherBidding && (bidRequest != null)) {
            // A timeout error is reported as "respond_timeout" and every other error as "respond".
            AdReporter.reportAdError(error == AdError.ERROR_AD_LOAD_TIMEOUT ? "respond_timeout" : "respond", bidRequest, error);
        }
        if (listener != null) {
            TaskExecutor.post(new LoadFailTask(this, error));
        }
        // A failed load tears down both sources and clears selected, so getView then returns null.
        destroy();
    }

    final void cancelAllTimeout() {
        if (allTimeoutTask != null) {
            allTimeoutTask.cancel();
            allTimeoutTask = null;
        }
    }

    final void cancelFirstTimeout() {
        if (firstTimeoutTask != null) {
            firstTimeoutTask.cancel();
            firstTimeoutTask = null;
        }
    }

    public void destroy() {
        // Both tasks are cancelled before the sources are destroyed so neither fires on a
        // destroyed coordinator.
        cancelAllTimeout();
        cancelFirstTimeout();
        milavexSource.destroy();
        otherSource.destroy();
        selected = null;
    }

    final void failIfNoneReady() {
        if (loadFired) return;
        // Fails only when both sources have answered and nothing was selected.
        if (milavexLoaded && otherLoaded && selected == null) {
            AdError err = lastError != null ? lastError : AdError.ERROR_AD_REQUEST;
            notifyLoadFail(err);
        }
    }

    private void reportAdEvent(String event) {
        if (!otherBidding || bidRequest == null) return;
        // Events go out for both sources together, and only when the milavex unit exists and the
        // other source is ready.
        if (milavexSource.getLoader() != null && milavexSource.getLoader().getAdUnit() != null && otherSource.isReady()) {
            com.milavex.sdk.base.models.MilavexAdUnit u = milavexSource.getLoader().getAdUnit();
            AdReporter.reportUnitEvent(event, u, bidRequest, u.getPrice());
            AdReporter.reportEvent(event, bidRequest, otherSource.getBidPrice(), otherSource.ratePrice, otherSource.isVisible, ratePrice, null);
        }
    }

    public void pauseSelected() {
        if (selected != null) {
            selected.pause();
        }
    }

    public void sendWin(Map<String, Object> options) {
        // Win and loss notices reach only a selected milavex source; with the other source
        // selected they do nothing.
        if (selected instanceof MilavexSource) {
            AdLoadCallback loader = ((MilavexSource) selected).getLoader();
            if (loader != null) {
                loader.sendWinNotification(options);
            }
        }
    }

    public void sendLoss(Map<String, Object> options) {
        if (selected instanceof MilavexSource) {
            AdLoadCallback loader = ((MilavexSource) selected).getLoader();
            if (loader != null) {
                loader.sendLossNotification(options);
            }
        }
    }

    public View getView() {
        return selected != null ? selected.getAdView() : null;
    }

    public int getRatePrice() {
        // A value of 0 from notifySuccess, or a non-bidding load, falls back to the selected
        // source's rate price, or 0 with nothing selected.
        if (ratePrice > 0) return ratePrice;
        return selected != null ? selected.getRatePrice() : 0;
    }

    public HashMap<String, Object> getExtras() {
        return selected != null ? selected.getExtraInfo() : new HashMap<>();
    }

    public boolean canShow() {
        if (selected == null) return false;
        // A source that is no longer ready is swapped for the other if that one is ready, priced
        // at least the selected rate price, and is not an other source that already sent a loss
        // notice.
        if (!selected.isReady()) {
            AdSource other = (selected == milavexSource) ? otherSource : milavexSource;
            if (other != null && other.isReady() &&
                    other.getPrice() >= selected.getRatePrice() && (other != otherSource || !otherSource.lossReported)) {
                selected = other;
            } else {
                return false;
            }
        }
        return true;
    }

    private com.milavex.sdk.base.models.MilavexAdUnit getMilavexUnit() {
        return (milavexSource.getLoader() != null) ? milavexSource.getLoader().getAdUnit() : null;
    }

    /**
     * The highest rate price wins and ties keep milavex, which is added first. A loss notice goes
     * to the other source when milavex wins, and a win notice carries the milavex price, or 0 if
     * milavex is not ready.
     */
    final AdSource pickLocal() {
        AdLog.debug("local biding");
        List<AdSource> list = new ArrayList<>();
        // milavex is added first, so with equal rate prices the strict comparison below keeps it.
        if (milavexSource.isReady()) list.add(milavexSource);
        // The other source is left out once a loss notice has been reported for it.
        if (otherBidding && otherSource.isReady() && !otherSource.lossReported) list.add(otherSource);
        if (list.isEmpty()) return null;
        AdSource best = list.get(0);
        for (AdSource s : list) {
            // Example: milavex rate 500 against other rate 600 picks the other source, whose win
            // notice then carries the milavex price.
            if (s.getRatePrice() > best.getRatePrice()) best = s;
        }
        if (best instanceof MilavexSource) {
            // The loss price comes from PriceUtil applied to the other source's own price.
            if (otherSource != null && otherSource.isReady()) {
                otherSource.sendLossNotice(PriceUtil.lossPrice(otherSource.getPrice()), "");
            }
        } else if (best instanceof BannerSource) {
            ((BannerSource) best).sendWinNotice(milavexSource.isReady() ? milavexSource.getPrice() : 0);
        }
        return best;
    }
}
