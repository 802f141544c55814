/*
 * Sizes and places a unit inside a UnitRenderView based on the container's measured width, then
 * renders and refreshes it. It sets an alignment of 10 or 13 from the ratio of screen width to
 * container width. A render failure is reported when the screen is at least three times as wide as
 * the container. Any exception along the way is caught and dropped.
 */
package com.milavex.sdk.core;

import android.widget.RelativeLayout;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.models.MilavexAdUnit;

// 渲染尺寸调整任务
// 调整广告渲染的尺寸和位置
class RenderSizeTask implements Runnable {
    final UnitRenderView container;  // 渲染容器
    final MilavexAdUnit adUnit;       // 广告数据模型

    RenderSizeTask(UnitRenderView container, MilavexAdUnit adUnit) {
        this.container = container;
        this.adUnit = adUnit;
    }

    public void run() {
        try {
            int screenWidth = DensityUtils.getScreenWidth();
            // 计算广告宽度（容器宽度的 20/55）
            int adWidth = this.container.getMeasuredWidth() * 20 / 55;
            // 计算广告高度（宽高比 3:2）
            int adHeight = adWidth * 2 / 3;
            // 创建布局参数，靠右对齐
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adWidth, adHeight);
            // For a measured width of 550 px the params are 200 x 133 px after integer division,
            // pinned to the right edge with 5 dp left and bottom margins.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(DensityUtils.dpToPx(5.0F), 0, 0, DensityUtils.dpToPx(5.0F));
            // 渲染广告
            this.container.render(this.adUnit, params, "");
            this.container.refresh();
            // Uses floating division: a 1080 px screen over a 700 px container gives about 1.54,
            // above 1.5, so 10; over 800 px it gives 1.35, so 13.
            int alignMode = (double) screenWidth / this.container.getMeasuredWidth() > 1.5D ? 10 : 13;
            this.container.setAlignment(3, alignMode);
            // Integer division here: 1080 / 400 is 2, not above 2, while 1080 / 360 is 3 and
            // fails; a zero measured width throws here and is swallowed by the catch.
            if (screenWidth / this.container.getMeasuredWidth() > 2 && this.container.eventListener != null) {
                this.container.eventListener.onAdRenderFail(AdError.ERROR_AD_PLAY);
            }
        } catch (Exception e) {
        }
    }
}
