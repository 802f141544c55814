/*
 * Exposes the groups table as a content provider under the Groups authority, with URI_MATCHER
 * sending each request either to the whole table or to one row named by the segment after groups.
 * Every operation fetches its database through getDbHelper, so the helper from prepareOpenDB is
 * the shared state behind query, insert, update and delete. Inserts stamp the signed-in account
 * into user_id and reject rows missing any column from GroupColumns.getRequiredColumns. Writes
 * then call notifyChanged, and queries register their cursor on the request URI. GroupColumns
 * holds the table, column, MIME and sort constants used by the provider and its callers.
 */
package com.galnovo.tygsmart.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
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

public class GroupProvider extends BaseContentProvider {

    private static final String LOG_TAG = "GroupProvider";

    public static final String AUTHORITY = "com.galnovo.tygsmart.Groups";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/groups");

    // a UriMatcher instance
    private static final UriMatcher URI_MATCHER;
   
    /**
     * Match codes returned by URI_MATCHER: CODE_GROUPS for the bare groups path, CODE_GROUP_ID for
     * groups followed by one more segment.
     */
    private static final int CODE_GROUPS = 1;
    private static final int CODE_GROUP_ID = 2;

    // the chat tables are in ChatDatabaseHelper's chat.db, where ChatDAO reads them too
    @Override
    protected SQLiteOpenHelper getDbHelper() {
        // Every query, insert, update and delete calls this anew, so each operation works with
        // whatever helper prepareOpenDB returns at that moment.
        return prepareOpenDB();
    }

    @Override
    Uri getContentUri() {
        return CONTENT_URI;
    }

    @Override
    String getProviderName() {
        return LOG_TAG;
    }

    public GroupProvider() {
    }

    // return the appropriate MIME type for each URI pattern
    @Override
    public String getType(Uri uri) {
        // Any URI other than the two registered patterns throws IllegalArgumentException rather
        // than returning null.
        switch (URI_MATCHER.match(uri)) {
        case CODE_GROUPS:
            return GroupColumns.CONTENT_TYPE_DIR;
        case CODE_GROUP_ID:
            return GroupColumns.CONTENT_TYPE_ITEM;
        default:
            throw new IllegalArgumentException("Unknown URL");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Any user_id the caller passed is replaced with the signed-in account, so the USER_ID
        // check below is met by this line whenever values are given.
        if (values != null) {
            values.put(GroupColumns.USER_ID, UserSession.currentUser.getUserAccount());
        }
        // The put above has already changed the caller's own ContentValues, even when this check
        // rejects the URI. Inserts are allowed only on the list path, not on groups followed by an
        // id.
        if (URI_MATCHER.match(uri) != CODE_GROUPS) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }

        // Working on a copy keeps the checks and the insert off the caller's object. When values
        // is null the copy is empty, so the loop below fails on user_id, the first required
        // column, because no account was stamped.
        ContentValues valuesCopy = (values != null) ? new ContentValues(values)
                : new ContentValues();

        ArrayList<String> requiredColumns = GroupColumns.getRequiredColumns();
        for (String colName : requiredColumns) {
            if (!valuesCopy.containsKey(colName)) {
                throw new IllegalArgumentException("Missing column: " + colName);
            }
        }

        SQLiteDatabase mDb = getDbHelper().getWritableDatabase();
        // GROUP_NAME is passed as the null-column hack, which SQLite needs only for an empty row;
        // after the required-column loop a row reaching this call is never empty.
        long rowId = mDb.insert(GroupColumns.TABLE_NAME,
                GroupColumns.GROUP_NAME, valuesCopy);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so a negative id is
        // turned into an SQLException here.
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        Uri groupUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
        notifyChanged();
        return groupUri;
    }

    @Override
    public boolean onCreate() {
        // No database work happens here; the database is reached only when an operation calls
        // getDbHelper.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        selection = DatabaseHelper.normalizeSelection(selection);

        // use SQLiteQueryBuilder instead of query() method
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        int uriType = URI_MATCHER.match(uri);
        switch (uriType) {
        case CODE_GROUPS:

            queryBuilder.setTables(GroupColumns.TABLE_NAME);

            break;
        case CODE_GROUP_ID:

            queryBuilder.setTables(GroupColumns.TABLE_NAME);

            queryBuilder.appendWhere("_id=");
            // The segment is added as a quoted SQL literal, so groups/7 gives the condition
            // _id='7'. SQLiteQueryBuilder ANDs this condition with the caller's selection.
            queryBuilder.appendWhereEscapeString(uri.getPathSegments().get(1));

            break;
        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }

        // The default _id ASC order applies only to list queries; a single-row lookup keeps
        // whatever sortOrder the caller gave, including null.
        if (TextUtils.isEmpty(sortOrder) && (uriType == CODE_GROUPS)) {
            sortOrder = GroupColumns.DEFAULT_SORT_ORDER;
        }

        Cursor c = queryBuilder.query(getDbHelper().getReadableDatabase(), projection,
                selection, selectionArgs, null, null, sortOrder);

        // A null cursor is logged and returned as it is, so callers must handle null.
        if (c == null) {
            logError("GroupProvider.query: failed");
        } else {
            // Registering the request URI lets the cursor's observers learn when a change is
            // notified on that URI.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        selection = DatabaseHelper.sanitizeSelection(selection);
        selectionArgs = DatabaseHelper.sanitizeArgs(selectionArgs);

        int uriType = URI_MATCHER.match(uri);
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        int count = 0;
        switch (uriType) {
        case CODE_GROUPS:
            count = db.update(GroupColumns.TABLE_NAME, values, selection,
                    selectionArgs);
            break;
        case CODE_GROUP_ID:
            String id = uri.getPathSegments().get(1);
            // Long.parseLong turns the segment into a bare number, so groups/7 with selection
            // group_type=? becomes _id=7 AND (group_type=?). The * pattern also lets through a
            // non-numeric or out-of-range segment, which throws NumberFormatException here.
            String where = "_id=" + Long.parseLong(id);
            if (!TextUtils.isEmpty(selection)) {
                where = where + " AND (" + selection + ")";
            }
            count = db.update(GroupColumns.TABLE_NAME, values, where,
                    selectionArgs);
            break;
        default:
            throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }
        // notifyChanged runs even when count is zero, so every update call that gets this far
        // produces a notification.
        notifyChanged();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        selection = DatabaseHelper.sanitizeSelection(selection);
        selectionArgs = DatabaseHelper.sanitizeArgs(selectionArgs);

        int delCount = 0;
        switch (URI_MATCHER.match(uri)) {
        case CODE_GROUPS:
            delCount = db.delete(GroupColumns.TABLE_NAME, selection,
                    selectionArgs);
            break;
        case CODE_GROUP_ID:
            // sqlEscapeString quotes the segment, so groups/7 gives _id='7'. A caller's selection
            // is wrapped in parentheses, so an OR inside it cannot widen the match beyond that
            // row.
            String id = DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1));
            selection = TextUtils.isEmpty(selection) ? "_id=" + id
                    : "_id=" + id + " AND (" + selection + ")";
            delCount = db.delete(GroupColumns.TABLE_NAME, selection,
                    selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        // As in update, the notification is sent whatever delCount is.
        notifyChanged();
        return delCount;
    }

    private static void logError(String msg) {
        // Failures are logged at info level under LOG_TAG.
        LogUtil.info(LOG_TAG, msg);
    }

    // column definitions for table groups
    public static final class GroupColumns implements BaseColumns {
        private GroupColumns() {
        }

        /**
         * Reports whether the name equals either built-in name, the default group or the special
         * group; a null name throws NullPointerException from equals.
         */
        public static boolean isReservedGroup(String group_name) {
            return (group_name.equals(DEFAULT_GROUP_NAME) || group_name
                    .equals(SPECIAL_GROUP_NAME));
        }

        /**
         * These names decide what isReservedGroup treats as reserved. The fields are not final, so
         * an assignment anywhere changes that set.
         */
        public static String DEFAULT_GROUP_NAME = "未分组";
        public static String SPECIAL_GROUP_NAME = "陌生人";

        public static final String TABLE_NAME = "groups";

        // MIME type definitions
        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.smartmedical.group";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.smartmedical.group";
        public static final String DEFAULT_SORT_ORDER = "_id ASC";

        public static final String USER_ID = "user_id";

        public static final String GROUP_NAME = "group_name";
        
        public static final String GROUP_TYPE = "group_type";

        /**
         * Builds a new list on every call, so a caller can change its list without affecting
         * others. The three entries are exactly the columns that insert demands.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(USER_ID);
            tmpList.add(GROUP_NAME);
            tmpList.add(GROUP_TYPE);
            return tmpList;
        }
    }

    /**
     * Register a URI
     */
    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // add a pattern that routes URIs "groups" to a group operation
        URI_MATCHER.addURI(GroupProvider.AUTHORITY, GroupColumns.TABLE_NAME, CODE_GROUPS);
        // add a pattern that routes URIs "groups/id" to a group id operation
        URI_MATCHER.addURI(GroupProvider.AUTHORITY, GroupColumns.TABLE_NAME + "/*",
                CODE_GROUP_ID);
    }
}
