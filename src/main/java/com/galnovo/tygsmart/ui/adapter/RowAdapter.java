/*
 * Builds list rows in code rather than from a layout. On first use getView creates a horizontal
 * row holding a vertical title-and-detail column and a button; on every call it refills them from
 * the subclass hooks title, detail and button. Subclasses must supply title. detail and button
 * default to null, which hides the detail line or the button. A click on the button calls onButton
 * with the row's position.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A list of plain rows for the contact and circle screens: a title, a detail line and, where the
 * screen acts on a row, one button. The row's and the button's tag is the row's position.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * Not final, so a subclass may swap in another list; a null list counts as empty.
     */
    protected List<T> items;

    protected RowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract String title(T item);

    protected String detail(T item) {
        return null;
    }

    /** The button's word for this row, or null for a row without a button. */
    protected String button(T item) {
        return null;
    }

    protected void onButton(int position) {
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is assumed to be one this method built, because its children are read
        // back by index: 0 is the text column and 1 is the button.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setPadding(16, 12, 16, 12);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setTextColor(Color.rgb(33, 33, 33));
            texts.addView(title);
            TextView detail = new TextView(context);
            detail.setTextColor(Color.rgb(117, 117, 117));
            texts.addView(detail);
            // Zero width with weight 1 lets the text column take all the space the button leaves.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button button = new Button(context);
            // A focusable button inside a list row would take the row's clicks away from the list.
            button.setFocusable(false);
            row.addView(button);
        }
        T item = getItem(position);
        LinearLayout texts = (LinearLayout) row.getChildAt(0);
        ((TextView) texts.getChildAt(0)).setText(title(item));
        String detail = detail(item);
        texts.getChildAt(1).setVisibility(detail == null ? View.GONE : View.VISIBLE);
        ((TextView) texts.getChildAt(1)).setText(detail);
        Button button = (Button) row.getChildAt(1);
        String word = button(item);
        button.setVisibility(word == null ? View.GONE : View.VISIBLE);
        button.setText(word);
        // A new listener on each bind captures this call's position, since a recycled row may now
        // show another item.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onButton(position);
            }
        });
        row.setTag(position);
        return row;
    }
}
