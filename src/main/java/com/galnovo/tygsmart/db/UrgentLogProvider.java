/*
 * Serves the UrgentLog table through a content provider, with URI_MATCHER sending each request to
 * the whole table or to one row chosen by a numeric id segment. query, insert, update and delete
 * each open the database through the inherited getDbHelper. For single-row URIs they build an _id
 * condition and AND it with any caller selection. Inserts go only to the list URI and take the
 * values unchecked. Writes call notifyChanged, though update does so only when rows changed, and
 * query cursors are registered on the request URI.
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.galnovo.tygsmart.util.LogUtil;

public class UrgentLogProvider extends BaseContentProvider {

    public static final String AUTHORITY = "com.galnovo.tygsmart.urgentLogRecord";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/UrgentLog");
    // a UriMatcher instance
    private static final UriMatcher URI_MATCHER;
    /**
     * Codes returned by URI_MATCHER for the list path and for the list path followed by a numeric
     * id.
     */
    private static final int CODE_URGENT_LOGS = 1;
    private static final int CODE_URGENT_LOG_ID = 2;
    /**
     * The simple class name, UrgentLogProvider, serves as the log tag and as the name
     * getProviderName reports.
     */
    private final String logTag = this.getClass().getSimpleName();

    public UrgentLogProvider() {

    }

    static {
        // With the # wildcard only a digits-only segment matches CODE_URGENT_LOG_ID; UrgentLog/abc
        // yields NO_MATCH and reaches each switch's default branch.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        // add a pattern that routes URIs "UrgentLog" to an UrgentLog list operation
        URI_MATCHER.addURI(UrgentLogProvider.AUTHORITY, "UrgentLog", CODE_URGENT_LOGS);
        // add a pattern that routes URIs "UrgentLog/#" to an UrgentLog id operation
        URI_MATCHER.addURI(UrgentLogProvider.AUTHORITY, "UrgentLog" + "/#",
                CODE_URGENT_LOG_ID);
    }

    @Override
    String getProviderName() {
        return logTag;
    }

    @Override
    Uri getContentUri() {
        return CONTENT_URI;
    }

    @Override
    public boolean onCreate() {
        // Only logs; no database is opened until an operation calls getDbHelper.
        LogUtil.info("dbinfo", "UrgentLogProvider 开始创建");
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // use SQLiteQueryBuilder instead of query() method
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        int uriType = URI_MATCHER.match(uri);
        switch (uriType) {
            case CODE_URGENT_LOGS:
                queryBuilder.setTables("UrgentLog");
                break;
            case CODE_URGENT_LOG_ID:
                queryBuilder.setTables("UrgentLog");
                // restrict the query to the requested row id
                queryBuilder.appendWhere("_id=");
                // Because the pattern admits only digits, UrgentLog/42 gives the condition _id=42,
                // which SQLiteQueryBuilder ANDs with the caller's selection.
                queryBuilder.appendWhere(uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

        // Lists default to the highest _id first; single-row queries keep the caller's sortOrder.
        if (TextUtils.isEmpty(sortOrder) && (uriType == CODE_URGENT_LOGS)) {
            sortOrder = "_id DESC";
        }

        Cursor c = queryBuilder.query(getDbHelper()
                        .getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);

        // A null cursor is logged and returned as it is.
        if (c == null) {
            LogUtil.debug(logTag, "UrgentLog query failed");
        } else {
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case CODE_URGENT_LOGS:
                return "vnd.android.cursor.dir/vnd.smartcommunity.urgentLog";
            case CODE_URGENT_LOG_ID:
                return "vnd.android.cursor.item/vnd.smartcommunity.urgentLog";
            default:
                // Unknown URIs give null here rather than an exception.
                return null;
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Only the list URI accepts inserts; UrgentLog/5 throws IllegalArgumentException.
        if (URI_MATCHER.match(uri) != CODE_URGENT_LOGS) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }
        ContentValues valuesCopy = (values != null) ? new ContentValues(values)
                : new ContentValues();

        SQLiteDatabase mDb = getDbHelper().getWritableDatabase();
        // No columns are required and no null-column hack is given, so the caller's values go to
        // SQLite as supplied. A -1 result becomes the SQLException below.
        long rowId = mDb.insert("UrgentLog", null, valuesCopy);
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        Uri urgentlogUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
        notifyChanged();
        return urgentlogUri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        selection = DatabaseHelper.sanitizeSelection(selection);
        selectionArgs = DatabaseHelper.sanitizeArgs(selectionArgs);

        int delCount = 0;
        switch (URI_MATCHER.match(uri)) {
            case CODE_URGENT_LOGS:
                delCount = db.delete("UrgentLog", selection,
                        selectionArgs);
                break;
            case CODE_URGENT_LOG_ID:
                // The digits-only segment is used directly, so UrgentLog/42 with selection type=?
                // deletes where _id=42 AND (type=?). The parentheses keep an OR in the selection
                // confined to that row.
                String id = uri.getPathSegments().get(1);
                selection = TextUtils.isEmpty(selection) ? "_id=" + id
                        : "_id=" + id + " AND (" + selection + ")";
                delCount = db.delete("UrgentLog", selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        // The notification is sent even when nothing was deleted, unlike update below.
        notifyChanged();
        return delCount;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        int uriType = URI_MATCHER.match(uri);
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        int count;
        switch (uriType) {
            case CODE_URGENT_LOGS:
                count = db.update("UrgentLog", values, selection,
                        selectionArgs);
                break;
            case CODE_URGENT_LOG_ID:
                String id = uri.getPathSegments().get(1);

                // Long.parseLong turns the segment into a number. A digit string beyond the long
                // range still matches #, and it throws NumberFormatException here.
                count = db.update("UrgentLog", values, "_id=" + Long.parseLong(id)
                        + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")"),
                        selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }
        // Observers are told only when at least one row changed.
        if (count > 0) {
            notifyChanged();
        }
        return count;
    }

}
