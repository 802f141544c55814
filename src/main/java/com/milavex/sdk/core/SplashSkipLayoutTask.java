/*
 * Runnable that completes a SplashAdView's layout from its config and ad unit: it shows the icon
 * row, places the close layout, picks the text or round skip control and sizes it by close style,
 * then sets up the sound button. Any throwable in that setup is logged and reported, and the steps
 * after it still run: the shake start, joy URL handling, and touch listeners on the cover, media
 * and background views. The task reads the view's fields directly, so they must be set before it
 * runs.
 */
package com.milavex.sdk.core;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.milavex.sdk.R;

//自定义跳过布局后的回调
class SplashSkipLayoutTask implements Runnable {
    final SplashAdView splashView;

    @Override
    public void run() {
            SplashAdView sadv = splashView;
            try {

                // True for skip types 2 and 3; type 2 also gets the countdown style further down.
                boolean shouldSkip = sadv.config.skipType == 2 || sadv.config.skipType == 3;

                // 添加设置广告icon
                boolean hasIcon = false;
                // The icon row shows only when smallBtn is 1 and the ad unit is not a
                // download-interaction ad; hasIcon later turns close position 0 into 3.
                if (sadv.config.smallBtn == 1 && !sadv.adUnit.downloadInteractionType()) {
                    hasIcon = true;
                    sadv.iconTextLayout.setVisibility(View.VISIBLE);
                    String icon = sadv.adUnit.getIconUrl();
                    // A null or empty icon URL hides only the icon image; the row stays visible.
                    if (!TextUtils.isEmpty(icon)) {
                        sadv.iconView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance(sadv.getContext()).new Request(icon).into(sadv.iconView);
                    } else {
                        sadv.iconView.setVisibility(View.GONE);
                    }
                } else {
                    sadv.iconTextLayout.setVisibility(View.GONE);
                }

                // 设置关闭按钮
                int closePos = sadv.config.close_position;
                // Placement relies on RelativeLayout rules; with any other layout params the close
                // layout keeps its current position.
                if (sadv.closeLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sadv.closeLayout.getLayoutParams();

                    int margin = 30;
                    // With an icon row, position 0 becomes 3, which puts the button above the icon
                    // row on the left.
                    if (hasIcon && closePos == 0) {
                        closePos = 3;
                    }
                    // Any position above 1 anchors above the icon text layout with a 36 dp margin;
                    // 0 and 1 align to the parent top with 30 dp.
                    if (closePos > 1) {
                        layoutParams.addRule(RelativeLayout.ABOVE, R.id.milavex_splash_icon_text_layout);
                        margin = 36;
                    } else {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                    // Positions 1 and 3 go left with top and left margins; every other value goes
                    // right with top and right margins. Example: closePos 2 gives ABOVE plus
                    // ALIGN_PARENT_RIGHT with 36 dp top and right margins.
                    if (closePos == 1 || closePos == 3) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.setMargins(DensityUtils.dp2px((float) margin), DensityUtils.dp2px((float) margin), 0, 0);
                    } else {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.setMargins(0, DensityUtils.dp2px((float) margin), DensityUtils.dp2px((float) margin), 0);
                    }

                    // Setting the params again makes the view lay out with the changed rules.
                    sadv.closeLayout.setLayoutParams(layoutParams);
                }

                // 设置跳过按钮控制
                int closeStyle = sadv.adUnit.closeStyle;

                // Fetched once and changed in place by each close style branch; it must be
                // non-null, since width is assigned without a check.
                ViewGroup.LayoutParams layoutParams = sadv.soundButton.getLayoutParams();

                // 跳过类型 2、3 时显示圆形跳过按钮，否则显示文字跳过区域
                if (sadv.skipTextLayout != null) {
                    sadv.skipTextLayout.setVisibility(shouldSkip ? View.GONE : View.VISIBLE);
                }
                if (sadv.skipButtonView != null) {
                    sadv.skipButtonView.setVisibility(shouldSkip ? View.VISIBLE : View.GONE);
                    sadv.skipButtonView.setCountdownStyle(sadv.config.skipType == 2);
                }
                // Close style 1: sound button 35 dp, skip text 16 sp, round skip button 42 dp with
                // 13 dp content.
                if (closeStyle == 1) {
                    layoutParams.width = DensityUtils.dp2px(35f);
                    layoutParams.height = DensityUtils.dp2px(35f);
                    sadv.soundButton.setLayoutParams(layoutParams);
                    sadv.skipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    if (sadv.skipButtonView != null) {
                        ViewGroup.LayoutParams roundLayoutParams = sadv.skipButtonView.getLayoutParams();
                        // Without layout params on the round button only the resize is skipped;
                        // the content size is still set.
                        if (roundLayoutParams != null) {
                            roundLayoutParams.width = DensityUtils.dp2px(42f);
                            roundLayoutParams.height = DensityUtils.dp2px(42f);
                            sadv.skipButtonView.setLayoutParams(roundLayoutParams);
                        }
                        sadv.skipButtonView.setContentSize(DensityUtils.dp2px(13f));
                    }
                } else if (closeStyle == 2) {
                    layoutParams.width = DensityUtils.dp2px(25f);
                    layoutParams.height = DensityUtils.dp2px(25f);
                    sadv.soundButton.setLayoutParams(layoutParams);
                    sadv.skipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);

                    if (sadv.skipButtonView != null) {
                        ViewGroup.LayoutParams roundLayoutParams = sadv.skipButtonView.getLayoutParams();
                        if (roundLayoutParams != null) {
                            roundLayoutParams.width = DensityUtils.dp2px(28f);
                            roundLayoutParams.height = DensityUtils.dp2px(28f);
                            sadv.skipButtonView.setLayoutParams(roundLayoutParams);
                        }
                        sadv.skipButtonView.setContentSize(DensityUtils.dp2px(9f));
                    }
                } else {
                    layoutParams.width = DensityUtils.dp2px(30f);
                    layoutParams.height = DensityUtils.dp2px(30f);
                    sadv.soundButton.setLayoutParams(layoutParams);
                    sadv.skipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                    if (sadv.skipButtonView != null) {
                        ViewGroup.LayoutParams roundLayoutParams = sadv.skipButtonView.getLayoutParams();
                        if (roundLayoutParams != null) {
                            roundLayoutParams.width = DensityUtils.dp2px(36f);
                            roundLayoutParams.height = DensityUtils.dp2px(36f);
                            sadv.skipButtonView.setLayoutParams(roundLayoutParams);
                        }
                        sadv.skipButtonView.setContentSize(DensityUtils.dp2px(12f));
                    }
                }

                // Runs after sizing and passes whether the ad is video, the config's
                // autoplay-muted flag and a MuteListener bound to this view.
                ImageAdHelper.setSoundButton(sadv.soundButton, sadv.adUnit.isVideoAd(), sadv.config.autoPlayMuted, new MuteListener(sadv));

            } catch (Throwable e) {
                Logger2.error("Splash layout skip error: ", e);
                ErrorReporter.report(e);
            }

            // Runs whether or not the layout setup above threw.
            SplashAdView.startShake(splashView);

            if (AdUnitHelper.hasJoyUrl(splashView.adUnit)) {
                splashView.handleJoyUrl();
            }

            // The splash view itself becomes the touch listener; each target is null-checked,
            // since any of the three may be absent.
            if (AdUnitHelper.hasSPer(splashView.adUnit)) {
                splashView.addDirectionArrow();
                SplashAdView view = splashView;
                if (view.coverImageView != null) {
                    view.coverImageView.setOnTouchListener(view);
                }
                if (view.mediaContainer != null) {
                    view.mediaContainer.setOnTouchListener(view);
                }
                if (view.backgroundImageView != null) {
                    view.backgroundImageView.setOnTouchListener(view);
                }
            }

            // setOnTouchListener replaces any earlier listener, so when both conditions hold each
            // view still ends with this one listener.
            if (splashView.config.isTouchSkipEnabled()) {
                SplashAdView view = splashView;
                if (view.coverImageView != null) {
                    view.coverImageView.setOnTouchListener(view);
                }
                if (view.mediaContainer != null) {
                    view.mediaContainer.setOnTouchListener(view);
                }
                if (view.backgroundImageView != null) {
                    view.backgroundImageView.setOnTouchListener(view);
                }
            }
    }

    SplashSkipLayoutTask(SplashAdView splashAdView) { this.splashView = splashAdView; }
}
