/*
 * Builds a styled tip from text plus suffix, with one fixed-colour span over a clamped range.
 */
package com.galnovo.permissionsettinglibrary.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** A tip text with the characters from start to end shown in orange. */
public class TipTextHighlighter {

    public static CharSequence highlight(Context context, String text, String suffix, int start, int end) {
        SpannableString tip = new SpannableString(text + suffix);
        // Both ends are clamped into the string, so start 5, end 99 on a 10-character tip colours
        // 5..10 instead of throwing.
        int from = Math.max(0, Math.min(start, tip.length()));
        int to = Math.max(from, Math.min(end, tip.length()));
        tip.setSpan(new ForegroundColorSpan(Color.parseColor("#FC9153")), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tip;
    }
}
