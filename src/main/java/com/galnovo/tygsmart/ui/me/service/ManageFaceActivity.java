/*
 * Lists the faces registered for each household and lets the user enable or disable each one
 * through the /cpsApi service. onResume calls faceInfoList, which replaces the list the adapter
 * shows. setFaceValidStatus sends a status change and then either reloads the list or, when the
 * server answers with inner code "0", asks for payment and leaves the screen. Both kinds of
 * subscription go into a CompositeDisposable that is disposed in onDestroy, so their callbacks
 * stop once the activity is gone. Results arrive off the main thread, so list and toast updates
 * are posted with runOnUiThread.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.FamilyAuthorizationBody;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.response.FaceInfoList;
import com.galnovo.tygsmart.network.response.FamilyAuthorization;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.ManageFaceAdapter;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:人脸管理页面
 */
public class ManageFaceActivity extends SlideBaseActivity {

    private final String TAG = this.getClass().getSimpleName();

    private ManageFaceAdapter adapter;
    private List<FaceInfoList.Household> households;
    private ListView manage_face_listview;
    /**
     * Holds every request started here; it is final so that the same container is the one disposed
     * in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        addCommonLayout(R.layout.manage_face_layout, "人脸管理");
        if (households == null) {
            households = new ArrayList<>();
        }
        adapter = new ManageFaceAdapter(this, households, R.layout.manage_face_item_layout);
        manage_face_listview = (ListView) findViewById(R.id.manage_face_listview);
        manage_face_listview.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        faceInfoList();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy drops any pending callbacks before teardown continues.
        disposables.dispose();
        super.onDestroy();
    }



    /**
     * Public entry that sends only the face id and the new status; name, mobile, householdSerial
     * and openFlag are not sent and only reach the pay dialog.
     */
    public void setFaceValidStatus(String name, String faceId, String validStatus, String mobile, String householdSerial,String openFlag) {
        DialogMaker.showProgress(this, "正在设置中，请稍候...");
        FamilyAuthorizationBody body = new FamilyAuthorizationBody();
        body.setFaceId(faceId);
        body.setValidStatus(validStatus);

        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        disposables.add(RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
                .setFaceValidStatus(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<FamilyAuthorization>() {
                    @Override
                    public void accept(FamilyAuthorization s) throws Exception {
                        DialogMaker.hidProgress();

                        if (s == null) return;

                        if (s.getCode().equals("0")) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Inner code "0" means payment is needed: it opens the pay
                                    // dialog without reloading. "1" means the change took effect:
                                    // the toast wording depends on validStatus, where "0" shows
                                    // stopped and any other value shows enabled, and then the list
                                    // reloads.
                                    if (s.getData().getCode().equals("0")) {

                                        showPayDialog(name, mobile, householdSerial,openFlag);

                                    } else if (s.getData().getCode().equals("1")) {
                                        TipsToast.showSimpleShort(ManageFaceActivity.this, validStatus.equals("0") ? "已停用" : "启用成功", Toast.LENGTH_SHORT);
                                        faceInfoList();

                                    }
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
                }));

    }

    /**
     * 显示付费dialog
     */
    private void showPayDialog(String name, String phone, String householdSerial,String openFlag) {

        // The button text depends on whether the face belongs to the logged-in user: a matching
        // phone shows the pay button, and any other phone shows a pay-on-their-behalf button.
        DialogMaker.showDefaultTextConfirmDialog(this, "服务提示", "当前小区人脸开门服务需付费使用", phone.equals(Global.sLoginUser.getPhone()) ? "去缴费" : "代他/她付费", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The same comparison picks "1" for the user's own face and "2" for someone
                // else's. The face owner's phone is passed, not the login phone.
                RechargePaymentActivity.startToRechargePaymentActivity(ManageFaceActivity.this,
                        name,
                        phone.equals(Global.sLoginUser.getPhone()) ? "1" : "2",
                        phone,
                        "3",
                        householdSerial,
                        "",
                        "",
                        "",openFlag);

                // This screen closes once the recharge screen has been started.
                finish();
            }
        });
    }

    /**
     * @Description: 查询人脸信息列表
     */

    private void faceInfoList() {
        DialogMaker.showProgress(this, "");
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        disposables.add(RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
                .faceInfoList(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<FaceInfoList>() {
                    @Override
                    public void accept(FaceInfoList faceInfoList) throws Exception {
                        DialogMaker.hidProgress();
                        if (faceInfoList == null) return;

                        if (faceInfoList.getCode().equals("0")) {

                            households.clear();
                            // The field is replaced by the server's list, and the adapter gets the
                            // new reference through setList below.
                            households = faceInfoList.getData().getHouseholdList();
                            Log.e(TAG, "获取到的总数为：" + households.size());

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty result is passed to the adapter as well, and a
                                    // "no data" toast is shown.
                                    if (households.size() > 0) {
                                        adapter.setList(households);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter.setList(households);
                                        adapter.notifyDataSetChanged();
                                        TipsToast.showSimpleShort(ManageFaceActivity.this, "暂无数据", Toast.LENGTH_SHORT);
                                    }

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
                }));
    }
}
