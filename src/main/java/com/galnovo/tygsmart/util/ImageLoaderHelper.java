/*
 * Wraps the process-wide Universal Image Loader instance in a helper that is created once, on
 * first use. The first getInstance call sets the library up with its default configuration. After
 * that, every display goes through one shared options set that caches in memory and on disk. with,
 * loadImage and display are only other names that end at the two displayImage overloads.
 */
package com.galnovo.tygsmart.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Network images through Universal Image Loader (set up on first use, cached in memory and on disk). */
public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;
    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private ImageLoaderHelper(Context context) {
        // The guard leaves an already initialized library as it is. The application context keeps
        // the configuration from holding on to an activity.
        if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
    }

    /**
     * synchronized lets concurrent first calls build only one helper. Once it exists, the context
     * passed by later calls is ignored.
     */
    public static synchronized ImageLoaderHelper getInstance(Context context) {
        if (instance == null) instance = new ImageLoaderHelper(context);
        return instance;
    }

    public static ImageLoaderHelper with(Context context) {
        return getInstance(context);
    }

    public void displayImage(ImageView view, String url) {
        // The library takes the url first and the view second.
        loader.displayImage(url, view, options);
    }

    public void displayImage(ImageView view, String url, ImageLoadingListener listener) {
        loader.displayImage(url, view, options, listener);
    }

    public void loadImage(ImageView view, String url, ImageLoadingListener listener) {
        displayImage(view, url, listener);
    }

    public void display(ImageView view, String url) {
        displayImage(view, url);
    }
}
