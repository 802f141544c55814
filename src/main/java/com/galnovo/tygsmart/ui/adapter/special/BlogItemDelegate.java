package com.galnovo.tygsmart.ui.adapter.special;

import com.galnovo.tygsmart.model.bean.MBlog;

/** A circle post: who wrote what, with its comment count. */
public class BlogItemDelegate extends RowDelegate {
    /** Told whether an action on a row (delete, like, collect, share) went through. */
    public interface ItemActionListener {
        void onActionDone(boolean success);
    }

    public boolean matches(Object item) {
        return item instanceof MBlog;
    }

    protected String title(Object item) {
        MBlog blog = (MBlog) item;
        return blog.userNick + ": " + blog.topicContent;
    }

    protected String detail(Object item) {
        MBlog blog = (MBlog) item;
        return blog.createTime + "  评论 " + blog.plNum;
    }
}
