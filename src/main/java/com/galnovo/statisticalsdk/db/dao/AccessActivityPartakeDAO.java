/*
 * Reads and writes rows of the AccessActivityPartake SQLite table, mapping each row to and from an
 * AccessDetailRemainTimeOrLoadBean through eight string columns. One shared instance is built
 * lazily by getInstance under the DAOLock class monitor. Every method uses the database helper
 * taken from StatisticalDBManager.INSTANCE rather than one it creates. insert writes one bean
 * inside a transaction, queryAll rebuilds the beans in the table's natural order, countRows
 * reports the row total and deleteAll empties the table. The manager's helper must be set before
 * the first instance is built, because the constructor reads it only once.
 */
package com.galnovo.statisticalsdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.galnovo.statisticalsdk.bean.AccessDetailRemainTimeOrLoad;
import com.galnovo.statisticalsdk.db.StatisticalDBHelper;

import java.util.ArrayList;
import java.util.List;

// 增删查
@Deprecated
public class AccessActivityPartakeDAO {

    // 日志TAG
    private final String tag = getClass().getSimpleName();
    /**
     * Copied from the shared manager in the constructor and never reassigned, so it holds whatever
     * helper existed when the singleton was first built.
     */
    private StatisticalDBHelper dbHelper = null;
    private Context context = null;

    public AccessActivityPartakeDAO(Context context) {
        this.context = context;
        this.dbHelper = StatisticalDBManager.INSTANCE.dbHelper;
    }

    /**
     * Marked volatile so the unsynchronized first null check in getInstance sees a fully
     * constructed object published by another thread.
     */
    private static volatile AccessActivityPartakeDAO instance;

    /**
     * Uses double-checked locking: only the first caller's context is used, and later calls return
     * the existing instance and ignore their argument. Locking on DAOLock.class makes DAO
     * singletons that share that lock serialize their first creation.
     */
    public static AccessActivityPartakeDAO getInstance(Context context) {
        if (instance == null) {
            synchronized (DAOLock.class) {
                if (instance == null) {
                    instance = new AccessActivityPartakeDAO(context);
                }
            }
        }
        return instance;
    }

    // 返回表：AccessActivityPartake 中的记录数量
    // 异常返回：-1
    public int countRows() {
        // Stays -1 when the cursor has no first row or the column lookup throws, which gives the
        // failure value named above.
        int tempFlag = -1;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String countText = "Count";
        // Aliasing count(*) lets getColumnIndexOrThrow find the result under the fixed name Count.
        String sql = "select count(*) as " + countText + " from " + "AccessActivityPartake";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null) {
            return -1;
        }
        if (cursor.moveToFirst()) {

            try {
                // An aggregate count yields exactly one row, so the loop runs once; e.g. a table
                // holding 12 rows sets tempFlag to 12.
                do {
                    int numOfRows = cursor.getInt(cursor.getColumnIndexOrThrow(countText));
                    tempFlag = numOfRows;
                } while (cursor.moveToNext());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return tempFlag;
    }

    /**
     * Returns null when the cursor is null or the table has zero rows, so callers must check for
     * null rather than an empty list; otherwise each row becomes one bean, in cursor order.
     */
    public List<AccessDetailRemainTimeOrLoad.AccessDetailRemainTimeOrLoadBean> queryAll() {
        List<AccessDetailRemainTimeOrLoad.AccessDetailRemainTimeOrLoadBean> myList = new ArrayList<AccessDetailRemainTimeOrLoad.AccessDetailRemainTimeOrLoadBean>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // All-null arguments select every column of every row with no ordering or filtering.
        Cursor c = db.query("AccessActivityPartake", null, null, null, null, null, null);
        if (c == null) {
            Log.v(tag, "查询表：AccessActivityPartake 失败");
            return null;
        }
        int count = -1;
        try {
            count = c.getCount();
            if (count > 0) {
                if (c.moveToFirst()) {
                    do {
                        AccessDetailRemainTimeOrLoad.AccessDetailRemainTimeOrLoadBean servlet = new AccessDetailRemainTimeOrLoad.AccessDetailRemainTimeOrLoadBean();
                        servlet.setUserAccount(c.getString(c
                                .getColumnIndexOrThrow("userAccount")));
                        servlet.setType(c.getString(c.getColumnIndexOrThrow("type")));
                        servlet.setOperateType(c.getString(c
                                .getColumnIndexOrThrow("operateType")));
                        servlet.setId(c.getString(c.getColumnIndexOrThrow("id")));
                        servlet.setName(c.getString(c.getColumnIndexOrThrow("name")));
                        servlet.setOrganizationSeq(c.getString(c
                                .getColumnIndexOrThrow("organizationSeq")));
                        // The stored column is spelled creatTime and must match the name insert
                        // writes and the table schema.
                        servlet.setCreateTime(c.getString(c
                                .getColumnIndexOrThrow("creatTime")));
                        servlet.setRemainTime(c.getString(c
                                .getColumnIndexOrThrow("remainTime")));
                        myList.add(servlet);

                    } while (c.moveToNext());
                } else {
                    // Reached only if moveToFirst fails despite a positive count; the empty list
                    // is then returned instead of null.
                    Log.v(tag, "查询记录为0");
                }
            } else {
                Log.e(tag, "查询表：AccessActivityPartake<=0");
                return null;
            }
        } catch (IllegalArgumentException e) {
            // A missing column stops the loop part way, and the beans already added are still
            // returned below.
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs on the early null return for an empty table, so the
            // cursor is released on every path inside the try.
            c.close();
        }

        return myList;
    }

    /**
     * Writes one bean as a new row and returns the row id from SQLiteDatabase.insert, or -1 when
     * the insert fails; a null getter stores SQL NULL in its column.
     */
    public long insert(AccessDetailRemainTimeOrLoad.AccessDetailRemainTimeOrLoadBean mAccessDetailRemainTimeOrLoadServlet) {
        System.out.println("-- insertOneaccessDetailRemainTimeOrLoadData() --");
        long flag = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        ContentValues values = new ContentValues();
        values.put("userAccount",
                mAccessDetailRemainTimeOrLoadServlet.getUserAccount());
        values.put("type", mAccessDetailRemainTimeOrLoadServlet.getType());
        values.put("operateType",
                mAccessDetailRemainTimeOrLoadServlet.getOperateType());
        values.put("id", mAccessDetailRemainTimeOrLoadServlet.getId());
        values.put("name", mAccessDetailRemainTimeOrLoadServlet.getName());
        values.put("organizationSeq",
                mAccessDetailRemainTimeOrLoadServlet.getOrganizationSeq());
        values.put("creatTime",
                mAccessDetailRemainTimeOrLoadServlet.getCreateTime());
        values.put("remainTime",
                mAccessDetailRemainTimeOrLoadServlet.getRemainTime());

        flag = db.insert("AccessActivityPartake", null, values);

        values.clear();
        // Marking success before endTransaction is what commits the row; ending without it would
        // roll the insert back.
        db.setTransactionSuccessful();
        db.endTransaction();

        return flag;
    }

    public int deleteAll() {
        // The always-true 1=1 clause removes every row, and delete returns the number removed;
        // e.g. 7 stored rows yields 7.
        return dbHelper.getReadableDatabase().delete("AccessActivityPartake", "1=1", null);
    }

    @Deprecated
    private void reserved() {
    }
}
