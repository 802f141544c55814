/*
 * Walks the internal and external cache directories recursively. One path sums the file lengths
 * and formats the total in B, KB, MB or GB; the other deletes everything inside both directories
 * but leaves the directories themselves in place. A null external cache directory counts as zero
 * and is skipped.
 */
package com.galnovo.tygsmart.manager;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** Size and clearing of the app's cache folders (internal and external). */
public class CacheDataManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File dir) {
        // A missing directory counts as 0, and a plain file counts its own length.
        if (dir == null || !dir.exists()) return 0;
        if (dir.isFile()) return dir.length();
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) size += folderSize(f);
        return size;
    }

    /**
     * Each child is emptied before it is deleted, because File.delete fails on a non-empty
     * directory; the delete results are not checked.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            deleteContents(f);
            f.delete();
        }
    }

    /**
     * Units step by 1024. For example, 1536 bytes gives 1536/1024.0 = 1.5, shown as "1.50KB",
     * while 1023 bytes shows as "1023B". Locale.US keeps the decimal point a dot.
     */
    static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        if (bytes < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", bytes / 1024.0 / 1024);
        return String.format(Locale.US, "%.2fGB", bytes / 1024.0 / 1024 / 1024);
    }
}
