/*
 * Static helpers shared by the contact adapters. One turns a content-provider query into a list of
 * Contact objects, and the other picks the name to display.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galnovo.tygsmart.db.entities.Contact;

import java.util.ArrayList;
import java.util.List;

/** Reads contact rows (jid, alias, group_name, avatar_url) from the local providers for the chat adapters. */
class ContactRows {
    static List<Contact> query(Context context, Uri uri, String selection, String[] args) {
        List<Contact> list = new ArrayList<Contact>();
        Cursor cursor = context.getContentResolver().query(uri, null, selection, args, null);
        // A null cursor yields an empty list rather than an error.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            Contact contact = new Contact();
            // jid, alias and avatar_url are required columns; getColumnIndexOrThrow throws if the
            // provider lacks any of them.
            contact.setJid(cursor.getString(cursor.getColumnIndexOrThrow("jid")));
            contact.setAlias(cursor.getString(cursor.getColumnIndexOrThrow("alias")));
            // group_name is optional; when the column is absent, the group is simply left unset.
            int group = cursor.getColumnIndex("group_name");
            if (group >= 0) {
                contact.setGroupName(cursor.getString(group));
            }
            contact.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar_url")));
            list.add(contact);
        }
        cursor.close();
        return list;
    }

    static String name(Contact contact) {
        // For example, alias "Tom" gives "Tom", while an alias that is null or "" gives the jid.
        return contact.getAlias() == null || contact.getAlias().isEmpty() ? contact.getJid() : contact.getAlias();
    }
}
