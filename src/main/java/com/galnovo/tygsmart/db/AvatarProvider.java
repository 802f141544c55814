/*
 * Serves the avatar table through a content provider under the com.galnovo.tygsmart.Avatar
 * authority. Each CRUD method first sorts the URI with the shared static UriMatcher: the
 * collection path gives MATCH_AVATARS and a numeric child path gives MATCH_AVATAR_ID, and anything
 * else throws. Database access goes through the inherited getDbHelper. Inserts that succeed and
 * every delete call the inherited notifyChange, while updates call it only when rows changed.
 * Queries register the returned cursor on the requested URI.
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

import com.galnovo.tygsmart.util.LogUtil;

import java.util.ArrayList;

/**
 * 联系人头像的表，用于保存当前用户下联系人的头像。
 */
public class AvatarProvider extends BaseContentProvider {

	public static final String TAG = "AvatarProvider";

	public static final String AUTHORITY = "com.galnovo.tygsmart.Avatar";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/avatar");

	/**
	 * Match codes returned by URI_MATCHER; MATCH_AVATAR_ID comes from the "avatar/#" pattern,
	 * which only accepts a numeric last segment.
	 */
	private static final int MATCH_AVATARS = 1;

	private static final int MATCH_AVATAR_ID = 2;

	private static final UriMatcher URI_MATCHER;
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, "avatar", MATCH_AVATARS);
		URI_MATCHER.addURI(AUTHORITY, "avatar/#", MATCH_AVATAR_ID);
	}

	public static final class AvatarColumns implements BaseColumns {
		private AvatarColumns() {
		}

		public static final String TABLE_NAME = "avatar";

		public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.smartmedical.avatar";
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.smartmedical.avatar";

		public static final String DEFAULT_SORT_ORDER = "_id DESC";

		public static final String USER_ID = "user_id";
		public static final String JID = "jid";
		public static final String AVATAR_URL = "avatar_url";
		/**
		 * Columns insert demands; a fresh list is built on each call, so callers may change it
		 * freely.
		 */
		public static ArrayList<String> getRequiredColumns() {
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add(JID);
			tmpList.add(USER_ID);
			return tmpList;
		}

	}

	/**
	 * Returns true without any setup; the database is reached lazily through getDbHelper in each
	 * operation.
	 */
	@Override
	public boolean onCreate() {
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
	public int delete(Uri url, String selection, String[] selectionArgs) {
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		int count;
		switch (URI_MATCHER.match(url)) {
		case MATCH_AVATARS:
			count = db.delete(AvatarColumns.TABLE_NAME, selection,
					selectionArgs);
			break;
		case MATCH_AVATAR_ID:
			String segment = url.getPathSegments().get(1);
			if (TextUtils.isEmpty(selection)) {
				selection = "_id=" + segment;
			} else {
				selection = "_id=" + segment + " AND (" + selection + ")";
			}
			count = db.delete(AvatarColumns.TABLE_NAME, selection,
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + url);
		}

		// Runs even when count is 0, unlike update, which notifies only when rows changed.
		notifyChange();
		return count;
	}

	@Override
	public String getType(Uri url) {
		int match = URI_MATCHER.match(url);
		switch (match) {
		case MATCH_AVATARS:
			return AvatarColumns.CONTENT_TYPE_DIR;
		case MATCH_AVATAR_ID:
			return AvatarColumns.CONTENT_TYPE_ITEM;
		default:
			throw new IllegalArgumentException("Unknown URL");
		}
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		// Validate the requested uri
		if (URI_MATCHER.match(url) != MATCH_AVATARS) {
			throw new IllegalArgumentException("Cannot insert into URL: "
					+ url);
		}

		// Works on a copy, so the required-column check and insert never touch the caller's
		// ContentValues; a null argument becomes an empty set and then fails the check on jid.
		ContentValues values = (initialValues != null) ? new ContentValues(
				initialValues) : new ContentValues();

		for (String colName : AvatarColumns.getRequiredColumns()) {
			if (values.containsKey(colName) == false) {
				throw new IllegalArgumentException("Missing column: " + colName);
			}
		}

		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		// JID is passed as the null-column hack, so even an otherwise empty row could be inserted
		// by SQLite.
		long rowId = db.insert(AvatarColumns.TABLE_NAME,
				AvatarColumns.JID, values);
		// SQLiteDatabase.insert returns -1 on failure, which is turned into an exception instead
		// of a bogus URI.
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
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();

		int match = URI_MATCHER.match(url);
		switch (match) {
		case MATCH_AVATARS:
			qBuilder.setTables(AvatarColumns.TABLE_NAME);
			break;
		case MATCH_AVATAR_ID:
			qBuilder.setTables(AvatarColumns.TABLE_NAME);
			qBuilder.appendWhere("_id=");
			qBuilder.appendWhere(url.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// The default "_id DESC" order applies only to the collection URI; a single-row request
		// keeps whatever sortOrder was passed, null included.
		if (TextUtils.isEmpty(sortOrder) && match == MATCH_AVATARS) {
			sortOrder = AvatarColumns.DEFAULT_SORT_ORDER;
		}

		SQLiteDatabase db = getDbHelper().getReadableDatabase();
		Cursor ret = qBuilder.query(db, projectionIn, selection, selectionArgs,
				null, null, sortOrder);

		if (ret == null) {
			logError(TAG + ".query: failed");
		} else {
			// Registering on the request URI, not CONTENT_URI, ties the cursor to exactly what was
			// asked for.
			ret.setNotificationUri(getContext().getContentResolver(), url);
		}

		return ret;
	}

	@Override
	public int update(Uri url, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		int match = URI_MATCHER.match(url);
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		switch (match) {
		case MATCH_AVATARS:
			count = db.update(AvatarColumns.TABLE_NAME, values, selection,
					selectionArgs);
			break;
		case MATCH_AVATAR_ID:
			// The id decides which row is updated; a caller's selection can only narrow it further.
			long rowId = Long.parseLong(url.getPathSegments().get(1));
			// The id came through Long.parseLong, so only a number ends up in the SQL; a digit
			// string too long for a long throws NumberFormatException.
			count = db.update(AvatarColumns.TABLE_NAME, values, AvatarColumns._ID
					+ "=" + rowId
					+ (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")"),
					selectionArgs);
			break;
		default:
			throw new UnsupportedOperationException("Cannot update URL: " + url);
		}

		// Updates that match nothing stay silent, so observers are not woken for no change.
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	private static void logError(String msg) {
		LogUtil.e(TAG, msg);
	}
}
