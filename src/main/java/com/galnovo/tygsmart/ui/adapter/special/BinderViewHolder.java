package com.galnovo.tygsmart.ui.adapter.special;

import android.util.SparseArray;
import android.view.View;

import com.galnovo.tygsmart.R;

/** A row's view, kept in its tag, with the child views found once each. */
public class BinderViewHolder {
    public final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public BinderViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(R.id.tag_binder_viewholder, this);
    }

    public View findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
