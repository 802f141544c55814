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

/**
 * Content provider for the door_record table, reached through DoorRecordDao.
 */
public class DoorRecordProvider extends BaseContentProvider {

    private static final String TAG = "DoorRecordProvider";

    public static final String AUTHORITY = "com.galnovo.tygsmart.doorRecord";

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/door_record");


    /*
    * Constants used by the Uri matcher to choose an action based on the pattern
    * of the incoming URI
    */
    // The incoming URI matches the Doors URI pattern
    private static final int DOORRECORD = 1;

    // The incoming URI matches the Door ID URI pattern
    private static final int DOORRECORD_ID = 2;

    /**
     * A UriMatcher instance
     */
    private static final UriMatcher URI_MATCHER;

    static {

        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "door_record", DOORRECORD);
        URI_MATCHER.addURI(AUTHORITY, "door_record/#", DOORRECORD_ID);
    }

    @Override
    String getTag() {
        return TAG;
    }

    @Override
    Uri getContentUri() {
        return CONTENT_URI;
    }


    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * 对讲记录对象
     */
    public static final class DoorRecordConstants implements BaseColumns {

        public static final String TABLE_NAME = "door_record";

        public static final String USER_ID = "user_id";

        /**
         * Protected in a final class, so these column names are visible only inside this package,
         * which is where DoorRecordDao uses them.
         */
        protected static final String ORGANIZATION_SEQ = "organization_seq";//机构编号

        protected static final String AREA_NAME = "area_name";//小区楼栋名称

        protected static final String TERMINAL_NAME = "terminal_name";//终端名称

        protected static final String ANSWER_ACCOUNT = "answer_account";//接听终端账号

        protected static final String ANSWER_TYPE = "answer_type";//接听终端类型

        protected static final String IS_ANSWER = "is_answer";//是否有人接听

        protected static final String DURATION = "duration";//通话时长

        protected static final String CALL_TIME = "call_time";//通话时间

        protected static final String CALL_TYPE = "call_type";//拨打类型

        protected static final String STATUS = "status";//处理状态（0未处理，1已处理）

        public static final String DEFAULT_SORT_ORDER = "_id DESC";

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of records.
         */
        public static final String CONTENT_DIR_TYPE = "vnd.android.cursor.dir/vnd.smartmedical.doorRecord";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single record.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartmedical.doorRecord";



    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // Only the selection goes through buildSelection. The selectionArgs reach SQLite as given,
        // whereas update and delete also rewrite them with buildWhereArgs.
        selection = ChatDatabaseHelper.buildSelection(selection);
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case DOORRECORD:
                queryBuilder.setTables(DoorRecordConstants.TABLE_NAME);
                break;
            case DOORRECORD_ID:
                queryBuilder.setTables(DoorRecordConstants.TABLE_NAME);
                queryBuilder.appendWhere(DoorRecordConstants._ID + "=");
                // The "#" pattern lets only digits through, so the raw segment appended here is
                // always a number.
                queryBuilder.appendWhere(uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }

        // If no sort order is specified use the default
        String orderBy;
        // The default newest-first order applies only to the whole table. An id query uses
        // whatever order the caller gave, possibly none.
        if (TextUtils.isEmpty(sortOrder) && URI_MATCHER.match(uri) == DOORRECORD) {
            orderBy = DoorRecordConstants.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }


        SQLiteDatabase db = prepareOpenDB().getReadableDatabase();
        cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);

        // Tells the Cursor what URI to watch, so it knows when its source data changes
        if (null == cursor) {
            Log.i(TAG, "DoorRecord query failed");
        } else {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        /**
         * Chooses the MIME type based on the incoming URI pattern
         */
        switch (URI_MATCHER.match(uri)) {

            case DOORRECORD:
                return DoorRecordConstants.CONTENT_DIR_TYPE;

            case DOORRECORD_ID:
                return DoorRecordConstants.CONTENT_ITEM_TYPE;

            default:
                // Unknown URIs yield null here, while ChatRoomContactProvider.getType throws for
                // them.
                return null;
        }
    }


    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Stamps every row with the logged-in user's account in the caller's own map. Because this
        // runs before the URI check, the map is changed even when the insert is then rejected.
        if (initialValues != null) {
            initialValues.put(DoorRecordConstants.USER_ID, Global.sLoginUser.getUserAccount());
        }
        // Validates the incoming URI. Only the full provider URI is allowed for
        // inserts.
        if (URI_MATCHER.match(uri) != DOORRECORD) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }

        // A map to hold the new record's values.
        ContentValues values;

        // If the incoming values map is not null, uses it for the new values.
        if (initialValues != null) {
            values = new ContentValues(initialValues);

        } else {
            // Otherwise, create a new value map
            values = new ContentValues();
        }


        SQLiteDatabase db = prepareOpenDB().getWritableDatabase();
        // No null-column hack is needed because USER_ID is always present, so the values are never
        // empty. A return of -1 means the insert failed and leads to the SQLException below.
        long rowId = db.insert(DoorRecordConstants.TABLE_NAME, null, values);

        // If the insert succeeded, the row ID exists.
        if (rowId >= 0) {
            // Creates a URI with the record ID pattern and the new row ID appended
            // to it.
            Uri doorUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            notifyChange();
            return doorUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = prepareOpenDB().getWritableDatabase();
        selection = ChatDatabaseHelper.buildWhere(selection);
        selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);
        int count;

        switch (URI_MATCHER.match(uri)) {
            case DOORRECORD:
                count = db.delete(
                        DoorRecordConstants.TABLE_NAME, // The database table name
                        selection, // The incoming where clause column names
                        selectionArgs // The incoming where clause values
                );
                break;

            case DOORRECORD_ID:
                String noteId = uri.getPathSegments().get(1);

                String finalWhere;

                finalWhere = DoorRecordConstants._ID + "=" + noteId;

                // If there were additional selection criteria, append them to the final
                // WHERE clause
                if (!TextUtils.isEmpty(selection)) {
                    // The parentheses keep an OR in the caller's selection from widening the match
                    // beyond this id.
                    finalWhere = finalWhere + " AND (" + selection + ")";
                }

                // Performs the delete.
                count = db.delete(
                        DoorRecordConstants.TABLE_NAME,  // The database table name.
                        finalWhere,                 // The final WHERE clause
                        selectionArgs               // The incoming where clause values.
                );
                break;
            // If the incoming pattern is invalid, throws an exception.
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        // Notifies even when no row was deleted, unlike update.
        notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The selection and arguments are rewritten before the URI is checked, so they are
        // processed even for a URI that is then rejected.
        selection = ChatDatabaseHelper.buildWhere(selection);
        selectionArgs = ChatDatabaseHelper.buildWhereArgs(selectionArgs);

        int count;

        int match = URI_MATCHER.match(uri);
        SQLiteDatabase db = prepareOpenDB().getWritableDatabase();
        switch (match) {

            case DOORRECORD:
                // Updates the table
                count = db.update(DoorRecordConstants.TABLE_NAME,values,selection,selectionArgs);
                break;
            case DOORRECORD_ID:
                String noteId = uri.getPathSegments().get(1);
                // For a single-id URI the caller's selection is dropped and only the id filters
                // rows. Long.parseLong throws NumberFormatException for a digit run beyond the
                // long range.
                count = db.update(DoorRecordConstants.TABLE_NAME,values,DoorRecordConstants._ID+"="+Long.parseLong(noteId),null);
                break;
            default:
                // If the URI doesn't match any of the known patterns, throw an exception.
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }

        // Observers are only notified when at least one row actually changed.
        if (count > 0) {
            notifyChange();
        }
        // Returns the number of rows updated.
        return count;
    }
}
