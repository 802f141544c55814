/*
 * Click listener that sends any click to the SplashView's handleClick with its current clickTarget
 * and ignores the clicked view.
 */
package com.milavex.sdk.core;

import android.view.View;

class SplashClickListener
  implements View.OnClickListener
{
  final SplashView splashView;
  
  SplashClickListener(SplashView paramSplashView)
  {
    splashView = paramSplashView;
  }
  
  public void onClick(View paramView)
  {
    splashView.handleClick(splashView.clickTarget);
  }
}
