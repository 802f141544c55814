/*
 * Profile tab row. selectTab 0 titles it posts and any other value titles it photos. Both tab
 * words are always actions, and the tapped index goes straight on as the tab index.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.MFriendTab;

/** The profile page's two tabs: posts (0) and photos (1). */
public class TabDelegate extends RowDelegate {
    public interface TabChangeListener {
        void onTabSelected(int tabIndex);
    }

    private final TabChangeListener listener;

    public TabDelegate(TabChangeListener listener) {
        this.listener = listener;
    }

    public boolean matches(Object item) {
        return item instanceof MFriendTab;
    }

    protected String title(Object item) {
        return ((MFriendTab) item).selectTab == 0 ? "帖子" : "相册";
    }

    protected String[] actions(Object item) {
        return new String[]{"帖子", "相册"};
    }

    protected void onAction(Context context, int position, Object item, int action) {
        // Index 0 is posts and 1 is photos, the same numbering as selectTab.
        listener.onTabSelected(action);
    }
}
