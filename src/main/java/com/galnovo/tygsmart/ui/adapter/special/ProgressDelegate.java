/*
 * Binds like a plain row and keeps the title view of the last bound row, so updateTask can rewrite
 * the percentage without a rebind; isShowing is true while that view is attached to a window.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.MBackTask;

/** The row of a post being sent: its progress, updated while the row is on screen. */
public class ProgressDelegate extends RowDelegate {
    /**
     * Holds only the most recently bound title view; with several task rows only the last bound
     * one is updated.
     */
    private TextView shown;

    public boolean matches(Object item) {
        return item instanceof MBackTask;
    }

    protected String title(Object item) {
        return "正在发布 " + ((MBackTask) item).progress + "%";
    }

    public void bindView(Context context, int index, Object item, BinderViewHolder holder) {
        super.bindView(context, index, item, holder);
        shown = (TextView) holder.findView(R.id.item_title);
    }

    public boolean isAttached() {
        // getWindowToken is null once the view is detached from a window.
        return shown != null && shown.getWindowToken() != null;
    }

    public boolean isShowing() {
        return isAttached();
    }

    public void updateTask(MBackTask task) {
        if (shown != null) {
            // Uses the same format as the bound title, e.g. progress 40 gives "正在发布 40%".
            shown.setText(title(task));
        }
    }
}
