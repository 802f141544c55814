/*
 * Records event rows in the statistics table and reads back per-date counts for one event type,
 * all through the helper taken from DatabaseHelper.getInstance in the constructor.
 * insertStatistics binds its five values as arguments. getCountByType aggregates the rows, logs
 * each result row and then returns the cursor. execRawSql runs an arbitrary statement.
 */
package com.galnovo.tygsmart.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galnovo.tygsmart.util.LogUtil;

public class StatisticsDao {
    public static final String TABLE_NAME = "statistics";
    public static final String COLUMN_ENTITY_ID = "entity_id";
    public static final String COLUMN_ADV_ID = "adv_id";
    public static final String COLUMN_SOURCE_ID = "source_id";
    public static final String COLUMN_EVENT_TYPE = "event_type";
    public static final String COLUMN_DATE = "date";
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String logTag = this.getClass().getSimpleName();
    private DatabaseHelper dbHelper;


    public StatisticsDao(Context context) {
        // The helper comes from DatabaseHelper.getInstance rather than from the context passed in.
        dbHelper = DatabaseHelper.getInstance();
    }

    /**
     * 插入一条数据
     *
     * @param entityId  实体ID
     * @param sourceId  实体来源
     * @param advId     广告ID
     * @param eventType 事件类型
     * @param data      日期
     */
    public void insertStatistics(String entityId, String sourceId, String advId, int eventType, String data) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // If the database is not open, the row is dropped and no error reaches the caller.
        if (db.isOpen()) {
            String sqlInsert = "insert into "
                    + "statistics"
                    + "("
                    + COLUMN_ENTITY_ID
                    + "," + COLUMN_SOURCE_ID
                    + "," + COLUMN_ADV_ID
                    + "," + COLUMN_EVENT_TYPE
                    + "," + COLUMN_DATE
                    + " ) " + "values ( ?, ?, ?, ?, ? )";
            LogUtil.debug(logTag, "insertData : " + sqlInsert);
            try {
                // Values are bound to the placeholders in column order, so strings containing
                // quotes are stored as given. Any failure is only logged at debug level and never
                // rethrown.
                db.execSQL(sqlInsert, new Object[]{entityId, sourceId, advId, eventType, data});
            } catch (Exception e) {
                LogUtil.debug(logTag, e.getMessage());
            }
        }
    }

    /**
     * 根据事件类型查询数据
     *
     * @param type 事件类型
     */
    public Cursor getCountByType(int type) {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                // Rows of the given type are grouped by date, entity and source, and times counts
                // each group. For example, three type-1 rows for one entity, source and date
                // become one row with times 3. adv_id is not grouped, so SQLite takes its value
                // from one row of the group.
                String sql = "select entity_id as 'entity_id', source_id as 'source_id', adv_id as 'adv_id', count(event_type) as 'times'," +
                        "date as 'date' " +
                        " from statistics where event_type = " + type + " group by date , entity_id, source_id";
                LogUtil.debug(logTag, "getCountByType : " + sql);
                Cursor cursor = db.rawQuery(sql, null);
                // The loop only logs each row and leaves the cursor past its last row, so a caller
                // must call moveToFirst before reading the returned cursor.
                if (cursor.moveToFirst()) {
                    do {
                        String entityId = cursor.getString(cursor.getColumnIndex("entity_id"));
                        String sourceId = cursor.getString(cursor.getColumnIndex("source_id"));
                        String advId = cursor.getString(cursor.getColumnIndex("adv_id"));
                        int eventCnt = cursor.getInt(cursor.getColumnIndex("times"));
                        String data = cursor.getString(cursor.getColumnIndex("date"));
                        LogUtil.debug(logTag,entityId + "," +sourceId+"," +advId+","+ eventCnt +","+data);
                    } while (cursor.moveToNext());
                }
                return cursor;
            }
        } catch (Exception e) {
            LogUtil.debug(logTag, e.getMessage());
        }

        // Null is returned when the database is not open or when any step throws.
        return null;
    }

    public void execRawSql(String sql) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // A null or empty statement is ignored. Unlike insertStatistics, errors from execSQL
        // propagate to the caller.
        if (db.isOpen() && !TextUtils.isEmpty(sql)) {
            db.execSQL(sql);
        }
    }


}
