/*
 * Task callback that calls onInterstitialAdLoadCached on the listener whatever exception it
 * receives; the coordinator argument is not kept.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.api.InterstitialAdListener;

class InterstitialCacheCallback
  extends TaskExecutor.TaskCallback
{
  final InterstitialAdListener listener;
  
  InterstitialCacheCallback(InterstitialAdCoordinator paramInterstitialAdCoordinator, InterstitialAdListener paramInterstitialAdListener)
  {
    listener = paramInterstitialAdListener;
  }
  
  public void callback(Exception paramException)
  {
    listener.onInterstitialAdLoadCached();
  }
}
