/*
 * Wraps a third-party reward video implementation obtained from RuntimeAdBridge and exposes it as
 * an AdSource to a RewardAdCoordinator. load replaces any previous implementation and resets the
 * notice flag. It then reports a request event and starts the third-party load with listener
 * objects built around this source. If no implementation is available or the request is null, load
 * reports ERROR_AD_NOT_INIT at once. Readiness and prices are read live from the current
 * implementation and fall back to false or 0 after release. Win and loss notices share one flag,
 * so at most one of them reaches the implementation per load.
 */
package com.milavex.sdk.core;

import android.app.Activity;

import com.milavex.sdk.MilaVexSdk;
import com.milavex.sdk.api.AdError;
import com.milavex.sdk.api.AdRequest;
import com.milavex.sdk.base.common.RuntimeAdBridge;
import com.milavex.sdk.base.models.MilavexAdUnit;

/**
 * MilaVex 视频广告2 广告源
 *
 * 封装第三方 SDK 的激励视频广告，
 * 对上层提供统一的加载、展示与胜负通知接口。
 *
 * 通过 {@link RuntimeAdBridge#getAdImpl(String)} 工厂方法动态获取具体实现。
 *
 * 【主要功能】
 * 1. 加载第三方激励视频广告
 * 2. 管理第三方广告实例的生命周期
 * 3. 发送Win/Loss Notice通知第三方
 * 4. 提供广告状态查询和价格信息
 *
 * 【调用关系】
 * - 通过RuntimeAdBridge获取具体的第三方广告实现
 * - 加载过程中通过回调通知加载结果
 */
public class RewardSource implements AdSource {

    public int ratePrice;                // 比价价格
    public boolean sent;
    public int lossCount;
    /**
     * Set by sendLossNotice whenever an implementation exists, even when the notice itself is not
     * forwarded.
     */
    public boolean lost;                 // 是否已收到失败通知
    MilavexAdUnit adUnit;                 // 广告单元数据
    RewardAdCoordinator listener;        // 回调监听器
    /**
     * Replaced on each load and nulled by release; every method that uses it checks for null
     * first.
     */
    private RuntimeAdBridge.AdImplWrapper adapter;   // 第三方广告实现包装
    RequestInfo request;                 // 请求信息
    /**
     * Guards both sendWinNotice and sendLossNotice, and only load resets it.
     */
    private boolean winNoticeSent;       // 是否已发送Win/Loss Notice

    /**
     * 释放广告资源
     *
     * 销毁第三方广告实例，清理回调引用
     *
     */
    public void release() {
        // 销毁第三方广告实例
        if (this.adapter != null) {
            // The field is nulled after destroy, so isReady and the price getters return false or
            // 0 instead of calling a destroyed instance.
            this.adapter.destroy();
            this.adapter = null;
        }
        // 清理回调引用
        this.listener = null;
    }

    /**
     * 发送胜利通知
     *
     * 当广告源在竞价中获胜时调用。
     *
     * 【调用说明】
     * - 只会发送一次，避免重复通知
     *
     * @param winPrice 胜利价格
     */
    public void sendWinNotice(int winPrice) {
        // Ignored when no implementation is loaded and after any earlier win or loss notice for
        // the same load.
        if (this.adapter != null && !this.winNoticeSent) {
            this.winNoticeSent = true;
            this.adapter.sendWinNotice(winPrice);
            AdLog.info("other: sendWinNotice: " + winPrice);
        }
    }

    /**
     * 发送失败通知
     *
     * 当广告源在竞价中失败时调用。
     *
     * 【调用说明】
     * - 与胜利通知共用发送标志，只会发送一次
     *
     * @param lossReason 失败原因代码
     * @param lossAdId 附带的广告ID
     */
    public void sendLossNotice(int lossReason, String lossAdId) {
        if (this.adapter != null) {
            // lost is set before the flag check, so it records the loss even when a win notice
            // already went out and this loss is not forwarded.
            this.lost = true;
            if (!this.winNoticeSent) {
                this.winNoticeSent = true;
                this.adapter.sendLossNotice(lossReason, lossAdId);
                AdLog.info("other: sendLossNotice: " + lossReason);
            }
        }
    }

    /**
     * 将Activity传给第三方广告实例
     *
     * @param activity 要传入的Activity
     */
    @Override
    public void onActivityAttached(Activity activity) {
        // Does nothing before load or after release.
        if (this.adapter != null) {
            this.adapter.onActivityAttached(activity);
        }
    }

    /**
     * 加载第三方激励视频广告
     *
     * 根据广告请求创建对应的第三方广告实例并加载。
     *
     * 【功能说明】
     * 1. 清理之前的广告实例
     * 2. 通过RuntimeAdBridge获取第三方广告实现
     * 3. 构建请求参数和播放监听器
     * 4. 调用第三方广告的loadAd方法
     *
     * 【调用说明】
     * - 加载结果通过listener回调通知
     *
     * @param request 广告请求
     * @param timeout 超时时间（毫秒）
     * @param listener 回调监听器
     */
    public void load(AdRequest request, long timeout, RewardAdCoordinator listener) {
        // The listener is stored first so the failure path below can still report to it.
        this.listener = listener;

        // 清理之前的广告实例
        if (this.adapter != null) {
            this.adapter.destroy();
        }

        // 获取第三方广告实现
        this.adapter = RuntimeAdBridge.getAdImpl("reward");
        // Resetting here lets the new implementation receive its own win or loss notice.
        this.winNoticeSent = false;

        // A missing implementation or a null request fails synchronously through onLoadFail with
        // ERROR_AD_NOT_INIT, and no request report is made.
        if (this.adapter == null || request == null) {
            AdLog.debug("MilaVexRewardSource2: " + "no third-party impl, skip load");
            if (this.listener != null) {
                this.listener.onLoadFail(this, AdError.ERROR_AD_NOT_INIT);
            }
            return;
        }

        // 构建请求信息
        this.request = new RequestInfo(request, 5);
        RuntimeAdBridge.AdRequestParams params = new RuntimeAdBridge.AdRequestParams();
        params.adType = "reward";
        // The third-party ad id comes from the request's other code id, not from adUnit.
        params.adId = request.getOtherCodeId();
        params.extOption = request.getExtOption();
        params.timeOutMs = timeout;

        AdLog.info("other: request " + params.adType + "----" + params.adId);
        LoadListenerImpl loadListener = new LoadListenerImpl(this);

        // 构建播放监听器
        PlayListenerImpl playListener = new PlayListenerImpl(this);

        // 加载第三方广告
        this.request.loadStartTime = System.currentTimeMillis();
        // The request report uses getAdapterPrice, read from the new implementation before its
        // load has started.
        AdReporter.reportValue("adv_request", this.request, this.getAdapterPrice());
        this.adapter.loadAd(MilaVexSdk.getInstance().getContext(), params, loadListener, playListener);
    }

    /**
     * 检查广告是否准备就绪
     *
     * 检查第三方广告是否已加载完成且可以展示。
     *
     * @return true表示广告已准备就绪，false表示广告未加载或已销毁
     */
    @Override
    public boolean isReady() {
        // False before load, after release, and whenever the implementation itself reports that it
        // is not ready.
        return this.adapter != null && this.adapter.isReady();
    }

    /**
     * 获取广告源ID
     *
     * @return 广告源ID，这里固定返回"milavex2"
     */
    @Override
    public String getSourceId() {
        return "milavex2";
    }

    /**
     * 设置广告单元数据
     *
     * @param adUnit 广告单元数据
     */
    public void setAdUnit(MilavexAdUnit adUnit) {
        this.adUnit = adUnit;
    }

    /**
     * 获取广告源价格
     *
     * 返回第三方广告的出价价格。
     *
     * @return 广告源价格，如果未加载则返回0
     */
    public double getAdapterPrice() {
        // Double form of the price, used for the adv_request report in load; 0.0 when there is no
        // implementation.
        return this.adapter != null ? this.adapter.getPriceDouble() : 0.0D;
    }

    /**
     * 获取整数类型的广告源价格
     *
     * @return 整数类型的广告源价格，如果未加载则返回0
     */
    @Override
    public int getPrice() {
        return this.adapter != null ? this.adapter.getPrice() : 0;
    }

    /**
     * 获取比价价格
     *
     * @return 比价价格
     */
    @Override
    public int getRatePrice() {
        // ratePrice is a public field that this class never assigns, so this getter returns
        // whatever external code has stored, 0 by default.
        return this.ratePrice;
    }
    

}
