/*
 * Builds a group-to-contacts tree for an expandable list from two local queries. Group names come
 * from the group provider; contacts outside chat rooms are then attached to the group whose name
 * matches theirs. load replaces the whole tree and notifies the view; it runs in the constructor
 * and again on every getTotalCount call. Group and child views are built new on each call rather
 * than recycled, and each view is tagged with its positions.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.db.GroupProvider;
import com.galnovo.tygsmart.db.entities.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The roster by group, read from the local group and contact tables. Every row carries its group
 * position under R.id.xxx01 and its child position (-1 for a group row) under R.id.xxx02.
 */
public class RosterExpandableAdapter extends BaseExpandableListAdapter {

    public static class RosterGroup {
        private final String groupName;
        /**
         * Filled only by load, in the order the contact query returns rows.
         */
        final List<Contact> contacts = new ArrayList<Contact>();

        RosterGroup(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupName() {
            return groupName;
        }
    }

    private final Context context;
    /**
     * Replaced as a whole by each load rather than edited in place.
     */
    private List<RosterGroup> groups = new ArrayList<RosterGroup>();

    /**
     * Loads at once, so counts and views are ready right after construction.
     */
    public RosterExpandableAdapter(Context context, String userId, Object unused) {
        this.context = context;
        load();
    }

    /** Reads the roster again and returns the number of contacts in it. */
    public int getTotalCount() {
        // Reloads first, so the count reflects the stores at call time; the reload also notifies
        // the view.
        load();
        int total = 0;
        for (RosterGroup group : groups) {
            total += group.contacts.size();
        }
        return total;
    }

    private void load() {
        List<RosterGroup> loaded = new ArrayList<RosterGroup>();
        // Groups keep the provider's order, including groups with no contacts, which show a count
        // of 0.
        Cursor cursor = context.getContentResolver().query(GroupProvider.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                loaded.add(new RosterGroup(cursor.getString(cursor.getColumnIndexOrThrow(GroupProvider.GroupColumns.GROUP_NAME))));
            }
            cursor.close();
        }
        // ContactRows.query is given the selection is_chatroom=0, so chat-room rows are left out.
        for (Contact contact : ContactRows.query(context, ContactProvider.CONTENT_URI, "is_chatroom=0", null)) {
            RosterGroup target = null;
            // The scan does not stop at a match, so when two groups share a name, a contact lands
            // in the later one.
            for (RosterGroup group : loaded) {
                // Names compare null-safely, so contacts with a null group name gather under a
                // group whose name is null.
                if (group.groupName == null ? contact.getGroupName() == null : group.groupName.equals(contact.getGroupName())) {
                    target = group;
                }
            }
            // A contact whose group is not in the group table gets a new group appended after the
            // stored ones, and later contacts with the same name join it.
            if (target == null) {
                target = new RosterGroup(contact.getGroupName());
                loaded.add(target);
            }
            target.contacts.add(contact);
        }
        // Swapped in only after both queries are done.
        groups = loaded;
        notifyDataSetChanged();
    }

    public RosterGroup getRosterGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public Contact getContact(int groupPosition, int childPosition) {
        return groups.get(groupPosition).contacts.get(childPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).contacts.size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return getContact(groupPosition, childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        RosterGroup group = groups.get(groupPosition);
        TextView name = new TextView(context);
        name.setId(R.id.group_name);
        name.setPadding(48, 16, 16, 16);
        // Example: a group named Family with 3 contacts shows Family (3); a null group name prints
        // as null.
        name.setText(group.groupName + " (" + group.contacts.size() + ")");
        // The child position -1 marks this as a group row for code that reads the tags.
        return tag(name, groupPosition, -1);
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        ImageView avatar = new ImageView(context);
        avatar.setId(R.id.avatar);
        avatar.setImageResource(R.drawable.avatar_placeholder);
        row.addView(avatar);
        TextView name = new TextView(context);
        name.setPadding(16, 16, 16, 16);
        // ContactRows.name supplies the text; the avatar is always the placeholder image.
        name.setText(ContactRows.name(getContact(groupPosition, childPosition)));
        row.addView(name);
        return tag(row, groupPosition, childPosition);
    }

    /**
     * Positions are stored boxed as Integer tags. They are the positions at bind time, so a reload
     * before a click can leave them pointing at another contact.
     */
    private static View tag(View view, int groupPosition, int childPosition) {
        view.setTag(R.id.xxx01, groupPosition);
        view.setTag(R.id.xxx02, childPosition);
        return view;
    }
}
