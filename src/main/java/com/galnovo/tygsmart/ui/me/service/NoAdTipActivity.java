/*
 * Shows the ad-free service screen and switches between two layouts based on the account's status.
 * New users who have not yet claimed get a claim button; everyone else gets purchase and
 * payment-history links. Each resume calls getUserStatus, whose response picks the layout and
 * disables the history link when there are no payments. The claim button goes to LoginActivity
 * when the user is not logged in and otherwise calls receive, which on success refreshes the app's
 * ad status and marks the button as claimed. Both requests run on the RxJava io scheduler and post
 * view changes back with runOnUiThread.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.response.GetUserStatus;
import com.galnovo.tygsmart.network.response.Receive;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.login.LoginActivity;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class NoAdTipActivity extends SlideBaseActivity implements View.OnClickListener{
    private final String TAG = getClass().getSimpleName();

    private Button no_ad_btn; /*购买免广告服务按钮*/
    private TextView no_ad_records_tv; /*免广告查看流水按钮*/
    private Button new_no_ad_btn; /*新户免广告按钮*/
    /**
     * Only one of these two is meant to be visible; getUserStatus sets both for each status value
     * it recognises.
     */
    private LinearLayout old_users_layout, new_users_layout;/*旧用户布局，新用户布局*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews(){
        addCommonLayout(R.layout.no_ad_iv_layout,"免广告服务");

        no_ad_btn = (Button)findViewById(R.id.no_ad_btn);
        no_ad_records_tv = (TextView)findViewById(R.id.no_ad_records_tv);
        new_no_ad_btn = (Button)findViewById(R.id.new_no_ad_btn);
        old_users_layout = (LinearLayout)findViewById(R.id.old_users_layout);
        new_users_layout = (LinearLayout)findViewById(R.id.new_users_layout);

        no_ad_btn.setOnClickListener(this::onClick);
        no_ad_records_tv.setOnClickListener(this::onClick);
        new_no_ad_btn.setOnClickListener(this::onClick);
    }

    @Override
    public void onResume() {
        // The status is fetched on every resume, so returning from the login or payment screens
        // re-reads it.
        super.onResume();

        /*获取用户广告状态*/
        getUserStatus();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_no_ad_btn:
                // Claiming needs a login; without one the user is sent to LoginActivity and
                // receive is not called.
                if (!Global.isLogin) {
                    /*未登录*/
                    Intent intent = new Intent(NoAdTipActivity.this, LoginActivity.class);

                    startActivity(intent);
                } else {
                    /*新用户免广告按钮事件*/
                    receive();
                }
                break;
            case R.id.no_ad_records_tv:
                // When the user is not logged in, this tap and the purchase tap below do nothing.
                if (Global.isLogin) {
                    /*跳转到支付记录界面*/
                    PaymentRecordsActivity.startPaymentRecordsActivity(NoAdTipActivity.this, "5");
                }
                break;
            case R.id.no_ad_btn:
                if (Global.isLogin) {
                    /*购买免广告服务按钮事件*/
                    RechargePaymentActivity.startToRechargePaymentActivity(NoAdTipActivity.this, "", "1", Global.sLoginUser.getPhone(), "9", "", "", "", "", "1");
                }

                break;
        }
    }

    /*获取用户免广告状态*/
    private void getUserStatus() {
        ReqBody2 body = new ReqBody2();
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");

        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .getUserStatus(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetUserStatus>() {
                               @Override
                               public void accept(GetUserStatus result) { //请求成功的回调
                                   DialogMaker.hidProgress();
                                   if(result==null){
                                       return;
                                   }

                                   // A code other than "0" leaves the layouts as they were.
                                   if(result.getCode().equals("0")) {
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               // The layout choice, traced: isNewUser "0" gives the
                                               // old-user layout; "1" with hasReceive "1" also
                                               // gives the old layout; "1" with any other
                                               // hasReceive gives the new-user layout; any other
                                               // isNewUser leaves both unchanged. Each getter is
                                               // dereferenced with equals, so a null field throws.
                                               if (result.getData().getIsNewUser().equals("0")) {
                                                   /*旧用户*/
                                                   new_users_layout.setVisibility(View.GONE);
                                                   old_users_layout.setVisibility(View.VISIBLE);
                                               } else if (result.getData().getIsNewUser().equals("1")) {
                                                   /*新用户*/
                                                   if (result.getData().getHasReceive().equals("1")) {
                                                       /*已领取过免广告资格，以旧用户形式展示*/
                                                       new_users_layout.setVisibility(View.GONE);
                                                       old_users_layout.setVisibility(View.VISIBLE);
                                                   } else {
                                                       /*未领取过免广告资格*/
                                                       new_users_layout.setVisibility(View.VISIBLE);
                                                       old_users_layout.setVisibility(View.GONE);
                                                   }
                                               }

                                               // Only the "0" case touches the link. Once cleared
                                               // and disabled, this class never re-enables it, even
                                               // if a later status reports records.
                                               if (result.getData().getHasConsumerRecord().equals("0")) {
                                                   /*无免广告支付流水*/
                                                   no_ad_records_tv.setText("");
                                                   no_ad_records_tv.setEnabled(false);
                                               }
                                           }
                                       });
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) { //请求失败的回调
                                   Log.e(TAG, "接口响应异常");
                                   throwable.printStackTrace();
                                   DialogMaker.hidProgress();
                               }
                           }
                );
    }

    /*领取新户免广告*/
    private void receive() {
        ReqBody2 body = new ReqBody2();
        String url = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");

        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(url)
                .receive(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Receive>() {
                               @Override
                               public void accept(Receive result) { //请求成功的回调
                                   DialogMaker.hidProgress();
                                   // A null result, or a code other than "0", shows no toast at
                                   // all.
                                   if(result == null){
                                       return;
                                   }

                                   if (result.getCode().equals("0")) {
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                                // receive must equal "1" exactly to count as
                                                // success; every other value shows the failure
                                                // toast.
                                                if (!result.getData().getReceive().equals("1")) {
                                                    /*领取免广告资格失败*/
                                                    TipsToast.showSimpleShort(NoAdTipActivity.this, "领取失败", 0);
                                                } else if (result.getData().getReceive().equals("1")){
                                                    /*领取免广告资格成功*/
                                                    TipsToast.showSimpleShort(NoAdTipActivity.this, "领取成功", 0);
                                                    /*更新免广告开启状态*/
                                                    RxjavaRetrofitNetworkUtils.getInstance();
                                                    // Called statically after a successful claim so the
                                                    // app-wide ad status is fetched again.
                                                    RxjavaRetrofitNetworkUtils.getAppAdOpenStatus();
                                                    new_no_ad_btn.setText("已领取");
                                                    new_no_ad_btn.setTextColor(getResources().getColor(R.color.new_no_ad_btn));
                                                    // Disabling the button prevents a second claim from
                                                    // this screen. If the server then reports hasReceive
                                                    // "1", the next resume swaps to the old-user layout.
                                                    new_no_ad_btn.setEnabled(false);
                                                }
                                           }
                                       });
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) { //请求失败的回调
                                   // Failures are only logged; the user sees no message and the
                                   // layouts stay as they were.
                                   Log.e(TAG, "接口响应异常");
                                   throwable.printStackTrace();
                                   DialogMaker.hidProgress();
                               }
                           }
                );
    }
}
