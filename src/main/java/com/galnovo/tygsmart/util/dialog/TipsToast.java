/*
 * Builds toasts with custom layouts: a centred tip, two simpler styles, an icon variant, a points
 * variant with enlarged text, and a toast that shows a raw layout. makeText, makeTextSimple and
 * makeTextSimple2 inflate a layout, put the text in its tips_msg view and set position and
 * duration, then return the toast without showing it. The show-style helpers build through one of
 * these factories and call show, and several are aliases that forward unchanged to showTip or
 * makeTips.
 */
package com.galnovo.tygsmart.util.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;

public class TipsToast extends Toast {
    public TipsToast(Context context) {
        super(context);
    }

    /**
     * Centred vertically with no offset; the caller must call show on the result.
     */
    public static TipsToast makeText(Context context, CharSequence text, int duration){
        TipsToast tipsToast = new TipsToast(context);
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_tips, null);
        TextView tv = (TextView) v.findViewById(R.id.tips_msg);
        tv.setText(text);
        tipsToast.setView(v);
        tipsToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        tipsToast.setDuration(duration);
        return tipsToast;
    }

    public static TipsToast makeTextSimple(Context context, CharSequence text, int duration){
        TipsToast tipsToast = new TipsToast(context);
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_simple_tips, null);
        TextView tv = (TextView) v.findViewById(R.id.tips_msg);
        tv.setText(text);
        tipsToast.setView(v);
        tipsToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        tipsToast.setDuration(duration);
        return tipsToast;
    }

    /**
     * Pinned to the top centre, 150 pixels down, instead of the vertical centre that the other two
     * factories use.
     */
    public static TipsToast makeTextSimple2(Context context, CharSequence text, int duration){
        TipsToast tipsToast = new TipsToast(context);
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_simple_tips2, null);
        TextView tv = (TextView) v.findViewById(R.id.tips_msg);
        tv.setText(text);
        tipsToast.setView(v);
        tipsToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
        tipsToast.setDuration(duration);
        return tipsToast;
    }

    /**
     * Shows makeTextSimple's tip for LENGTH_LONG; showSimpleShort below does the same with
     * LENGTH_SHORT.
     */
    public static void showSimpleLong(Context context, String text, int gravity){
        makeTextSimple(context, text, Toast.LENGTH_LONG).show();
    }
    public static void showSimpleShort(Context context, String text, int gravity){
        makeTextSimple(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The tip with an icon (a drawable id) beside its text. */
    public static TipsToast makeTips(Context context, CharSequence text, int iconRes) {
        TipsToast tipsToast = makeText(context, text, Toast.LENGTH_SHORT);
        TextView tv = (TextView) tipsToast.getView().findViewById(R.id.tips_msg);
        // The unsigned shift keeps only the top 8 bits, so an iconRes of 0 leaves the text without
        // a drawable.
        if ((iconRes >>> 24) != 0) {
            // The icon sits left of the text at its intrinsic size, 8 pixels apart.
            tv.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            tv.setCompoundDrawablePadding(8);
        }
        tipsToast.show();
        return tipsToast;
    }

    /**
     * showWithIcon and show both forward to makeTips, which already shows the toast; the returned
     * toast is discarded.
     */
    public static void showWithIcon(Context context, CharSequence text, int iconRes) {
        makeTips(context, text, iconRes);
    }

    public static void show(Context context, CharSequence text, int iconRes) {
        makeTips(context, text, iconRes);
    }

    /** The simple tip, shown for the given Toast duration. */
    public static void showTip(Context context, CharSequence text, int duration) {
        makeTextSimple(context, text, duration).show();
    }

    /**
     * showTips, showToast, showText and showSimple all forward to showTip unchanged.
     */
    public static void showTips(Context context, CharSequence text, int duration) {
        showTip(context, text, duration);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        showTip(context, text, duration);
    }

    public static void showText(Context context, CharSequence text, int duration) {
        showTip(context, text, duration);
    }

    public static void showSimple(Context context, CharSequence text, int duration) {
        showTip(context, text, duration);
    }

    /** A toast showing the given layout as it is. */
    public static void showPhone(Context context, int layoutRes) {
        // The layout is shown as is, centred, for LENGTH_SHORT; no text is put into it.
        TipsToast tipsToast = new TipsToast(context);
        tipsToast.setView(LayoutInflater.from(context).inflate(layoutRes, null));
        tipsToast.setGravity(Gravity.CENTER, 0, 0);
        tipsToast.setDuration(Toast.LENGTH_SHORT);
        tipsToast.show();
    }

    /** Points earned: the title and, below it, the points in bigger text (textSizeSp). */
    public static void showPoints(Context context, String title, String points, int duration, int textSizeSp) {
        // makeText receives the plain text only to build the view; the styled copy below replaces
        // it.
        TipsToast tipsToast = makeText(context, title + "\n" + points, duration);
        TextView tv = (TextView) tipsToast.getView().findViewById(R.id.tips_msg);
        android.text.SpannableString text = new android.text.SpannableString(title + "\n" + points);
        // The span starts after the newline. For the title Earned and the points 10, the text is
        // Earned, a newline and 10, which is 9 characters long, so the span covers indices 7 to 9,
        // the 10. The true flag makes textSizeSp count in density-independent pixels.
        text.setSpan(new android.text.style.AbsoluteSizeSpan(textSizeSp, true), title.length() + 1, text.length(), 0);
        tv.setText(text);
        tipsToast.show();
    }
}
