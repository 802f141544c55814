/*
 * Lists contacts that can be invited to a room. loadContacts reads the room's members and the full
 * contact list from the local providers, then keeps only contacts whose jid is not among the
 * members. The list stays empty until loadContacts is called, and each call replaces it and
 * refreshes the view. Rows use the platform multiple-choice layout, and this adapter stores no
 * checked state.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.db.ChatRoomContactProvider;
import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.db.entities.Contact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The friends that can be invited into a group chat: the contacts not yet members of the room. */
public class FriendSelectAdapter extends BaseAdapter {
    private final Context context;
    private final String roomJid;
    private List<Contact> contacts = new ArrayList<Contact>();

    public FriendSelectAdapter(Context context, String roomJid) {
        this.context = context;
        this.roomJid = roomJid;
    }

    public void loadContacts() {
        Set<String> members = new HashSet<String>();
        // Member jids are gathered into a set first, so each contact check below is a quick
        // lookup.
        for (Contact member : ContactRows.query(context, ChatRoomContactProvider.CONTENT_URI, "room_jid=?", new String[]{roomJid})) {
            members.add(member.getJid());
        }
        // A new list is built rather than the old one cleared, so the old list stays intact until
        // the swap.
        contacts = new ArrayList<Contact>();
        // The is_chatroom=0 selection leaves room entries out of the contact query, so rooms
        // themselves are not offered.
        for (Contact contact : ContactRows.query(context, ContactProvider.CONTENT_URI, "is_chatroom=0", null)) {
            if (!members.contains(contact.getJid())) {
                contacts.add(contact);
            }
        }
        notifyDataSetChanged();
    }

    public Contact getContact(int position) {
        return contacts.get(position);
    }

    public int getCount() {
        return contacts.size();
    }

    public Object getItem(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of this platform layout is the text view itself, which is why the row is
            // cast directly to TextView.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        ((TextView) convertView).setText(ContactRows.name(contacts.get(position)));
        return convertView;
    }
}
