/*
 * Decides whether two epoch-millisecond timestamps fall on the same calendar day by comparing year
 * and day-of-year in the default time zone, so 23:59 and 00:01 of the next day differ.
 */
package com.milavex.sdk.core;

import java.util.Calendar;

public abstract class DateChecker {

    /**
     * 判断两个时间戳是否在同一天
     *
     * @param timestamp1 第一个时间戳
     * @param timestamp2 第二个时间戳
     * @return 如果两个时间戳在同一天返回true，否则返回false
     */
    public static boolean isSameDay(long timestamp1, long timestamp2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timestamp1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(timestamp2);

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

}
