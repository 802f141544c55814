/*
 * Ends remote image loading on an InvalidatableView and switches it to a locally resolved image
 * style.
 */
package com.milavex.sdk.core;

class RedPacketFallbackTask implements Runnable {
    final InvalidatableView view;

    RedPacketFallbackTask(InvalidatableView view) { this.view = view; }

    @Override
    public void run() {
        view.remoteLoading = false;
        view.imageStyle = InvalidatableView.resolveLocalStyle(view, view.styleSource);
        AdLog.log("RedPacketRainView", "Fallback to local image style: " + view.imageStyle);
        // The fields are still updated after release; only the redraw is skipped.
        if (!view.released) {
            view.invalidate();
        }
    }
}
