/*
 * Delivers a broadcast to a callback together with a held target object, filtered by the action
 * given to the base class; release() clears the target so that later broadcasts are dropped.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class ActionReceiver extends ReceiverBase {
  /**
   * This field is not final because release() sets it to null, and a null target makes onReceive
   * do nothing.
   */
  private Object target;

  public ActionReceiver(Object target, String action,
                        IntentFilter filter, ActionCallback callback)  {
    super(action);
    this.target = target;
    this.filter = filter;
    this.callback = callback;
  }

  private final IntentFilter filter;
  private final ActionCallback callback;

  @Override
  protected IntentFilter getIntentFilter() {
    return filter;
  }

  @Override
  public void release() {
    target = null;
    super.release();
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Any exception, including one from the null checks or from the callback, is caught here and
    // goes no further than onReceive.
    try {
      NullGuard.instance.check(context);
      NullGuard.instance.check(intent);

      // target is set to null when released.
      if (target != null && matchesAction(intent)) {
        final String action = intent.getAction();
        if (!TextUtils.isEmpty(action) && callback != null) {
          callback.onAction(target, context, intent, action);
        }
      }
    } catch(Exception e) {
    }
  }

  public interface ActionCallback {
    public void onAction(Object target, Context context, Intent intent, String action);
  }
}
