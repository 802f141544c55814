/*
 * Circle tab row titled from selectTab: 0 gives special articles, any other value posts. Two fixed
 * actions; a tap gives the listener the index as a string with the row position.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.MIndexTab;

/** The circle page's two tabs: special articles ("0") and posts ("1"); the selected one is marked. */
public class TabSwitchDelegate extends RowDelegate {
    public interface OnTabClickListener {
        void onTabClick(String tabName, int position);
    }

    private final OnTabClickListener listener;

    public TabSwitchDelegate(OnTabClickListener listener) {
        this.listener = listener;
    }

    public boolean matches(Object item) {
        return item instanceof MIndexTab;
    }

    protected String title(Object item) {
        return ((MIndexTab) item).selectTab == 0 ? "专题文章" : "圈子热帖";
    }

    protected String[] actions(Object item) {
        return new String[]{"专题", "帖子"};
    }

    protected void onAction(Context context, int position, Object item, int action) {
        // String.valueOf turns index 0 into "0" and index 1 into "1", the tab names.
        listener.onTabClick(String.valueOf(action), position);
    }
}
