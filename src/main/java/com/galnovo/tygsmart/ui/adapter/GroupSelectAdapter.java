/*
 * Reads every roster group name from the group provider into a list and shows the names as
 * single-choice rows, checking the one equal to the contact's current group. loadGroups must be
 * called before the list shows anything. Each call rebuilds the list from the provider and
 * refreshes the view.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.galnovo.tygsmart.db.GroupProvider;

import java.util.ArrayList;
import java.util.List;

/** The roster groups a contact can be moved to; the contact's current group shows checked. */
public class GroupSelectAdapter extends BaseAdapter {
    private final Context context;
    private final String currentGroup;
    private List<String> groups = new ArrayList<String>();

    public GroupSelectAdapter(Context context, String currentGroup) {
        this.context = context;
        this.currentGroup = currentGroup;
    }

    public void loadGroups() {
        groups = new ArrayList<String>();
        // Without a projection, every column is returned; only the group name column is read.
        Cursor cursor = context.getContentResolver().query(GroupProvider.CONTENT_URI, null, null, null, null);
        // A null cursor leaves the list empty, and the refresh below still runs.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                groups.add(cursor.getString(cursor.getColumnIndexOrThrow(GroupProvider.GroupColumns.GROUP_NAME)));
            }
            cursor.close();
        }
        notifyDataSetChanged();
    }

    public String getGroupName(int position) {
        return groups.get(position);
    }

    public int getCount() {
        return groups.size();
    }

    public Object getItem(int position) {
        return groups.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform single-choice layout's root is a CheckedTextView, which the cast below
            // relies on.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView row = (CheckedTextView) convertView;
        row.setText(groups.get(position));
        // The comparison is exact and case-sensitive, so a null current group checks no row. The
        // check is set on every bind, so a recycled row never keeps a stale mark.
        row.setChecked(groups.get(position).equals(currentGroup));
        return row;
    }
}
