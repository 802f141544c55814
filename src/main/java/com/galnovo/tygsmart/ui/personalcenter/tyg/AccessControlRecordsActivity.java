/*
 * Shows a list of open-door applications fetched through UUMS and lets the user cancel one.
 * onCreate sets the layout, and setupViews binds an AccessRecordAdapter over the records list and
 * then calls loadRecords. loadRecords either gives the fetched list to the adapter or swaps the
 * list for the no-data views. cancelApply is public and is not called within this class; on
 * success it shows a toast and reloads the list. Each request shows a loading dialog, and a
 * trailing continuation dismisses it whether the call succeeds or fails.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.AccessRecordAdapter;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ApplyOpenDoorList;
import com.galnovo.tygsmart.uums.response.DoorBtnDataCache;

import java.util.ArrayList;
import java.util.List;

public class AccessControlRecordsActivity extends SlideBaseActivity {

    private ListView listView;
    private AccessRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_records_layout);
        setupViews();
    }

    private void setupViews() {

        setCustomTitle("\u7533\u8bf7\u8bb0\u5f55");
        // records is null on the first pass; the empty list lets the adapter be built before any
        // data arrives.
        if (records == null) {
            records = new ArrayList<ApplyOpenDoorList.ApplyOpenDoor>();
        }
        listView = (ListView) findViewById(R.id.payment_records_listview);
        adapter = new AccessRecordAdapter(this, records);
        listView.setAdapter(adapter);
        loadRecords();
    }

    /**
     * Each successful load replaces this reference, so the adapter is handed the new list through
     * setData rather than relying on the old one.
     */
    private List<ApplyOpenDoorList.ApplyOpenDoor> records;

    private void loadRecords() {
        // The loading dialog is dismissed twice: in the success branch, and again in the final
        // continueWith, which also covers failure or cancellation.
        DialogHelper.showLoading(AccessControlRecordsActivity.this, "");
        // onSuccess runs only when the task completes without error or cancellation, and it runs
        // on the UI thread executor. The chain then passes through UUMS.getNewContinuation(0) and
        // ends in an unconditional dismiss.
        MerchantApp.getInstance().getUums().applyOpenDoorList().onSuccess(new Continuation<ApplyOpenDoorList, Void>() {
            @Override
            public Void then(Task<ApplyOpenDoorList> task) throws Exception {

                DialogHelper.dismissLoading();
                final ApplyOpenDoorList response = task.getResult();
                // Only code "0" counts as success. Any other code leaves the list and views
                // untouched and shows no message.
                if (response.getCode().equals("0")) {
                    // This continuation already runs on the UI thread executor, so runOnUiThread
                    // executes the runnable immediately.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            records.clear();
                            records = response.getData().getList();
                            // An empty result hides the list view and shows the no-data image and
                            // text instead of updating the adapter.
                            if (records.size()>0){
                                adapter.setData(records);
                                adapter.notifyDataSetChanged();
                            }else {
                                findViewById(R.id.no_data_iv).setVisibility(View.VISIBLE);
                                findViewById(R.id.no_data_tv).setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }

                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        DialogHelper.dismissLoading();
                        return null;
                    }
                });

    }

    /**
     * Sends applyId unchanged and reports the outcome by toast. A "0" code triggers loadRecords so
     * the list reflects the server's updated state; any other code shows the server's message.
     */
    public void cancelApply(final String applyId) {
        DialogHelper.showLoading(AccessControlRecordsActivity.this, "");
        MerchantApp.getInstance().getUums().cancelApplyOpenDoor(applyId).onSuccess(new Continuation<DoorBtnDataCache, Void>() {
            @Override
            public Void then(final Task<DoorBtnDataCache> task) throws Exception {

                DialogHelper.dismissLoading();
                final DoorBtnDataCache response = task.getResult();
                if (response.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast.showSimpleShort(AccessControlRecordsActivity.this, "\u53d6\u6d88\u6210\u529f", Toast.LENGTH_SHORT);
                            // Reloading opens a fresh loading dialog; this dialog was already
                            // dismissed at the top of the continuation.
                            loadRecords();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsToast.showSimpleShort(AccessControlRecordsActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(0))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        DialogHelper.dismissLoading();
                        return null;
                    }
                });
    }
}
