package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;

/** One kind of row of a {@link SuperCoreAdapter}: its layout, which items it takes, and how it binds one. */
public interface ItemBinder {
    int getLayoutId();

    void bindView(Context context, int index, Object item, BinderViewHolder viewHolder);

    boolean matches(Object item);
}
