/*
 * Backs a list of household rooms. Each row shows the room's address and an icon whose image
 * depends on whether the row is selected and on the room's authorization type. Selection is held
 * as position strings in selectedItem: itemClick toggles a position in or out, and getView reads
 * that set to pick each row's drawable and text. Neither itemClick nor setList refreshes the view,
 * so the caller must call notifyDataSetChanged afterwards.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.QueryAllFamily;

import java.util.ArrayList;
import java.util.List;

public class FamilyHouseholdAdapter extends BaseAdapter {
    private List<QueryAllFamily.Room> householdLists;
    private Activity mContext;
    private int layout;
    /**
     * Holds positions as decimal text, e.g. "3". itemClick's callers and getView's "" + position
     * must produce the same text, or contains never matches.
     */
    private List<String> selectedItem = new ArrayList<String>();

    public FamilyHouseholdAdapter(Activity context, List<QueryAllFamily.Room> householdLists, int layout) {
        this.mContext = context;
        this.householdLists = householdLists;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return householdLists.size();
    }

    @Override
    public Object getItem(int position) {
        return householdLists.get(position);
    }

    /**
     * Empties the list held until now, unless it is the given one, before switching to the given
     * one, so a caller still holding another old list sees it emptied. Does not call notifyDataSetChanged.
     */
    public void setList(List<QueryAllFamily.Room> householdLists) {
        // Clearing the old list also empties it for any caller still holding that reference. The
        // identity check stops a re-passed list from being wiped.
        if (this.householdLists != householdLists) {
            this.householdLists.clear();
        }
        this.householdLists = householdLists;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        TextView open_ic_card_tv;
        ImageView open_ic_card_cb;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // A null parent means the row root's layout params from the XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(layout, null);
            viewHolder = new ViewHolder();
            viewHolder.open_ic_card_tv = (TextView) convertView.findViewById(R.id.open_ic_card_tv);
            viewHolder.open_ic_card_cb = (ImageView) convertView.findViewById(R.id.open_ic_card_cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // runOnUiThread runs the Runnable at once when already on the UI thread, where adapter
        // views normally call getView, so the row is bound before convertView is returned.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final QueryAllFamily.Room item = (QueryAllFamily.Room) getItem(position);
                // A selected row always gets the pressed icon and the plain address, whatever its
                // authorization type. Only unselected rows reach the authorization branches below.
                if (selectedItem.size() > 0) {
                    if (selectedItem.contains("" + position)) {
                        viewHolder.open_ic_card_cb.setBackground(mContext.getDrawable(R.mipmap.btn_ic_press));
                        viewHolder.open_ic_card_tv.setText(item.getAddress());
                    } else {
                        // Type "2" gets the grey icon and the suffix marking property-granted
                        // access. Type "1" gets the normal icon. Any other value leaves the
                        // recycled row's previous icon and text in place.
                        if (item.getAuthorizeType().equals("2")) {//物业授权
                            viewHolder.open_ic_card_cb.setBackground(mContext.getDrawable(R.mipmap.ic_ic_grey));
                            viewHolder.open_ic_card_tv.setText(item.getAddress() + "  （物业授权）");
                        } else if (item.getAuthorizeType().equals("1")) {//普通
                            viewHolder.open_ic_card_cb.setBackground(mContext.getDrawable(R.mipmap.btn_ic_nor));
                            viewHolder.open_ic_card_tv.setText(item.getAddress());
                        }
                    }
                } else {
                    // With nothing selected, every row is drawn purely by authorization type, as
                    // in the unselected branch above.
                    if (item.getAuthorizeType().equals("2")) {//物业授权
                        viewHolder.open_ic_card_cb.setBackground(mContext.getDrawable(R.mipmap.ic_ic_grey));
                        viewHolder.open_ic_card_tv.setText(item.getAddress() + "  （物业授权）");
                    } else if (item.getAuthorizeType().equals("1")) {//普通
                        viewHolder.open_ic_card_cb.setBackground(mContext.getDrawable(R.mipmap.btn_ic_nor));
                        viewHolder.open_ic_card_tv.setText(item.getAddress());
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Toggles a position. Because the argument is a String, remove(Object) is used, so removal
     * matches by text rather than by index. Example: itemClick("2") twice gives ["2"] and then [].
     * The empty-list branch has the same effect as adding.
     */
    public void itemClick(String position) {
        if (selectedItem.size() == 0) {
            selectedItem.add(position);
        } else {
            if (selectedItem.contains(position)) {
                selectedItem.remove(position);
            } else {
                selectedItem.add(position);
            }
        }
    }
}
