/*
 * Tracks which articles the user has read, with two static in-memory sets in front of the
 * disk-backed CacheStore, where a read article is stored under its own id.
 */
package com.galnovo.tygsmart.util.cache.impl;

import android.text.TextUtils;

import com.galnovo.tygsmart.util.CacheStore;

import java.util.HashSet;

public class ZakerReadHistoryHelper {
    private static HashSet<String> mReadedIDs = new HashSet<>();
    private static HashSet<String> mUnReadedIDs = new HashSet<>();
    private static final String READ_PADDING = "i read";

    public static boolean isZakerReaded(String articleId) {
        if (TextUtils.isEmpty(articleId)) return false;
        //内存缓存
        if (mReadedIDs.contains(articleId)) {
            return true;
        } else if (mUnReadedIDs.contains(articleId)) {
            return false;
        } else {
            //磁盘缓存
            boolean readed = CacheStore.getInstance().contains(articleId);
            if (readed) {
                mReadedIDs.add(articleId);
            } else {
                mUnReadedIDs.add(articleId);
            }
            return readed;
        }
    }

    public static void readZaker(String articleId) {
        if (TextUtils.isEmpty(articleId)) return;

        mReadedIDs.add(articleId);
        mUnReadedIDs.remove(articleId);

        CacheStore.getInstance().put(articleId, READ_PADDING);
    }
}
