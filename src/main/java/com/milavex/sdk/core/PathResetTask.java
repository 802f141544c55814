/*
 * Runnable that finishes a gesture: a zero-length path triggers performClick and a drawn path does
 * not, and in both cases the path is then cleared and redrawn.
 */
package com.milavex.sdk.core;

import android.graphics.PathMeasure;

class PathResetTask implements java.lang.Runnable {
  final GesturePathView view;
  
  @Override
  public void run() {
    if (new PathMeasure(view.path, false).getLength() > view.getWidth() * 0.0D) {
      view.path.reset();
      view.postInvalidate();
    } else {
      view.performClick();
    } 
    view.path.reset();
    view.postInvalidate();
  }
  
  PathResetTask(GesturePathView view) {
    this.view = view;
  }
}
