/*
 * Stores and loads rows of the AccessActivitySpecialDetail SQLite table, converting each row to
 * and from an AccessActivitySpecialDetailServlet through eleven string columns. getInstance lazily
 * creates one shared instance while holding the DAOLock class monitor. All methods share the
 * database helper read from StatisticalDBManager.INSTANCE. insert adds one object inside a
 * transaction, queryAll turns every row back into objects, countRows returns the total and
 * deleteAll clears the table. The manager's helper has to exist before the first getInstance call,
 * since the constructor captures it a single time and never refreshes it.
 */
package com.galnovo.statisticalsdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.galnovo.statisticalsdk.bean.AccessActivitySpecialDetail;
import com.galnovo.statisticalsdk.db.StatisticalDBHelper;

import java.util.ArrayList;
import java.util.List;

// 增删查
@Deprecated
public class AccessActivitySpecialDetailDAO {

    // 日志TAG
    private final String tag = getClass().getSimpleName();
    /**
     * Assigned once from the manager, so a helper replaced later is not seen by this instance.
     */
    private StatisticalDBHelper dbHelper = null;
    private Context context = null;

    public AccessActivitySpecialDetailDAO(Context context) {
        this.context = context;
        this.dbHelper = StatisticalDBManager.INSTANCE.dbHelper;
    }

    /**
     * The volatile modifier makes the outer, lock-free null check in getInstance safe to read an
     * instance built on another thread.
     */
    private static volatile AccessActivitySpecialDetailDAO instance;

    /**
     * The second null check inside the lock stops two racing threads from each building an
     * instance. Only the context passed on the very first call is kept, and any later argument is
     * ignored.
     */
    public static AccessActivitySpecialDetailDAO getInstance(Context context) {
        if (instance == null) {
            synchronized (DAOLock.class) {
                if (instance == null) {
                    instance = new AccessActivitySpecialDetailDAO(context);
                }
            }
        }
        return instance;
    }

    // 返回表：AccessActivitySpecialDetail 中的记录数量
    // 异常返回：-1
    public int countRows() {
        // Keeps -1 if there is no first row or the Count column cannot be found, signalling
        // failure to the caller.
        int tempFlag = -1;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String countText = "Count";
        // The alias gives the single aggregate column a known name for the lookup below.
        String sql = "select count(*) as " + countText + " from " + "AccessActivitySpecialDetail";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null) {
            return -1;
        }
        if (cursor.moveToFirst()) {

            try {
                // count(*) always produces a single row, so this body executes once; e.g. 30
                // stored records set tempFlag to 30.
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
     * Gives back null, not an empty list, when the cursor is null or the table holds no rows;
     * otherwise builds one object per row in cursor order.
     */
    public List<AccessActivitySpecialDetail.AccessActivitySpecialDetailServlet> queryAll() {
        List<AccessActivitySpecialDetail.AccessActivitySpecialDetailServlet> myList = new ArrayList<AccessActivitySpecialDetail.AccessActivitySpecialDetailServlet>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Passing null for every clause reads all columns and all rows, unsorted.
        Cursor c = db.query("AccessActivitySpecialDetail", null, null, null, null, null, null);
        if (c == null) {
            Log.v(tag, "查询表：AccessActivitySpecialDetail 失败");
            return null;
        }
        int count = -1;
        try {
            count = c.getCount();
            if (count > 0) {
                if (c.moveToFirst()) {
                    do {
                        AccessActivitySpecialDetail.AccessActivitySpecialDetailServlet servlet = new AccessActivitySpecialDetail.AccessActivitySpecialDetailServlet();
                        servlet.setUserAccount(c.getString(c
                                .getColumnIndexOrThrow("userAccount")));
                        servlet.setType(c.getString(c.getColumnIndexOrThrow("type")));
                        servlet.setChannelType(c.getString(c
                                .getColumnIndexOrThrow("channelType")));
                        servlet.setId(c.getString(c.getColumnIndexOrThrow("id")));
                        servlet.setName(c.getString(c.getColumnIndexOrThrow("name")));
                        servlet.setOrganizationSeq(c.getString(c
                                .getColumnIndexOrThrow("organizationSeq")));
                        // The column name is creatTime while the setter is setCreateTime; insert
                        // uses the same column spelling, so both sides stay in step.
                        servlet.setCreateTime(c.getString(c
                                .getColumnIndexOrThrow("creatTime")));
                        servlet.setCommunityId(c.getString(c
                                .getColumnIndexOrThrow("communityId")));
                        servlet.setCommunityName(c.getString(c
                                .getColumnIndexOrThrow("communityName")));
                        servlet.setAppBannerType(c.getString(c
                                .getColumnIndexOrThrow("appBannerType")));
                        servlet.setOtherChannelId(c.getString(c
                                .getColumnIndexOrThrow("otherChannelId")));
                        myList.add(servlet);

                    } while (c.moveToNext());
                } else {
                    // Only hit when moveToFirst fails although the count was positive; the caller
                    // then gets an empty list rather than null.
                    Log.v(tag, "查询记录为0");
                }
            } else {
                Log.e(tag, "查询表：AccessActivitySpecialDetail<=0");
                return null;
            }
        } catch (IllegalArgumentException e) {
            // An unknown column name ends the loop early, but objects collected before the error
            // remain in the returned list.
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } finally {
            // Runs on the normal path and on the null return for an empty table, so the cursor is
            // always released once the try has begun.
            c.close();
        }

        return myList;
    }

    /**
     * Adds a single row and returns the new row id, or -1 if SQLite rejects the insert; getters
     * that return null leave that column NULL.
     */
    public long insert(AccessActivitySpecialDetail.AccessActivitySpecialDetailServlet mAccessActivitySpecialDetailServlet) {
        System.out.println("-- insertOneaccessDetailRemainTimeOrLoadData() --");
        long flag = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        ContentValues values = new ContentValues();
        values.put("userAccount",
                mAccessActivitySpecialDetailServlet.getUserAccount());
        values.put("type", mAccessActivitySpecialDetailServlet.getType());
        values.put("channelType",
                mAccessActivitySpecialDetailServlet.getChannelType());
        values.put("id", mAccessActivitySpecialDetailServlet.getId());
        values.put("name", mAccessActivitySpecialDetailServlet.getName());
        values.put("organizationSeq",
                mAccessActivitySpecialDetailServlet.getOrganizationSeq());
        values.put("creatTime", mAccessActivitySpecialDetailServlet.getCreateTime());
        values.put("communityId",
                mAccessActivitySpecialDetailServlet.getCommunityId());
        values.put("communityName",
                mAccessActivitySpecialDetailServlet.getCommunityName());
        values.put("appBannerType",
                mAccessActivitySpecialDetailServlet.getAppBannerType());
        values.put("otherChannelId",
                mAccessActivitySpecialDetailServlet.getOtherChannelId());

        // The second argument is null, so an all-null set of values cannot be inserted as an empty
        // row.
        flag = db.insert("AccessActivitySpecialDetail", null, values);

        values.clear();
        // The insert is committed only because success is flagged before endTransaction; omitting
        // this would discard the row.
        db.setTransactionSuccessful();
        db.endTransaction();

        return flag;
    }

    public int deleteAll() {
        // 1=1 matches every row, so the method returns how many rows were removed; e.g. 4 records
        // give 4.
        return dbHelper.getReadableDatabase().delete("AccessActivitySpecialDetail", "1=1", null);
    }

    @Deprecated
    private void reserved() {
    }
}
