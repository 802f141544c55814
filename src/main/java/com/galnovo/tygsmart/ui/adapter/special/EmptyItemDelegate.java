/*
 * Binds an MBlogEmpty into its own layout, item_blog_empty, with its own view ids, so it
 * implements ItemBinder directly instead of extending RowDelegate; BlogEmptyDelegate matches the
 * same item type.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.MBlogEmpty;

/** The row a list shows when it has nothing: its tip and icon. */
public class EmptyItemDelegate implements ItemBinder {

    @Override
    public boolean matches(Object item) {
        return item instanceof MBlogEmpty;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_blog_empty;
    }

    @Override
    public void bindView(Context context, int index, Object item, BinderViewHolder viewHolder) {
        MBlogEmpty empty = (MBlogEmpty) item;
        ((TextView) viewHolder.findView(R.id.empty_tips)).setText(empty.emptyTips);
        // An icon of 0 means no resource, and the view keeps the image it already has.
        if (empty.emptyIcon != 0) {
            ((ImageView) viewHolder.findView(R.id.empty_icon)).setImageResource(empty.emptyIcon);
        }
    }
}
