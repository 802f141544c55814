/*
 * Lists the user's households that may be shared with a visitor, lets the user pick one, and on
 * confirm requests a temporary door-opening invite code and shares it to a WeChat mini program
 * page. Setup gives the adapter an empty list, starts the household query and preloads a share
 * cover image with Glide. A tap stores householdSerial only for rows whose shareFlag is "1" and
 * clears it otherwise, and confirm calls inviteOpenDoor only when it is non-empty. Both requests
 * subscribe on the io scheduler with no observeOn, so their callbacks run off the main thread and
 * reach views through runOnUiThread.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.InviteOpenDoorBody;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.response.InviteOpenDoor;
import com.galnovo.tygsmart.network.response.QueryShareVisitorHouseholdList;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.VisitorAuthorizationAdapter;
import com.galnovo.tygsmart.util.WXConstants;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客授权界面
 */
public class VisitorAuthorizationActivity extends SlideBaseActivity implements View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();

    private ListView visitor_authorization_listview;
    /**
     * ListView positions are looked up here, so it is the same list that is handed to the adapter.
     */
    private List<QueryShareVisitorHouseholdList.BindAddress> bindAddresses;

    private Button cancel_btn;
    private Button confirm_btn;

    private VisitorAuthorizationAdapter adapter;
    /**
     * Null before any tap and "" after tapping a row that can't be shared; confirm treats both as
     * no selection.
     */
    private String householdSerial;
    /**
     * Stays null until Glide delivers the image, so a share made before that passes a null cover.
     */
    private Bitmap avatarBit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        addCommonLayout(R.layout.visitor_authorization_layout, "访客授权");
        visitor_authorization_listview = findViewById(R.id.visitor_authorization_listview);

        cancel_btn = findViewById(R.id.cancel_btn);
        confirm_btn = findViewById(R.id.confirm_btn);

        // Gives the adapter a non-null list to show before the server data arrives.
        if (bindAddresses == null) {
            bindAddresses = new ArrayList<>();
        }

        adapter = new VisitorAuthorizationAdapter(this, bindAddresses);
        visitor_authorization_listview.setAdapter(adapter);
        //这里做出来只允许一个房间被选择的逻辑
        visitor_authorization_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Only a shareFlag of "1" selects the row; any other value clears the stored
                // serial and passes -1 to the adapter instead of the position.
                if (bindAddresses.get(position).getShareFlag().equals("1")) {
                    //点击item，保存可分享的householdSerial
                    householdSerial = bindAddresses.get(position).getHouseholdSerial();
                    adapter.itemClick(position);
                    adapter.notifyDataSetChanged();
                } else {
                    householdSerial = "";
                    adapter.itemClick(-1);
                    adapter.notifyDataSetChanged();
                }
            }
        });


        // Both buttons share one handler, which tells them apart by view id.
        cancel_btn.setOnClickListener(this::onClick);
        confirm_btn.setOnClickListener(this::onClick);


        queryShareVisitorHouseholdList();

        // Loaded asynchronously, so the cover is ready only if the load finishes before the user
        // confirms.
        Glide.with(this).asBitmap().load("https://cdn.example/invite/inviteImg.png").into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                avatarBit = resource;//分享小程序时使用的封面图
            }

        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                this.finish();
                break;
            case R.id.confirm_btn:

                //请求邀请码并分享到微信小程序
                if (TextUtils.isEmpty(householdSerial)) {
                    TipsToast.showSimpleShort(this, "请选择需要分享的房间", Toast.LENGTH_SHORT);
                } else {
                    inviteOpenDoor();
                }
                break;
        }
    }


    /**
     * 拿到可分享到小程序中的全部房间信息
     */
    private void queryShareVisitorHouseholdList() {
        // The progress dialog is hidden in both the success and error consumers, so it closes on
        // every outcome.
        DialogMaker.showProgress(this, "");
        String serverUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");

        // Without observeOn, both consumers run on an io thread.
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(serverUrl)
                .queryShareVisitorHouseholdList(new ReqBody2().createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QueryShareVisitorHouseholdList>() {
                    @Override
                    public void accept(QueryShareVisitorHouseholdList bean) {
                        DialogMaker.hidProgress();
                        // A null response closes the dialog and leaves the list empty without
                        // telling the user.
                        if (bean == null) {
                            return;
                        }
                        // Any code other than "0" is ignored, so the list stays empty and no toast
                        // appears.
                        if (bean.getCode().equals("0")) {
                            // Assigned on the io thread, so the click handler indexes the new list
                            // once the UI runnable has handed it to the adapter.
                            bindAddresses = bean.getData().getList();
                            Log.e(TAG, "获取到的总数为：" + bindAddresses.size());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty result leaves the adapter unchanged and shows a
                                    // toast instead.
                                    if (bindAddresses.size() > 0) {
                                        adapter.setList(bindAddresses);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        TipsToast.showSimpleShort(VisitorAuthorizationActivity.this, "暂无可授权的房间", Toast.LENGTH_SHORT);
                                    }
                                }

                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();

                    }
                });
    }


    /**
     * 获取临时开门邀请码，并分享到微信小程序
     */
    private void inviteOpenDoor() {

        DialogMaker.showProgress(this, "正在获取分享信息，请稍候...");

        // The request carries the logged-in user's id and the serial picked in the list, so a user
        // must be logged in.
        InviteOpenDoorBody body = new InviteOpenDoorBody();
        body.setUserId(Global.sLoginUser.getUserId());
        body.setHouseholdSerial(householdSerial);

        String serverUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");

        RxjavaRetrofitNetworkUtils.getInstance().simplePost(serverUrl)
                .inviteOpenDoor(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<InviteOpenDoor>() {
                    @Override
                    public void accept(InviteOpenDoor bean) {
                        DialogMaker.hidProgress();
                        if (bean == null) {
                            return;
                        }
                        // Sharing needs code "0" and a non-empty open code; the code is appended
                        // to the mini program page path as its inviteCode query parameter, and
                        // other responses close the dialog without any message.
                        if (bean.getCode().equals("0") && (!TextUtils.isEmpty(bean.getData().getOpenCode()))) {
                            // Posted to the UI thread: the share may show a toast.
                            runOnUiThread(() -> WXConstants.shareMiniPro(VisitorAuthorizationActivity.this, "pages/entranceGuard/temporaryOpen/index?inviteCode=" + bean.getData().getOpenCode(), "示例社区临时开门邀请", "", avatarBit));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();

                    }
                });
    }

}
