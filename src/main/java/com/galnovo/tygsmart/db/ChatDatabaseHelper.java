/*
 * Keeps one shared SQLite helper for chat.db, which holds system messages, server configuration,
 * door call records, chats, contacts, groups and chat room members. init must run with the
 * Application before get returns anything but null. On a version change, onUpgrade drops only
 * server_config and reruns onCreate, whose other tables are skipped when present, so their rows
 * survive. The static builders put the logged-in user's account in front of each query filter, so
 * callers only reach that user's rows.
 */
package com.galnovo.tygsmart.db;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galnovo.tygsmart.constant.Global;

public class ChatDatabaseHelper extends SQLiteOpenHelper{

	public static final String TAG = "ChatDatabaseHelper";
	
	//聊天相關.
	public static final String DATABASE_NAME = "chat.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices with an older chat.db.
     */
    public static final int    DATABASE_VERSION = 33;
	
	//单例模式, 通过init初始化.
	private static volatile ChatDatabaseHelper DB = null;
	/**
	 * Returns null until init has run.
	 */
	public static ChatDatabaseHelper get(){
		Log.i("dbinfo", "数据库Helper get()");
		return DB;
	}
	
	/**
	 * Double-checked locking, so concurrent first calls still build only one helper.
	 */
	public static void init(Application context){
		if(DB == null){
			synchronized (ChatDatabaseHelper.class) {
				if(DB == null){
					DB = new ChatDatabaseHelper(context);
					Log.i("dbinfo", "数据库Helper init()");
				}
			}
		}
	}
	
	public ChatDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
    	Log.i(TAG, "开始创建聊天数据库！");
		
		Log.i(TAG, "创建系统消息表！");
		if (!hasTable(db, "system_messages"))
			db.execSQL("CREATE TABLE system_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,type INTEGER,date INTEGER,tag_id TEXT,title TEXT,message TEXT,message_id TEXT,json_content TEXT,delivery_status INTEGER,packet_id TEXT, group_type INTEGER DEFAULT 0 , visibility TEXT DEFAULT '0' );");
		
		// A plain CREATE works on upgrade because onUpgrade has already dropped this table.
		db.execSQL("CREATE TABLE server_config (_id INTEGER PRIMARY KEY AUTOINCREMENT, entry_key TEXT,entry_value TEXT);");
		Log.i(TAG, "创建服务器配置表！");
		
		Log.i(TAG, "创建对讲记录表");
		if (!hasTable(db, "door_record"))
			db.execSQL("CREATE TABLE door_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, organization_seq TEXT, area_name TEXT, terminal_name TEXT, answer_account TEXT, answer_type TEXT, is_answer TEXT, duration TEXY, call_time TEXT, call_type TEXT, status TEXT);");
		// the chat: its messages, contacts and rooms (ChatProvider, ContactProvider, GroupProvider, ChatRoomContactProvider, ChatDAO)
        db.execSQL("CREATE TABLE IF NOT EXISTS chats (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, jid TEXT, date INTEGER, direction INTEGER, message TEXT, delivery_status INTEGER, type INTEGER, room_name TEXT, room_jid TEXT, packet_id TEXT, visibility INTEGER DEFAULT 0);");
        db.execSQL("CREATE TABLE IF NOT EXISTS contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, jid TEXT, alias TEXT, status_mode INTEGER, status_message TEXT, last_message TEXT, last_date INTEGER, group_name TEXT, avatar_url TEXT, on_top INTEGER DEFAULT 0, is_chatroom INTEGER DEFAULT 0, description TEXT, notification INTEGER DEFAULT 1, show_nickname INTEGER DEFAULT 1);");
        db.execSQL("CREATE TABLE IF NOT EXISTS groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, group_name TEXT, group_type INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS chatroomcontacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, jid TEXT, alias TEXT, room_jid TEXT, room_name TEXT, member_type TEXT, status_message TEXT, status_mode INTEGER, last_date INTEGER, last_message TEXT, avatar_url TEXT);");
	}

	/** Whether the database already holds the table (an upgrade keeps the tables it had). */
	private static boolean hasTable(SQLiteDatabase db, String table) {
		// The table name is bound as a parameter. A row exists only if sqlite_master lists a table
		// of that name.
		Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
		try {
			// True when the query returned at least one row.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "数据库版本升级: from " + oldVersion + " to " + newVersion);
		// The drop must come before onCreate, or the unconditional CREATE for server_config would
		// fail because the table exists.
		db.execSQL("DROP TABLE IF EXISTS server_config");
		onCreate(db);
	}
	
	public static String buildWhere(String where){
		if(where == null || where.isEmpty()){
			// The account itself is not inserted here; it becomes the first bind argument from
			// buildWhereArgs, so the two must be used together.
			return "USER_ID = ? ";
		}else{
			return "USER_ID = ? and " + where;
		}
	}
	
	public static String[] buildWhereArgs(String[] args){
		if(args == null || args.length == 0){
			return new String[] {Global.sLoginUser.getUserAccount()};
		}else{
			String[] whereArgs = new String[args.length + 1];
			whereArgs[0] = Global.sLoginUser.getUserAccount();
			// For example, args {"x"} with account "bob" gives {"bob", "x"}, matching the
			// placeholder order from buildWhere.
			System.arraycopy(args, 0, whereArgs, 1, args.length);
			return whereArgs;
		}
	}
	
	public static String buildSelection(String selection){
		// The account is inlined as an escaped SQL literal, so "bob" yields "USER_ID = 'bob' ".
		// String.valueOf turns a null account into the text "null".
		String account = DatabaseUtils.sqlEscapeString(String.valueOf(Global.sLoginUser.getUserAccount()));
		if(selection == null || selection.isEmpty()){
			return "USER_ID = " + account + " ";
		}else{
			return "USER_ID = " + account + " and "
					+ selection;
		}
	}
}
