/*
 * Runnable that repositions the splash ad view inside its parent once both have been measured.
 */
package com.milavex.sdk.core;

import android.widget.RelativeLayout;

class LayoutAdjustTask implements java.lang.Runnable {
  final SplashAdView splashAdView;
  
  @Override
  public void run() {
    if (!(splashAdView.adView.getLayoutParams() instanceof RelativeLayout.LayoutParams))
      return; 
    int i = splashAdView.parentView.getHeight();
    int j = splashAdView.adView.getHeight();
    if (i > 0 && j > 0) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)splashAdView.adView.getLayoutParams();
      // ALIGN_PARENT_TOP is cleared with 0; CENTER_HORIZONTAL is set with TRUE.
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
      // Puts the ad's bottom edge at 38% of the parent height: a parent of 2000 and an ad of 500
      // give a margin of 260, while an ad taller than 760 gives a negative value that is clamped
      // to 0.
      layoutParams.topMargin = Math.max(0, Math.round(i * 0.38F - j));
      splashAdView.adView.setLayoutParams(layoutParams);
    } 
  }
  
  LayoutAdjustTask(SplashAdView splashAdView) {
    this.splashAdView = splashAdView;
  }
}
