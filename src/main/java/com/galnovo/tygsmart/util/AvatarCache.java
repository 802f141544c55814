/*
 * Reads and writes one avatar address per chat jid through the avatar content provider, looking
 * rows up by the JID column. Writes go through updateAvatar, which first reads the stored value
 * with get so that an unchanged address causes no database write and no change notice. The other
 * get and put names all return what get and updateAvatar return.
 */
package com.galnovo.tygsmart.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.db.AvatarProvider;
import com.galnovo.tygsmart.db.AvatarProvider.AvatarColumns;

/** The avatar address of each chat jid, kept in the avatar table (AvatarProvider). */
public class AvatarCache {

    private static ContentResolver resolver() {
        return MerchantApp.getInstance().getContentResolver();
    }

    /** The stored avatar address of the jid, or null. */
    public static String get(String jid) {
        // The cursor is closed by try-with-resources. Only the first matching row is read, so if a
        // jid had several rows, the later ones would be ignored.
        try (Cursor c = resolver().query(AvatarProvider.CONTENT_URI, new String[]{AvatarColumns.AVATAR_URL},
                AvatarColumns.JID + "=?", new String[]{jid}, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public static String getAvatarPath(String jid) {
        return get(jid);
    }

    public static String getAvatarUrl(String jid) {
        return get(jid);
    }

    /** Stores the address; true when it changed. Watchers of the table hear of it when {@code notify}. */
    public static boolean updateAvatar(String jid, String url, boolean notify) {
        // TextUtils.equals treats two nulls as equal, so storing null for a jid that has no
        // address returns false. A null jid is refused before any query.
        if (jid == null || TextUtils.equals(get(jid), url)) return false;
        ContentValues values = new ContentValues();
        values.put(AvatarColumns.JID, jid);
        // The user id is the part before the first '@', so "1024@host" stores "1024". A jid
        // without '@' is stored whole.
        values.put(AvatarColumns.USER_ID, jid.split("@")[0]);
        values.put(AvatarColumns.AVATAR_URL, url);
        // This is an update-or-insert: a new row is inserted only when no row with this jid was
        // updated.
        if (resolver().update(AvatarProvider.CONTENT_URI, values, AvatarColumns.JID + "=?", new String[]{jid}) == 0) {
            resolver().insert(AvatarProvider.CONTENT_URI, values);
        }
        if (notify) resolver().notifyChange(AvatarProvider.CONTENT_URI, null);
        return true;
    }

    public static boolean put(String jid, String url, boolean notify) {
        return updateAvatar(jid, url, notify);
    }

    public static boolean save(String jid, String url, boolean notify) {
        return updateAvatar(jid, url, notify);
    }

    public static boolean cacheAvatar(String jid, String url, boolean notify) {
        return updateAvatar(jid, url, notify);
    }

    public static void remove(String jid) {
        // Deleting sends no change notice, unlike updateAvatar with notify set.
        resolver().delete(AvatarProvider.CONTENT_URI, AvatarColumns.JID + "=?", new String[]{jid});
    }
}
