/*
 * Binds each backup number to the shared personal-row layout, filling the number and alias and
 * hiding the row button. The check box's state comes from the bean's selected flag; its visibility
 * comes from the bean's show flag or the manager flag fixed at construction.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.PSTNBean;

import java.util.List;

/** Backup phone numbers: number and alias; the check shows in edit mode (isShow) or, for a manager, the allowed-to-call mark. */
public class PstnAdapter extends BaseAdapter {
    private final Context context;
    private final List<PSTNBean> pstns;
    private final boolean manager;

    public PstnAdapter(Context context, List<PSTNBean> pstns, boolean manager) {
        this.context = context;
        this.pstns = pstns;
        this.manager = manager;
    }

    @Override
    public int getCount() {
        return pstns.size();
    }

    @Override
    public Object getItem(int position) {
        return pstns.get(position);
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
        PSTNBean pstn = pstns.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(pstn.getPstn());
        ((TextView) convertView.findViewById(R.id.tv_tips)).setText(TextUtils.isEmpty(pstn.getAliasName()) ? "" : pstn.getAliasName());
        CheckBox check = (CheckBox) convertView.findViewById(R.id.checkBox);
        check.setVisibility(pstn.isShow() || manager ? View.VISIBLE : View.GONE);
        // Set on every bind, even while hidden, so a recycled row never keeps the previous
        // number's check.
        check.setChecked(pstn.isSelected());
        // The layout's button is hidden for every number; the same layout shows it on invitation
        // rows in the member list.
        convertView.findViewById(R.id.item_id_btn).setVisibility(View.GONE);
        return convertView;
    }
}
