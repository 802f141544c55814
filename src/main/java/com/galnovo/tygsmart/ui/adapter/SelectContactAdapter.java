package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.db.entities.Contact;

import java.util.ArrayList;
import java.util.List;

/** Friends and group chats to forward a message to; each row's tag is its position. */
public class SelectContactAdapter extends BaseAdapter {
    private final Context context;
    private List<Contact> contacts = new ArrayList<Contact>();

    public SelectContactAdapter(Context context) {
        this.context = context;
    }

    public void loadContacts() {
        contacts = ContactRows.query(context, ContactProvider.CONTENT_URI, null, null);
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
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(ContactRows.name(contacts.get(position)));
        convertView.setTag(position);
        return convertView;
    }
}
