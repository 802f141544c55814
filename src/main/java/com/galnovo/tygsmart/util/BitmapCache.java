/*
 * Decodes picture files and keeps them in a process-wide LRU memory cache. Entries are keyed by
 * group and path, so the same file can be held once per group.
 */
package com.galnovo.tygsmart.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/** Pictures decoded from files, kept in memory by group and path. */
public class BitmapCache {
    private static BitmapCache instance;
    /**
     * With the default sizeOf, the limit counts entries, not bytes: at most 32 bitmaps are kept.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap getBitmap(String group, String path) {
        String key = group + ":" + path;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            // A failed decode is not cached, so the file is tried again on the next call.
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
        return bitmap;
    }
}
