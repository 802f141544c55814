package com.galnovo.tygsmart.pay;

import android.content.Context;

import com.galnovo.tygsmart.util.WXConstants;

/**
 * Opens a WeChat mini program (the live WXConstants call), and keeps the state of a payment made
 * in one: the order, the page addresses to report the outcome to, whether it started and ended.
 */
public class MiniProgramLauncher {
    public static String payOrderNo, queryOrderUrl, successCallbackUrl, failureCallbackUrl, cancelCallbackUrl;
    public static boolean payStarted, payFinished;

    /** True when WeChat is installed and was asked to open it. */
    public static boolean launch(Context context, String userName, String path) {
        return WXConstants.goToMiniProgram(context, userName, path);
    }
}
