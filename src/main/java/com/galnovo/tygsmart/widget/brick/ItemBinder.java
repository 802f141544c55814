package com.galnovo.tygsmart.widget.brick;

import android.content.Context;

/**
 * Shows one kind of item: its layout, which items it takes, and how it fills the holder
 * (an {@link com.galnovo.tygsmart.ui.adapter.ItemViewHolder}, or a {@link RecyclerItemHolder} in a RecyclerView).
 */
public interface ItemBinder<H> {
    int getLayoutId();

    boolean matches(Object data);

    void bind(Context context, H holder, int position, Object data);
}
