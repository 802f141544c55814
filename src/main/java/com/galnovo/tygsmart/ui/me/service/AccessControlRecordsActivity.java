/*
 * Shows the user's door-access application records in a list and lets one of them be cancelled. On
 * create it builds the screen, binds an adapter to an empty list and asks the /cpsApi server for
 * the records. Both requests subscribe on the RxJava IO scheduler with no observeOn, so their
 * callbacks run off the main thread and post every view change through runOnUiThread. A successful
 * cancel shows a toast and then calls the same fetch again, so the list is rebuilt from the server
 * after each cancellation.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.CancelApplyOpenDoorBody;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.response.ApplyOpenDoorList;
import com.galnovo.tygsmart.network.response.DoorBtnDataCache;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.AccessControlRecordsAdapter;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：所有门禁申请记录
 */
public class AccessControlRecordsActivity extends SlideBaseActivity {

    private final String TAG = getClass().getSimpleName();
    private AccessControlRecordsAdapter adapter;
    private ListView payment_records_listview;
    /**
     * Backing list shared with the adapter; each successful fetch replaces it with the list from
     * the response.
     */
    private List<ApplyOpenDoorList.ApplyOpenDoor> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        addCommonLayout(R.layout.activity_payment_records_layout, "申请记录");

        // Starts with an empty list so the adapter has something to bind before the first response
        // arrives.
        if (records == null) {
            records = new ArrayList<>();
        }
        payment_records_listview = (ListView) findViewById(R.id.payment_records_listview);
        adapter = new AccessControlRecordsAdapter(this, records);
        payment_records_listview.setAdapter(adapter);
        // The first load is started only after the adapter is set, because the success path
        // updates the adapter.
        applyOpenDoorList();
    }

    private void applyOpenDoorList() {
        // The progress dialog is hidden in both the success and error consumers, including when
        // the response is null.
        DialogMaker.showProgress(this, "");
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");

        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url)
                .applyOpenDoorList(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ApplyOpenDoorList>() {
                    @Override
                    public void accept(final ApplyOpenDoorList response) {
                        DialogMaker.hidProgress();
                        // A null response just returns after hiding the progress dialog, leaving
                        // the list as it was.
                        if (response == null) {
                            return;
                        }
                        // Only code "0" counts as success; any other code changes nothing on
                        // screen.
                        if (response.getCode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    records.clear();
                                    // The field now points at the server's list, and that list is
                                    // what gets handed to the adapter.
                                    records = response.getData().getList();
                                    if (records.size() > 0) {
                                        adapter.setList(records);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // With zero records, the two placeholder views are shown
                                        // and the list view is removed from the layout.
                                        findViewById(R.id.no_records_data_iv).setVisibility(View.VISIBLE);
                                        findViewById(R.id.no_records_data_tv).setVisibility(View.VISIBLE);
                                        payment_records_listview.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed fetch only logs and hides the progress dialog; nothing is shown
                        // to the user.
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * Public so it can be called from outside this class with the id of the record to cancel; the
     * id goes into the request body unchanged.
     */
    public void cancelApplyOpenDoor(String id) {
        DialogMaker.showProgress(this, "");
        CancelApplyOpenDoorBody cancelApplyOpenDoorBody = new CancelApplyOpenDoorBody();
        cancelApplyOpenDoorBody.setId(id);
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");

        RxjavaRetrofitNetworkUtils.getInstance().simplePost(url)
                .cancelApplyOpenDoor(cancelApplyOpenDoorBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DoorBtnDataCache>() {
                    @Override
                    public void accept(final DoorBtnDataCache response) {
                        DialogMaker.hidProgress();
                        if (response == null) {
                            return;
                        }
                        if (response.getCode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(AccessControlRecordsActivity.this, "取消成功", 0);
                                    // Reloading after success makes the cancelled record's new
                                    // state come from the server instead of being edited locally.
                                    applyOpenDoorList();
                                }
                            });
                        } else {
                            // On a non-"0" code, the server's own message is shown as the toast
                            // text.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(AccessControlRecordsActivity.this, response.getMessage(), 0);
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }
}
