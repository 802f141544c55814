/*
 * Shows a loaded bitmap in an ImageView, first matching the view's width to the image's aspect
 * ratio; failed loads do nothing.
 */
package com.milavex.sdk.core;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

class ImageViewBitmapCallback implements BitmapCallback {
    ImageViewBitmapCallback(AdViewContainer host, ImageView view) {
        this.imageView = view;
    }

    @Override
    public void onLoadFailed(Exception ex) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            ViewGroup.LayoutParams lp = this.imageView.getLayoutParams();
            // Resizing needs an explicit pixel height (MATCH_PARENT and WRAP_CONTENT are negative)
            // and a nonzero bitmap height to divide by; e.g. height 300 with a 200-wide, 100-high
            // bitmap gives width 300*200/100 = 600.
            if (lp != null && lp.height > 0) {
                if (bitmap.getHeight() > 0) {
                    lp.width = (lp.height * bitmap.getWidth()) / bitmap.getHeight();
                    this.imageView.setLayoutParams(lp);
                }
            }
            this.imageView.setImageBitmap(bitmap);
        }
    }

    final ImageView imageView;
}
