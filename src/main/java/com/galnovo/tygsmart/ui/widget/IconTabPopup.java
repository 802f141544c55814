/*
 * Builds a vertical white menu with one text row per tab, each showing the tab's icon to the left
 * of its title, and wraps it in a focusable popup that closes on outside taps. Every row shares
 * the one click listener passed in and carries its tab's id as its view id. The check listener
 * hears true after showAsDropDown shows the menu, and false from the dismiss listener, so each way
 * the popup closes (dismissMenu, an outside tap, back) reports false.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovo.tygsmart.model.bean.IconTab;

import java.util.List;

/**
 * A drop-down menu of icon tabs. Each row's view id is its tab's id, so the click listener tells the
 * rows apart by id; the check listener hears when the menu shows and when it closes.
 */
public class IconTabPopup extends PopupWindow {

    public interface TabCheckListener {
        void onMenuCheckedChanged(List<IconTab> tabs, boolean checked);
    }

    private final List<IconTab> tabs;
    private final TabCheckListener checkListener;

    public IconTabPopup(Context context, List<IconTab> tabs, View.OnClickListener clickListener,
                        TabCheckListener checkListener) {
        super(context);
        this.tabs = tabs;
        this.checkListener = checkListener;
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        // Rows appear in list order; two tabs with the same id would give two rows the same view
        // id.
        for (IconTab tab : tabs) {
            TextView row = new TextView(context);
            row.setId(tab.getId());
            row.setText(tab.getTitle());
            row.setTextColor(Color.parseColor("#212121"));
            row.setCompoundDrawablesWithIntrinsicBounds(tab.getIcon(), 0, 0, 0);
            row.setCompoundDrawablePadding(16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(clickListener);
            menu.addView(row);
        }
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets an outside tap or the back key close the
        // popup, which in turn fires the dismiss listener set below.
        setFocusable(true);
        setOutsideTouchable(true);
        // The transparent background leaves the white menu as the only visible surface around the
        // rows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (IconTabPopup.this.checkListener != null) {
                    IconTabPopup.this.checkListener.onMenuCheckedChanged(IconTabPopup.this.tabs, false);
                }
            }
        });
    }

    /**
     * Only this one-argument overload reports true; the other PopupWindow show methods are not
     * overridden here.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (checkListener != null) {
            checkListener.onMenuCheckedChanged(tabs, true);
        }
    }

    /** Closes the menu if it shows. */
    public void dismissMenu() {
        // The isShowing guard means dismiss is called only on a menu that is open.
        if (isShowing()) {
            dismiss();
        }
    }
}
