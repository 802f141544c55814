/*
 * Runnable that invalidates the red-packet rain view so it is redrawn when run.
 */
package com.milavex.sdk.core;

class InvalidateTask implements java.lang.Runnable {
  final RedPacketRainView view;
  
  InvalidateTask(RedPacketRainView redPacketRainView) {
    this.view = redPacketRainView;
  }
  @Override
  public void run() {
    view.invalidate();
  }
}
