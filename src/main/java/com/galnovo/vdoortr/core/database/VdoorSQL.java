/*
 * Holds the schema of the local database as string constants: the name and version handed to the
 * open helper, one name and one CREATE TABLE IF NOT EXISTS statement per table, and the column
 * names that statements and callers share. Each statement begins with KEY_ID_SQL, which declares
 * the _id autoincrement key and ends in a comma, then lists its columns, nearly all TEXT. Raising
 * DATABASE_VERSION makes the open helper run its upgrade steps on older files, so a schema change
 * needs an edit here and a matching step there.
 */
package com.galnovo.vdoortr.core.database;

/**
 *  本地数据库工具类.
 * 
 */
public class VdoorSQL {

	private static final String TAG = VdoorSQL.class.getSimpleName();

	/**
	 * 数据库版本
	 */
	public static final int DATABASE_VERSION = 3;

	/**
	 * 数据库名称
	 */
	public static final String DATABASE_NAME = "VdoorTRDatabase.db";

	/**
	 * 区域表--------------------------------------------------------------------------------------------------------------------
	 */
	
	/**
	 * 区域表名称
 	 */
	public static final String TABLE_AREA = "area";

	/**
	 * 表的创建语句
	 */
	public static final String TABLE_AREA_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_AREA + " ("
			+ VdoorSQL.KEY_ID_SQL
			+ VdoorSQL.KEY_AREA_AREASERIAL + " TEXT, "
			+ VdoorSQL.KEY_AREA_AREANAME + " TEXT "
			+ " ); ";

	/**
	 * The create statements above name these later constants through the VdoorSQL. prefix, which
	 * Java allows as a forward reference; every piece is a compile-time constant, so each
	 * statement is folded whole and no column name reads as null.
	 */
	public static final String KEY_AREA_AREASERIAL = "areaSerial";
	public static final String KEY_AREA_AREANAME = "areaName";
	

	/**
	 * 门口机表--------------------------------------------------------------------------------------------------------------------
	 */
	
	/**
	 * 门口机表名称
 	 */
	public static final String TABLE_DEVICE = "doornum";
	
	/**
	 * 表的创建语句
	 */
	public static final String TABLE_DEVICE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_DEVICE + " ("
			+ VdoorSQL.KEY_ID_SQL
			+ VdoorSQL.KEY_DEVICE_NAME + " TEXT, "
			+ VdoorSQL.KEY_DEVICE_CODE + " TEXT, "
			+ VdoorSQL.KEY_DEVICE_AREASERIAL + " TEXT, "
			+ VdoorSQL.KEY_DEVICE_AREANAME + " TEXT, "
			+ VdoorSQL.KEY_DEVICE_IMSACCOUNT + " TEXT, "
			+ VdoorSQL.KEY_DEVICE_CORNET + " TEXT, "
			+ VdoorSQL.KEY_DEVICE_TYPE + " TEXT, "
			+ VdoorSQL.KEY_DEVICE_LOCATIONNAME + " TEXT, "
			+ VdoorSQL.KEY_DEVICE_SMALLNAME + " TEXT, "
			+ VdoorSQL.KEY_DEVICE_DOORGROUP + " TEXT, "
			+ VdoorSQL.KEY_DEVICE_ORDER + " integer, "
			+ VdoorSQL.KEY_DEVICE_FACE_ACTIVATE_STATUS + " TEXT, "
			+ VdoorSQL.KEY_STATUS + " TEXT, "
			+ VdoorSQL.KEY_MONITOR_STATUS + " TEXT "
			+ " ); ";

	/**
	 * Device columns share the names number, name, areaSerial and areaName with other tables, so a
	 * query that joins them must qualify each column by table.
	 */
	public static final String KEY_DEVICE_NAME = "name";
	public static final String KEY_DEVICE_CODE = "number";
	/**
	 * Same string as KEY_AREA_AREASERIAL; no FOREIGN KEY clause is declared, so SQLite does not
	 * check these values against the area table.
	 */
	public static final String KEY_DEVICE_AREASERIAL = "areaSerial";
	public static final String KEY_DEVICE_AREANAME = "areaName";
	public static final String KEY_DEVICE_IMSACCOUNT = "pstnNum";
	public static final String KEY_DEVICE_CORNET = "cornet";
	public static final String KEY_DEVICE_TYPE = "type";
	public static final String KEY_DEVICE_LOCATIONNAME = "locationName";
	public static final String KEY_DEVICE_SMALLNAME = "smallName";
	public static final String KEY_DEVICE_DOORGROUP = "doorGroup";
	/**
	 * The only column besides _id declared integer, so ordering by it is numeric: 9 sorts before
	 * 10.
	 */
	public static final String KEY_DEVICE_ORDER = "orderValue";
	/**
	 * This column and the two status columns below are also added by the open helper's upgrade
	 * steps for version 1 and 2 files; a new device column needs both places.
	 */
	public static final String KEY_DEVICE_FACE_ACTIVATE_STATUS = "faceActivateStatus";
	public static final String KEY_STATUS = "status";
	public static final String KEY_MONITOR_STATUS = "monitorStatus";

	/**
	 * 围墙机表------------------------------------------------------------------------------------------------------------------------
	 */

	/**
	 * 围墙机表名称
 	 */
	public static final String TABLE_PMNUM = "pmnum";

	/**
	 * 表的创建语句
	 */
	public static final String TABLE_PMNUM_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_PMNUM + " ("
			+ VdoorSQL.KEY_ID_SQL
			+ VdoorSQL.KEY_PMN_NUMBER + " TEXT, "
			+ VdoorSQL.KEY_PMN_NAME + " TEXT, "
			+ VdoorSQL.KEY_PMN_AREASERIAL + " TEXT, "
			+ VdoorSQL.KEY_PMN_AREANAME + " TEXT, "
			+ VdoorSQL.KEY_PMN_FILENAME + " TEXT"
			+ " ); ";

	/**
	 * number, name, areaSerial and areaName reuse the device table's column names, so the same
	 * ContentValues keys fit both tables.
	 */
	public static final String KEY_PMN_NUMBER = "number";
	public static final String KEY_PMN_NAME = "name";
	public static final String KEY_PMN_AREASERIAL = "areaSerial";
	public static final String KEY_PMN_AREANAME = "areaName";
	public static final String KEY_PMN_FILENAME = "filename";

	/**
	 * 分机号码表------------------------------------------------------------------------------------------------------------------------
	 */

	/**
	 * 分机表名称
 	 */
	public static final String TABLE_EXT_NUMBER = "extNumber";

	/**
	 * 表的创建语句
	 */
	public static final String TABLE_EXT_NUMBER_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_EXT_NUMBER + " ("
			+ VdoorSQL.KEY_ID_SQL
			+ VdoorSQL.KEY_EXT_NUMBER + " TEXT, "
			+ VdoorSQL.KEY_EXT_NAME + " TEXT "
			+ " ); ";

	/**
	 * Only a number and a name per row; no uniqueness constraint is declared, so the same number
	 * can be stored twice.
	 */
	public static final String KEY_EXT_NUMBER = "number";
	public static final String KEY_EXT_NAME = "name";

	/**
	 * 门口组表------------------------------------------------------------------------------------------------------------------------
	 */

	/**
	 * 组表名称
 	 */
	public static final String TABLE_DOORGROUP = "doorgroup";
	
	/**
	 * 表的创建语句
	 */
	public static final String TABLE_DOORGROUP_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_DOORGROUP + " ("
			+ VdoorSQL.KEY_ID_SQL
			+ VdoorSQL.KEY_DOORGROUP_NAME + " TEXT, "
			+ VdoorSQL.KEY_DOORGROUP_AREA_SEARIAL + " TEXT, "
			+ VdoorSQL.KEY_DOORGROUP_ID + " TEXT, "
			+ VdoorSQL.KEY_DOORGROUP_NUMBER + " TEXT, "
			+ VdoorSQL.KEY_DOORGROUP_SHOW + " TEXT, "
			+ VdoorSQL.KEY_DOORGROUP_EXIT + " TEXT, "
			+ VdoorSQL.KEY_DOORGROUP_TYPE + " TEXT, "
			+ VdoorSQL.KEY_DOORGROUP_SORT_ID + " TEXT, "
			+ VdoorSQL.KEY_DOORGROUP_CODE + " TEXT "
			+ " ); ";

	/**
	 * doorgroup keeps its own door_group_id beside _id: SQLite assigns _id, while door_group_id
	 * holds whatever the caller stores.
	 */
	public static final String KEY_DOORGROUP_NAME = "name";
	public static final String KEY_DOORGROUP_ID = "door_group_id";
	public static final String KEY_DOORGROUP_NUMBER = "number";
	public static final String KEY_DOORGROUP_SHOW = "show";
	public static final String KEY_DOORGROUP_EXIT = "exit";
	public static final String KEY_DOORGROUP_TYPE = "type";
	public static final String KEY_DOORGROUP_AREA_SEARIAL = "areaSerial";
	/**
	 * Declared TEXT, so ordering by sort_id compares strings: "10" sorts before "9".
	 */
	public static final String KEY_DOORGROUP_SORT_ID = "sort_id";
	public static final String KEY_DOORGROUP_CODE = "code";
	
	/**
	 * 锁组表------------------------------------------------------------------------------------------------------------------------
	 */
	
	/**
	 * 锁组表名称
	 */
	public static final String TABLE_LOCKGROUP = "lockgroup";

	/**
	 * 表的创建语句
	 */
	public static final String TABLE_LOCKGROUP_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_LOCKGROUP + " ("
			+ VdoorSQL.KEY_ID_SQL
			+ VdoorSQL.KEY_LOCKGROUP_NAME + " TEXT, "
			+ VdoorSQL.KEY_LOCKGROUP_SHOW + " TEXT, "
			+ VdoorSQL.KEY_LOCKGROUP_TYPE + " TEXT, "
			+ VdoorSQL.KEY_LOCKGROUP_DOORGROUP_ID + " TEXT, "
			+ VdoorSQL.KEY_LOCKGROUP_ID + " TEXT "
			+ " ); ";
	
	public static final String KEY_LOCKGROUP_NAME = "name";
	public static final String KEY_LOCKGROUP_SHOW = "show";
	public static final String KEY_LOCKGROUP_TYPE = "type";
	/**
	 * Same column name as KEY_DOORGROUP_ID and KEY_LOCK_DOORGROUP_ID; rows are tied only by equal
	 * strings, with no constraint checking them.
	 */
	public static final String KEY_LOCKGROUP_DOORGROUP_ID = "door_group_id";
	public static final String KEY_LOCKGROUP_ID = "lock_group_id";
	
	/**
	 * 锁表------------------------------------------------------------------------------------------------------------------------
	 */

	
	/**
	 * 锁表名称
	 */
	public static final String TABLE_LOCK = "lock";
	
	/**
	 * 表的创建语句
	 */
	public static final String TABLE_LOCK_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_LOCK + " ("
			+ VdoorSQL.KEY_ID_SQL
			+ VdoorSQL.KEY_LOCK_ID + " TEXT, "
			+ VdoorSQL.KEY_LOCK_NAME + " TEXT, "
			+ VdoorSQL.KEY_LOCK_NUM + " TEXT, "
			+ VdoorSQL.KEY_LOCK_EXIT + " TEXT, "
			+ VdoorSQL.KEY_LOCK_CODE + " TEXT, "
			+ VdoorSQL.KEY_LOCK_SHOW + " TEXT, "
			+ VdoorSQL.KEY_LOCK_LOCKGROUP_ID + " TEXT, "
			+ VdoorSQL.KEY_LOCK_DOORGROUP_ID + " TEXT "
			+ " ); ";

	/**
	 * lock holds both a lock_group_id and a door_group_id, so a lock row can be selected by either
	 * group without going through lockgroup.
	 */
	public static final String KEY_LOCK_ID = "lock_id";
	public static final String KEY_LOCK_NAME = "name";
	public static final String KEY_LOCK_NUM = "number";
	public static final String KEY_LOCK_EXIT = "exit";
	public static final String KEY_LOCK_CODE = "code";
	public static final String KEY_LOCK_SHOW = "show";
	public static final String KEY_LOCK_LOCKGROUP_ID = "lock_group_id";
	public static final String KEY_LOCK_DOORGROUP_ID = "door_group_id";
	
	/**
	 * 工具------------------------------------------------------------------------------------------------------------------------
	 */

	/**
	 * 创建表数据库时的id字段语句
	 */
	private static final String KEY_ID_SQL = "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
}
