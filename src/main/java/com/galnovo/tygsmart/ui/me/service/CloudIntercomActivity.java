/*
 * Shows the logged-in user's bound houses from Global.myRoomList, grouped by area, and lets a long
 * press unbind one. onResume rebuilds the list each time the screen returns. A confirmed long
 * press records the row and its household serial in fields. Main-account rows (type "1") first go
 * to BindTalkbackActivity, and unBind only runs when it returns RESULT_OK; other rows call unBind
 * directly. unBind posts the delete request on an IO thread. On success it removes the row and
 * then either logs out or rebuilds the list.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.network.body.DelSubAccountBody;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.network.response.ResponseJson;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.HouseAdapter;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.vdoor.VdoorController;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示用户绑定的住房列表，长按可解除绑定
 */
public class CloudIntercomActivity extends SlideBaseActivity {
    private final String TAG = this.getClass().getSimpleName();
    private final String MAINACCOUNT_UNBIND_TIPS = "解除绑定后所有手机分号都自动解绑，您确定要解除绑定吗？";
    private final String SUBACCOUNT_UNBIND_TIPS = "确定解除关联住房？";
    private final int POSITION_DEFAULT = -1;                // POSITION_DEFAULT: 未选中待解绑的位置
    /**
     * Used as the request code for startActivityForResult and checked again in onActivityResult,
     * not as a result code.
     */
    private final int RESULT_UNBIND = 1;

    TextView txt_nothing;
    ListView lv;
    NotBindHouseView mNotBindHouseView;
    HouseAdapter mAdapter = null;
    /**
     * After initListView this is the same list object as Global.myRoomList when that is non-null,
     * so removing a row in unBind also removes it from the global list.
     */
    List<MyRoom> mList = new ArrayList<MyRoom>();
    /**
     * Holds the row chosen for unbinding, or POSITION_DEFAULT while none is chosen; unBind removes
     * this index from mList on success.
     */
    private int mPosition;
    /**
     * Set on long press and read again in the confirm callback to pick the main-account path, so
     * it must hold the tip of the row that was pressed.
     */
    private String msg = "";
    private String lastAreaName = "";
    private List<String> areaNames = new ArrayList<>();
    /**
     * Serial of the row being unbound; it is sent to the server and compared with the current
     * community's first room to decide on logout.
     */
    private String householdSerial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        addCommonLayout(R.layout.activity_cloud_intercom, "我的住房");
        txt_nothing = (TextView) findViewById(R.id.txt_nothing);
        lv = (ListView) findViewById(R.id.lv);
        mNotBindHouseView = (NotBindHouseView) findViewById(R.id.rl_nohouse);

        findViewById(R.id.open_application_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CloudIntercomActivity.this, AskForOpenAccessControlActivity.class);
                startActivity(intent);
            }
        });

        // Starts with no row selected, so a successful unBind removes nothing until a row has been
        // confirmed.
        mPosition = POSITION_DEFAULT;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no login or no community the list is not built and the no-house view keeps its
        // layout visibility.
        if(Global.isLogin && haveCommunity()){

            mNotBindHouseView.setVisibility(View.GONE);

            initListView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG,"--onActivityResult()--");

        // Only a RESULT_OK return from the main-account confirmation screen goes on to the server
        // request, using the serial and position stored before that screen opened.
        if (requestCode == RESULT_UNBIND && resultCode == RESULT_OK) {
            unBind();
        }
    }

    public static boolean haveCommunity() {
        return Global.communityList != null && Global.communityList.size() > 0;
    }

    /**
     * 初始化ListView
     */
    synchronized void initListView() {
        Log.e(TAG, "--- initListView ---");
        // Reset on each rebuild so the first room always shows its area header.
        lastAreaName = "";
        mList = Global.myRoomList;
        if (mList == null){
            mList = new ArrayList<>();
        }
        if(mList.size() > 0) {
            lv.setVisibility(View.VISIBLE);
            txt_nothing.setVisibility(View.GONE);

            // Collects each distinct area name once; the list is a field, so names from earlier
            // rebuilds stay in it.
            for (MyRoom room : mList) {
                String areaName = room.getAreaName();
                if (!areaNames.contains(areaName)) {
                    areaNames.add(areaName);
                }
            }

            // The header flag is set only where the area changes from the previous row. For areas
            // A, A, B, A the flags are true, false, true, true, so rooms must already be ordered
            // by area to appear under one header.
            for (int i = 0; i < mList.size(); i++) {
                MyRoom room = mList.get(i);
                String areaName = room.getAreaName();

                Log.e(TAG, "areaName : " + areaName + ", lastAreaName : " + lastAreaName);
                if (TextUtils.isEmpty(lastAreaName)) {
                    room.setShowFlag(true);
                } else {
                    if (areaName.equals(lastAreaName)) {
                        room.setShowFlag(false);
                    } else {
                        room.setShowFlag(true);
                    }
                }
                lastAreaName = areaName;
            }
            // A new adapter is built on every rebuild instead of notifying the old one; this is
            // how the list refreshes after an unbind.
            mAdapter = new HouseAdapter(this, mList, R.layout.item_house);
            lv.setAdapter(mAdapter);

            //行长按事件
            lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    MyRoom room = mList.get(position);
                    if (room == null)
                        return false;

                    // Account type "1" is the main account, whose unbind also unbinds every phone
                    // sub-number, so it gets the stronger warning.
                    if (room.getAccountType().equals("1")) {
                        msg = MAINACCOUNT_UNBIND_TIPS;
                    } else {
                        msg = SUBACCOUNT_UNBIND_TIPS;
                    }
                    DialogMaker.showDefaultConfirmDialog(CloudIntercomActivity.this, "", msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                dialog.dismiss();
                                // The serial and position are captured only on the positive
                                // button, so cancelling leaves the earlier selection unchanged.
                                householdSerial = mList.get(position) == null ? "" : mList.get(position).getHouseholdSerial();
                                mPosition = position;
                                if (msg.equals(MAINACCOUNT_UNBIND_TIPS)) {
                                    Intent intent = new Intent(CloudIntercomActivity.this, BindTalkbackActivity.class);
                                    intent.putExtra("UNBIND", true);
                                    intent.putExtra("SERIAL", householdSerial);
                                    startActivityForResult(intent, RESULT_UNBIND);
                                } else {
                                    unBind();
                                }
                            }

                        }
                    });
                    return true;
                }
            });
        }
    }

    private void unBind() {
        List<String> subAccount = new ArrayList<String>();
        // The logged-in account is sent as both the single sub-account and the managing account,
        // so the request removes this user's own binding to the household.
        subAccount.add(Global.sLoginUser.getAccount());
        DelSubAccountBody body = new DelSubAccountBody();
        body.setSubAccount(subAccount);
        body.setManageAccount(Global.sLoginUser.getAccount());
        body.setHouseholdSerial(householdSerial);
        String serverBaseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/vdcs_hori");
        // There is no observeOn, so both consumers run on an IO thread; list and view changes
        // below are therefore posted with runOnUiThread.
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(serverBaseUrl).delSubAccount(body.createBody()).subscribeOn(Schedulers.io()).subscribe(new Consumer<ResponseJson>() {
            @Override
            public void accept(ResponseJson responseJson) {
                // A null response is ignored silently, with no message and no list change.
                if (responseJson == null) {
                    return;
                }

                if(responseJson.ok()){
                    // Code "0" is success and "1" means the managing account was not found; any
                    // other code with ok() true shows nothing.
                    if(responseJson.getCode().equals("0")){
                        showMsg("解绑成功！");
                        Log.e(TAG, "--- 解绑成功！---," + mList.size());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                        // Guards against removing a row when no row was confirmed.
                        if (POSITION_DEFAULT != mPosition) {
                            mList.remove(mPosition);
                            // Logout happens when no rooms are left, or when the unbound serial
                            // matches the first room of the current community; otherwise the list
                            // is rebuilt.
                            if (mList.size() == 0 || (Global.currentCommunity != null && Global.currentCommunity.getList() != null && Global.currentCommunity.getList().size() > 0 && ((QueryBindAddress.QueryBindAddressRoomListUnit) Global.currentCommunity.getList().get(0)).getHouseholdSerial().equals(householdSerial))) {                                                                            // mList.size() == 0 解绑最后一间房
                                Log.e(TAG, mList.size() == 0 ? "--- 解绑的是最后一间房 ---" : "--- 解绑的是当前房间 ---");
                                // Clears the talkback flag and the door binding before closing the
                                // screen and logging out, so no stale binding survives the logout.
                                PrefUtils.putBoolean(CloudIntercomActivity.this, "TALKBACK_OPEN_FALG", false);
                                VdoorController.cleanBindingInfo(CloudIntercomActivity.this);
                                CloudIntercomActivity.this.finish();
                                MerchantApp.getInstance().doLogout(CloudIntercomActivity.this);
                                VdoorController.endUp(CloudIntercomActivity.this);
                            } else {                             // 重新设置Adapter => notifyDataSetChanged()
                                Log.e(TAG, "--- 完成解绑操作，更新列表数据！--- POSITION_DEFAULT = " + POSITION_DEFAULT);
                                // initListView touches the ListView, so it runs on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e(TAG, "--- notifyDataSetChanged() ---," + mList.size() + ", " + mPosition);
                                        initListView();
                                    }
                                });
                            }
                        }
                            }
                        });
                    } else if (responseJson.getCode().equals("1")){
                        showMsg("管理帐号不存在！");
                    }
                }else{
                    // A response that is not ok() shows the server's reason text instead of a
                    // fixed message.
                    showMsg(responseJson.getReason());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Network or parsing errors end here; the list and the selection fields stay
                // unchanged.
                Log.e(TAG, "接口响应异常");
                throwable.printStackTrace();
                showMsg("解绑失败！");
            }
        });
    }

}
