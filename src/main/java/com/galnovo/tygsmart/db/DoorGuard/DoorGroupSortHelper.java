/*
 * Creates and migrates the local SQLite database DoorGuardNum.db, which holds one table,
 * DoorGroupSort, with account, area serial, sort and upload-tracking columns. A fresh install runs
 * onCreate, which builds the CREATE TABLE statement from column definitions joined by join. An
 * existing version-1 database instead goes through onUpgrade, which adds the two upload columns. A
 * downgrade drops the table and rebuilds it through onCreate, losing its rows.
 */
package com.galnovo.tygsmart.db.DoorGuard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class DoorGroupSortHelper extends SQLiteOpenHelper {
	
	private final String TAG = getClass().getSimpleName();
	
	public static final String COLUMN_DOOR_GROUP_ID = BaseColumns._ID;
	public static final String COLUMN_ACCOUNT = "account";
	public static final String COLUMN_AREA_SERIAL = "areaSerial";	
	public static final String COLUMN_SORT = "sort";
	
    public static final String COLUMN_UPLOAD_TIME = "uploadTime";
    public static final String COLUMN_NEED_UPLOAD = "needUpload";
    /**
     * Values stored in needUpload; rows that existed before the version-2 upgrade default to
     * NO_NEED_UPLOAD.
     */
    public static final int NO_NEED_UPLOAD = 0;
    public static final int NEED_UPLOAD = 1;
    public static final int DEFAULT_UPLOAD_TIME = 0;
    
	public static final String TABLE_NAME = "DoorGroupSort";
	public static final String DATABASE_NAME = "DoorGuardNum.db";
	/**
	 * A device holding an older database file runs onUpgrade when this is higher than its stored
	 * version; the same constant is also the case label in onUpgrade.
	 */
	public static final int DATABASE_VERSION = 2;
	
	
	public DoorGroupSortHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// These definitions must match the columns added by upgradeToVersion2, so that a new
		// install and an upgraded version-1 database end up with the same table shape.
		final String[] DOOR_GROUP_COLUMNS = { DoorGroupSortHelper.COLUMN_DOOR_GROUP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT", 
        		DoorGroupSortHelper.COLUMN_ACCOUNT + " TEXT", 
        		DoorGroupSortHelper.COLUMN_AREA_SERIAL + " TEXT",
        		DoorGroupSortHelper.COLUMN_SORT + " TEXT", 
                DoorGroupSortHelper.COLUMN_UPLOAD_TIME + " INTEGER",
                DoorGroupSortHelper.COLUMN_NEED_UPLOAD + " INTEGER"};
        final String DOOR_GROUP_DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS " + DoorGroupSortHelper.TABLE_NAME + " (" + join(DOOR_GROUP_COLUMNS, ",") + ")";
        Log.i(TAG, "  创建DoorGroup表:" + DOOR_GROUP_DATABASE_CREATE);
		db.execSQL(DOOR_GROUP_DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "--onUpgrade()-- 数据库版本升级 from " + oldVersion + " to " + newVersion);    
		// Steps through each version after oldVersion up to newVersion so every intermediate
		// migration runs in order; going from 1 to 2, the loop runs once with version 2.
		for (int version = oldVersion + 1; version <= newVersion; ++ version) {
			switch (version) {           
			case DATABASE_VERSION:
				upgradeToVersion2(db);
				break;
			default:
				break;
			} // end switch
		} // end for循环
	}
	
	private void upgradeToVersion2(SQLiteDatabase db) {
		Log.d(TAG, "-- upgradeToVersion2() --");
        String sqlCommand = null;
        // Rows already in the table get uploadTime 0 and needUpload 0 from the DEFAULT clauses,
        // since ALTER TABLE adds the column to existing rows.
        sqlCommand = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_UPLOAD_TIME + " INTEGER DEFAULT " + DEFAULT_UPLOAD_TIME;
        Log.v(TAG, sqlCommand);
        db.execSQL(sqlCommand); 
        sqlCommand = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_NEED_UPLOAD + " INTEGER DEFAULT " + NO_NEED_UPLOAD;
        Log.v(TAG, sqlCommand);
        db.execSQL(sqlCommand);
	}
	
    /**
     * Puts the delimiter between entries, never after the last one: {"a","b","c"} with "," gives
     * "a,b,c".
     */
    private static String join(String[] array, String delimiter) {
		StringBuffer buffer = new StringBuffer();	
		int len = array.length;		
		for (int i = 0; i < len; ++i) {
			buffer.append(array[i]);			
			if (i < len - 1)
				buffer.append(delimiter);
		}
		
		return buffer.toString();
	}
	
	// 降级不支持 直接删除数据库
	@Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "-- onDowngrade() --");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        Log.d(TAG, "-- onDowngrade() -- finish");
        onCreate(db);
    }
}
