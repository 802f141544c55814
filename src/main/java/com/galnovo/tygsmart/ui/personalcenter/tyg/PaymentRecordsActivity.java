/*
 * Lists the payment or purchase records of one record type, passed in through start(). The type
 * string picks the title, is handed to the adapter, and is sent with the records request.
 * initViews binds the adapter to an empty list and calls loadRecords. loadRecords shows a loading
 * dialog, fetches the list, and swaps it into the adapter, or shows the empty-state views when the
 * list has no entries.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.PaymentRecordsAdapter;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.PayRecordList;

import java.util.ArrayList;
import java.util.List;

public class PaymentRecordsActivity extends SlideBaseActivity{

    private ListView listView;

    private PaymentRecordsAdapter adapter;
    private List<PayRecordList.Record> records;

    /**
     * The type travels as the "type" extra and is re-read from the intent on every use. It must be
     * non-null, because initViews calls equals on it.
     */
    public static void start(Context context, String type){
        Intent intent = new Intent(context, PaymentRecordsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_records_layout);
        initViews();
    }

    private void initViews() {
        // "5" gives the purchase-records title. Every other type, such as "2" or "4", gives the
        // payment-records title.
        if (getIntent().getStringExtra("type").equals("5")){
            setCustomTitle("购买记录");
        }else {
            setCustomTitle("缴费记录");
        }
        // On first creation the adapter starts with an empty list, so the ListView shows nothing
        // until loadRecords finishes.
        if (records == null){
            records = new ArrayList<>();
        }
        listView = (ListView) findViewById(R.id.payment_records_listview);
        adapter = new PaymentRecordsAdapter(this, records, getIntent().getStringExtra("type"));
        listView.setAdapter(adapter);

        loadRecords();
    }

    private void loadRecords() {
        // The dialog is dismissed both in the success step and in the final continueWith, so it
        // closes whether the request succeeds or fails.
        DialogHelper.show(this, "");

        MerchantApp.getInstance().getApi().payRecordList(getIntent().getStringExtra("type"))
            .onSuccess(new Continuation<PayRecordList, Object>() {
                @Override
                public Object then(Task<PayRecordList> task) throws Exception {
                    DialogHelper.dismiss();
                    final PayRecordList payRecordList = task.getResult();

                    if(payRecordList.getCode().equals("0")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The old list is emptied, then the field is pointed at the
                                // server's list. The adapter receives that new list through
                                // setRecords.
                                records.clear();
                                records = payRecordList.getData().getList();
                                // Example: 0 records shows the placeholder image and text and
                                // hides the list, while 3 records shows the list and hides both
                                // placeholders.
                                if (records.size() > 0){
                                    adapter.setRecords(records);
                                    adapter.notifyDataSetChanged();
                                    findViewById(R.id.no_records_data_iv).setVisibility(View.GONE);
                                    findViewById(R.id.no_records_data_tv).setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }else {
                                    findViewById(R.id.no_records_data_iv).setVisibility(View.VISIBLE);
                                    findViewById(R.id.no_records_data_tv).setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }

                            }
                        });
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR).
            continueWith(UUMS.getNewContinuation(0))
            .continueWith(new Continuation<Object, Object>() {
                @Override public Object then(Task<Object> task) throws Exception {
                    DialogHelper.dismiss();
                    return null;
                }
            });
    }

}
