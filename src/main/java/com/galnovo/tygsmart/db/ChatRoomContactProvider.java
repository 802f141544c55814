/*
 * Content provider for the chatroomcontacts SQLite table, reachable through a whole-table URI and
 * a single-row URI that ends in a numeric id. URI_MATCHER sorts incoming URIs into those two
 * cases, and getType, insert, query, update and delete each switch on it and throw for any other
 * URI. Database access goes through prepareOpenDB(), inherited from BaseContentProvider. A
 * successful insert, an update that changes rows, and every delete call notifyChange(); query
 * registers its cursor for notifications on the requested URI. Caller selections pass through
 * ChatDatabaseHelper before they reach SQLite.
 */
package com.galnovo.tygsmart.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.galnovo.tygsmart.constant.Global;

import java.util.ArrayList;

public class ChatRoomContactProvider extends BaseContentProvider {

    public static final String TAG = "ChatRoomContactProvider";

    /**
     * Must agree with the addURI registrations below; CONTENT_URI's path "chatroomcontacts" is
     * what the CONTACTS pattern matches.
     */
    public static final String AUTHORITY = "com.galnovo.tygsmart.ChatRoomContacts";
    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/chatroomcontacts");




    /**
     * Holds column names and MIME types; implementing BaseColumns supplies _ID ("_id"), which the
     * single-row URI and the default sort order use.
     */
    public static final class ChatRoomContactConstants implements BaseColumns {
        /**
         * This utility class cannot be instantiated
         */
        private ChatRoomContactConstants() {
        }

        public static final String TABLE_NAME = "chatroomcontacts";
        public static final String USER_ID = "user_id";
        public static final String JID = "jid";
        public static final String ALIAS = "alias";
        public static final String ROOM_JID = "room_jid";
        public static final String ROOM_NAME = "room_name";
        public static final String MEMBER_TYPE = "member_type";
        public static final String STATUS_MESSAGE = "status_message";
        public static final String STATUS_MODE = "status_mode";
        public static final String LAST_DATE = "last_date";
        public static final String LAST_MESSAGE = "last_message";
        public static final String AVATAR_URL = "avatar_url";

        /**
         * Higher _id values come first; query applies this only to the whole-table URI, and only
         * when the caller gives no order.
         */
        public static final String DEFAULT_SORT_ORDER = "_id DESC";

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of contacts.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.smartmedical.chatroomcontacts";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single contact.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartmedical.chatroomcontacts";

        /**
         * Returns a new list on each call; insert adds USER_ID itself when values is non-null, so
         * callers must supply JID and ALIAS. With null values the copy is empty and the check
         * fails on the first entry: "Missing column: jid".
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(JID);
            tmpList.add(USER_ID);
            tmpList.add(ALIAS);
            return tmpList;
        }
    }


    /*
    * Constants used by the Uri matcher to choose an action based on the pattern
    * of the incoming URI
    */
    // The incoming URI matches the Contacts URI pattern
    private static final int CONTACTS = 1;

    // The incoming URI matches the Contact ID URI pattern
    private static final int CONTACT_ID = 2;

    /**
     * Any URI other than the two patterns yields NO_MATCH; for example ".../chatroomcontacts/abc"
     * fails because # matches digits only.
     */
    private static final UriMatcher URI_MATCHER;

    static {

        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "chatroomcontacts", CONTACTS);
        URI_MATCHER.addURI(AUTHORITY, "chatroomcontacts/#", CONTACT_ID);
    }


    @Override
    public boolean onCreate() {
        // The database is not opened here; each operation opens it through prepareOpenDB().
        return true;
    }

    @Override
    Uri getContentUri() {
        return CONTENT_URI;
    }

    @Override
    String getTag() {
        return TAG;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {

            case CONTACTS:
                return ChatRoomContactConstants.CONTENT_TYPE;

            case CONTACT_ID:
                return ChatRoomContactConstants.CONTENT_ITEM_TYPE;

            default:
                throw new IllegalArgumentException("Unknown URL");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (values != null) {
            // Writes into the caller's own ContentValues, and does so before the URI is checked,
            // so the caller's map is changed even when the URI is rejected.
            values.put(ChatRoomContactConstants.USER_ID, Global.sLoginUser.getUserAccount());
        }
        ContentValues vals = null;
        if (URI_MATCHER.match(uri) == CONTACTS) {
            vals = (values != null) ? new ContentValues(values) : new ContentValues();

            // Make sure that the fields are all set
            for (String key : ChatRoomContactConstants.getRequiredColumns()) {
                if (vals.containsKey(key) == false) {
                    throw new IllegalArgumentException("Missing column: " + key);
                }
            }


            SQLiteDatabase db = prepareOpenDB().getWritableDatabase();
            long rowId = db.insert(ChatRoomContactConstants.TABLE_NAME, ChatRoomContactConstants.JID, vals);
            if (rowId >= 0) {
                Uri contactsUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
                notifyChange();
                return contactsUri;
            }
        } else {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * <code>resolver.query(ChatRoomContactProvider.CONTENT_URI, new String[]{"jid","alias","status_mode"}, null, null, null);</code>
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor c;
        // The caller's selection is replaced by ChatDatabaseHelper's result before any table is
        // chosen.
        selection = ChatDatabaseHelper.buildSelection(selection);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case CONTACTS:
                qb.setTables(ChatRoomContactConstants.TABLE_NAME);
                break;

            case CONTACT_ID:
                qb.setTables(ChatRoomContactConstants.TABLE_NAME);
                // For ".../chatroomcontacts/12", getPathSegments() is ["chatroomcontacts", "12"],
                // so index 1 is the id; SQLiteQueryBuilder ANDs this "_id=12" clause with the
                // selection.
                qb.appendWhere(ChatRoomContactConstants._ID + "=");
                qb.appendWhere(uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

        // The default sort order only applies to the whole table
        if (TextUtils.isEmpty(sortOrder) && URI_MATCHER.match(uri) == CONTACTS) {
            sortOrder = ChatRoomContactConstants.DEFAULT_SORT_ORDER;
        }


        SQLiteDatabase db = prepareOpenDB().getReadableDatabase();
        c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // A null cursor is only logged and handed back to the caller as is.
        if (c == null) {
            infoLog("ChatRoomContactProvider.query: failed");
        } else {
            // Ties the cursor to the requested URI, so notifyChange() from a later write can
            // refresh observers of it.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Both the clause and its arguments are rewritten by ChatDatabaseHelper before either
        // branch runs.
        selection = ChatDatabaseHelper.buildWhere(selection);
        selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);
        int count = 0;
        int match = URI_MATCHER.match(uri);
        SQLiteDatabase db = prepareOpenDB().getWritableDatabase();
        switch (match) {
            case CONTACTS:
                count = db.update(ChatRoomContactConstants.TABLE_NAME, values, selection, selectionArgs);
                break;

            case CONTACT_ID:
                String contactId = uri.getPathSegments().get(1);
                // In the single-row case only the id from the path constrains the update; the
                // rewritten selection and arguments are not passed.
                count = db.update(ChatRoomContactConstants.TABLE_NAME, values, ChatRoomContactConstants._ID + "=" + Long.parseLong(contactId), null);
                break;

            default:
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }
        // Observers are notified only when at least one row changed.
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = prepareOpenDB().getWritableDatabase();
        selection = ChatDatabaseHelper.buildWhere(selection);
        selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);

        String finalSelection;
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
            case CONTACTS:
                count = db.delete(ChatRoomContactConstants.TABLE_NAME, selection, selectionArgs);
                break;

            case CONTACT_ID:
                String contactId = uri.getPathSegments().get(1);

                // For id 4 and selection "alias=?", the clause becomes "_id=4 AND (alias=?)"; the
                // parentheses keep an OR inside the caller's clause from widening past the id.
                if (TextUtils.isEmpty(selection)) {
                    finalSelection = ChatRoomContactConstants._ID + "=" + contactId;
                } else {
                    finalSelection = ChatRoomContactConstants._ID + "=" + contactId + " AND (" + selection + ")";
                }

                count = db.delete(ChatRoomContactConstants.TABLE_NAME, finalSelection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        // Unlike update, this notifies even when no row was deleted.
        notifyChange();
        return count;
    }

    /**
     * Writes at info level under TAG.
     */
    private static void infoLog(String log) {
        Log.i(TAG, log);
    }
}
