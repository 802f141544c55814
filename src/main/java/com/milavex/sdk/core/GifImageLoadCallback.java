/*
 * Image-load callback that passes a loaded bitmap to its BaseAdLoader's applyBitmap, together with
 * the GIF view and image view it was built with.
 */
package com.milavex.sdk.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.milavex.sdk.base.view.gif.GifImageView2;

class GifImageLoadCallback implements ImageLoadCallback2 {
    final BaseAdLoader owner;
    final GifImageView2 gifView;
    final ImageView imageView;

    GifImageLoadCallback(BaseAdLoader loader, GifImageView2 gifImageView2, ImageView imageView) {
        this.owner = loader;
        this.gifView = gifImageView2;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        owner.applyBitmap(gifView, imageView, bitmap);
    }

    /**
     * Load failures are ignored, so neither view is updated.
     */
    @Override
    public void onLoadFailed(Exception e) {

    }
}
