/*
 * Shows the rooms linked to the user as a list fetched from the /cpsApi service. onResume calls
 * queryAllFamily each time the screen comes to the front. On success, the response list replaces
 * rooms and is handed to the adapter on the UI thread, because the callback runs on the io
 * scheduler.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.response.QueryAllFamily;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.ManageFamilyAuthorizationAdapter;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:住户管理页面
 */
public class ManageFamilyAuthorizationActivity extends SlideBaseActivity {

    private final String TAG = this.getClass().getSimpleName();

    private ManageFamilyAuthorizationAdapter adapter;
    private ListView manage_family_authorization_listview;
    /**
     * Starts empty so the adapter has a list before the first response; each successful query
     * replaces it rather than clearing it.
     */
    private List<QueryAllFamily.Room> rooms;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        addCommonLayout(R.layout.manage_family_authorization_layout, "住户管理");
        if (rooms == null) {
            rooms = new ArrayList<>();
        }
        manage_family_authorization_listview = (ListView) findViewById(R.id.manage_family_authorization_listview);
        adapter = new ManageFamilyAuthorizationAdapter(this, rooms, R.layout.manage_family_item_layout);
        manage_family_authorization_listview.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen fetches the rooms again.
        queryAllFamily();
    }

    private void queryAllFamily() {

        // An empty message, so only the spinner is shown while loading.
        DialogMaker.showProgress(this, "");
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
                .queryAllFamily(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QueryAllFamily>() {
                    @Override
                    public void accept(QueryAllFamily queryAllFamily) throws Exception {
                        // Hidden first, so the spinner goes away even when the response is null or
                        // its code is not "0"; in those cases the list keeps its old contents.
                        DialogMaker.hidProgress();

                        if (queryAllFamily == null) return;
                        if (queryAllFamily.getCode().equals("0")) {

                            rooms = queryAllFamily.getData();
                            Log.e(TAG, "获取到的总数为：" + rooms.size());

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty result is passed to the adapter as well, and a
                                    // "no data" toast is shown.
                                    if (rooms.size() > 0) {
                                        adapter.setList(rooms);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter.setList(rooms);
                                        adapter.notifyDataSetChanged();
                                        TipsToast.showSimpleShort(ManageFamilyAuthorizationActivity.this, "暂无数据", Toast.LENGTH_SHORT);
                                    }

                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged and the spinner is hidden; the list keeps its
                        // previous contents.
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                });
    }
}
