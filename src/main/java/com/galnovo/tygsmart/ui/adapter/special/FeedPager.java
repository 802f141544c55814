package com.galnovo.tygsmart.ui.adapter.special;

import android.widget.ListView;

/**
 * Keeps a feed's tab row in place: remembers the row's position in the list (the anchor) and
 * scrolls the list back to it after the feed below it changes.
 */
public class FeedPager {
    private final ListView listView;
    private int anchor = -1;
    private int itemCount = Integer.MAX_VALUE;

    public FeedPager(ListView listView) {
        this.listView = listView;
    }

    public void setAnchor(int index) {
        anchor = index;
    }

    public void scrollToTab(int index) {
        setAnchor(index);
    }

    public void scrollToAnchor() {
        if (anchor >= 0 && anchor < itemCount && listView.getFirstVisiblePosition() > anchor) {
            listView.setSelection(anchor);
        }
    }

    public void resetTab() {
        scrollToAnchor();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void refresh() {
        scrollToAnchor();
    }
}
