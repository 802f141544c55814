/*
 * Row for an MSubject: specialTitle as title, the circle name from Callback plus secondTitle as
 * detail, and always three actions. onAction maps the index through CODES and passes specialId
 * with a null ItemActionListener.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.MSubject;

/** A circle's special article with its actions: like (2), collect (3) and share (4). */
public class SubjectItemDelegate extends RowDelegate {
    public interface Callback {
        String getCircleId();

        String getCircleName();

        void doActionSelf(int action, int position, String subjectId, BlogItemDelegate.ItemActionListener listener);
    }

    /**
     * Index i maps to CODES[i]: like 0→2, collect 1→3, share 2→4; its length must match the three
     * action words.
     */
    private static final int[] CODES = {2, 3, 4};
    private final Callback callback;

    public SubjectItemDelegate(Callback callback) {
        this.callback = callback;
    }

    public boolean matches(Object item) {
        return item instanceof MSubject;
    }

    protected String title(Object item) {
        return ((MSubject) item).specialTitle;
    }

    protected String detail(Object item) {
        // The circle name comes from the callback, not the item.
        return callback.getCircleName() + "  " + ((MSubject) item).secondTitle;
    }

    protected String[] actions(Object item) {
        MSubject subject = (MSubject) item;
        // isZan with upNum 5 gives "已赞 5"; the collect word reflects isCollect; "分享" is fixed.
        return new String[]{(subject.isZan() ? "已赞 " : "赞 ") + subject.upNum, subject.isCollect() ? "已收藏" : "收藏", "分享"};
    }

    protected void onAction(Context context, int position, Object item, int action) {
        callback.doActionSelf(CODES[action], position, ((MSubject) item).specialId, null);
    }
}
