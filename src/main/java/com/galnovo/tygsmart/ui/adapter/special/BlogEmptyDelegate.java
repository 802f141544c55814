package com.galnovo.tygsmart.ui.adapter.special;

import com.galnovo.tygsmart.model.bean.MBlogEmpty;

/** The row shown when a list has no posts: its tip and icon. */
public class BlogEmptyDelegate extends RowDelegate {
    public boolean matches(Object item) {
        return item instanceof MBlogEmpty;
    }

    protected String title(Object item) {
        return ((MBlogEmpty) item).emptyTips;
    }

    protected int image(Object item) {
        return ((MBlogEmpty) item).emptyIcon;
    }
}
