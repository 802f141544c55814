/*
 * Serves the contacts table through a content provider under the com.galnovo.tygsmart.Contacts
 * authority, by collection or by numeric _id, with the shared UriMatcher deciding each call's
 * path. insert stamps the current UserSession account into user_id and requires six columns, while
 * delete and update run the caller's selection through the DatabaseHelper filter helpers and query
 * through processSelection. Database access goes through the overridden getDbHelper. Deletes and
 * successful inserts always call the inherited notifyChange, and updates call it only when rows
 * changed and last_message is not among the values.
 */
package com.galnovo.tygsmart.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.util.LogUtil;

import java.util.ArrayList;

public class ContactProvider extends BaseContentProvider {

    public static final String TAG = "ContactProvider";

    public static final String AUTHORITY = "com.galnovo.tygsmart.Contacts";

    public static final int TYPE_DEFAULT = 9;

    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 0;

    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    public static final int NO_VALUE = -1;

    /**
     * Collection URI; appending a row id, as insert does, gives the form the "contacts/#" pattern
     * matches.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/contacts");

    private static final int MATCH_CONTACTS = 1;

    private static final int MATCH_CONTACT_ID = 2;

    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "contacts", MATCH_CONTACTS);
        URI_MATCHER.addURI(AUTHORITY, "contacts/#", MATCH_CONTACT_ID);
    }

    public static final class ContactColumns implements BaseColumns {
        private ContactColumns() {
        }

        public static final String TABLE_NAME = "contacts";

        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.smartmedical.contact";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.smartmedical.contact";

        public static final String DEFAULT_SORT_ORDER = "_id DESC";

        public static final String USER_ID = "user_id";
        public static final String JID = "jid";
        public static final String ALIAS = "alias";
        public static final String STATUS_MODE = "status_mode";
        public static final String STATUS_MESSAGE = "status_message";
        public static final String LAST_MESSAGE = "last_message";
        public static final String LAST_DATE = "last_date";
        public static final String GROUP_NAME = "group_name";
        public static final String AVATAR_URL = "avatar_url";
        public static final String ON_TOP = "on_top";
        public static final String IS_CHATROOM = "is_chatroom";
        public static final String DESCRIPTION = "description";
        public static final String NOTIFICATION = "notification";
        public static final String SHOW_NICKNAME = "show_nickname";
        /**
         * Returns a fresh list of the six columns insert checks; jid, alias, status and group
         * fields must all be present, even if null.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(JID);
            tmpList.add(USER_ID);
            tmpList.add(ALIAS);
            tmpList.add(STATUS_MODE);
            tmpList.add(STATUS_MESSAGE);
            tmpList.add(GROUP_NAME);
            return tmpList;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    // the chat tables are in ChatDatabaseHelper's chat.db, where ChatDAO reads them too
    @Override
    protected SQLiteOpenHelper getDbHelper() {
        return prepareOpenDB();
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
    public int delete(Uri url, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        // Selection and args go through the DatabaseHelper filters before use, as in the chat
        // provider's writes.
        String rawSelection = DatabaseHelper.filterSelection(selection);
        String[] rawSelectionArgs = DatabaseHelper
                .filterSelectionArgs(selectionArgs);
        int count;
        switch (URI_MATCHER.match(url)) {
            case MATCH_CONTACTS:
                count = db.delete(ContactColumns.TABLE_NAME, rawSelection,
                        rawSelectionArgs);
                break;
            case MATCH_CONTACT_ID:
                String segment = url.getPathSegments().get(1);
                if (TextUtils.isEmpty(rawSelection)) {
                    rawSelection = "_id=" + segment;
                } else {
                    rawSelection = "_id=" + segment + " AND (" + rawSelection + ")";
                }
                count = db.delete(ContactColumns.TABLE_NAME, rawSelection,
                        rawSelectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + url);
        }

        // Called whether or not any row was deleted.
        notifyChange();
        return count;
    }

    @Override
    public String getType(Uri url) {
        int match = URI_MATCHER.match(url);
        switch (match) {
            case MATCH_CONTACTS:
                return ContactColumns.CONTENT_TYPE_DIR;
            case MATCH_CONTACT_ID:
                return ContactColumns.CONTENT_TYPE_ITEM;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
    }

    @Override
    public Uri insert(Uri url, ContentValues initialValues) {
        if (initialValues != null) {
            // Written into the caller's ContentValues before the URI check, replacing any user_id
            // it held; a null argument skips this and then fails on the first required column,
            // jid.
            initialValues.put(ContactColumns.USER_ID,
                    UserSession.currentUser.getUserAccount());
        }

        if (URI_MATCHER.match(url) != MATCH_CONTACTS) {
            throw new IllegalArgumentException("Cannot insert into URL: "
                    + url);
        }

        // The required-column check and the insert run on this copy, not on the caller's object.
        ContentValues values = (initialValues != null) ? new ContentValues(
                initialValues) : new ContentValues();

        for (String colName : ContactColumns.getRequiredColumns()) {
            if (values.containsKey(colName) == false) {
                throw new IllegalArgumentException("Missing column: " + colName);
            }
        }

        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        // JID doubles as the null-column hack; insert returns -1 on failure, which the next check
        // turns into an SQLException.
        long rowId = db.insert(ContactColumns.TABLE_NAME,
                ContactColumns.JID, values);
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + url);
        }

        Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
        notifyChange();
        return rowUri;
    }

    @Override
    public Cursor query(Uri url, String[] projectionIn, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Queries use processSelection while writes use filterSelection, so the two paths may
        // shape the same selection differently.
        String rawSelection = DatabaseHelper.processSelection(selection);
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();

        int match = URI_MATCHER.match(url);
        switch (match) {
            case MATCH_CONTACTS:
                qBuilder.setTables(ContactColumns.TABLE_NAME);
                break;
            case MATCH_CONTACT_ID:
                qBuilder.setTables(ContactColumns.TABLE_NAME);
                qBuilder.appendWhere("_id=");
                qBuilder.appendWhere(url.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + url);
        }

        String orderBy;
        // The default "_id DESC" order is only for the collection; for a single-row URI an empty
        // sortOrder is passed through unchanged.
        if (TextUtils.isEmpty(sortOrder) && match == MATCH_CONTACTS) {
            orderBy = ContactColumns.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        // Queries open the writable database here, unlike the avatar provider, which reads with
        // getReadableDatabase.
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        Cursor ret = qBuilder.query(db, projectionIn, rawSelection,
                selectionArgs, null, null, orderBy);

        if (ret == null) {
            logError("ContactProvider.query: failed");
        } else {
            // A non-null cursor is registered on the request URI; a null one is only logged.
            ret.setNotificationUri(getContext().getContentResolver(), url);
        }

        return ret;
    }

    @Override
    public int update(Uri url, ContentValues values, String selection,
                      String[] selectionArgs) {
        String rawSelection = DatabaseHelper.filterSelection(selection);
        String[] rawSelectionArgs = DatabaseHelper
                .filterSelectionArgs(selectionArgs);

        int count = 0;
        int match = URI_MATCHER.match(url);
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        switch (match) {
            case MATCH_CONTACTS:
                count = db.update(ContactColumns.TABLE_NAME, values,
                        rawSelection, rawSelectionArgs);
                break;
            case MATCH_CONTACT_ID:
                // Only the parsed id selects the row; the filtered selection and args are not used
                // for this URI.
                count = db.update(ContactColumns.TABLE_NAME, values,
                        ContactColumns._ID + "="
                                + Long.parseLong(url.getPathSegments().get(1)),
                        null);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update URL: " + url);
        }

        // changes of the last message alone do not notify observers
        if (count > 0 && (values==null || !values.containsKey(ContactColumns.LAST_MESSAGE))) {
            // So an update that only sets last_message changes rows without notifying, and an
            // update that finds no rows never notifies.
            notifyChange();
        }
        return count;
    }

    private static void logError(String msg) {
        LogUtil.e(TAG, msg);
    }
}
