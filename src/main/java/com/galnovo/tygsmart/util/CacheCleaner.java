package com.galnovo.tygsmart.util;

import java.util.Locale;

/** Sizes of cached files as people read them. */
public class CacheCleaner {

    /** "512B", "1.50KB", "2.00MB", "1.00GB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + "B";
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int i = 0;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[i]);
    }
}
