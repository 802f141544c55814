/*
 * Stores server configuration key/value pairs in the server_config table of the chat database and
 * mirrors them into a static in-memory map. save writes a batch in one transaction and then calls
 * loadCache to refresh the map, while deleteAll empties both the table and the map.
 * getCachedConfig and isEmpty read only the map, so they see table contents only after loadCache
 * or save has run. getServerConfigValue bypasses the map and queries the table directly.
 */
package com.galnovo.tygsmart.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnovo.tygsmart.network.bean.ServerConfig;

import java.util.HashMap;
import java.util.List;

public class ServerConfigDAO {

	public static final String TABLE_NAME = "server_config";

	private static ServerConfigDAO instance;

	/**
	 * Static, so the map is shared by every instance and by the static getCachedConfig, even when
	 * instances are built with the public constructor.
	 */
	private static HashMap<String,String> configCacheMap=new HashMap<>();

	private SQLiteOpenHelper mOpenHelper;

	private Context mContext;

	public ServerConfigDAO(Context context) {
		mContext = context;
		mOpenHelper = new ChatDatabaseHelper(context);
	}

	/**
	 * The first call creates the shared instance; the context passed on later calls is ignored.
	 */
	public static ServerConfigDAO getInstance(Context context) {
		if (instance == null) {
			instance = new ServerConfigDAO(context);
		}
		return instance;
	}

	/** Closes the database; the next read or write opens it again. */
	public void close() {
		mOpenHelper.close();
	}

	public void deleteAll(){
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.execSQL("delete from "+TABLE_NAME);
		db.close();
		configCacheMap.clear();

	}
	/**
	 * 保存serverConfig
	 */
	public void save(List<ServerConfig> list) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			for (ServerConfig serverConfig : list) {
				String insertSql = "insert into " + TABLE_NAME
								+ "(entry_key,entry_value) values(?,?)";
				// The insert adds rows without removing earlier ones, so saving the same key twice
				// leaves two rows for it.
				db.execSQL(insertSql, new Object[]{
						String.valueOf(serverConfig.getKey()), String.valueOf(serverConfig.getValue())});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();

		// Runs after the transaction has ended and the database is closed, so the map picks up the
		// committed rows.
		loadCache();
	}

	/**
	 * 根据key获取serverConfig
	 */
	public String getServerConfigValue(String key) {
		String value=null;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		String query="select entry_value from "+TABLE_NAME+" where entry_key = ?";
		Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(key)});

		// If several rows share the key, the value read last is returned; with no match the result
		// stays null.
		while(cursor.moveToNext()){
			value=cursor.getString(0);
		}
		cursor.close();
		db.close();
		return value;
	}

	public static String getCachedConfig(String key){
		return configCacheMap.get(key);
	}

	public void loadCache(){
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery("select entry_key,entry_value from "+TABLE_NAME,null);
        if(cursor!=null) {
            while (cursor.moveToNext()) {
                String entry_key=cursor.getString(0);
                String entry_value=cursor.getString(1);
                // put replaces the cached value for a key that is already in the map.
                configCacheMap.put(entry_key,entry_value);
            }
            cursor.close();
            db.close();
        }


	}

	public boolean isEmpty(){
		return configCacheMap.size()==0;
    }
}
