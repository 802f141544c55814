/*
 * Single-method callback that receives the View that was clicked.
 */
package com.milavex.sdk.core;

import android.view.View;

public interface OnViewAction {
    void onViewClick(View view);
}
