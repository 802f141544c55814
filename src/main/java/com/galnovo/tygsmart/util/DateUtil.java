package com.galnovo.tygsmart.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates of the older screens: the server's "yyyy-MM-dd HH:mm:ss" (or a day), shown as "yyyy-MM-dd HH:mm". */
public class DateUtil {

    private static String pattern(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String format(long millis) {
        return pattern("yyyy-MM-dd HH:mm", millis);
    }

    public static String formatDate(long millis) {
        return format(millis);
    }

    /** The time of a server date (with or without the time of day), else {@code fallback}. */
    public static long parseMillis(String text, long fallback) {
        if (text == null) return fallback;
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(text.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return fallback;
    }

    public static long toMillis(String text, long fallback) {
        return parseMillis(text, fallback);
    }
}
