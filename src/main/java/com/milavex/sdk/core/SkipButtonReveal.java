/*
 * Makes the manager's skip button visible, then starts its countdown with the configured
 * skipTotalTime. Any exception, such as from a null button or config, is swallowed.
 */
package com.milavex.sdk.core;

import android.view.View;

/**
 * 跳过按钮显示任务
 * 显示跳过按钮并启动倒计时
 */
class SkipButtonReveal implements Runnable {
    final AdSlotManager host;

    /**
     * 构造函数
     * @param manager 广告位管理器
     */
    SkipButtonReveal(AdSlotManager manager) {
        this.host = manager;
    }

    @Override
    public void run() {
        try {
            host.skipButton.setVisibility(View.VISIBLE);
            host.startCountdown(host.adConfig.skipTotalTime);
        } catch (Exception ignored) {
        }
    }
}
