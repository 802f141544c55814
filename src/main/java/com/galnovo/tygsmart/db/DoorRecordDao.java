/*
 * Reads and writes door_record rows through the ContentResolver at DoorRecordProvider.CONTENT_URI,
 * converting between DoorRecord objects and ContentValues or cursor columns. Each method needs
 * mContext to get the resolver. The two read paths, queryRecord and getUnreadRecordCount, catch
 * any exception, call VdoorController.startUp(mContext) and return what they have. Status updates
 * mark rows "1", and getUnreadRecordCount counts the rows still at '0'.
 */
package com.galnovo.tygsmart.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.galnovo.tygsmart.vdoor.VdoorController;

import java.util.ArrayList;
import java.util.List;

public class DoorRecordDao {

    private static final String TAG = "DoorRecordDao";
    /**
     * Created by the first getInstance call; the public constructor still allows separate
     * instances.
     */
    private static DoorRecordDao mInstance = null;
    private Context mContext;

    public DoorRecordDao(Context context) {
        mContext = context;
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static DoorRecordDao getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new DoorRecordDao(context);
        }
        return mInstance;
    }

    /**
     * 数据库插入数据
     *
     * @param doorRecord
     */
    public void insertRecord(DoorRecord doorRecord) {
        // Copies the ten stored fields; id and both flags are left out, and the provider adds
        // user_id and assigns the row id. The URI returned by insert is discarded.
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(DoorRecordProvider.DoorRecordConstants.ORGANIZATION_SEQ, doorRecord.getOrganizationSeq());
        values.put(DoorRecordProvider.DoorRecordConstants.AREA_NAME, doorRecord.getAreaName());
        values.put(DoorRecordProvider.DoorRecordConstants.TERMINAL_NAME, doorRecord.getTerminalName());
        values.put(DoorRecordProvider.DoorRecordConstants.ANSWER_ACCOUNT, doorRecord.getAnswerAccount());
        values.put(DoorRecordProvider.DoorRecordConstants.ANSWER_TYPE, doorRecord.getAnswerType());
        values.put(DoorRecordProvider.DoorRecordConstants.IS_ANSWER, doorRecord.getIsAnswer());
        values.put(DoorRecordProvider.DoorRecordConstants.DURATION, doorRecord.getDuration());
        values.put(DoorRecordProvider.DoorRecordConstants.CALL_TIME, doorRecord.getCallTime());
        values.put(DoorRecordProvider.DoorRecordConstants.CALL_TYPE, doorRecord.getCallType());
        values.put(DoorRecordProvider.DoorRecordConstants.STATUS, doorRecord.getStatus());
        resolver.insert(DoorRecordProvider.CONTENT_URI, values);
    }

    /**
     * 条件查询
     *
     * @param isAnswer
     */
    public List<DoorRecord> queryRecord(String isAnswer) {
        String selection = null;
        String[] selectionArgs = null;
        // A null filter returns every row; otherwise the value is bound as an argument to
        // "is_answer = ?".
        if (null == isAnswer) {
            selection = null;
        } else {
            selection = DoorRecordProvider.DoorRecordConstants.IS_ANSWER + " = ?";
            selectionArgs = new String[]{isAnswer};
        }

        // A null projection returns all columns, which the mapping loop needs because it reads
        // every stored field.
        return queryRecord(null, selection, selectionArgs, "_id desc");
    }

    /**
     * Every mapped column is read for each row, so a non-null projection must include _ID and all
     * of them.
     */
    public List<DoorRecord> queryRecord(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<DoorRecord> doorRecords = new ArrayList<>();
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(DoorRecordProvider.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                Log.i(TAG, "查询到的对讲记录条数：" + cursor.getCount());
                // The cursor starts before the first row, so the first moveToNext() lands on row
                // one.
                while (cursor.moveToNext()) {
                    DoorRecord doorRecord = new DoorRecord();
                    doorRecord.setId(cursor.getInt(cursor.getColumnIndex(DoorRecordProvider.DoorRecordConstants._ID)));
                    doorRecord.setOrganizationSeq(cursor.getString(cursor.getColumnIndex(DoorRecordProvider.DoorRecordConstants.ORGANIZATION_SEQ)));
                    doorRecord.setAreaName(cursor.getString(cursor.getColumnIndex(DoorRecordProvider.DoorRecordConstants.AREA_NAME)));
                    doorRecord.setTerminalName(cursor.getString(cursor.getColumnIndex(DoorRecordProvider.DoorRecordConstants.TERMINAL_NAME)));
                    doorRecord.setAnswerAccount(cursor.getString(cursor.getColumnIndex(DoorRecordProvider.DoorRecordConstants.ANSWER_ACCOUNT)));
                    doorRecord.setAnswerType(cursor.getString(cursor.getColumnIndex(DoorRecordProvider.DoorRecordConstants.ANSWER_TYPE)));
                    doorRecord.setIsAnswer(cursor.getString(cursor.getColumnIndex(DoorRecordProvider.DoorRecordConstants.IS_ANSWER)));
                    doorRecord.setDuration(cursor.getString(cursor.getColumnIndex(DoorRecordProvider.DoorRecordConstants.DURATION)));
                    doorRecord.setCallTime(cursor.getString(cursor.getColumnIndex(DoorRecordProvider.DoorRecordConstants.CALL_TIME)));
                    doorRecord.setCallType(cursor.getString(cursor.getColumnIndex(DoorRecordProvider.DoorRecordConstants.CALL_TYPE)));
                    doorRecord.setStatus(cursor.getString(cursor.getColumnIndex(DoorRecordProvider.DoorRecordConstants.STATUS)));
                    Log.i(TAG, "查询到对讲记录：" + doorRecord.toString());
                    doorRecords.add(doorRecord);
                }
            } else {
                Log.i(TAG, "无数据");
            }
        } catch (Exception e) {
            VdoorController.startUp(mContext);
            Log.v(TAG, "查询错误！");
            e.printStackTrace();

        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return doorRecords;
    }

    /**
     * 删除记录
     *
     * @param deleteId
     */
    public int deleteRecord(StringBuilder deleteId) {
        int num=0;
        if (null != deleteId && deleteId.length() > 0) {
            // drop the trailing separator
            deleteId.deleteCharAt(deleteId.length() - 1);
            ContentResolver resolver = mContext.getContentResolver();
            num = resolver.delete(DoorRecordProvider.CONTENT_URI, DoorRecordProvider.DoorRecordConstants._ID + " in (" + deleteId.toString() + ")", null);
            Log.v(TAG, "删除的记录数：" + num);
        }
        return num;
    }

    /**
     * Sets status to "1" on the row whose _id matches, going through the whole-table URI with an
     * id clause, and returns the number of rows updated.
     */
    public int updateSingleRecord(int _id){
        ContentValues record=new ContentValues();
        record.put(DoorRecordProvider.DoorRecordConstants.STATUS,"1");
        ContentResolver resolver = mContext.getContentResolver();
        return resolver.update(DoorRecordProvider.CONTENT_URI,record,DoorRecordProvider.DoorRecordConstants._ID+" = "+_id,null);
    }

    /**
     * Marks every row whose status compares equal to 0 as "1" and returns the count updated.
     */
    public int updateAllUnreadRecord(){
        ContentValues record=new ContentValues();
        record.put(DoorRecordProvider.DoorRecordConstants.STATUS,"1");
        ContentResolver resolver = mContext.getContentResolver();
        return resolver.update(DoorRecordProvider.CONTENT_URI,record,DoorRecordProvider.DoorRecordConstants.STATUS+" =0",null);
    }

    public int getUnreadRecordCount(){
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = null;
        int num = 0;
        try {
            // Counts rows whose status is '0'; if the cursor is null, getCount() throws, the catch
            // runs and 0 is returned.
            cursor = resolver.query(DoorRecordProvider.CONTENT_URI, null, DoorRecordProvider.DoorRecordConstants.STATUS + " = '0'", null, null);
            num = cursor.getCount();
            Log.v(TAG, "未读对讲记录条数：" + num);
        } catch (Exception e) {
            VdoorController.startUp(mContext);
            Log.v(TAG, "查询错误！");
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return num;
    }
}
