package com.galnovo.tygsmart.util;

import java.text.DecimalFormat;

/** An amount with thousands separators and at most two decimals, e.g. 12345.5 -> "12,345.5". */
public class MoneyFormatter {

    public static String format(double amount) {
        return new DecimalFormat("#,##0.##").format(amount);
    }
}
