/*
 * Task callback for a finished countdown task: it clears the controller's task reference, then,
 * unless the controller is destroyed, starts the countdown and notifies any listener.
 */
package com.milavex.sdk.core;

class CountDownCallback
  extends TaskExecutor.TaskCallback
{
  final CountdownController view;
  
  CountDownCallback(CountdownController paramCountdownController)
  {
    view = paramCountdownController;
  }
  
  public void callback(Exception paramException)
  {
    view.countDownTask = null;
    if (view.isDestroyed()) {
      return;
    }
    view.startCountDown();
    if (view.listener != null) {
      view.listener.onCountDownViewShow();
    }
  }
}
