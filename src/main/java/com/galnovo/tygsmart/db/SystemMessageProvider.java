/*
 * Exposes the system_messages table through a content provider, mapping a collection URI and a
 * single-row URI with a numeric id onto delete, insert, query, update and getType. Every operation
 * opens the database through prepareOpenDB from the base class. insert, update and a delete that
 * removes rows call notifyChange, while query registers its cursor for notifications on the
 * requested URL. insert stamps each row with the logged-in user's account and requires the columns
 * listed by SystemMessageConstants, which also holds the column names, MIME types, read-state
 * flags and message type codes stored in the table.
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

/**
 * 
 * 系统消息表
 * 
 */
public class SystemMessageProvider extends BaseContentProvider {

	private static final String TAG = "ChatProvider";

	public static final String AUTHORITY = "com.galnovo.tygsmart.SystemMessages";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/system_messages");

	/**
	 * Any URI not registered below matches NO_MATCH and reaches the default branch of each switch,
	 * which throws.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	private static final int SYSTEMMESSAGES = 1;
	private static final int SYSTEMMESSAGE_ID = 2;
	static {
		URI_MATCHER.addURI(AUTHORITY, "system_messages", SYSTEMMESSAGES);
		// "#" matches only a numeric segment, so system_messages/12 gives SYSTEMMESSAGE_ID with
		// the id at path segment 1, while system_messages/abc matches nothing.
		URI_MATCHER.addURI(AUTHORITY, "system_messages/#", SYSTEMMESSAGE_ID);
	}

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		SQLiteDatabase db = prepareOpenDB().getWritableDatabase();
		int count = 0;
		where = ChatDatabaseHelper.buildWhere(where);
		whereArgs = ChatDatabaseHelper.buildWhereArgs(whereArgs);
		int match = URI_MATCHER.match(url);
		switch (match) {
		case SYSTEMMESSAGE_ID: {
			String segment = url.getPathSegments().get(1);
			if (TextUtils.isEmpty(where)) {
				where = "_id=" + segment;
			} else {
				where = "_id=" + segment + " AND (" + where + ")";
			}
		}
		// The single-row case has no break, so it falls through to here and deletes with the
		// id-restricted where clause.
		case SYSTEMMESSAGES: {
			count = db.delete(SystemMessageConstants.TABLE_NAME, where,
					whereArgs);
			break;
		}
		default: {
			throw new IllegalArgumentException("Cannot delete from URL: " + url);
		}
		}
		// Observers are notified only when at least one row was removed.
		if (count > 0)
			notifyChange();
		return count;
	}

	@Override
	public String getType(Uri url) {
		switch (URI_MATCHER.match(url)) {
		case SYSTEMMESSAGES:
			return SystemMessageConstants.CONTENT_TYPE;

		case SYSTEMMESSAGE_ID:
			return SystemMessageConstants.CONTENT_ITEM_TYPE;

		default:
			throw new IllegalArgumentException("Unknown URL");
		}
	}

	@Override
	public Uri insert(Uri url, ContentValues values) {
		// 强制将登录的用户ID设置到SystemMessageProvider表中
		if (values != null) {
			// Global.sLoginUser must be set before any insert; this replaces any user id the
			// caller supplied.
			values.put(SystemMessageConstants.USER_ID,
					Global.sLoginUser.getUserAccount());
		}

		// Only the collection URI accepts inserts; an item URI such as system_messages/12 throws.
		if (URI_MATCHER.match(url) != SYSTEMMESSAGES) {
			throw new IllegalArgumentException("Cannot insert into URL: " + url);
		}

		// When values is null the copy is empty, so the loop below throws for DATE, the first
		// required column.
		ContentValues valuesCopy = (values != null) ? new ContentValues(values)
				: new ContentValues();

		// 验证各必须字段均存在
		for (String column : SystemMessageConstants.getRequiredColumns()) {
			// Every column from getRequiredColumns() must be present. USER_ID is whenever values are
			// given, because it is set just above.
			if (valuesCopy.containsKey(column) == false) {
				throw new IllegalArgumentException("Missing column: " + column);
			}
		}

		// 获取到SQLDB，并插入新的数据
		SQLiteDatabase mDB = prepareOpenDB().getWritableDatabase();


		// DATE is the null-column hack that SQLiteDatabase.insert uses only for empty values, a
		// case the required-column check already rejects.
		long rowId = mDB.insert(SystemMessageConstants.TABLE_NAME,
				SystemMessageConstants.DATE, valuesCopy);

		// SQLiteDatabase.insert returns -1 when the row could not be written.
		if (rowId < 0) {
			throw new SQLException("Failed to insert row into " + url);
		}

		Uri returnUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		notifyChange();

		return returnUri;
	}

	@Override
	public Cursor query(Uri url, String[] projectionIn, String selection,
			String[] selectionArgs, String sortOrder) {

		// The caller's selection is passed through buildSelection, but selectionArgs are passed on
		// unchanged.
		String select = ChatDatabaseHelper.buildSelection(selection);

		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();

		int match = URI_MATCHER.match(url);
		switch (match) {
		case SYSTEMMESSAGES:
			qBuilder.setTables(SystemMessageConstants.TABLE_NAME);
			break;
		case SYSTEMMESSAGE_ID:
			qBuilder.setTables(SystemMessageConstants.TABLE_NAME);
			// appendWhere is ANDed with the selection, so system_messages/12 limits the result to
			// _id=12 whatever the caller selects.
			qBuilder.appendWhere("_id=");
			qBuilder.appendWhere(url.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + url);
		}

		// Without a sort order, rows come newest first by _id.
		if (TextUtils.isEmpty(sortOrder)) {
			sortOrder = SystemMessageConstants.DEFAULT_SORT_ORDER;
		}

		SQLiteDatabase dbh = prepareOpenDB().getReadableDatabase();
		Cursor c = qBuilder.query(dbh, projectionIn, select, selectionArgs,
				null, null, sortOrder);

		if (c == null) {
			infoLog("SystemMessgeProvider.query: failed");
		} else {
			// Registering the cursor on the requested URL lets a notification on that URL refresh
			// loaders watching it.
			c.setNotificationUri(getContext().getContentResolver(), url);
		}

		return c;
	}

	@Override
	public int update(Uri url, ContentValues values, String where,
			String[] whereArgs) {
		where = ChatDatabaseHelper.buildWhere(where);
		whereArgs = ChatDatabaseHelper.buildWhereArgs(whereArgs);

		int count;
		long rowId = 0;

		int match = URI_MATCHER.match(url);

		SQLiteDatabase dbh = prepareOpenDB().getWritableDatabase();
		switch (match) {
		case SYSTEMMESSAGES:
			count = dbh.update(SystemMessageConstants.TABLE_NAME, values,
					where, whereArgs);
			break;

		case SYSTEMMESSAGE_ID:
			// The matcher guarantees digits, but a segment too long for a long makes parseLong
			// throw NumberFormatException.
			rowId = Long.parseLong(url.getPathSegments().get(1));
			// For a single row only the id is used; the caller's where and whereArgs do not apply
			// here.
			count = dbh.update(SystemMessageConstants.TABLE_NAME, values,
					"_id=" + rowId, null);
			break;

		default:
			throw new UnsupportedOperationException("Cannot update URL: " + url);
		}

		infoLog("*** notifyChange() rowId: " + rowId + " url " + url);

		// Unlike delete, observers are notified even when count is 0.
		notifyChange();
		return count;
	}

	private static void infoLog(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * Nothing is opened here; each operation opens the database on demand through prepareOpenDB.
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

    /**
     * Column names (with _ID from BaseColumns), MIME types, read-state flags and message type
     * codes for system_messages; the private constructor keeps it from being instantiated.
     */
    public static final class SystemMessageConstants implements BaseColumns {
        private SystemMessageConstants() {
        }

        public static final String TABLE_NAME = "system_messages";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.smartmedical.systemmessage";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.smartmedical.systemmessage";
        public static final String TITLE = "title";
        public static final String MESSAGE = "message";
        public static final String DATE = "date";
        /**
         * BaseColumns._ID is "_id", so the default order is "_id DESC".
         */
        public static final String DEFAULT_SORT_ORDER = _ID + " DESC";
        public static final String USER_ID = "user_id";
        public static final String GROUP_TYPE = "group_type";
        public static final String TYPE = "type";
        /**
         * 系统消息ID
         */
        public static final String MESSAGE_ID = "message_id";
        /**
         * 消息包PACKET_ID
         */
        public static final String PACKET_ID = "packet_id";
        /**
         * 已读状态
         * 0表示未读
         * 1表示已读
         */
        public static final String DELIVERY_STATUS = "delivery_status";

        public static final String TAG_ID = "tag_id";
        /**
         * 对于邀请验证消息来说，JSON内容存放到这个字段，用来区分该验证
         * 现仅用来表示该验证消息对应的用户的更详细的信息
         * 其内容以Bean.JsonUtils生成的JSON格式
         */
        public static final String JSON_CONTENT = "json_content";

        public static final String VISIBILITY = "visibility";

        // 会话表中是否显示
        public static final String DS_VISIBILITY_NEW = "0";
        public static final String DS_VISIBILITY_READ = "2";
        public static final String DS_DIS_VISIBILITY_READ = "1";

        /**
         * Integer read flags, unlike the string visibility values above.
         */
        public static final int DS_UNREAD_FLAG_NEW = 0;
        public static final int DS_UNREAD_FLAG_READ = 1;
        public static final int DS_UNREAD_FLAG_ADD_FRIEND = 3;

        /**
         * 默认类型
         */
        public static final int TYPE_DEFAULT = 0;

        /**
         * 测量消息消息
         */
        public static final int TYPE_ZZTJ = 1000002;
        /**
         * 床垫消息
         */
        public static final int TYPE_FAMILY_BED = 1000003;
        /**
         * ID验证消息
         */
        public static final int TYPE_ID_VERIFY = 1000001;
        /**
         * 总体情况消息
         */
        public static final int TYPE_HOSPITAL = 1000003;
        /**
         * 订单消息
         */
        public static final int TYPE_ORDER = 1000005;
        /**
         * 积分新功能消息
         */
        public static final int TYPE_POINTS_MSG = 1000100;

        /*
         * 社区消息
         */
        public static final int TYPE_COMMUNITY_MSG = 1000090;

        /*
         * 物业公告
         */
        public static final int TYPE_POPERTY_ANNOUNCE = 1020001;
        /*
         * 物业报修
         */
        public static final int TYPE_POPERTY_REPAIR = 1020002;
        /*
         * 物业投诉
         */
        public static final int TYPE_POPERTY_COMPLAIN = 1020003;
        /*
         * 物业账单推送消息 暂时四种
         */
        public static final int TYPE_POPERTY_BILL1 = 1020004;
        public static final int TYPE_POPERTY_BILL2 = 1020005;
        public static final int TYPE_POPERTY_BILL3 = 1020006;
        public static final int TYPE_POPERTY_BILL4 = 1020007;
        /*
         * 物业工单
         */
        public static final int TYPE_POPERTY_ORDER = 1020008;
        /*
         * 物业催缴推送
         */
        public static final int TYPE_POPERTY_REMINDER_BILLS = 1020009;
        //传达室开门记录
        public static final int TYPE_DOOR_RECORD = 1010014;


        public static final int TYPE_ADD_FRIEND = 8888881;//请求添加好友


        public static final int TYPE_REJECT_FRIEND = 8888882; //拒绝好友请求


        public static final int TYPE_SUCCEESS_ADD_FRIEND = 8888883; //同意、添加好友


        public static final int TYPE_TALKBACK_UNBIND_NOTIFY = 1010001;  //解绑提醒

        public static final int TYPE_BIND_TALKBACK_EXTENSION = 1010003;

        public static final int TYPE_BIND_TALKBACK_EXTENSION_ACCEPT = 1010004;

        public static final int TYPE_BIND_TALKBACK_EXTENSION_REFUSE = 1010005;

        public static final int TYPE_TALKBACK_BIND_NOTIFY = 1010002; //绑定提醒


        public static final int TYPE_TALKBACK_APPLY_EXTENSION = 8888891; //申请续期

        public static final int TYPE_TALKBACK_APPLY_EXTENSION_FEEDBACK = 8888892;//续期回复


        public static final int TYPE_PULLTOMUC = 1500001; //拉人进入多人会话

        public static final int TYPE_EXITMUC = 1500002; //多人会话退出

        public static final int TYPE_MUC_ADD_MEMBER = 1500003; //多人会话添加成员

        public static final int TYPE_MUC_REMOVE_MEMBER = 1500004; //多人会话移除成员


        public static final int TYPE_ACCOUNT_VALID_START_OR_STOP = 1010006; //禁用或启用

        public static final int TYPE_TERMINAL_ONLINE_OFFLINE = 1010007;  //离线删除/上线

        public static final int TYPE_VALIDITY_CHANGE = 1010008;   //有效期

        public static final int TYPE_HOST_CHANGE = 1010009;   //主人转移

        public static final int TYPE_WAVE_RELOAD = 1010010;   //大浪后续服务到期

        public static final int TYPE_HOST_AGREE_INVITE = 1010011;   //主人同意家人邀请我的请求

        public static final int TYPE_HOST_REJECT_INVITE = 1010012;   //主人拒绝家人邀请我的请求

        public static final int TYPE_APP_OPEN_TYPE_CHANGE = 1010013; //app开通方式变更


        /**
         * 家人接受邀请
         */
        public static final int DB_TYPE_HOST_AGREE_INVITE = 8888893;

        /**
         * 家人拒绝邀请
         */
        public static final int DB_TYPE_HOST_REJECT_INVITE = 8888894;

        public static final int TYPE_MALL_GROUP_PURCHASE = 1030001;

        public static final int TYPE_MALL_AREA_ACTIVITES = 1030002;

        public static final int TYPE_MALL_COMMODITY = 1030003;

        public static final int TYPE_MALL_ORDER = 1030004;

        public static final int TYPE_MALL_LOGISTICS = 1030005;

        public static final int TYPE_URGENT_LOG = 1010020; //传过来的是共性类型 跳转会话  有别于紧急日志

        /**
         * Builds a new list on each call, so callers may change it freely; its order decides which
         * missing column insert reports first.
         */
        public static ArrayList<String> getRequiredColumns() {
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(DATE);
            tmpList.add(USER_ID);
            tmpList.add(TYPE);
            tmpList.add(MESSAGE);
            return tmpList;
        }
    }
}
