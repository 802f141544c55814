/*
 * Wraps a tracker callback so that both outcomes still reach the delegate, and on failure also
 * reports a Macro_Replacement error for the ad unit, recording the macro URL under the "macUrl"
 * key of the request's ext options.
 */
package com.milavex.sdk.core;

import com.milavex.sdk.api.AdError;
import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.share.common.track.AdTracker;
import com.milavex.sdk.share.common.track.TrackerManager;

import java.util.HashMap;

class MacroTrackerCallback implements TrackerManager.TrackCallback {

    final TrackerManager.TrackCallback delegate;
    final MilavexAdUnit adUnit;
    final String macroUrl;

    MacroTrackerCallback(final TrackerManager.TrackCallback callback,
                         final MilavexAdUnit adUnit, String url) {
        this.delegate = callback;
        this.adUnit = adUnit;
        this.macroUrl = url;
    }

    @Override
    public void onSuccess(final AdTracker adTracker, final NetworkResponse networkResponse) {
        if (this.delegate != null) {
            this.delegate.onSuccess(adTracker, networkResponse);
        }
    }

    @Override
    public void onErrorResponse(final AdTracker adTracker, final HttpRequestException ex) {
        // Any exception from the delegate or the report is swallowed, so a failing tracker never
        // propagates out of this callback.
        try {
            if (this.delegate != null) {
                this.delegate.onErrorResponse(adTracker, ex);
            }

            // Reporting needs both an ad unit and the exception; without either, only the delegate
            // is told.
            if (this.adUnit != null && ex != null) {
                AdError error = AdError.ERROR_MACRO;
                error.setMessage(ex.getMessage());

                // The ext options map is created on demand so that the put below never hits null.
                if (this.adUnit.getAdRequest().getExtOption() == null) {
                    this.adUnit.getAdRequest().setExtOption(new HashMap());
                }

                this.adUnit.getAdRequest().getExtOption().put("macUrl", macroUrl);

                ErrorReporter.report(
                        "Macro_Replacement", error,
                        this.adUnit.getAdRequest(), this.adUnit,
                        null
                );
            }
        } catch (Exception ignored) {
            /* intentional no-op */
        }
    }
}
