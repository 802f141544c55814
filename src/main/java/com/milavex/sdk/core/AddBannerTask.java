/*
 * Runnable that adds a banner to a host ad view. When the SDK's feedback mode equals 1, it builds
 * a BannerAdView, attaches it to the host, then assigns the ad unit; otherwise it does nothing.
 */
package com.milavex.sdk.core;

import android.content.Context;

import com.milavex.sdk.base.manager.AdSdkConfig;
import com.milavex.sdk.base.models.MilavexAdUnit;

class AddBannerTask implements java.lang.Runnable {
  final BaseAdView baseAdView;
  final Context context;
  final MilavexAdUnit adUnit;
  
  AddBannerTask(BaseAdView baseAdView, Context context, MilavexAdUnit adUnit) {
    this.baseAdView = baseAdView;
    this.context = context;
    this.adUnit = adUnit;
  }
  
  @Override
  public void run() {
    if (AdSdkConfig.getInstance().getFeedbackMode() == 1) {
      BannerAdView bannerAdView = new BannerAdView(context);
      baseAdView.addView(bannerAdView);
      bannerAdView.setAdUnit(adUnit);
    } 
  }
}
