/*
 * Lets the user pick one shareable household from a server-loaded list and share a temporary
 * door-opening invite for it as a mini-program card. initViews wires the list and buttons and
 * starts two background loads: the household list request and a Glide fetch of the card image. A
 * row tap stores the household serial in selectedId. The confirm button checks that value and
 * calls requestInviteOpenDoor, which sends the user id and serial, then hands the returned open
 * code and the cached inviteBitmap to MiniProgramLauncher.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.pay.MiniProgramLauncher;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.ShareHouseAdapter;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.InviteOpenDoor;
import com.galnovo.tygsmart.uums.response.QueryShareVisitorHouseholdList;

import java.util.ArrayList;
import java.util.List;

public class VisitorAuthorizationActivity extends SlideBaseActivity implements View.OnClickListener {

    private Button cancelButton;
    private Button confirmButton;

    private ListView listView;
    private ShareHouseAdapter adapter;
    /**
     * Starts as an empty list so the adapter has something to bind before the request returns; the
     * server's list replaces it wholesale when the load succeeds.
     */
    private List<QueryShareVisitorHouseholdList.BindAddress> dataList;

    /**
     * Serial of the selected household; null before any tap and "" after a tap on a non-shareable
     * row, and the confirm handler treats both as no selection.
     */
    private String selectedId;

    /**
     * Filled asynchronously by the Glide target and null until the image arrives, so a confirm
     * pressed earlier passes null as the card thumbnail.
     */
    private Bitmap inviteBitmap = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_authorization_layout);
        initViews();
    }

    private void initViews() {
        setCustomTitle("访客授权");

        listView = (ListView) findViewById(R.id.visitor_authorization_listview);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        confirmButton = (Button) findViewById(R.id.confirm_btn);

        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // The adapter gets the empty list here; rows appear only after loadShareableHouseholds
        // calls setData.
        adapter = new ShareHouseAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                //如果是1，设为选中，否则取消选中
                if (dataList.get(position).getShareFlag().equals("1")) {
                    // After a successful load, dataList is the same list handed to the adapter, so
                    // the tapped position indexes the row on screen.
                    selectedId = dataList.get(position).getHouseholdSerial();
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                } else {
                    // Example: with row 2 selected, tapping a row whose flag is anything other
                    // than "1" clears both selectedId and the highlight, so confirm then shows the
                    // prompt instead of sharing.
                    selectedId = "";
                    adapter.setSelectedPosition(-1);
                    adapter.notifyDataSetChanged();
                }
            }
        });


        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Loading starts only after the adapter and listeners exist, so the success callback can
        // update the adapter directly.
        loadShareableHouseholds();

        // Fetched once per screen creation, in parallel with the list request; the target only
        // caches the bitmap and displays nothing.
        Glide.with(this).asBitmap()
                .load("https://oss-cdn.example/share/inviteImg.png")
                .into((new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        inviteBitmap = resource;
                    }
                }));


    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                finish();
                break;

            case R.id.confirm_btn:
                // isEmpty covers both the initial null and the "" left by deselecting.
                if (TextUtils.isEmpty(selectedId)) {
                    TipsToast.showText(this, "请选择需要分享的房间", Toast.LENGTH_SHORT);
                    return;
                }

                requestInviteOpenDoor();

                break;

            default:
                break;
        }
    }

    private void loadShareableHouseholds() {
        DialogHelper.showLoading(this, "");
        // onSuccess runs only when the task completes without fault or cancellation, and on the UI
        // thread via UI_THREAD_EXECUTOR; a faulted task skips it and goes straight to the
        // continueWith steps.
        MerchantApp.getInstance().getApiClient().queryShareVisitorHouseholdList()
                .onSuccess(new Continuation<QueryShareVisitorHouseholdList, Void>() {
                               @Override
                               public Void then(Task<QueryShareVisitorHouseholdList> task) throws Exception {
                                   DialogHelper.dismissLoading();
                                   QueryShareVisitorHouseholdList list = task.getResult();
                                   // Only code "0" updates the list; any other code leaves the
                                   // previous rows in place and shows no message.
                                   if (list.getCode().equals("0")) {
                                       dataList = list.getData().getList();

                                       LogUtil.log(TAG, "获取到的总数为：" + dataList.size());
                                       // The continuation already runs on the UI thread, so
                                       // runOnUiThread executes this Runnable immediately.
                                       runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               // An empty result is not passed to the adapter; a
                                               // toast reports that there are no rooms to
                                               // authorize.
                                               if (dataList.size() > 0) {
                                                   adapter.setData(dataList);
                                                   adapter.notifyDataSetChanged();
                                               } else {
                                                   TipsToast.showText(VisitorAuthorizationActivity.this, "暂无可授权的房间", Toast.LENGTH_SHORT);
                                               }
                                           }
                                       });

                                   }

                                   return null;
                               }
                           }
                        , Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.getNewContinuation(0))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        // continueWith runs whatever the outcome, so the loading dialog also
                        // closes on network errors.
                        DialogHelper.dismissLoading();
                        return null;
                    }
                });

    }

    private void requestInviteOpenDoor() {
        DialogHelper.showLoading(this, "正在获取分享信息，请稍候...");
        // The user id is read from UserSession.currentUser at the moment of confirmation, so a
        // signed-in user is required here.
        MerchantApp.getInstance().getApiClient().inviteOpenDoor(UserSession.currentUser.getUserId(), selectedId)
                .onSuccess(new Continuation<InviteOpenDoor, Void>() {
                    @Override
                    public Void then(Task<InviteOpenDoor> task) throws Exception {
                        DialogHelper.dismissLoading();
                        InviteOpenDoor result = task.getResult();
                        // Sharing happens only when the code is "0" and an open code is present;
                        // otherwise the dialog closes without a message. Example: open code "A1B2"
                        // yields a path ending in "inviteCode=A1B2".
                        if (result.getCode().equals("0") && !TextUtils.isEmpty(result.getData().getOpenCode())) {
                            MiniProgramLauncher.shareMiniProgram(VisitorAuthorizationActivity.this,
                                    "pages/entranceGuard/temporaryOpen/index?inviteCode=" + result.getData().getOpenCode(),
                                    "青禾社区临时开门邀请", "", inviteBitmap);
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.getNewContinuation(0))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        DialogHelper.dismissLoading();
                        return null;
                    }
                });


    }

}
