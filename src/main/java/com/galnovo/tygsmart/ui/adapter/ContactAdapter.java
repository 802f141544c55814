/*
 * Builds each search-result row in code as a horizontal LinearLayout with a name TextView and an
 * add Button, both wired to listeners the caller supplies. The same two listeners serve every row.
 * Each view's tag carries its row position, so a listener can read the tag and call getContact to
 * find the tapped contact.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.db.entities.Contact;

import java.util.List;

/** Search results of the add-friend screen: the name opens the profile, the button asks to add. */
public class ContactAdapter extends BaseAdapter {
    private final Context context;
    private final List<Contact> contacts;
    private final View.OnClickListener infoListener;
    private final View.OnClickListener addListener;

    public ContactAdapter(Context context, List<Contact> contacts, View.OnClickListener infoListener,
                          View.OnClickListener addListener) {
        this.context = context;
        this.contacts = contacts;
        this.infoListener = infoListener;
        this.addListener = addListener;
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
        // A recycled row is taken to be one built here, and its children are found by index: 0 is
        // the name and 1 is the button.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            TextView name = new TextView(context);
            name.setOnClickListener(infoListener);
            // Zero width with weight 1 lets the name fill the space left beside the button.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button add = new Button(context);
            add.setText("添加");
            add.setOnClickListener(addListener);
            row.addView(add);
        }
        TextView name = (TextView) row.getChildAt(0);
        // Shows the alias, falling back to the jid when the alias is null or empty.
        name.setText(ContactRows.name(contacts.get(position)));
        // Both tags are reset on every bind because a recycled row last showed another position.
        name.setTag(position);
        row.getChildAt(1).setTag(position);
        return row;
    }
}
