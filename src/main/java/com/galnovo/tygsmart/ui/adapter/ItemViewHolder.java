/*
 * Wraps an inflated row and caches its child views by id in a SparseArray, so each id is searched
 * in the view tree only once per holder.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** Holds a list item's view and finds its child views once each. */
public class ItemViewHolder {
    public final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // A missing id is cached as null, so it is searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
    }

    public void setImage(Context context, int id, String url) {
        // Glide loads the url into the image view found by id; the context ties the load to that
        // context's lifecycle.
        Glide.with(context).load(url).into((ImageView) findView(id));
    }
}
