/*
 * Shows each household sub-account in the shared personal-row layout, with the account id as the
 * name and the terminal name as the tip text.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.SubAccount;

import java.util.List;

/** The household's family machines (indoor units): device id and name. */
public class FamilyMachineAdapter extends BaseAdapter {
    private final Context context;
    private final List<SubAccount> accounts;

    public FamilyMachineAdapter(Context context, List<SubAccount> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        // The list must not be null; there is no null guard here, unlike in some other adapters.
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is; both texts are overwritten below, so no stale values
            // remain.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_row, parent, false);
        }
        SubAccount account = accounts.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(account.getSubAccount());
        ((TextView) convertView.findViewById(R.id.tv_tips)).setText(account.getTerminalName());
        // The layout's button is hidden on every bind, so it never shows in this list, even on
        // recycled rows.
        convertView.findViewById(R.id.item_id_btn).setVisibility(View.GONE);
        return convertView;
    }
}
