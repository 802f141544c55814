/*
 * Fills a horizontal row with one GIF image view per URL, sized so that three views fit across the
 * container. Each view starts loading its GIF through the owner before it is added to the row.
 */
package com.milavex.sdk.core;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.milavex.sdk.base.view.gif.GifImageView2;

import java.util.List;

class GifRowLoader implements Runnable {
    final AdContainer owner;
    final List gifUrls;
    final ViewGroup container;
    final LinearLayout row;

    GifRowLoader(AdContainer owner, List gifUrls, ViewGroup container, LinearLayout row) {
        this.owner = owner;
        this.gifUrls = gifUrls;
        this.container = container;
        this.row = row;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.gifUrls.size(); i++) {
            GifImageView2 gifImageView2 = new GifImageView2(this.owner.getContext());
            AdContainer.loadGif(this.owner, (String) this.gifUrls.get(i), gifImageView2);
            // The width comes from the container's measured width, so this only gives sensible
            // sizes after layout. For example, a 1080px container with 20dp equal to 60px gives
            // (1080-60)/3 = 340px wide and 226px high, a 3:2 shape.
            int elemWidth = (this.container.getMeasuredWidth() - DensityUtils.dpToPx(20.0f)) / 3;
            int elemHeight = (elemWidth * 2) / 3;
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(elemWidth, elemHeight);
            // The margins are 5dp right on the first view, 5dp on both sides of the second, and
            // 5dp left on every later view. For three views this adds up to the 20dp taken off the
            // width above.
            if (i == 0) {
                params.setMargins(0, 0, DensityUtils.dpToPx(5.0f), 0);
            } else if (i == 1) {
                params.setMargins(DensityUtils.dpToPx(5.0f), 0,
                        DensityUtils.dpToPx(5.0f), 0);
            } else {
                params.setMargins(DensityUtils.dpToPx(5.0f), 0, 0, 0);
            }
            this.row.addView(gifImageView2, params);
        }
    }
}
