/*
 * Stores one sort string per account and area in the DoorGroupSort table and tracks which rows
 * still need uploading. save looks up an existing row by account and areaSerial, then either
 * inserts or updates it. getAccountsNeedUpload and getNeedUploadByAccount collect rows whose
 * needUpload is 1 to build a post. markUploaded then writes the server's update times back. Every
 * method gets its database handle from the DoorGroupSortHelper built in the constructor, and
 * getInstance hands out one shared instance.
 */
package com.galnovo.tygsmart.db.DoorGuard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galnovo.tygsmart.model.bean.DoorGroupSortBean;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.uums.post.SaveDoorSortPost;
import com.galnovo.tygsmart.uums.response.SaveDoorSortResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 表DoorGroupSort的DAO类
 */
public class DoorGroupSortDAO {
    private final String logTag = getClass().getSimpleName(); // 用于打印日志
    private SQLiteOpenHelper database;
    /**
     * Created once in the constructor and used as the source of every readable and writable
     * database handle below.
     */
    private DoorGroupSortHelper helper = null;
    private Context context;

    public DoorGroupSortDAO(Context context) {
        this.context = context;
        helper = new DoorGroupSortHelper(this.context);
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile DoorGroupSortDAO instance = null;

    /**
     * 单例模式 - 双重检查锁实现
     * 参数需采用ApplicationContext，而非Activity Context，否则导致内存泄露
     */
    public static DoorGroupSortDAO getInstance(Context context) {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (null == instance) {
            synchronized (DoorGroupSortDAO.class) {
                if (null == instance) {
                    // The context from the first call is kept for the life of the process, and
                    // context arguments on later calls are ignored.
                    instance = new DoorGroupSortDAO(context);
                }
            }
        }
        return instance;
    }

    /**
     * 查询表DoorGroupSort的所有记录
     */
    public ArrayList<DoorGroupSortBean> getAll() {
        ArrayList<DoorGroupSortBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Null columns, selection and order select every column of every row, in whatever order
        // SQLite returns them.
        Cursor cursor = db.query("DoorGroupSort", null, null, null, null, null, null);
        if (cursor == null) {
            LogUtil.debug(logTag, "查询表：DoorGroupSort失败");
            return list;
        } else {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        DoorGroupSortBean bean = new DoorGroupSortBean();
                        // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                        // missing. That is caught below, so the list keeps only the beans built
                        // before the failure.
                        bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                        bean.setAccount(cursor.getString(cursor.getColumnIndexOrThrow("account")));
                        bean.setAreaSerial(cursor.getString(cursor.getColumnIndexOrThrow("areaSerial")));
                        bean.setSort(cursor.getString(cursor.getColumnIndexOrThrow("sort")));
                        bean.setUploadTime(cursor.getLong(cursor.getColumnIndexOrThrow("uploadTime")));
                        bean.setNeedUpload(cursor.getInt(cursor.getColumnIndexOrThrow("needUpload")));
                        list.add(bean);
                    } while (cursor.moveToNext());
                } else {
                    LogUtil.debug(logTag, "查询记录为0");
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including after a caught exception.
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 保存排序数据，不存在则插入，存在则更新
     *
     * @return 插入时为新记录id（异常返回-1），更新时为影响的行数
     */
    public long save(DoorGroupSortBean bean) {
        long i = 0;
        // The lookup returns null when account or areaSerial is empty, so such beans always go to
        // insert.
        DoorGroupSortBean doorGroupSortBean = findByAccountAndArea(bean.getAccount(), bean.getAreaSerial());
        if (null == doorGroupSortBean) {
            i = insert(bean);
        } else {
            // update matches rows on account and areaSerial rather than _id, and returns how many
            // rows it changed.
            i = update(bean);
        }
        return i;
    }

    /**
     * 插入数据库中
     *
     * @param bean 排序数据实体bean
     * @return 新插入记录的id，异常返回-1
     */
    public long insert(DoorGroupSortBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The single insert runs in a transaction that commits because setTransactionSuccessful is
        // called before endTransaction.
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("account", bean.getAccount());
        values.put("areaSerial", bean.getAreaSerial());
        values.put("sort", bean.getSort());
        values.put("uploadTime", bean.getUploadTime());
        values.put("needUpload", bean.getNeedUpload());
        // SQLiteDatabase.insert returns -1 on failure instead of throwing, which is where the
        // documented -1 comes from.
        long rowId = db.insert("DoorGroupSort", null, values);
        values.clear();
        db.setTransactionSuccessful();
        db.endTransaction();
        return rowId;
    }

    /**
     * 更新数据库中的排序数据
     *
     * @return 影响的行数
     */
    public long update(DoorGroupSortBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("sort", bean.getSort());
        values.put("uploadTime", bean.getUploadTime());
        values.put("needUpload", bean.getNeedUpload());
        // Only sort, uploadTime and needUpload change; _id, account and areaSerial keep their
        // stored values.
        int rowId = db.update("DoorGroupSort", values,
                "account = ? and areaSerial = ?",
                new String[]{bean.getAccount(), bean.getAreaSerial()});
        db.setTransactionSuccessful();
        db.endTransaction();
        return rowId;
    }

    /**
     * 更新数据库中DoorGroupSort表中的sort值和needUpload值
     *
     * @return 影响的行数
     */
    public long updateSortAndNeedUpload(DoorGroupSortBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        // Unlike update, this leaves uploadTime untouched, so the last upload time survives a
        // local edit of the sort.
        ContentValues values = new ContentValues();
        values.put("sort", bean.getSort());
        values.put("needUpload", bean.getNeedUpload());
        int rowId = db.update("DoorGroupSort", values,
                "account = ? and areaSerial = ?",
                new String[]{bean.getAccount(), bean.getAreaSerial()});
        db.setTransactionSuccessful();
        db.endTransaction();
        return rowId;
    }

    /**
     * 按服务器返回结果更新上传时间和needUpload值
     *
     * @return 影响的行数，列表为空返回-1
     */
    public int markUploaded(List<SaveDoorSortResponse.SaveDoorSortResponseListBean> list, String account, int needUpload) {
        // Returns -1 before opening the database, which keeps "empty list" apart from 0, meaning
        // nothing matched.
        if (InputValidator.isEmpty(list)) {
            return -1;
        }
        int count = 0;
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // All updates share one transaction. If any update throws, setTransactionSuccessful is
            // skipped and endTransaction in the finally block rolls all of them back.
            for (SaveDoorSortResponse.SaveDoorSortResponseListBean bean : list) {
                ContentValues values = new ContentValues();
                values.put("uploadTime", bean.getUpdateTime());
                values.put("needUpload", needUpload);
                int rowId = db.update("DoorGroupSort", values,
                        "account = ? and areaSerial = ?",
                        new String[]{account, bean.getAreaSerial()});
                // Example: three response beans whose areas match one, one and zero rows give a
                // count of 2.
                count = count + rowId;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * 清空表
     *
     * @return 影响的行数
     */
    public long deleteTable(String table) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The "1=1" clause matches every row, so the whole table named by the caller is emptied
        // and the number of deleted rows is returned.
        return db.delete(table, "1=1", null);
    }

    public void release() {
    }

    /**
     * 根据账号和小区号返回bean
     */
    public DoorGroupSortBean findByAccountAndArea(String account, String areaSerial) {
        DoorGroupSortBean result = null;
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(areaSerial)) {
            return result;
        }
        LogUtil.verbose(logTag, String.format("账号：%s ， 小区号：%s", account, areaSerial));
        // Reads the whole table and filters it in memory, so the cost grows with the number of
        // stored rows.
        List<DoorGroupSortBean> list = getAll();
        if (list.size() == 0) {
            return result;
        }
        // The loop has no break, so if several rows share the account and area, the last one in
        // query order is returned.
        for (DoorGroupSortBean item : list) {
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(areaSerial) && account.equals(item.getAccount()) && areaSerial.equals(item.getAreaSerial())) {
                result = item;
            }
        }
        return result;
    }

    /**
     * 根据账号，返回其下面所有需要上传的小区号和排序内容
     */
    public List<SaveDoorSortPost.SaveDoorSortPostListBean> getNeedUploadByAccount(String account) {
        if(TextUtils.isEmpty(account)){
            // Returns null for an empty account, but an empty list when the query fails or finds
            // no rows.
            return null;
        }
        ArrayList<SaveDoorSortPost.SaveDoorSortPostListBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("DoorGroupSort", null,
                "account=? and needUpload=?",
                new String[]{account,String.valueOf(1)}, null, null, null);
        if (cursor == null) {
            LogUtil.debug(logTag, "查询表：DoorGroupSort失败");
            return list;
        } else {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Only areaSerial and sort are copied, as areaSerial and sortContent, into
                        // the upload item.
                        SaveDoorSortPost.SaveDoorSortPostListBean bean = new SaveDoorSortPost.SaveDoorSortPostListBean();
                        bean.setAreaSerial(cursor.getString(cursor.getColumnIndexOrThrow("areaSerial")));
                        bean.setSortContent(cursor.getString(cursor.getColumnIndexOrThrow("sort")));
                        list.add(bean);
                    } while (cursor.moveToNext());
                } else {
                    LogUtil.debug(logTag, "查询记录为0");
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 输出全部数据
     * 用于调试
     */
    public void printAll(ArrayList<DoorGroupSortBean> result) {
        LogUtil.debug(logTag, "输出DoorGroupSort数据：");
        // Logs id, account, areaSerial and sort; uploadTime and needUpload are not printed.
        for (DoorGroupSortBean doorGroupSortBean : result) {
            LogUtil.debug(logTag, "  id:"+ doorGroupSortBean.getId() + "  account:" + doorGroupSortBean.getAccount() + "  areaSerial:"
                    +doorGroupSortBean.getAreaSerial() + "  sort:" + doorGroupSortBean.getSort());
        }
    }

    /**
     * 获取需要上传数据的所有账号
     * @return 返回的实体类里，只有Account是有值的，其他都是null
     */
    public ArrayList<DoorGroupSortBean> getAccountsNeedUpload() {
        ArrayList<DoorGroupSortBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Grouping by account collapses the flagged rows to one row per distinct account. Only the
        // account column is read from each group.
        Cursor cursor = db.query("DoorGroupSort",
                null,
                "needUpload=?",
                new String[]{String.valueOf(1)},
                "account",
                null, null);
        if (cursor == null) {
            LogUtil.debug(logTag, "查询表：DoorGroupSort失败");
            return list;
        } else {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        DoorGroupSortBean bean = new DoorGroupSortBean();
                        bean.setAccount(cursor.getString(cursor.getColumnIndexOrThrow("account")));
                        list.add(bean);
                    } while (cursor.moveToNext());
                } else {
                    LogUtil.debug(logTag, "查询记录为0");
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return list;
    }
}
