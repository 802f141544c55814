/*
 * Extends the post row with action words built from the post's like state and delete right. A tap
 * maps the action index to a code and hands it, with the post's topicId, to the ActionListener,
 * with a null ItemActionListener.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.MBlog;

/** A circle post with its actions: delete (1, own posts) and like (2). */
public class BlogActionDelegate extends BlogItemDelegate {
    public interface ActionListener {
        void doActionSelf(int action, int position, String blogId, BlogItemDelegate.ItemActionListener listener);
    }

    private final ActionListener listener;

    public BlogActionDelegate(ActionListener listener) {
        this.listener = listener;
    }

    protected String[] actions(Object item) {
        MBlog blog = (MBlog) item;
        // With isUp "1" and upNum 12 the word is "已赞 12"; any other isUp, null included, gives "赞
        // 12".
        String like = ("1".equals(blog.isUp) ? "已赞 " : "赞 ") + blog.upNum;
        return blog.isCanDelete() ? new String[]{like, "删除"} : new String[]{like};
    }

    protected void onAction(Context context, int position, Object item, int action) {
        // Index 0 is always the like word, so it becomes code 2; index 1, present only for
        // deletable posts, becomes code 1.
        listener.doActionSelf(action == 0 ? 2 : 1, position, ((MBlog) item).topicId, null);
    }
}
