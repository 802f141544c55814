/*
 * Runnable that starts the direction-arrow hint animation on the given splash view when it runs.
 */
package com.milavex.sdk.core;

class ArrowAnimationRunnable implements Runnable {
    final SplashAdView arrowView;

    ArrowAnimationRunnable(SplashAdView splashAdView) {
        this.arrowView = splashAdView;
    }


    @Override
    public void run() {
        // 尝试开始提示信息动画
        if (arrowView.directionArrowView != null) {
            // Skipped silently when the arrow view has not been created yet.
            arrowView.directionArrowView.startAnimation();
            AdLog.d("SplashView_one", "DirectionArrowView animation started");
        }
    }
}
