package com.milavex.sdk.core;

import com.milavex.sdk.api.AdError;

/**
 * Scheduled callback that reports a splash ad error to the holder's listener, which is read when
 * the callback runs. loadFailure picks the load-fail callback, otherwise the show-error one, and
 * nothing happens without a listener.
 */
class SplashLoadCallback extends TaskScheduler2.TaskCallback {
  final AdViewHolder holder;
  final boolean loadFailure;
  final AdError error;
  
  SplashLoadCallback(AdViewHolder adViewHolder, boolean loadFailure, AdError error) {
    this.holder = adViewHolder;
    this.loadFailure = loadFailure;
    this.error = error;
  }
  
  @Override
  public void callback(Exception exception) {
    if (holder.splashAdLoadListener != null)
      if (loadFailure) {
        holder.splashAdLoadListener.onSplashAdLoadFail(error);
      } else {
        holder.splashAdLoadListener.onSplashAdShowError(error);
      }  
  }
}
