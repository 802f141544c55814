/*
 * Shows the signed-in user's bound rooms as a list grouped by area, opens a room's community page
 * on tap, and unbinds a room on long press. onResume rebuilds the list from UserSession.myRooms
 * when the user is signed in and has a bound room, and refreshRoomList marks which rows show an
 * area header. A long press picks one of two paths: an owner goes through a confirmation activity
 * whose result starts the unbind, and anyone else unbinds directly. householdSerial and
 * selectedPosition carry the chosen room from the dialog callback to the unbind callback, which
 * removes that row on success or, in some cases, clears room data and returns home.
 */
package com.galnovo.tygsmart.ui.personalcenter.housemanage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.controller.AppManager;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.model.bean.SubAccountDelBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.RoomListAdapter;
import com.galnovo.tygsmart.ui.personalcenter.householdmanage.CommunityActivity_;
import com.galnovo.tygsmart.ui.personalcenter.tyg.AskForOpenAccessControlActivity;
import com.galnovo.tygsmart.ui.registerdoorguard.BindTalkbackActivity_;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.network.response.QueryBindAddress;
import com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerResultHaveBindActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 云对讲：我的住房列表
 */
@EActivity(R.layout.activity_cloud_intercom)
public class CloudIntercomActivity extends BaseInjectActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private final String tag = getClass().getSimpleName();
    private final String unbindPhoneTip = "解除绑定后所有手机分号都自动解绑，您确定要解除绑定吗？";
    private final String unbindScanTip = "确定解除关联住房？";
    /**
     * Marks "no row chosen"; unbindSubAccount only removes a row when selectedPosition differs
     * from this value.
     */
    private final int defaultPosition = -1;
    /**
     * Set when the unbind dialog is confirmed and read after the unbind succeeds to know which row
     * to remove.
     */
    private int selectedPosition;
    /**
     * Serial of the room being unbound; sent to the server and compared against the first bound
     * address after success.
     */
    private String householdSerial;
    RoomListAdapter roomAdapter = null;
    UUMS uums = MerchantApp.getInstance().getUums();
    @ViewById
    TextView noDataText;
    @ViewById
    ListView roomListView;
    @ViewById(R.id.rl_nohouse)
    NotBindHouseView notBindView;
    /**
     * After a refresh this is the same list object as UserSession.myRooms, so removing a row here
     * also removes it from the session list.
     */
    List<MyRoom> rooms = new ArrayList<>();
    /**
     * Chosen on long press; the dialog callback compares it with unbindPhoneTip to choose between
     * the owner and direct unbind paths.
     */
    private String confirmMessage = "";
    private boolean unbindSucceeded = false;
    /**
     * Area of the previous row while header flags are assigned; reset at the start of each
     * refresh.
     */
    private String lastAreaName = "";
    /**
     * Collects each distinct area name seen; it is appended to on each refresh and not cleared
     * here.
     */
    private List<String> areaNames = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, CloudIntercomActivity_.class);
        context.startActivity(intent);
    }

    @AfterViews
    void initTitle(){
        selectedPosition = defaultPosition;
        setCustomTitle("我的住房");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(tag, "--onResume()--, "+rooms.size());
        // When either check fails, nothing is refreshed and notBindView keeps whatever visibility
        // it already has.
        if (UserSession.isLoggedIn() && SessionManager.hasBoundRoom()) {
            notBindView.setVisibility(View.GONE);
            unbindSucceeded = false;
            refreshRoomList();
        }

    }


    // 解绑确认页的请求码
    private final int unbindRequestCode = 1;
    /**
     * Handles the phone bind, scan bind and open-application buttons; the two bind flows are
     * started through ActivityResultController.
     */
    @Click({R.id.ll_bindby_phone_,R.id.ll_bindby_scan_,R.id.open_application_btn})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_bindby_phone_:
                ActivityResultController.bindByPhone(this, false, false, "");
                // 手机号关联住房
                StatisticsController.getInstance().onEvent("2.0-click68", "【住房管理】手机号关联住房点击次数");
                break;
            case R.id.ll_bindby_scan_:
                // Besides its own event, a scan click also records the two other counts shown.
                StatisticsController.getInstance().onEvent("2.0-click12", "【圈子首页】更多活动点击数");
                StatisticsController.getInstance().onEvent("2.0-click14", "【圈子首页】更多专题点击数");
                StatisticsController.getInstance().onEvent("2.0-click67", "【住房管理】扫一扫关联住房点击次数");
                ActivityResultController.bindByScan(this, false, false, true, "");
                break;
            case R.id.open_application_btn:
                startActivity(new Intent(this,AskForOpenAccessControlActivity.class));
                break;
        }
    }



    /**
     * Called from onResume and, after a successful unbind, from the UI thread. With an empty list
     * neither the visibility nor the adapter is changed, so the previous adapter stays in place.
     */
    synchronized void refreshRoomList() {
        LogUtil.info(tag,"--- initListView ---");
        // Clearing this makes the first row always show its area header.
        lastAreaName = "";
        rooms = UserSession.myRooms;
        if (rooms == null) {
            rooms = new ArrayList<>();
        }
        if (rooms.size() > 0) {
            roomListView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            for (MyRoom myRoom : rooms) {
                String room = myRoom.getAreaName();
                if (!areaNames.contains(room)) {
                    areaNames.add(room);
                }
            }

            for (int i = 0; i < rooms.size(); i++) {
                MyRoom myRoom = rooms.get(i);
                final String areaName = myRoom.getAreaName();
                LogUtil.info(tag,"areaName : "+areaName+", lastAreaName : "+lastAreaName);
                // Only consecutive rows of the same area share one header. For example, areas A,
                // A, B, A get flags true, false, true, true, because the list is not sorted here.
                if (TextUtils.isEmpty(lastAreaName)) {
                    myRoom.setShowFlag(true);
                } else if (areaName.equals(lastAreaName)) {
                    myRoom.setShowFlag(false);
                } else {
                    myRoom.setShowFlag(true);
                }
                lastAreaName = areaName;
            }
            // A new adapter is built on every refresh over the same rooms list, so list positions
            // match indexes into rooms.
            roomAdapter = new RoomListAdapter(mContext, rooms, R.layout.item_house);
            roomListView.setAdapter(roomAdapter);
            roomListView.setOnItemClickListener(this);
            roomListView.setOnItemLongClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes directly into rooms, which is the list the adapter was given.
        MyRoom room = rooms.get(position);
        Intent intent = new Intent(this, CommunityActivity_.class);
        intent.putExtra("room",room);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        MyRoom entity = rooms.get(position);
        if (null == entity) {
            return false;
        }
        // Account type "1" is the owner, who gets the stronger warning and the
        // confirmation-activity path.
        if (entity.getAccountType().equals("1")) {
            // 业主身份
            confirmMessage = unbindPhoneTip;
        } else {
            // 租客
            confirmMessage = unbindScanTip;
        }
        showDefaultConfirmDialog("", confirmMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                    // The room is read again at confirm time, and the serial falls back to "" when
                    // the entry is null.
                    householdSerial = null == rooms.get(position) ? "" : rooms.get(position).getHouseholdSerial();
                    selectedPosition = position;
                    if (confirmMessage.equals(unbindPhoneTip)) {
                        Intent intent = new Intent(CloudIntercomActivity.this, BindTalkbackActivity_.class);
                        intent.putExtra("UNBIND", true);
                        intent.putExtra("SERIAL", householdSerial);
                        // The result comes back in onActivityResult under unbindRequestCode.
                        startActivityForResult(intent,unbindRequestCode);
                    } else {
                        // 调解绑接口
                        unbindSubAccount();
                    }
                }
            }
        });

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug(tag,"--onActivityResult()--");
        // Bind request codes go straight to ActivityResultController. The unbind code first starts
        // the server unbind when the result is RESULT_OK, then passes the result on with the last
        // flag set to true.
        switch (requestCode) {
            case ScanOwnerResultHaveBindActivity.REQUEST_CODE_BIND:
            case ActivityResultController.REQUEST_PHONE:
            case ActivityResultController.REQUEST_SCAN:
                ActivityResultController.handleActivityResult(this, requestCode, resultCode, data, false);
                break;
            case unbindRequestCode:
                // 解绑操作
                if (resultCode == RESULT_OK) { // 解绑请求
                    // Uses the householdSerial and selectedPosition saved in the long-press
                    // dialog.
                    unbindSubAccount();
                }
                ActivityResultController.handleActivityResult(this, requestCode, resultCode, data, true);
                break;
            default:
                break;
        }
    }


    protected void unbindSubAccount() {
        // The request always carries a single id, the manage account, for the room in
        // householdSerial.
        List<String> subAccountIds = new ArrayList<>();
        subAccountIds.add(UUMS.getManageAccount());
        uums.unBindSubAccount(
                subAccountIds,
                householdSerial).onSuccess(new Continuation<SubAccountDelBean, Void>() {
            @Override
            public Void then(Task<SubAccountDelBean> task) throws Exception {
                SubAccountDelBean subAccountDelBean = task.getResult();
                // ok() must hold before the code is checked: "0" means unbound and "1" means the
                // manage account does not exist. Any other code shows no message.
                if (subAccountDelBean.ok()) {
                    String code = subAccountDelBean.getCode();
                    if ("0".equals(code)) {
                        // showMsg is overridden in CloudIntercomActivity_ to post to the main
                        // thread, so it can be called from this callback.
                        showMsg("解绑成功！");
                        LogUtil.info(tag,"--- 解绑成功！---,"+rooms.size());
                        unbindSucceeded = true; // 已解绑
                        // 解绑后，需要更新列表,删除指定position的数据
                        if (defaultPosition != selectedPosition) {
                            // 删除被选中的那一个
                            rooms.remove(selectedPosition);
                            // Because && binds tighter than ||, this holds when the list is now
                            // empty, or when the first entry of the first bound address has the
                            // unbound serial. For example, unbinding the only room gives size 0,
                            // so the user leaves this screen even if bindAddress is null.
                            if ((rooms.size() == 0)|| (UserSession.bindAddress != null && UserSession.bindAddress.getList() != null && UserSession.bindAddress.getList().size() > 0) &&
                                    UserSession.bindAddress.getList().get(0).getList().get(0).getHouseholdSerial().equals(householdSerial)
									) {
                                LogUtil.info(tag,rooms.size()==0?"--- 解绑的是最后一间房 ---":"--- 解绑的是当前房间 ---");
                                // Clears the talkback flag and the room data, closes the other
                                // activities and opens home; returning here skips the list refresh
                                // below.
                                PreferenceUtil.putBoolean(mContext,"TALKBACK_OPEN_FALG",false);
                                SessionManager.clearRoomData(mContext);
                                finish();
                                AppManager.getInstance().closeActivities(CloudIntercomActivity.this);
                                SessionManager.openHome(CloudIntercomActivity.this);
                                return null;
                            } else {
                                LogUtil.info(tag,"--- 完成解绑操作，更新列表数据！--- POSITION_DEFAULT = -1");
                            }

                            // refreshRoomList touches views, so it is moved to the UI thread from
                            // the task callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.info(tag, "--- notifyDataSetChanged() ---,"+rooms.size()+", "+selectedPosition);
                                    refreshRoomList();
                                }
                            });
                        }
                    } else if ("1".equals(code)) {
                        showMsg("管理帐号不存在！");
                    }
                } else {
                    showMsg(subAccountDelBean.getReason());
                }
                return null;
            }
        }).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }


}
