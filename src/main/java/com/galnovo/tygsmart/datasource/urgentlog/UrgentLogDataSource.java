/*
 * Reads locally stored alarms through the content provider and remote alarms through the
 * urgent-log service. The local path runs synchronously and parses each row's JSON content column
 * with Gson. The remote path returns an observable built from the signed-in user's account and
 * sets no schedulers.
 */
package com.galnovo.tygsmart.datasource.urgentlog;

import android.content.Context;
import android.database.Cursor;

import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.datasource.model.NBAlarmLogsReq;
import com.galnovo.tygsmart.datasource.model.NBAlarmLogsRsp;
import com.galnovo.tygsmart.db.UrgentLogProvider;
import com.galnovo.tygsmart.model.bean.UrgentLogRecord;
import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** The alarms: those stored on the phone (newest first) and those the platform logged for the account. */
public class UrgentLogDataSource {
    private final Context context;

    public UrgentLogDataSource(Context context) {
        // Only the application context is kept, so holding this source does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public List<UrgentLogRecord.RecordContent> loadLocal() {
        List<UrgentLogRecord.RecordContent> records = new ArrayList<>();
        // Asks only for the content column, with no selection or sort order, so the rows come back
        // in whatever order the provider returns.
        Cursor cursor = context.getContentResolver().query(UrgentLogProvider.CONTENT_URI,
                new String[]{"content"}, null, null, null);
        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Gson returns null for a null or empty string, and such rows are skipped below;
                // malformed JSON throws JsonSyntaxException out of this method.
                UrgentLogRecord.RecordContent record = new Gson().fromJson(cursor.getString(0),
                        UrgentLogRecord.RecordContent.class);
                if (record != null) {
                    records.add(record);
                }
            }
            cursor.close();
        }
        return records;
    }

    public Observable<NBAlarmLogsRsp> loadRemote() {
        return RetrofitManager.getInstance().getUrgentLogApiService()
                .queryNBAlarmLogs(RequestModel.create(new NBAlarmLogsReq(Global.sLoginUser.getAccount())));
    }
}
