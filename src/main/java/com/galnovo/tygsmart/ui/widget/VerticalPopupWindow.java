/*
 * Builds a vertical white list inside a focusable wrap-content popup, with one text row per entry:
 * the entry's id as view id, its text, and its icon on the left. Each row is padded on all sides
 * by the given pixels. Rows get no click handling until setOnItemClickListener, which wraps the
 * listener so the popup closes before the listener sees the tapped row.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovo.tygsmart.model.bean.PopupVerticalBtnsBean;

import java.util.List;

/** A drop-down menu of entries one above the other; a tap on one reaches the listener with the entry's id as view id. */
public class VerticalPopupWindow extends PopupWindow {
    /**
     * Kept so setOnItemClickListener can reach the rows after construction.
     */
    private final LinearLayout list;

    public VerticalPopupWindow(Context context, int padding, List<PopupVerticalBtnsBean> entries) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (PopupVerticalBtnsBean entry : entries) {
            TextView item = new TextView(context);
            item.setId(entry.getId());
            item.setText(entry.getText());
            item.setTextColor(Color.DKGRAY);
            item.setCompoundDrawablesWithIntrinsicBounds(entry.getIconRes(), 0, 0, 0);
            item.setPadding(padding, padding, padding, padding);
            list.addView(item);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Applies only to rows already present, and calling it again replaces each row's handler.
     */
    public void setOnItemClickListener(final View.OnClickListener listener) {
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed first, so the listener runs with this menu already
                    // closed and may open another popup or screen.
                    dismiss();
                    listener.onClick(v);
                }
            });
        }
    }
}
