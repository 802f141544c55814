/*
 * Serves the chats table through a content provider under the com.galnovo.tygsmart.Chats
 * authority, addressing rows as a whole collection, by numeric _id or by packet id. Each operation
 * sorts the URI with the shared UriMatcher and then hands the caller's selection to
 * DatabaseHelper, which filters it for writes and processes it for queries. insert stamps the
 * current UserSession account into user_id, and queries on the collection with exactly three
 * selection arguments switch to a hand-built paging SQL joined with the contact alias. Deletes and
 * successful inserts always call the inherited notifyChange, while updates call it only when rows
 * changed.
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
import com.galnovo.tygsmart.db.ContactProvider.ContactColumns;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.xmpp.XmppChatUtil;

import java.util.ArrayList;

public class ChatProvider extends BaseContentProvider {

	private static final String TAG = "ChatProvider";

	public static final String AUTHORITY = "com.galnovo.tygsmart.Chats";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/chats");

	private static final int MATCH_CHATS = 1;

	private static final int MATCH_CHAT_ID = 2;

	private static final int MATCH_CHAT_PACKET = 3;

	private static final UriMatcher URI_MATCHER;
	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY, "chats", MATCH_CHATS);
		URI_MATCHER.addURI(AUTHORITY, "chats/#", MATCH_CHAT_ID);
		// The "*" pattern accepts any text, so packet ids are free strings and are always
		// SQL-escaped before use; they sit at path segment 2, after the literal "packet_id".
		URI_MATCHER.addURI(AUTHORITY, "chats/packet_id/*",
				MATCH_CHAT_PACKET);
	}

	public static final class ChatColumns implements BaseColumns {
		private ChatColumns() {
		}

		public static final String TABLE_NAME = "chats";

		public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.smartmedical.chat";
		public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.smartmedical.chat";

		/**
		 * Ascending by _id, so rows come back in insertion order.
		 */
		public static final String DEFAULT_SORT_ORDER = "_id ASC";

		public static final String JID = "jid";
		public static final String DATE = "date";
		public static final String DIRECTION = "direction";
		public static final String MESSAGE = "message";
		public static final String DELIVERY_STATUS = "delivery_status";
		public static final String USER_ID = "user_id";
		public static final String TYPE = "type";
		public static final String ROOM_NAME = "room_name";
		// 聊天室的jid
		public static final String ROOM_JID = "room_jid";
		public static final String PACKET_ID = "packet_id";
		public static final String VISIBILITY = "visibility";

		public static final int DIRECTION_IN = 0;
		public static final int DIRECTION_OUT = 1;

		public static final int STATUS_NONE = 0;
		public static final int STATUS_SENDING = 1;
		public static final int STATUS_SENT = 2;
		public static final int STATUS_DELIVERED = 3;
		public static final int STATUS_FAILED = 4;

		public static final int VISIBLE_ALL = 0;
		public static final int VISIBLE_HIDDEN = 1;
		public static final int VISIBLE_PARTIAL = 2;
		public static final int VISIBLE_OTHER = 3;

		public static final int MATCH_CHAT_SUMMARY = 4;

		public static final int MATCH_CHAT_SEARCH = 5;

		public static final int MATCH_CHAT_RECENT = 6;

		public static final int MATCH_CHAT_LIMIT = 100;

		/**
		 * Six columns insert insists on; user_id is always present because insert writes it before
		 * the check.
		 */
		public static ArrayList<String> getRequiredColumns() {
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add(ChatColumns.DATE);
			tmpList.add(ChatColumns.DIRECTION);
			tmpList.add(ChatColumns.USER_ID);
			tmpList.add(ChatColumns.TYPE);
			tmpList.add(ChatColumns.JID);
			tmpList.add(ChatColumns.MESSAGE);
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

	/**
	 * Delete the selected item(s) from the table.
	 */
	@Override
	public int delete(Uri url, String selection, String[] selectionArgs) {
		SQLiteDatabase db = getDbHelper().getWritableDatabase();

		// Writes use the filter variants of the DatabaseHelper helpers, while query uses
		// processSelection instead.
		String rawSelection = DatabaseHelper.filterSelection(selection);
		String[] rawSelectionArgs = DatabaseHelper
				.filterSelectionArgs(selectionArgs);

		int count;
		switch (URI_MATCHER.match(url)) {
		case MATCH_CHATS:
			count = db.delete(ChatColumns.TABLE_NAME, rawSelection,
					rawSelectionArgs);
			break;
		case MATCH_CHAT_ID:
			String segment = url.getPathSegments().get(1);
			if (TextUtils.isEmpty(rawSelection)) {
				rawSelection = "_id=" + segment;
			} else {
				rawSelection = "_id=" + segment + " AND (" + rawSelection + ")";
			}
			count = db.delete(ChatColumns.TABLE_NAME, rawSelection,
					rawSelectionArgs);
			break;
		case MATCH_CHAT_PACKET:
			String packetId = url.getPathSegments().get(2);
			if (TextUtils.isEmpty(rawSelection)) {
				// sqlEscapeString wraps the id in single quotes and doubles any inner quote, so
				// abc'1 becomes 'abc''1' in the SQL.
				rawSelection = ChatColumns.PACKET_ID + "=" + DatabaseUtils.sqlEscapeString(packetId);
			} else {
				rawSelection = ChatColumns.PACKET_ID + "=" + DatabaseUtils.sqlEscapeString(packetId)
						+ " AND (" + rawSelection + ")";
			}
			count = db.delete(ChatColumns.TABLE_NAME, rawSelection,
					rawSelectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Cannot delete from URL: " + url);
		}

		LogUtil.d(TAG, "notify deleting");
		// Runs even when nothing was deleted.
		notifyChange();
		return count;
	}

	/**
	 * The type is based on what the URL is pointing to
	 */
	@Override
	public String getType(Uri url) {
		int match = URI_MATCHER.match(url);
		switch (match) {
		case MATCH_CHATS:
			return ChatColumns.CONTENT_TYPE_DIR;
		case MATCH_CHAT_ID:
		// A packet-id URI is treated as one row, just like a numeric id.
		case MATCH_CHAT_PACKET:
			return ChatColumns.CONTENT_TYPE_ITEM;
		default:
			throw new IllegalArgumentException("Unknown URL");
		}
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		if (initialValues != null) {
			// This writes into the caller's own ContentValues, before the URI is validated, and
			// overwrites any user_id the caller supplied; a null argument skips it and later fails
			// the required-column check.
			initialValues.put(ChatColumns.USER_ID,
					UserSession.currentUser.getUserAccount());
		}
		// Validate the requested uri
		if (URI_MATCHER.match(url) != MATCH_CHATS) {
			throw new IllegalArgumentException("Cannot insert into URL: "
					+ url);
		}

		ContentValues values = (initialValues != null) ? new ContentValues(
				initialValues) : new ContentValues();

		for (String colName : ChatColumns.getRequiredColumns()) {
			if (values.containsKey(colName) == false) {
				throw new IllegalArgumentException("Missing column: " + colName);
			}
		}

		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		// DATE serves as the null-column hack for SQLite's empty-row insert.
		long rowId = db.insert(ChatColumns.TABLE_NAME, ChatColumns.DATE,
				values);
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + url);
		}

		Uri rowUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		LogUtil.d(TAG, "notifying inserting");
		notifyChange();
		return rowUri;
	}

	@Override
	public Cursor query(Uri url, String[] projectionIn, String selection,
			String[] selectionArgs, String sortOrder) {
		String rawSelection = DatabaseHelper.processSelection(selection);
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();

		int match = URI_MATCHER.match(url);
		switch (match) {
		case MATCH_CHATS:
			qBuilder.setTables(ChatColumns.TABLE_NAME);
			break;
		case MATCH_CHAT_ID:
			qBuilder.setTables(ChatColumns.TABLE_NAME);
			qBuilder.appendWhere("_id=");
			// The numeric segment is appended raw; the "#" pattern has already limited it to
			// digits.
			qBuilder.appendWhere(url.getPathSegments().get(1));
			break;
		case MATCH_CHAT_PACKET:
			String packetId = url.getPathSegments().get(2);
			qBuilder.setTables(ChatColumns.TABLE_NAME);
			qBuilder.appendWhere(ChatColumns.PACKET_ID + "=");
			// appendWhereEscapeString quotes the packet id the same way as in delete.
			qBuilder.appendWhereEscapeString(packetId);
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// If no sort order is specified use the default
		String orderBy;
		// Unlike the other providers, the default order applies to every URI match, not only the
		// collection.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = ChatColumns.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}

		SQLiteDatabase db = getDbHelper().getReadableDatabase();
		Cursor ret;
		// paging request: selectionArgs carries the row count, the page index and the chat or room jid
		if (match == MATCH_CHATS && selectionArgs != null
				&& selectionArgs.length == 3) {
			// Both values must parse as ints, or NumberFormatException escapes the query; limit is
			// only used to work out the offset and in the log.
			int limit = Integer.parseInt(selectionArgs[0]);
			int pageindex = Integer.parseInt(selectionArgs[1]);
			String roomOrJid = selectionArgs[2];
			boolean isRoom = XmppChatUtil.isRoomJid(roomOrJid);
			LogUtil.d(TAG, "显示记录条数：" + limit);
			int from = 0;
			// Offset is the page index minus the count when that is positive: limit 20 and
			// pageindex 50 give from 30, and with ",-1" SQLite returns every row from offset 30 to
			// the end; pageindex 15 keeps from at 0.
			if (pageindex > limit){
				from = pageindex - limit;
			}
			// Filters chats with rawSelection, skips the first from rows, and inner-joins the
			// contacts of the current account on jid to add alias, so chat rows with no matching
			// contact are dropped.
			String sqlQuery = "select chats.*,alias from (select * from "
					+ ChatColumns.TABLE_NAME + " where " + rawSelection
					+ " limit " + from + ",-1) " + ChatColumns.TABLE_NAME
					+ "," + ContactColumns.TABLE_NAME + " where " +
							ChatColumns.TABLE_NAME + "." +ChatColumns.JID +"=" +
							ContactColumns.TABLE_NAME + "." +ContactColumns.JID +
							" and " + ContactColumns.TABLE_NAME +
							".USER_ID = '" + UserSession.currentUser.getUserAccount() +"'";
			if (isRoom){
				// Builds the room member set: chatroomcontacts rows for the current account and
				// this room, left-joined with contacts so a member's contact alias wins and the
				// room alias is the fallback.
				String sql2 = "select a.jid as " + ChatColumns.JID + "," +
						"a.room_jid as room_jid" +
						"," + "a.avatar_url" +
						" as avatar_url" + "," +
						"(case when b." + ContactColumns.ALIAS + " is null then a.alias" +
								" else b." + ContactColumns.ALIAS +
								" end) as " + ContactColumns.ALIAS +
								" from chatroomcontacts" +
								" a left join " + ContactColumns.TABLE_NAME + " b" +
								" on " + "a.jid=b." + ContactColumns.JID + " and a.user_id" +
								"=b." + ContactColumns.USER_ID +
								"  where a.user_id='" + UserSession.currentUser.getUserAccount() +
								"' " +
								" and a.room_jid=" + DatabaseUtils.sqlEscapeString(roomOrJid) + " ";
				// In a room, each message's room_jid is matched to a member jid and its jid to the
				// room, so each row gets the sender's alias, avatar_url and memberJID; the offset
				// is applied after this join.
				sqlQuery = "select " + ChatColumns.TABLE_NAME + ".*," + ContactColumns.ALIAS + ",avatar_url," +
						"chatroomcontacts.jid as memberJID" +
						" from (select * from " + ChatColumns.TABLE_NAME + " where " + rawSelection + " ) " +
						ChatColumns.TABLE_NAME + ",( " + sql2 +
						" ) as chatroomcontacts where  " +
						ChatColumns.TABLE_NAME + "." + ChatColumns.ROOM_JID + "=chatroomcontacts.jid" +
						" and " + ChatColumns.TABLE_NAME + "." + ChatColumns.JID + "=" +
						"chatroomcontacts.room_jid  limit " + from + ",-1";
			}
			LogUtil.d(TAG, "sql：" + sqlQuery);
			// No arguments are bound and projectionIn and orderBy are not applied, so the paging
			// result uses the SQL's own columns and order.
			ret = db.rawQuery(sqlQuery, null);
		}else{
			ret = qBuilder.query(db, projectionIn, rawSelection, selectionArgs,
					null, null, orderBy);
		}


		if (ret == null) {
			logError(TAG + ".query: failed");
		} else {
			// Only a non-null cursor is registered on the request URI; the null case is logged and
			// returned as is.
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
		case MATCH_CHATS:
			count = db.update(ChatColumns.TABLE_NAME, values, rawSelection,
					rawSelectionArgs);
			break;
		case MATCH_CHAT_ID:
			// The id alone picks the row; the caller's selection and args are not passed on for
			// this URI.
			count = db.update(ChatColumns.TABLE_NAME, values, ChatColumns._ID
					+ "=" + Long.parseLong(url.getPathSegments().get(1)), null);
			break;
		case MATCH_CHAT_PACKET:
			String packet_id = url.getPathSegments().get(2);
			count = db.update(ChatColumns.TABLE_NAME, values,
					ChatColumns.PACKET_ID + "=" + DatabaseUtils.sqlEscapeString(packet_id), null);
			break;
		default:
			throw new UnsupportedOperationException("Cannot update URL: " + url);
		}

		if (count > 0) {
			LogUtil.d(TAG, "notifying updating " + count);
			notifyChange();
		}
		return count;
	}

	private static void logError(String msg) {
		LogUtil.e(TAG, msg);
	}
}
