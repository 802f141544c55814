/*
 * Holds the members of one group chat and shows each as a TextView. The list is empty until
 * loadMembers fills it from ChatRoomContactProvider. One click listener serves all cells, and each
 * cell tells it its position through a tag.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.ChatRoomContactProvider;
import com.galnovo.tygsmart.db.entities.Contact;

import java.util.ArrayList;
import java.util.List;

/** The members of a group chat, from the local member table; a tap reports the member's position. */
public class ChatRoomMemberAdapter extends BaseAdapter {
    private final Context context;
    private final String roomJid;
    private final View.OnClickListener memberListener;
    private List<Contact> members = new ArrayList<Contact>();

    public ChatRoomMemberAdapter(Context context, String roomJid, View.OnClickListener addListener,
                                 View.OnClickListener memberListener) {
        this.context = context;
        this.roomJid = roomJid;
        this.memberListener = memberListener;
    }

    /**
     * Replaces the list with the rows whose room_jid equals roomJid and redraws; it must be called
     * again after the table changes, since nothing here observes the table.
     */
    public void loadMembers() {
        members = ContactRows.query(context, ChatRoomContactProvider.CONTENT_URI, "room_jid=?", new String[]{roomJid});
        notifyDataSetChanged();
    }

    public Contact getMember(int position) {
        return members.get(position);
    }

    public int getCount() {
        return members.size();
    }

    public Object getItem(int position) {
        return members.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            // The listener is set only when a cell is created; reused cells keep it, so only the
            // text and tag are refreshed.
            cell = new TextView(context);
            // setPadding takes pixels, so this is 8 px on each side.
            cell.setPadding(8, 8, 8, 8);
            cell.setOnClickListener(memberListener);
        }
        cell.setText(ContactRows.name(members.get(position)));
        // The listener can read the position under this tag key and pass it to getMember.
        cell.setTag(R.id.xxx01, position);
        return cell;
    }
}
