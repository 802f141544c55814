/*
 * Creates and versions the local SQLite file that stores statistics events: ten event tables, each
 * keyed by an autoincrementing _id, with every other column stored as TEXT. Android's
 * SQLiteOpenHelper calls onCreate on first open. When the stored version differs from
 * databaseVersion it calls onUpgrade or onDowngrade; both drop tables and then run onCreate again.
 * Column names are shared constants, so one constant can appear in several tables.
 */
package com.galnovo.statisticalsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 应用各种访问打点统计自建数据库
 * 
 */
public class StatisticalDBHelper extends SQLiteOpenHelper {

	/**
	 * getSimpleName resolves on the runtime class, so a subclass would log under its own name.
	 */
	private final String logTag = this.getClass().getSimpleName();
	
	/** 数据库名 */
	public static final String databaseName = "HoriStatistical.db";
	
	/** 数据库版本号 */
	public static final int databaseVersion = 4;
	
	/** 1.崩溃记录表 */
	public static final String tableCrashRecord = "CrashRecord";
	/** 2.广告访问记录表 */
	public static final String tableAdvAccessStatistics = "AdvAccessStatistics";
	/** 3.搜打点及活动位打点表 */
	public static final String tableAccessActivitySpecialDetail = "AccessActivitySpecialDetail";
	/** 4.小区和话题页打点表 */
	public static final String tableAccessCommunityTopicDetailStatistics = "AccessCommunityTopicDetailStatistics";
	/** 5.打开详细页面统计表 */
	public static final String tableAccessDetailRemainTimeOrLoad = "AccessDetailRemainTimeOrLoad";
	/** 6.分享统计表 */
	public static final String tableAccessShareStatistics = "AccessShareStatistics";
	/** 7.下载app并参与活动的记录表 */
	public static final String tableAccessActivityPartake = "AccessActivityPartake";
	/** 8.频道点击量上报接口表 */
	public static final String tableLxjChannelClickReport = "LxjChannelClickReport";
	/** 9.发现频道首页导航点击量上报接口表 */
	public static final String tableNavigationClickReport = "NavigationClickReport";
	/** 10.点击拨打电话记录表 */
	public static final String tableClickPhone = "ClickPhone";
	
	
	// CrashRecord 表列名称
	public static final String columnRowId = "_id";
	/**
	 * These constants are reused across tables: columnName, columnCreatTime and columnType each
	 * appear in several CREATE statements. Changing one value renames that column in every table
	 * that uses it.
	 */
	public static final String columnName = "name";
	public static final String columnAppfaultType = "appfaultType";
	public static final String columnCreatTime = "creatTime";
	public static final String columnDetail = "detail";
	public static final String columnType = "type";
	
	// AdvAccessStatistics 表列名称
	public static final String columnOrganizationSeq = "organizationSeq";
	/**
	 * columnId is a TEXT identifier stored alongside the _id row key and separate from it.
	 */
	public static final String columnId = "id";
	public static final String columnTitle = "title";

	// AccessActivitySpecialDetail 表列名称
	public static final String columnUserAccount = "userAccount";
	public static final String columnChannelType = "channelType";
	public static final String columnCommunityId = "communityId";
	public static final String columnCommunityName = "communityName";
	public static final String columnAppBannerType = "appBannerType";
	public static final String columnOtherChannelId = "otherChannelId";
	
	// AccessCommunityTopicDetailStatistics 表列名称
	public static final String columnTopicId = "topicId";
	public static final String columnTopicName = "topicName";
	
	// AccessDetailRemainTimeOrLoad 表列名称
	public static final String columnOperateType = "operateType";
	public static final String columnRemainTime = "remainTime";

	// AccessShareStatistics 表列名称
	public static final String columnShareType = "shareType";

	// AccessActivityPartake 表列名称
	public static final String columnAppShareType = "appShareType";
	public static final String columnActivityId = "activityId";
	public static final String columnActivityName = "activityName";
	
	// LxjChannelClickReport 表列名称
	public static final String columnLxjChannelId = "lxjChannelId";
	/**
	 * columnSystem is used by both LxjChannelClickReport and NavigationClickReport.
	 */
	public static final String columnSystem = "system";
	
	// NavigationClickReport 表列名称
	public static final String columnNavigationId = "navigationId";
	
	// ClickPhone 表列名称
	public static final String columnPhoneNum = "phoneNum";
	public static final String columnPhoneType = "phoneType";
	
	
	/**
	 * A null cursor factory makes queries use the default cursor. The file is opened lazily by
	 * getReadableDatabase or getWritableDatabase, and that first open triggers onCreate, onUpgrade
	 * or onDowngrade as needed.
	 */
	public StatisticalDBHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// One variable is reassigned for each of the ten statements, and each statement is logged
		// before execSQL, so the log shows the statement even when it throws.
		String sql = "";

		/* 1.崩溃记录表 */
		sql = "CREATE TABLE IF NOT EXISTS " + tableCrashRecord + " (" + columnRowId+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
																	   + columnName+ " TEXT," 
																	   + columnAppfaultType + " TEXT," 
																	   + columnCreatTime + " TEXT,"
																	   + columnDetail + " TEXT," 
																	   + columnType + " TEXT"
																+ ")";
		Log.v(logTag, "创建" + tableCrashRecord + "表:" + sql);
		// IF NOT EXISTS lets onCreate run again after the drops in onUpgrade and onDowngrade
		// without failing on tables that are still present.
		db.execSQL(sql);

		
		/* 2.广告访问记录表 */
		sql = "CREATE TABLE IF NOT EXISTS " + tableAdvAccessStatistics + " (" + columnRowId+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
																			  + columnId + " TEXT," 
																			  + columnOrganizationSeq + " TEXT," 
																			  + columnCreatTime + " TEXT,"
																			  + columnTitle + " TEXT," 
																			  + columnType + " TEXT"
																			+ ")";
		Log.v(logTag, "创建" + tableAdvAccessStatistics + "表:" + sql);
		db.execSQL(sql);

		
		/* 3.搜打点及活动位打点表 */
		sql = "CREATE TABLE IF NOT EXISTS " + tableAccessActivitySpecialDetail + " (" + columnRowId+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
																					  + columnUserAccount + " TEXT," 
																					  + columnType + " TEXT," 
																					  + columnChannelType + " TEXT,"
																					  + columnId + " TEXT," 
																					  + columnName + " TEXT,"
																					  + columnOrganizationSeq + " TEXT," 
																					  + columnCreatTime + " TEXT," 
																					  + columnCommunityId + " TEXT," 
																					  + columnCommunityName + " TEXT,"
																					  + columnAppBannerType + " TEXT," 
																					  + columnOtherChannelId + " TEXT"
																				+ ")";
		Log.v(logTag, "创建" + tableAccessActivitySpecialDetail + "表:" + sql);
		// AccessActivitySpecialDetail is not in the drop lists of onUpgrade or onDowngrade. On a
		// version change this statement is therefore skipped, and the existing table keeps its
		// rows and its old column layout.
		db.execSQL(sql);
		
		
		/* 4.小区和话题页打点表 */
		sql = "CREATE TABLE IF NOT EXISTS " + tableAccessCommunityTopicDetailStatistics + " (" + columnRowId+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
																							        + columnUserAccount + " TEXT," 																									
																									+ columnType + " TEXT," 
																									+ columnChannelType + " TEXT,"
																									+ columnCommunityId + " TEXT,"
																									+ columnCommunityName + " TEXT," 
																									+ columnOrganizationSeq + " TEXT," 
																									+ columnCreatTime + " TEXT,"
																									+ columnTopicId + " TEXT," 
																									+ columnTopicName + " TEXT"
																            + ")";
		Log.v(logTag, "创建" + tableAccessCommunityTopicDetailStatistics  + "表:" + sql);
		// The topic table shares userAccount, type, channelType, community and organizationSeq
		// columns with table 3 but adds topicId and topicName.
		db.execSQL(sql);
		
		
		/* 5.打开详细页面统计表 */
		sql = "CREATE TABLE IF NOT EXISTS " + tableAccessDetailRemainTimeOrLoad + " (" + columnRowId+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
																						     + columnUserAccount + " TEXT," 																									
																							 + columnType + " TEXT," 
																							 + columnOperateType + " TEXT,"
																							 + columnId + " TEXT," 
																							 + columnName + " TEXT," 
																							 + columnOrganizationSeq + " TEXT," 
																							 + columnCreatTime + " TEXT,"
																							 + columnRemainTime + " TEXT"
																		+ ")";
		Log.v(logTag, "创建" + tableAccessDetailRemainTimeOrLoad + "表:" + sql);
		// remainTime is stored as TEXT like every other column, so any numeric handling of it must
		// happen outside SQLite typing.
		db.execSQL(sql);
		
		
		/* 6.分享统计表 */
		sql = "CREATE TABLE IF NOT EXISTS " + tableAccessShareStatistics + " (" + columnRowId+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
																				   + columnUserAccount + " TEXT," 																									
																				   + columnType + " TEXT," 
																				   + columnShareType + " TEXT,"
																				   + columnId + " TEXT," 
																				   + columnName + " TEXT," 
																				   + columnOrganizationSeq + " TEXT," 
																				   + columnCreatTime + " TEXT"
																		     + ")";
		Log.v(logTag, "创建" + tableAccessShareStatistics + "表:" + sql);
		// AccessShareStatistics is also left out of the drop lists, so a version change keeps
		// whatever layout this table already has on the device.
		db.execSQL(sql);

		
		/* 7.下载app并参与活动的记录表 */
		sql = "CREATE TABLE IF NOT EXISTS " + tableAccessActivityPartake + " (" + columnRowId+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
																					 + columnUserAccount + " TEXT," 																									
																					 + columnAppShareType + " TEXT," 
																					 + columnActivityId + " TEXT,"
																					 + columnActivityName + " TEXT," 
																					 + columnOrganizationSeq + " TEXT," 
																					 + columnCreatTime + " TEXT"
																			   + ")";
		Log.v(logTag, "创建" + tableAccessActivityPartake + "表:" + sql);
		// AccessActivityPartake is the third table the drop lists skip; here too an existing table
		// keeps its rows and columns on a version change.
		db.execSQL(sql);
		
		
		/* 8.频道点击量上报接口表 */
		sql = "CREATE TABLE IF NOT EXISTS " + tableLxjChannelClickReport + " (" + columnRowId+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
																					 + columnLxjChannelId + " TEXT," 																									
																					 + columnSystem + " TEXT," 
																					 + columnCreatTime + " TEXT"
																		       + ")";
		
		Log.v(logTag, "创建" + tableLxjChannelClickReport + "表:" + sql);
		// These columns mirror LxjChannelClickReportServletBean: lxjChannelId, system, and the
		// bean's createTime stored under creatTime.
		db.execSQL(sql);
		
		
		/* 9.发现频道首页导航点击量上报接口表 */
		sql = "CREATE TABLE IF NOT EXISTS " + tableNavigationClickReport + " (" + columnRowId+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
																					 + columnNavigationId + " TEXT," 																									
																					 + columnSystem + " TEXT," 
																					 + columnCreatTime + " TEXT"
																		       + ")";
		
		Log.v(logTag, "创建" + tableNavigationClickReport + "表:" + sql);
		// This table has the same shape as table 8, with navigationId in place of lxjChannelId.
		db.execSQL(sql);
		
		
		/* 10.点击拨打电话记录表 */
		// columnUserAccount：点击拨打电话触发事件的用户 
		sql = "CREATE TABLE IF NOT EXISTS " + tableClickPhone + " (" + columnRowId+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
																		 + columnUserAccount + " TEXT," 
																		 + columnPhoneNum + " TEXT," 
																		 + columnPhoneType + " TEXT,"
																		 + columnOrganizationSeq + " TEXT," 
																		 + columnCreatTime + " TEXT"
															   	   + ")";
		
		Log.v(logTag, "创建" + tableClickPhone + "表:" + sql);
		// The phone table keeps no system column; it records userAccount, phoneNum, phoneType,
		// organizationSeq and creatTime.
		db.execSQL(sql);
		
	}

	/**
	 * Any change up to a higher version, for example a stored version 3 opened as 4, drops seven
	 * of the ten tables together with their rows. onCreate then rebuilds those seven empty, while
	 * the other three stay as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v(logTag, "--onUpgrade()-- " + "数据库版本升级 from " + oldVersion + " to " + newVersion);
		
		// IF EXISTS keeps a drop from throwing when a table was never created at the stored
		// version.
		db.execSQL("DROP TABLE IF EXISTS " + tableCrashRecord);
		db.execSQL("DROP TABLE IF EXISTS " + tableAdvAccessStatistics);
		db.execSQL("DROP TABLE IF EXISTS " + tableAccessCommunityTopicDetailStatistics);
		db.execSQL("DROP TABLE IF EXISTS " + tableAccessDetailRemainTimeOrLoad);
		db.execSQL("DROP TABLE IF EXISTS " + tableLxjChannelClickReport);
		db.execSQL("DROP TABLE IF EXISTS " + tableNavigationClickReport);
		db.execSQL("DROP TABLE IF EXISTS " + tableClickPhone);
		
		// The drops must come first; onCreate only creates tables that are absent, so a table
		// still present keeps its old columns.
		onCreate(db);
	}

	/**
	 * SQLiteOpenHelper's default onDowngrade throws. Here a stored version above 4 is handled
	 * exactly like an upgrade: the same seven drops, then onCreate.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v(logTag, "--onDowngrade()-- " + "数据库版本升级 from " + oldVersion + " to " + newVersion);
		
		// The drop list matches onUpgrade table for table, so any table added to one list needs
		// the same change in the other.
		db.execSQL("DROP TABLE IF EXISTS " + tableCrashRecord);
		db.execSQL("DROP TABLE IF EXISTS " + tableAdvAccessStatistics);
		db.execSQL("DROP TABLE IF EXISTS " + tableAccessCommunityTopicDetailStatistics);
		db.execSQL("DROP TABLE IF EXISTS " + tableAccessDetailRemainTimeOrLoad);
		db.execSQL("DROP TABLE IF EXISTS " + tableLxjChannelClickReport);
		db.execSQL("DROP TABLE IF EXISTS " + tableNavigationClickReport);
		db.execSQL("DROP TABLE IF EXISTS " + tableClickPhone);
		
		// After the drops, only the seven missing tables are recreated; the three kept tables are
		// skipped by IF NOT EXISTS.
		onCreate(db);
	}
}
