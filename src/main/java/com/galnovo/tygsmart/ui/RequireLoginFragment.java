/*
 * Base fragment carrying one optional ActivityCallback, which is null until setCallback stores it.
 * getCallback returns it as is, and its onResult takes an Activity.
 */
package com.galnovo.tygsmart.ui;

import android.app.Activity;
import android.os.Bundle;

public abstract class RequireLoginFragment extends BaseFragment{
    private ActivityCallback callback = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ActivityCallback getCallback() {
        return callback;
    }

    public void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }


    public interface ActivityCallback{
        void onResult(Activity activity);
    }
}
