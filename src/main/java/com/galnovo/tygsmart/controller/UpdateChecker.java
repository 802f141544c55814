/*
 * Hands an update check to UpdateSoftwareManager, which needs an Activity.
 */
package com.galnovo.tygsmart.controller;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;

import com.galnovo.tygsmart.manager.UpdateSoftwareManager;

/** The older screens' update check: the live UpdateSoftwareManager's. */
public class UpdateChecker {
    private static final UpdateChecker INSTANCE = new UpdateChecker();

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    public void checkUpdate(ProgressBar bar, Context context, boolean showTips, boolean forceUpdate, boolean ignoreSameVersion) {
        // Any other context, such as the application's, makes this do nothing; the three flags are
        // passed through unchanged.
        if (context instanceof Activity) {
            UpdateSoftwareManager.getInstance((Activity) context).checkAppUpdate(bar, showTips, forceUpdate, ignoreSameVersion);
        }
    }
}
