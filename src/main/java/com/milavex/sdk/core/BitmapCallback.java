/*
 * Task callback that passes a loaded bitmap to its owning BitmapLoadTask's callback and ignores
 * the exception argument.
 */
package com.milavex.sdk.core;

import android.graphics.Bitmap;

class BitmapCallback
  extends TaskExecutor.TaskCallback
{
  final BitmapLoadTask owner;
  final Bitmap bitmap;
  
  BitmapCallback(BitmapLoadTask paramBitmapLoadTask, Bitmap paramBitmap)
  {
    owner = paramBitmapLoadTask;
    bitmap = paramBitmap;
  }
  
  public void callback(Exception paramException)
  {
    owner.callback.onBitmapLoaded(bitmap);
  }
}
