/*
 * Base for bidding ads that holds the request, its code id and a load status. validateRequest
 * checks a load in order: first a daily request limit from RequestLimitCache, then an update of
 * the cached count, then SDK initialisation, a load already in progress and an empty code id. It
 * returns the first AdError it finds, or null when the load may go ahead.
 */
package com.milavex.sdk.core;

import android.text.TextUtils;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.api.IBidding;
import com.milavex.sdk.base.manager.AdLifecycleManager;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class BaseBiddingAd implements IBidding {
    protected String codeId;
    protected AdRequest request;
    public AdStatus status = AdStatus.AdStatusNone;
    protected AdLifecycleManager.LifecycleListener lifecycleListener = new ActivityLifecycleHandler(this);

    public AdStatus getAdStatus() {
        return status;
    }

    public int getBidPrice() {
        AdLog.debug(getClass().getSimpleName() + "----getBidPrice "+null);
        return 0;
    }

    public HashMap<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    /**
     * adTypeId is used only to build the RequestInfo that is reported when the limit is reached.
     */
    protected AdError validateRequest(int adTypeId) {
        try {
            // 优先检查请求限制（基于缓存计数）
            String cachedCfg = RequestLimitCache.getInstance().getConfig(this.codeId);
            if (!TextUtils.isEmpty(cachedCfg)) {
                try {
                    JSONObject cfgObj = new JSONObject(cachedCfg);
                    int reqTimes = cfgObj.optInt("reqTimes", 0);
                    int reqLimit = cfgObj.optInt("reqLimit", 0);
                    long reqUpdateAt = cfgObj.optLong("reqTs", 0L);
                    // A count stamped on an earlier day counts as zero, so the limit resets daily;
                    // for example, with reqLimit 5 and reqTimes 5, a stamp from yesterday passes
                    // while a stamp from today is rejected.
                    if (reqUpdateAt > 0L && !DateChecker.isSameDay(reqUpdateAt, System.currentTimeMillis())) {
                        reqTimes = 0;
                    }
                    // A reqLimit of 0, or a missing one, turns the limit off.
                    if (reqLimit > 0 && reqTimes >= reqLimit) {
                        RequestInfo ri = new RequestInfo(request, adTypeId);
                        AdError err = AdError.ERROR_AD_LOAD_FAIL_REQLIMIT;
                        String baseMsg = String.valueOf(err.getMessage());
                        // The shared error constant's message is rewritten on every rejection;
                        // cutting it at the old limit suffix stops suffixes from piling up, so a
                        // message ending in limit 3 becomes the same base ending in limit 5.
                        int cut = baseMsg.indexOf("---限制次数：");
                        if (cut >= 0) {
                            baseMsg = baseMsg.substring(0, cut);
                        }
                        err.setMessage(baseMsg + "---限制次数：" + reqLimit);
                        ErrorReporter.report("request", err,  ri, null, null);
                        return err;
                    }
                } catch (Exception e) {
                }
            }
            // The count is updated before the remaining checks, so the update happens even when
            // one of them then returns an error.
            RequestLimitCache.getInstance().updateCount(this.codeId, -1);

            if (!MilaVexSdk.getInstance().isInit()) {
                AdLog.error("MilaVex AdSdk not initialize");
                return AdError.ERROR_AD_NOT_INIT;
            }

            if (status == AdStatus.AdStatusLoading) {
                AdLog.error("Ad is Loading");
                return AdError.ERROR_AD_LOAD_FAIL_LOADING;
            }

            if (request == null || TextUtils.isEmpty(request.getCodeId())) {
                AdLog.error("PlacementId with AdRequest can't is null");
                return AdError.ERROR_AD_CODE_ID_EMPTY;
            }
            return null;
        } catch (Exception e) {
            return AdError.ERROR_AD_EXCEPTION;
        }
    }

    protected BaseBiddingAd(AdRequest request) {
        this.request = request;
        if (request != null) {
            this.codeId = request.getCodeId();
        }
    }
}
