package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galnovo.tygsmart.model.bean.IconTab;

import java.util.List;

/** A row of buttons, one a tab (its id, text and icon); a tap goes to the listener with that button. */
public class MenuPopupWindow extends PopupWindow {
    public interface OnPopupMenuClickListener {
        void onPopupMenuOnClickListener(View v);
    }

    private OnPopupMenuClickListener listener;

    public MenuPopupWindow(Context context, List<IconTab> tabs) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout row = (LinearLayout) getContentView();
        row.setBackgroundColor(Color.WHITE);
        for (IconTab tab : tabs) {
            Button button = new Button(context);
            button.setId(tab.getId());
            button.setText(tab.getText());
            button.setCompoundDrawablesWithIntrinsicBounds(0, tab.getIcon(), 0, 0);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPopupMenuOnClickListener(v);
                }
            });
            row.addView(button);
        }
    }

    public void setOnPopupMenuClickListener(OnPopupMenuClickListener listener) {
        this.listener = listener;
    }
}
