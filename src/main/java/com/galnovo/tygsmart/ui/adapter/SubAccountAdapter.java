/*
 * Inflates item_personal_row for each SubAccount and fills it with the extension number and the
 * household alias. The account's own isShow and isChecked flags drive the check box, so the screen
 * switches edit mode or selection by changing those flags and refreshing the list.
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
import com.galnovo.tygsmart.model.bean.SubAccount;

import java.util.List;

/** The household's extensions: number and remark; in edit mode (isShow) a check shows the selection. */
public class SubAccountAdapter extends BaseAdapter {
    private final Context context;
    private final List<SubAccount> accounts;

    public SubAccountAdapter(Context context, List<SubAccount> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_row, parent, false);
        }
        SubAccount account = accounts.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(account.getSubAccount());
        ((TextView) convertView.findViewById(R.id.tv_tips)).setText(account.getHouseholdAliasName());
        CheckBox check = (CheckBox) convertView.findViewById(R.id.checkBox);
        check.setVisibility(account.isShow() ? View.VISIBLE : View.GONE);
        // The checked state is set on every bind, even when the box is hidden, so a recycled row
        // never keeps the previous account's tick.
        check.setChecked(account.isChecked());
        // This layout's action button is never shown in this list.
        convertView.findViewById(R.id.item_id_btn).setVisibility(View.GONE);
        return convertView;
    }
}
