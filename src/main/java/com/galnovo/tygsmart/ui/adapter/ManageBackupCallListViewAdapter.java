/*
 * Binds one household's phone numbers inside a row of the household list, showing each number, its
 * alias and a button for its current call permission. The buttons and the row itself call back
 * into ManageBackupCallActivity with the household serial given at construction, so the activity
 * carries out the change. setList swaps the backing list and refreshes the rows at once.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.QueryAllPstnList;
import com.galnovo.tygsmart.ui.me.service.ManageBackupCallActivity;

import java.util.List;

public class ManageBackupCallListViewAdapter extends BaseAdapter {
    private static final String TAG = "ManageBackupCallListViewAdapter";

    private ManageBackupCallActivity mContext;
    private List<QueryAllPstnList.Pstn> pstns;
    /**
     * Serial of the household the numbers belong to, sent with every callback so the activity
     * knows which household to change.
     */
    private String householdSerial;

    public ManageBackupCallListViewAdapter(ManageBackupCallActivity manageBackupCallActivity, List<QueryAllPstnList.Pstn> pstnList, String serial) {
        mContext = manageBackupCallActivity;
        pstns = pstnList;
        householdSerial = serial;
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

    /**
     * The old list is emptied before the swap, unless the same instance is passed back.
     * Unlike the household adapter, this one notifies.
     */
    public void setList(List<QueryAllPstnList.Pstn> list) {
        if (this.pstns != list) this.pstns.clear();
        this.pstns = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.manage_open_call_listview_item_layout, null);
            holder = new ViewHolder();
            holder.manager_open_call_name_tv = convertView.findViewById(R.id.manager_open_call_name_tv);
            holder.manage_family_grid_role_tv = convertView.findViewById(R.id.manage_family_grid_role_tv);
            holder.item_set_up_btn = convertView.findViewById(R.id.item_set_up_btn);
            holder.item_set_up_call_btn = convertView.findViewById(R.id.item_set_up_call_btn);
            holder.manager_open_call_layout = convertView.findViewById(R.id.manager_open_call_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QueryAllPstnList.Pstn pstn = (QueryAllPstnList.Pstn) getItem(position);
        holder.manager_open_call_name_tv.setText(pstn.getPstn());
        // An empty or null alias falls back to fixed placeholder text, while the callbacks below
        // still receive the raw alias.
        holder.manage_family_grid_role_tv.setText(TextUtils.isEmpty(pstn.getAliasName()) ? "暂无备注" : pstn.getAliasName());

        // Only one button is shown: "0" shows item_set_up_call_btn, whose click sends "1", and "1"
        // shows item_set_up_btn, whose click sends "0", so each press asks for the opposite state.
        // Any other value leaves both buttons as the recycled view last had them.
        if (pstn.getIsAllowCall().equals("0")) {
            holder.item_set_up_btn.setVisibility(View.GONE);
            holder.item_set_up_call_btn.setVisibility(View.VISIBLE);
        } else if (pstn.getIsAllowCall().equals("1")) {
            holder.item_set_up_btn.setVisibility(View.VISIBLE);
            holder.item_set_up_call_btn.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so that, in a recycled view, they capture this
        // row's pstn rather than the item it showed before.
        holder.item_set_up_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.setPstnAllowCall(pstn.getAliasName(), householdSerial, pstn.getPstn(), "0");
            }
        });

        holder.item_set_up_call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.setPstnAllowCall(pstn.getAliasName(), householdSerial, pstn.getPstn(), "1");
            }
        });

        // Tapping the row outside the buttons opens the activity's dialog for this number, passing
        // the household serial and the alias.
        holder.manager_open_call_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.showDialog(householdSerial, pstn.getPstn(), pstn.getAliasName());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView manager_open_call_name_tv;
        private TextView manage_family_grid_role_tv;
        private TextView item_set_up_btn;
        private TextView item_set_up_call_btn;
        private LinearLayout manager_open_call_layout;
    }
}
