/*
 * Every method ends in Toast.makeText(...).show(), with LENGTH_SHORT unless a duration is passed
 * or the name is showLong. The many names are aliases: most call show(context, text), resource ids
 * become text through context.getText, and the context-free forms use the instance
 * MerchantApp.getInstance() returns. showWarning, showError and the like look exactly like a plain
 * toast.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;

/** The older screens' toasts (short unless said; without a context, the app's). */
public class ToastUtil {
    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int textRes) {
        // Goes through showToastRes, which resolves the id with getText and shows the text short.
        showToastRes(context, textRes);
    }

    public static void showToast(Context context, int textRes) {
        showToastRes(context, textRes);
    }

    public static void show(CharSequence text) {
        // Uses whatever MerchantApp.getInstance() returns as the context, for callers with no
        // context at hand.
        show(MerchantApp.getInstance(), text);
    }

    /**
     * duration goes straight to Toast.makeText, normally LENGTH_SHORT or LENGTH_LONG.
     */
    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showWarning(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showError(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showErrorToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTip(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTip(Context context, int textRes) {
        show(context, context.getText(textRes));
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastRes(Context context, int textRes) {
        show(context, context.getText(textRes));
    }

    /**
     * The same as show, but with LENGTH_LONG in place of the short default.
     */
    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int textRes) {
        show(context, context.getText(textRes), Toast.LENGTH_LONG);
    }
}
