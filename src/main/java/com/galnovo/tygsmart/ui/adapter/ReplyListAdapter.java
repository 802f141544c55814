/*
 * Fills each LayoutListAdapter row with a reply's time and its content lines joined by newlines.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.uums.response.QueryComplaintsInfoUnit.ReplyListUnit;

import java.util.List;

/** The property's replies: when, and what they said. */
public class ReplyListAdapter extends LayoutListAdapter<ReplyListUnit> {

    public ReplyListAdapter(Context context, List<ReplyListUnit> replies, int layoutId) {
        super(context, replies, layoutId);
    }

    @Override
    protected void bind(View row, ReplyListUnit unit, int position) {
        // A unit without a reply shows a blank time and text, and null contents give a blank text.
        // Contents ["a","b"] show as a and b on two lines.
        boolean has = unit.getReply() != null;
        text(row, R.id.tv_time, has ? unit.getReply().getReplyTime() : "");
        text(row, R.id.tv_describe, has && unit.getReply().getContents() != null
                ? TextUtils.join("\n", unit.getReply().getContents()) : "");
    }
}
