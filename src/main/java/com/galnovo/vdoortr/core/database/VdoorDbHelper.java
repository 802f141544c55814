/*
 * Opens the local database through one shared SQLiteOpenHelper, creating every table from the
 * VdoorSQL statements on first open and adding device columns when an older version is opened.
 */
package com.galnovo.vdoortr.core.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galnovo.vdoortr.VdoorTRKit;
import com.galnovo.vdoortr.utils.TRLog;

public class VdoorDbHelper extends SQLiteOpenHelper {

	private static final String TAG = VdoorDbHelper.class.getSimpleName();
	
	private static volatile VdoorDbHelper mVdoorDbHelper;

	/**
	 * Double-checked locking on the volatile field makes callers share one helper, built with
	 * whatever VdoorTRKit.getContext() returns on the first call.
	 */
	public static VdoorDbHelper getDbHelper(){
		if(mVdoorDbHelper == null){
			synchronized (VdoorDbHelper.class) {
				if(mVdoorDbHelper == null){
					mVdoorDbHelper = new VdoorDbHelper();
				}
			}
		}
		return mVdoorDbHelper;
	}
	
	public VdoorDbHelper() {
		super(VdoorTRKit.getContext(), VdoorSQL.DATABASE_NAME, null, VdoorSQL.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All statements share one try, so an SQLException skips the remaining CREATE statements
		// and is only logged, and onCreate still returns normally.
		try {
			TRLog.d(TAG, "onCreate Database.");
			db.execSQL(VdoorSQL.TABLE_AREA_CREATE);
			db.execSQL(VdoorSQL.TABLE_DEVICE_CREATE);
			db.execSQL(VdoorSQL.TABLE_DOORGROUP_CREATE);
			db.execSQL(VdoorSQL.TABLE_LOCK_CREATE);
			db.execSQL(VdoorSQL.TABLE_LOCKGROUP_CREATE);
			db.execSQL(VdoorSQL.TABLE_EXT_NUMBER_CREATE);
			db.execSQL(VdoorSQL.TABLE_PMNUM_CREATE);
		} catch (SQLException e) {
			String msg = e.getMessage();
			if (!TextUtils.isEmpty(msg)){
				TRLog.e(TAG, msg);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		TRLog.e("oldVersion","oldVersion=" + oldVersion);
		TRLog.e("newVersion","newVersion=" + newVersion);

		// Old version 1 runs both steps and version 2 only the status step; any other old version
		// changes nothing. New databases never come here, since the doornum create statement
		// already has these columns.
		switch (oldVersion) {
			case 1:{
				addFaceParams(db);
				// falls through: version 1 also lacks the status columns
			}
			case 2:{
				addStatusParams(db);
				break;
			}
		}
	}

	private void addFaceParams(SQLiteDatabase db){
		db.execSQL("ALTER TABLE " + VdoorSQL.TABLE_DEVICE + " ADD COLUMN " + VdoorSQL.KEY_DEVICE_FACE_ACTIVATE_STATUS +" TEXT ");
	}
	private void addStatusParams(SQLiteDatabase db){
		db.execSQL("ALTER TABLE "+VdoorSQL.TABLE_DEVICE+" ADD COLUMN " + VdoorSQL.KEY_STATUS+" TEXT ");
		db.execSQL("ALTER TABLE "+VdoorSQL.TABLE_DEVICE+" ADD COLUMN " + VdoorSQL.KEY_MONITOR_STATUS+" TEXT ");

	}

}
