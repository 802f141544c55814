/*
 * Forwards clicks to the owning banner's click listener, which is looked up at each click; if none
 * is set, the click is ignored.
 */
package com.milavex.sdk.core;

import android.view.View;

class ClickListener implements View.OnClickListener {
    final BannerView owner;

    ClickListener(BannerView bannerView) {
        owner = bannerView;
    }

    @Override
    public void onClick(View v) {
        BannerClickListener clickListener = owner.clickListener;
        if (clickListener != null) ((BannerClickHandler) clickListener).handleClick();
    }
}
