/*
 * Shows the server's payment or purchase records for the record type passed in the launching
 * intent. startPaymentRecordsActivity stores that type under the "type" extra. onCreate builds the
 * screen, binds an adapter to an empty list and sends the request. The request runs on an I/O
 * thread, and its success callback switches to the UI thread to hand the adapter the new list and
 * to show either the list or the empty-state image and text. A progress dialog opens before the
 * request and closes on both the success path and the error path.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.PayRecordListBody;
import com.galnovo.tygsmart.network.response.PayRecordList;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.PaymentAdapter;
import com.galnovo.tygsmart.util.dialog.DialogMaker;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PaymentRecordsActivity extends SlideBaseActivity {

    private final String TAG = getClass().getSimpleName();
    private ListView payment_records_listview;
    /**
     * Starts as the empty list given to the adapter; after a successful response it points at the
     * server's list instead.
     */
    private List<PayRecordList.Record> records;
    private PaymentAdapter adapter;

    /**
     * The callers in this document pass "2" or "4". initViews treats only "5" as purchase records,
     * so both of those get the payment-records title.
     */
    public static void startPaymentRecordsActivity(Context context, String type) {
        Intent intent = new Intent(context, PaymentRecordsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The "type" extra must be present, because equals is called on it directly; any value
        // other than "5" falls through to the payment title.
        if (getIntent().getStringExtra("type").equals("5")) { // type==5 表示购买记录
            addCommonLayout(R.layout.payment_records_layout, "购买记录");
        } else {
            addCommonLayout(R.layout.payment_records_layout, "缴费记录");
        }
        // On a fresh instance the field is still null, so an empty list is created for the adapter
        // to hold until the response arrives.
        if (records == null) {
            records = new ArrayList<>();
        }

        payment_records_listview = (ListView) findViewById(R.id.payment_records_listview);
        // The adapter gets the same type string as the request, so its rows and the fetched
        // records refer to one record type.
        adapter = new PaymentAdapter(this, records, getIntent().getStringExtra("type"));
        payment_records_listview.setAdapter(adapter);
        payRecordList();
    }

    private void payRecordList() {
        // Every request opens this dialog, and both consumers below close it.
        DialogMaker.showProgress(this, "");
        PayRecordListBody payRecordListBody = new PayRecordListBody();
        payRecordListBody.setType(getIntent().getStringExtra("type"));
        final String serverBaseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        // No observeOn is applied, so both consumers run on an I/O scheduler thread; that is why
        // the view updates go through runOnUiThread.
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(serverBaseUrl).payRecordList(payRecordListBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<PayRecordList>() {
                    @Override
                    public void accept(PayRecordList payRecordList) throws Exception {
                        // The dialog is hidden before the null and code checks, so it also closes
                        // when the response is ignored.
                        DialogMaker.hidProgress();

                        if (payRecordList == null) {
                            return;
                        }
                        // Only code "0" changes the screen; any other code leaves the list and the
                        // empty-state views as they were.
                        if (payRecordList.getCode().equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This empties the list the adapter holds at that moment
                                    // before the field is re-pointed. In the empty branch the
                                    // adapter keeps that cleared list while the list view is
                                    // hidden.
                                    records.clear();
                                    records = payRecordList.getData().getList();
                                    // Example: 3 records are passed to the adapter and the list is
                                    // shown with both empty-state views gone; 0 records hides the
                                    // list and shows the empty-state image and text.
                                    if (records.size() > 0) {
                                        adapter.setList(records);
                                        adapter.notifyDataSetChanged();
                                        findViewById(R.id.no_records_data_iv).setVisibility(View.GONE);
                                        findViewById(R.id.no_records_data_tv).setVisibility(View.GONE);
                                        payment_records_listview.setVisibility(View.VISIBLE);
                                    } else {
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
                        // On error the stack trace is logged and the dialog hidden; the views keep
                        // their earlier state.
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }
}
