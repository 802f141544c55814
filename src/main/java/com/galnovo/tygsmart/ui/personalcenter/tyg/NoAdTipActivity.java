/*
 * Shows the ad-free service screen and lets the user buy it, view purchase records, or claim it as
 * a new-user gift. On every resume it fetches the user's status and shows either the old-user
 * layout (purchase button) or the new-user layout (claim button). The purchase and records actions
 * need a logged-in user. A logged-out tap on the claim button opens login instead. Network results
 * come back through Bolts tasks, and every view change is posted to the UI thread.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.uums.response.GetUserStatus;
import com.galnovo.tygsmart.uums.response.Receive;

public class NoAdTipActivity extends SlideBaseActivity implements View.OnClickListener {

    /**
     * Assigned once in initViews. Read later by onClick and by the network callbacks, so initViews
     * must run before any request completes.
     */
    private Button noAdButton;
    private Button newNoAdButton;
    private TextView noAdRecordsTv;
    private LinearLayout oldUsersLayout;
    private LinearLayout newUsersLayout;

    /**
     * The layout is inflated before initViews, because the findViewById calls there need the
     * inflated views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_ad_iv_layout);
        initViews();
    }

    /**
     * All three clickable views share this activity as their listener, and onClick tells them
     * apart by view id.
     */
    private void initViews() {
        setCustomTitle("免广告服务");
        noAdButton = (Button) findViewById(R.id.no_ad_btn);
        noAdRecordsTv = (TextView) findViewById(R.id.no_ad_records_tv);
        newNoAdButton = (Button) findViewById(R.id.new_no_ad_btn);
        oldUsersLayout = (LinearLayout) findViewById(R.id.old_users_layout);
        newUsersLayout = (LinearLayout) findViewById(R.id.new_users_layout);

        noAdButton.setOnClickListener(this);
        noAdRecordsTv.setOnClickListener(this);
        newNoAdButton.setOnClickListener(this);
    }

    /**
     * Status is reloaded on every resume, so returning from login, purchase or a claim
     * re-evaluates which layout is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_ad_btn:
                // Purchase and records taps are silently ignored when logged out. Only the claim
                // button redirects to login.
                if (UserSession.isLoggedIn()){
                    // Passes the current user's phone together with fixed codes whose meaning is
                    // defined in RechargePaymentActivity.
                    RechargePaymentActivity.start(this, "", "1", UserSession.currentUser.getPhone(), "9", "", "", "", "", "1");
                }
                break;
            case R.id.no_ad_records_tv:
                if (UserSession.isLoggedIn()){
                    // Type "5" is the value PaymentRecordsActivity titles as purchase records, and
                    // it is also sent to the records request.
                    PaymentRecordsActivity.start(this, "5");
                }
                break;
            case R.id.new_no_ad_btn:
                // After login the user returns here, and onResume reloads the status.
                if (!UserSession.isLoggedIn()){
                    startActivity(new Intent(mContext, LoginActivity_.class));
                }else {
                    receiveGift();
                }
                break;
        }
    }

    /**
     * The onSuccess step runs only if the request succeeded. A failed or cancelled task skips it
     * and passes its error to the trailing continueWith.
     */
    private void loadUserStatus() {
        MerchantApp.getInstance().getApi().getUserStatus().onSuccess(new Continuation<GetUserStatus, Void>() {
            @Override
            public Void then(Task<GetUserStatus> task) throws Exception {
                final GetUserStatus status = task.getResult();
                // Any code other than "0" leaves both layouts in their current visibility.
                if (status.getCode().equals("0")) {
                    // The onSuccess continuation has no executor, so it may run off the UI thread.
                    // The view changes are therefore posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example decisions: isNewUser "0" shows old; "1" with hasReceive "1"
                            // shows old; "1" with any other hasReceive shows new. Any other
                            // isNewUser value changes neither layout.
                            if (status.getData().getIsNewUser().equals("0")){//老用户赠送
                                newUsersLayout.setVisibility(View.GONE);
                                oldUsersLayout.setVisibility(View.VISIBLE);
                            }else if (status.getData().getIsNewUser().equals("1")){//新用户
                                if (status.getData().getHasReceive().equals("1")){//新用户已领取
                                    newUsersLayout.setVisibility(View.GONE);
                                    oldUsersLayout.setVisibility(View.VISIBLE);
                                }else {//新用户未领取
                                    newUsersLayout.setVisibility(View.VISIBLE);
                                    oldUsersLayout.setVisibility(View.GONE);
                                }
                            }

                            // With no consumer records, the records link is emptied and disabled.
                            // Other values leave its text and enabled state unchanged.
                            if (status.getData().getHasConsumerRecord().equals("0")){
                                noAdRecordsTv.setText("");
                                noAdRecordsTv.setEnabled(false);
                            }
                        }
                    });
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                return null;
            }
        });
    }

    /**
     * Claims the new-user gift. On success it turns the claim button into a disabled "claimed"
     * state.
     */
    private void receiveGift() {
        MerchantApp.getInstance().getApi().receive().onSuccess(new Continuation<Receive, Void>() {
            @Override
            public Void then(Task<Receive> task) throws Exception {
                final Receive receiveResult = task.getResult();
                // A response code other than "0" produces no toast and no button change.
                if (receiveResult.getCode().equals("0")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a receive value of "1" counts as success. Any other value shows
                            // the failure toast.
                            if (!receiveResult.getData().getReceive().equals("1")){
                                TipsToast.showSimpleShort(NoAdTipActivity.this, "领取失败", 0);
                            }else if (receiveResult.getData().getReceive().equals("1")){
                                TipsToast.showSimpleShort(NoAdTipActivity.this, "领取成功", 0);
                                // Asks the API for the app's ad-open status again after a
                                // successful claim.
                                MerchantApp.getInstance().getApi().getAppAdOpenStatus();
                                // Disabling the button prevents a second claim while this screen
                                // stays open. The next resume re-reads hasReceive and hides the
                                // new-user layout.
                                newNoAdButton.setText("已领取");
                                newNoAdButton.setTextColor(getResources().getColor(R.color.new_no_ad_btn));
                                newNoAdButton.setEnabled(false);
                            }
                        }
                    });
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                return null;
            }
        });
    }
}
