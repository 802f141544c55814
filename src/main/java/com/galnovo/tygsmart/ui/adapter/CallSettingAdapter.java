/*
 * Shows rows of string maps and reads their allow-call state through allowed. The state changes
 * only in selectItem, which writes into the caller's own maps. Each row's CheckBox mirrors that
 * state and is enabled only when isSubAccount is 0.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import java.util.List;
import java.util.Map;

/**
 * The numbers a call rings ("tel") with their allow-call mark: "isChecked" once picked here, else
 * the loaded "isAllowCall". selectItem toggles a row; a sub account (isSubAccount 1) only looks.
 */
public class CallSettingAdapter extends BaseAdapter {
    private final Context context;
    private final List<Map<String, String>> settings;
    private final int isSubAccount;
    private Map<String, String> selected;

    public CallSettingAdapter(Context context, List<Map<String, String>> settings, int isSubAccount) {
        this.context = context;
        this.settings = settings;
        this.isSubAccount = isSubAccount;
    }

    /**
     * An isChecked entry, once present, overrides isAllowCall. For example, isAllowCall "1" with
     * no isChecked gives true; after one selectItem, isChecked is "0" and it gives false.
     */
    private static boolean allowed(Map<String, String> s) {
        return "1".equals(s.get("isChecked") != null ? s.get("isChecked") : s.get("isAllowCall"));
    }

    public void selectItem(int position) {
        // Records the row, flips its state in the shared map and redraws. Selecting the same row
        // twice returns it to its first state, but the map keeps an isChecked entry.
        selected = settings.get(position);
        selected.put("isChecked", allowed(selected) ? "0" : "1");
        notifyDataSetChanged();
    }

    /** The row picked last, or null before any pick. */
    public Map<String, String> getSelectedItem() {
        return selected;
    }

    @Override
    public int getCount() {
        return settings.size();
    }

    @Override
    public Object getItem(int position) {
        return settings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_row, parent, false);
        }
        Map<String, String> s = settings.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(s.get("tel"));
        ((TextView) convertView.findViewById(R.id.tv_tips)).setText(allowed(s) ? "呼叫" : "不呼叫");
        CheckBox check = (CheckBox) convertView.findViewById(R.id.checkBox);
        // Visibility is set on each bind because rows are reused; here the box is shown and the
        // row's button is hidden.
        check.setVisibility(View.VISIBLE);
        check.setChecked(allowed(s));
        // Any value other than 0 disables the box.
        check.setEnabled(isSubAccount == 0);
        convertView.findViewById(R.id.item_id_btn).setVisibility(View.GONE);
        return convertView;
    }
}
