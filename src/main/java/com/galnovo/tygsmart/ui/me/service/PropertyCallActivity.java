/*
 * Loads the property-contact phone list from the server and lets the user dial a chosen number
 * after confirming it. initViews binds the adapter to an empty list, opens a progress dialog and
 * calls myPropertyPoneList. That method posts the request on an I/O thread. On code "0" the
 * returned list replaces the field and is pushed to the adapter on the UI thread, while an empty
 * list brings up a short tip instead. hotlineCall asks for confirmation and then opens the dialer
 * for the given number, handling a SecurityException or a missing dialer app when the activity
 * cannot be started.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.response.MyPropertyPoneList;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.PropertyCallAdapter;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:联系物业界面
 */

public class PropertyCallActivity extends SlideBaseActivity {

    private final String TAG = getClass().getSimpleName();
    private ListView call_listview;
    private PropertyCallAdapter adapter;
    /**
     * Holds the empty list given to the adapter at first; after a successful response it holds the
     * server's area list.
     */
    private List<MyPropertyPoneList.Phoen> phoens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        addCommonLayout(R.layout.property_call_activity, "联系物业");
        call_listview = (ListView) findViewById(R.id.call_listview);
        // On a fresh instance the field is null, so the adapter starts with an empty list.
        if (phoens == null) {
            phoens = new ArrayList<>();
        }
        adapter = new PropertyCallAdapter(this, phoens, R.layout.property_call_item_layout);
        call_listview.setAdapter(adapter);
        // The dialog is opened here rather than inside myPropertyPoneList, yet that method hides
        // it on both outcomes, so it relies on being called right after this line.
        DialogMaker.showProgress(this, "数据加载中，请稍候！！！");
        myPropertyPoneList();
    }

    private void myPropertyPoneList() {
        final String serverBaseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        // The request is subscribed on the I/O scheduler with no observeOn, so the consumers below
        // run off the main thread.
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(serverBaseUrl).myPropertyPoneList(new ReqBody2()
                .createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<MyPropertyPoneList>() {
                    @Override
                    public void accept(MyPropertyPoneList myPropertyPoneList) throws Exception {
                        // Hidden first, so the dialog also closes when the response is null or
                        // carries a non-"0" code.
                        DialogMaker.hidProgress();
                        if (myPropertyPoneList == null) {
                            return;
                        }
                        // Any code other than "0" is dropped silently; the adapter keeps its
                        // current list and no tip is shown.
                        if (myPropertyPoneList.getCode().equals("0")) {
                            // The field is reassigned on the I/O thread before the Runnable is
                            // posted, and the Runnable reads the field, so it works on this new
                            // list.
                            phoens = myPropertyPoneList.getData().getAreaList();
                            Log.e(TAG, "获取到的物业数据总数为：" + phoens.size());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Example: 2 entries are handed to the adapter and redrawn; 0
                                    // entries leave the adapter's earlier list in place and show
                                    // the "no data" tip.
                                    if (phoens.size() > 0) {
                                        adapter.setList(phoens);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        TipsToast.showSimpleShort(PropertyCallActivity.this,
                                                "暂无联系物业的数据", 0);
                                    }
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error only the trace is logged and the dialog hidden; the list and
                        // the user get no other feedback.
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }

    /**
     * Example: phone "12345" puts that number into the confirmation text and builds the URI
     * tel:12345; the number is joined to the URI text exactly as given.
     */
    public void hotlineCall(final String phone) {
        DialogMaker.showDefaultConfirmDialog(this, "", "确定拨打电话" + phone + "？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog is dismissed before anything is started, so it closes whether
                        // or not the dialer opens.
                        dialogInterface.dismiss();
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phone));
                        // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task rather than in
                        // this activity's back stack.
                        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(phoneIntent);
                        } catch (SecurityException e) {
                            Log.v(TAG, "没有打电话的权限");
                            if (ContextCompat.checkSelfPermission(PropertyCallActivity.this,
                                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                MerchantApp.animationUtil.showTips(PropertyCallActivity.this, "使用电话权限说明", "用于拨打电话");
                                ActivityCompat.requestPermissions(PropertyCallActivity.this, new
                                        String[]{Manifest.permission.CALL_PHONE}, 257);
                            }
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(PropertyCallActivity.this, "没有找到对应的程序",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
