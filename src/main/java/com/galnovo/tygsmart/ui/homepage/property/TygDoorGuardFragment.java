/*
 * Drives the door-access screen: it picks the active household room, shows that room's door
 * buttons or a status panel, and opens doors over a WebSocket. loadHouseholdList fills
 * UserSession.householdList, refreshRoomDisplay selects the saved or first room and connects with
 * its token, and handleWssMessage turns the MobileDownloadConfig reply into grid buttons that
 * loadDoorButtons orders by the server-saved sequence. A tap sends OpenDoor, guarded by a 3-second
 * throttle and a 5-second timeout, and dragging buttons saves a new order. The wsConnected, paused
 * and roomSwitching flags decide whether a closed socket reconnects, and a banner shows ads that
 * are reloaded after 30 minutes or a community change.
 */
package com.galnovo.tygsmart.ui.homepage.property;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AgreementController;
import com.galnovo.tygsmart.controller.DialogHolder;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.model.bean.ApplyOpenDoorOauthBean;
import com.galnovo.tygsmart.model.bean.GroupBean;
import com.galnovo.tygsmart.model.bean.NoGroupBean;
import com.galnovo.tygsmart.model.bean.OpenHouseholdListBean;
import com.galnovo.tygsmart.model.bean.SourceList;
import com.galnovo.tygsmart.model.bean.TygLockBean;
import com.galnovo.tygsmart.ui.LazyFragment;
import com.galnovo.tygsmart.ui.adapter.DoorGridAdapter;
import com.galnovo.tygsmart.ui.homepage.MainActivity;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.personalcenter.tyg.AskForOpenAccessControlActivity;
import com.galnovo.tygsmart.ui.personalcenter.tyg.RechargePaymentActivity;
import com.galnovo.tygsmart.ui.widget.PullableGridView;
import com.galnovo.tygsmart.ui.widget.cycleadvertisement.CycleAdvertisementPageIndicator;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.dialog.GroupLockDialog;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.ui.widget.dynamicgridview.DynamicGridView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.ActionHelper;
import com.galnovo.tygsmart.util.NetworkUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.ScreenUtil;
import com.galnovo.tygsmart.uums.FailContinuation;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.DoorBtnDataCache;
import com.galnovo.tygsmart.uums.response.QueryApplyOpenDoorStatus;
import com.galnovo.tygsmart.uums.response.QueryDoorBtnDataCache;
import com.galnovo.tygsmart.uums.response.QueryOpenHouseholdList;
import com.galnovo.tygsmart.widget.ttad.TtAdController;
import com.galnovo.vdoor.socket.WebSocketClient;
import com.galnovo.vdoor.wssbean.MobileDownloadConfigBean;
import com.galnovo.vdoor.wssbean.OpenDoorBean;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@EFragment(R.layout.door_guard_layout)
public class TygDoorGuardFragment extends LazyFragment implements View.OnClickListener, OnRefreshListener, MainActivity.CommunitySelectListener, MainActivity.CountListener, FailContinuation.PlatformExceptionListener, WebSocketClient.WebSocketCallback {

    private static final String logTag = "TygDoorGuardFragment";

    private static float adHeightRatio = 0.5625f;// 默认广告高度为宽度的 56.25%

    /**
     * Pull-to-refresh container; the ad, button-order and save request chains end with
     * finishRefresh so the header stops, and it is disabled while the grid is in drag edit mode.
     */
    @ViewById(R.id.srl_open)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Banner container; its height comes from the first AdHeightEvent, or from display width ×
     * adHeightRatio when ads are off, and TtAdController renders into it.
     */
    @ViewById(R.id.auto_pager)
    FrameLayout autoPagerLayout;

    /**
     * 房间名显示
     */
    @ViewById(R.id.layout_room_name)
    LinearLayout roomNameLayout;
    /**
     * Shows the active room's area name, or 暂无关联小区 when the account has no rooms.
     */
    @ViewById(R.id.tv_room_name)
    TextView roomNameText;

    /**
     * 创建门禁显示
     */
    @ViewById(R.id.ll_create)
    LinearLayout createLayout;
    @ViewById(R.id.btn_create)
    Button createButton;

    /**
     * 按钮区显示
     */
    @ViewById(R.id.door_grid)
    PullableGridView doorGrid;
    /**
     * Shown together with doorGrid when buttons are usable, and hidden by the stop panels and the
     * application panels.
     */
    @ViewById(R.id.tv_orderTips)
    LinearLayout orderTipsLayout;
    /**
     * Shown instead of the grid when a config reply yields zero locks.
     */
    @ViewById(R.id.no_door_tip_layout)
    LinearLayout noDoorTipLayout;


    /**
     * 拒绝开门权限
     */
    @ViewById(R.id.no_pass_layout)
    LinearLayout noPassLayout;
    @ViewById(R.id.no_pass_btn)
    Button noPassButton;
    @ViewById(R.id.no_pass_tv)
    TextView noPassText;

    /**
     * 审核超时尚未处理
     */
    @ViewById(R.id.overtime_layout)
    LinearLayout overtimeLayout;
    @ViewById(R.id.reapply_btn)
    Button reapplyButton;
    @ViewById(R.id.overtime_btn)
    Button overtimeButton;

    /**
     * 申请开门权限中
     */
    @ViewById(R.id.applying_layout)
    LinearLayout applyingLayout;
    @ViewById(R.id.withdraw_btn)
    Button withdrawButton;
    /**
     * loadApplyStatus fills this with the application's household address in square brackets.
     */
    @ViewById(R.id.applying_room_num_tv)
    TextView applyingRoomNumText;

    /**
     * 欠缴费
     */
    @ViewById(R.id.ll_stop_door)
    LinearLayout stopDoorLayout;
    /**
     * Made visible only for the valid codes 4 and 3, where payment can restore access; codes 2 and
     * 0 hide it.
     */
    @ViewById(R.id.btn_goto_pay)
    Button gotoPayButton;
    @ViewById(R.id.tv_stop_door)
    TextView stopDoorText;

    /**
     * 广告模块
     */
    private TtAdController adBanner;

    /**
     * 广告缓存 key 的后缀
     */
    private final String cacheVersion = "11";

    /**
     * Latest reply from queryApplyOpenDoorStatus; the withdraw button reads its id, so this must
     * be loaded before that panel can be tapped.
     */
    private QueryApplyOpenDoorStatus applyStatus;

    @ViewById(R.id.indicator)
    CycleAdvertisementPageIndicator advertisementIndicator;
    /**
     * When true, onRefresh skips downloadAdvs; the final continuations of loadAppPlayList,
     * loadDoorButtons and saveLockOrder reset it to false.
     */
    private boolean advRequesting = false;

    /**
     * Passed to UUMS.getNewContinuation by the ad, button-order and save requests, and not
     * reassigned in this class.
     */
    private int currentAreaIndex = 0;

    /**
     * wss连接相关
     */
    private WebSocketClient webSocketClient;
    /**
     * Group entries from DOOR_GROUP_LIST; a tap on a button whose isGroup is "1" looks up its
     * GroupBean here by id to open GroupLockDialog.
     */
    private List<GroupBean> groupBeans;
    /**
     * Single locks from NO_GROUP_LIST, one bean per lock; a tap on any other button finds its
     * entry here by id to get the code and number sent with OpenDoor.
     */
    private List<NoGroupBean> noGroupBeans;
    /**
     * Grid rows built from the two lists above, groups first; the adapter shows this list, and its
     * order is what the drag handler sends to saveLockOrder.
     */
    private List<TygLockBean> lockBeans;
    /**
     * Created in setupViews; changes to lockBeans reach the screen through setItems followed by
     * notifyDataSetChanged.
     */
    private DoorGridAdapter lockAdapter;

    /**
     * 申请详情
     */
    private ApplyOpenDoorOauthBean applyOauthBean;

    /**
     * wss 需要参数
     */
    private String mobile;
    /**
     * Serial of the selected room; it keys the saved button order and the pay screen, is passed to
     * the room picker, and is compared with the picked room's serial before being overwritten.
     */
    private String householdSerial;
    /**
     * Sent in MobileDownloadConfig along with mobile; both are set only when a room takes the
     * usable path, not when a stop panel is shown.
     */
    private String organizationSeq;
    /**
     * Code of the lock last sent with OpenDoor, reported again in DoorOpenFailEvent when the reply
     * code is not "0".
     */
    private String lockCode;

    /**
     * 防止连续点击
     */
    private long lastLayoutClickTime;
    /**
     * 防止门禁按钮重复点击
     */
    private long lastDoorClickTime;
    /**
     * Time of the last ad load or ad refresh; isAdvExpired compares its age with
     * advRefreshInterval.
     */
    private long lastAdvTime = 0;
    /**
     * False until the first successful ad load or refresh, which makes isAdvExpired return true
     * unconditionally.
     */
    boolean advLoaded = false;
    /**
     * Community seen at the last ad load; when currentArea reports a different non-null value, the
     * ads count as expired.
     */
    String lastOrganizationSeq = null;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, half an hour between ad reloads.
     */
    private final long advRefreshInterval = 30 * 60 * 1000;

    /**
     * Ad items currently held for the banner; showAdvs replaces its contents and only element 0 is
     * rendered.
     */
    private List<SourceList.SourceBean> sourceList = new ArrayList<>();

    /**
     * 当前房间在列表中的下标
     */
    private int currentRoomIndex = 0;
    /**
     * Set to true only from onConnected's result and cleared on close, error, pause or room
     * switch; MobileDownloadConfig and OpenDoor sends are skipped while it is false.
     */
    private boolean wsConnected = false;
    /**
     * Set by onPause and pauseSocket and cleared in onVisible; while true, onClosed and onError do
     * not reconnect.
     */
    private boolean paused = false;
    /**
     * Set while the room picker is open after the socket was closed for a room change, so the
     * close callback does not reconnect with the old room's token.
     */
    private boolean roomSwitching = false;

    /**
     * Registers for EventBus before any onEventMainThread handler can fire; onDestroy unregisters,
     * so events posted after destroy are not delivered here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Only marks the page paused so socket callbacks stop reconnecting; the socket itself is
     * closed by pauseSocket when the page turns invisible.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates the socket client before setupViews wires listeners that can call connectWebSocket,
     * then shows the cached banner; initAdvs only logs.
     */
    @Override
    public void onLazyLoad() {
        webSocketClient = new WebSocketClient(this);
        setupViews();
        initAdvs();
        loadAdvCache();
    }

    /**
     * Cleared by the first downloadAdvs call, which always loads the ad play list.
     */
    private boolean firstLoad = true;

    /**
     * Lets only the first AdHeightEvent resize the banner; later events are ignored for this
     * instance.
     */
    private boolean adHeightPending = true;

    /**
     * Applies a room chosen in the area picker: stores its index, persists its organizationSeq and
     * serial so refreshRoomDisplay restores it on the next load, then shows a stop panel or the
     * grid depending on getValid().
     */
    public void onEventMainThread(AppEvents.OrganizationSwitchEvent event) {
        if (!checkNetwork())
            return;
        if (UserSession.householdList == null) {
            return;
        }
        // Clearing roomSwitching here lets later socket closes reconnect using this new index's
        // token.
        currentRoomIndex = event.position;
        roomSwitching = false;
        // 保存当前小区的 organizationSeq
        UserSession.organizationSeq = UserSession.householdList.get(event.position).getOrganizationSeq();
        PreferenceUtil.putString(mContext, "tyg_organizationSeq", UserSession.householdList.get(event.position).getOrganizationSeq());
        PreferenceUtil.putString(mContext, "tyg_householdSerial", UserSession.householdList.get(event.position).getAreaRoom().getHouseholdSerial());
        roomNameText.setText(UserSession.householdList.get(event.position).getAreaName());
        String valid = UserSession.householdList.get(event.position).getAreaRoom().getValid();
        // For a valid room the recharge reminder is offered only when the picked serial differs
        // from householdSerial, which still holds the previous room here, and isPackageNotExpiring
        // passes; this path does not consult tyg_showtime as refreshRoomDisplay does.
        if (valid.equals("1")) {// 有效
            if (!householdSerial.equals(UserSession.householdList.get(event.position).getAreaRoom().getHouseholdSerial())
                    && isPackageNotExpiring(UserSession.householdList.get(event.position).getAreaRoom().getPackageValidEndDate())) {
                showRechargeDialog("温馨提醒", "门禁到期时间为：" + UserSession.householdList.get(event.position).getAreaRoom().getPackageValidEndDate() + "，请及时充值。",
                        "去充值", "我知道了", UserSession.householdList.get(event.position).getAreaRoom().getHouseholdSerial());
            }
        } else if (valid.equals("4")) {//门禁已到期，请充值！
            // Each stop state returns before connectWebSocket, so the socket closed when the
            // picker opened stays closed, and mobile and organizationSeq keep the previous room's
            // values.
            orderTipsLayout.setVisibility(View.GONE);
            householdSerial = UserSession.householdList.get(event.position).getAreaRoom().getHouseholdSerial();
            stopDoorText.setText("您的门禁权限已到期，缴费后方可使用。");
            stopDoorLayout.setVisibility(View.VISIBLE);
            gotoPayButton.setVisibility(View.VISIBLE);
            doorGrid.setVisibility(View.GONE);
            return;
        } else if (valid.equals("2")) {//门禁已过期(请联系物业续期)
            orderTipsLayout.setVisibility(View.GONE);
            householdSerial = UserSession.householdList.get(event.position).getAreaRoom().getHouseholdSerial();
            stopDoorText.setText("您的门禁权限已过期，请联系物业续期。");
            stopDoorLayout.setVisibility(View.VISIBLE);
            gotoPayButton.setVisibility(View.GONE);
            doorGrid.setVisibility(View.GONE);
            return;
        } else if (valid.equals("3")) {//门禁未开通
            householdSerial = UserSession.householdList.get(event.position).getAreaRoom().getHouseholdSerial();
            stopDoorText.setText("该小区门禁服务需付费后方可使用");
            stopDoorLayout.setVisibility(View.VISIBLE);
            gotoPayButton.setVisibility(View.VISIBLE);
            doorGrid.setVisibility(View.GONE);
            orderTipsLayout.setVisibility(View.GONE);
            return;
        } else if (valid.equals("0")) {//您门禁权限已停用，请联系物业启用。
            householdSerial = UserSession.householdList.get(event.position).getAreaRoom().getHouseholdSerial();
            stopDoorText.setText("您的门禁权限已停用，请联系物业启用。");
            stopDoorLayout.setVisibility(View.VISIBLE);
            gotoPayButton.setVisibility(View.GONE);
            doorGrid.setVisibility(View.GONE);
            orderTipsLayout.setVisibility(View.GONE);
            return;
        }
        // Values other than 0 to 4 reach this point just like "1", only without the reminder.
        orderTipsLayout.setVisibility(View.VISIBLE);
        stopDoorLayout.setVisibility(View.GONE);
        doorGrid.setVisibility(View.VISIBLE);
        MerchantApp.getInstance().getApi().getAuthcodes(UserSession.householdList.get(event.position).getAreaRoom().getToken(), UserSession.householdList.get(event.position).getAreaRoom().getMobile());
        // connectWebSocket only connects while wsConnected is false, which opening the picker
        // ensured by closing the socket.
        connectWebSocket(UserSession.householdList.get(event.position).getAreaRoom().getToken());
        // WssConnectEvent and sendOpenDoorCommand read these fields, so they must describe the
        // room whose token opened the socket.
        organizationSeq = UserSession.householdList.get(event.position).getOrganizationSeq();
        householdSerial = UserSession.householdList.get(event.position).getAreaRoom().getHouseholdSerial();
        mobile = UserSession.householdList.get(event.position).getAreaRoom().getMobile();
        UserSession.adRefreshRequired = true;
        if (UserSession.adEnabled)//广告开关关闭时不请求
            loadAppPlayList();
        DialogHolder.getInstance(mContext).show(0, 0, getActivity());
    }

    /**
     * Requests the door configuration for the current room by sending a MobileDownloadConfig
     * message with the session token, a timestamp, mobile and organizationSeq; the reply is
     * handled in handleWssMessage. downloadAdvs posts this event with success set to true.
     */
    public void onEventMainThread(AppEvents.WssConnectEvent event) {
        if (event.success) {
            MobileDownloadConfigBean bean = new MobileDownloadConfigBean();
            MobileDownloadConfigBean.Header header = new MobileDownloadConfigBean.Header();
            header.setToken(UserSession.token);
            header.setMsgType("MobileDownloadConfig");
            // The pattern gives 14 digits running from year to second in the device's default time
            // zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String time_stamp = simpleDateFormat.format(new Date());
            header.setTime_stamp(time_stamp);
            MobileDownloadConfigBean.Body body = new MobileDownloadConfigBean.Body();
            body.setMobile(mobile);
            body.setOrganizationSeq(organizationSeq);
            bean.setHeader(header);
            bean.setBody(body);
            String url = JsonUtil.toJson(bean);
            // When the socket is not connected the message is built but not sent, and there is no
            // retry.
            if (wsConnected) {
                LogUtil.debug(logTag, "wss消息类型：MobileDownloadConfig");
                webSocketClient.send("MobileDownloadConfig", url);
            }
        } else {
            Toast.makeText(getActivity(), "数据获取失败，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reloads the room list, which rebuilds the whole room display through refreshRoomDisplay.
     */
    public void onEventMainThread(AppEvents.RefreshDoorEvent event) {
        if (!checkNetwork()) {
            return;
        } else {
            loadHouseholdList();
        }
    }

    /**
     * Opens a door directly from the code and number in the event, bypassing the grid's 3-second
     * throttle and its reconnect step.
     */
    public void onEventMainThread(AppEvents.DoorOpenResultEvent event) {
        sendOpenDoorCommand(event.code, event.number);
    }

    /**
     * Sizes the banner once to the height reported by the ad view; the float is truncated, so
     * 607.9 becomes 607 px.
     */
    public void onEventMainThread(final AppEvents.AdHeightEvent event) {
        // onEventMainThread already runs on the main thread, where runOnUiThread executes the
        // block at once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adHeightPending) {
                    adHeightPending = false;
                    ViewGroup.LayoutParams layoutParams = autoPagerLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = (int) event.height;
                    LogUtil.info("ttad", "Height :::::::: " + layoutParams.height);
                    autoPagerLayout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create:
                if (UserSession.isGuest()) {//未登录
                    startActivity(new Intent(mContext, LoginActivity_.class));
                } else {//已登录
                    Intent intent = new Intent(mContext, AskForOpenAccessControlActivity.class);
                    startActivity(intent);
                }
                break;
            // Opening the picker sets roomSwitching before closing the socket so onClosed does not
            // reconnect with the old room's token; onConnected or the picked room's
            // OrganizationSwitchEvent clears the flag again.
            case R.id.layout_room_name://切换房间
                if (UserSession.householdList == null || UserSession.householdList.size() == 0) {
                    TipsToast.showTips(mContext, "暂无可切换的房间，请登录或点击我要开通按钮进行门禁开通", Toast.LENGTH_SHORT);
                    return;
                }
                // 防止连续点击
                if (System.currentTimeMillis() - lastLayoutClickTime < 1000) {
                    return;
                }
                lastLayoutClickTime = System.currentTimeMillis();

                roomSwitching = true;
                webSocketClient.close();
                // Cleared here as well as in onClosed, so a door tap right after this starts a
                // fresh connection instead of sending.
                wsConnected = false;

                //小区选择框
                DialogHelper.showAreaPicker(mContext, "选择小区", UserSession.householdList, householdSerial);
                break;
            // applyOauthBean is filled only by loadApplyStatus for statuses 4 and 5, the states
            // whose panels hold these two buttons.
            case R.id.reapply_btn:
            case R.id.no_pass_btn://重新申请
            {
                Intent intent = new Intent(mContext, AskForOpenAccessControlActivity.class);
                intent.putExtra("applyOpenDoorOauthBean", applyOauthBean);
                startActivity(intent);
                break;
            }
            case R.id.overtime_btn://催办
                urgeOpenDoorAuth();
                break;
            case R.id.withdraw_btn://取消
                // Uses the id from the last applyStatus, the reply that made the applying panel
                // visible.
                cancelApply(applyStatus.getData().getId());
                break;
            case R.id.btn_goto_pay://欠缴费前往充值
                // Opens payment for the stopped room; the stop branch that showed this button set
                // householdSerial to that room.
                RechargePaymentActivity.start(mContext, "", "1", UserSession.userInfo.getPhone(), "5", householdSerial
                        , "", "", "", "1");
                break;
            default:
                break;
        }

    }

    /**
     * Sets up refresh-only pull (load-more off), computes the ad ratio, attaches the click
     * listeners, and wires the door grid: tap to open, long-press to drag, drop to persist the new
     * order.
     */
    private void setupViews() {

        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()).setArrowResource(R.drawable.pull_icon_big));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadMore(false);

        //计算广告相关参数
        float screenWidth = ScreenUtil.getScreenWidth(getActivity());
        float screenHeight = ScreenUtil.getScreenHeight(getActivity());
        // Replaces the static default of 0.5625 with screen width over height; a 1080 × 1920
        // screen gives 1080 / 1920 = 0.5625. onVisible multiplies the display width by this when ads
        // are off. The field is static, so every instance shares the latest value.
        adHeightRatio = screenWidth / screenHeight;

        roomNameLayout.setOnClickListener(this);
        createButton.setOnClickListener(this);
        noPassButton.setOnClickListener(this);
        reapplyButton.setOnClickListener(this);
        overtimeButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        gotoPayButton.setOnClickListener(this);
        if (lockBeans == null)
            lockBeans = new ArrayList<>();
        // The 3 passed here matches the divisor setGridViewHeight uses to count grid rows.
        lockAdapter = new DoorGridAdapter(mContext, lockBeans, 3);
        lockAdapter.setItems(lockBeans);
        lockAdapter.notifyDataSetChanged();
        doorGrid.setAdapter(lockAdapter);
        doorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap must pass three gates in order: a network check, the 3-second throttle and
                // a connection check; only then does it open anything.
                if (!checkNetwork())
                    return;
                // 3000 ms window: taps at 0 s and 2.5 s show the too-frequent tip, a tap at 3.1 s
                // proceeds. The time is stamped before the connection check, so a tap that only
                // triggers a reconnect also starts the window.
                if (System.currentTimeMillis() - lastDoorClickTime < 3000) {
                    TipsToast.showTips(mContext, "操作太频繁啦，请耐心等待3秒后再操作！", Toast.LENGTH_SHORT);
                    return;
                }
                lastDoorClickTime = System.currentTimeMillis();
                if (!wsConnected) {
                    // The tap is not replayed after connecting; the user taps again once
                    // onConnected has set wsConnected.
                    connectWebSocket(UserSession.householdList.get(currentRoomIndex).getAreaRoom().getToken());
                    TipsToast.showTips(mContext, "正在连接中，请稍后！", Toast.LENGTH_SHORT);
                    return;
                }
                String code = lockBeans.get(i).getId();
                // isGroup "1" marks a group button built from groupBeans and any other value a
                // single lock from noGroupBeans; both are matched by id.
                if (lockBeans.get(i).getIsGroup().equals("1")) {
                    // The lookup uses streams and is guarded to API 24 (N) and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 24
                        if (groupBeans != null && groupBeans.size() > 0) {
                            List<GroupBean> list = groupBeans.stream().filter(e -> e.getId().equals(code)).collect(Collectors.toList());
                            if (list.size() > 0) {
                                // A group opens GroupLockDialog with the first matching GroupBean
                                // instead of sending a command directly.
                                new GroupLockDialog(mContext, list.get(0)).show();
                            }
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 24
                        if (noGroupBeans != null && noGroupBeans.size() > 0) {
                            List<NoGroupBean> list = noGroupBeans.stream().filter(e -> e.getId().equals(code)).collect(Collectors.toList());
                            if (list.size() > 0) {
                                // A single lock sends OpenDoor with the Code its NO_GROUP_LIST
                                // entry shares and its own Number.
                                sendOpenDoorCommand(list.get(0).getCode(), list.get(0).getNumber());
                            }
                        }
                    }
                }

            }
        });
        // Returns false for every action, so touches fall through to the grid's own click,
        // long-press and drag handling.
        doorGrid.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    default:
                        break;
                }
                return false;
            }
        });
        doorGrid.setOnDropListener(new DynamicGridView.GridDropListener() {
            @Override
            public void onDrop() {
                // Leaves edit mode and re-enables pull-to-refresh, which the long-press turned off
                // so a drag is not read as a pull.
                doorGrid.stopEditMode();
                smartRefreshLayout.setEnabled(true);
            }
        });
        doorGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts dragging the pressed item and disables pull-to-refresh until onDrop.
                doorGrid.startEditMode(position);
                smartRefreshLayout.setEnabled(false);
                return true;
            }
        });
        doorGrid.setOnEditModeChangeListener(new DynamicGridView.EditModeListener() {
            @Override
            public void onEditModeChanged(boolean isEdited) {
                if (isEdited) {
                    LogUtil.debug(logTag, "在编辑模式中.....");
                } else {
                    LogUtil.debug(logTag, "退出编辑模式.....");
                    // With an empty adapter there is no order to save.
                    if (lockAdapter.getCount() == 0)
                        return;
                    if (checkNetwork()) {
                        // Copies the adapter's current, reordered items into a new list, so the
                        // order sent to the server and later adopted as lockBeans is a snapshot.
                        List<TygLockBean> locks = new ArrayList<>();
                        List<TygLockBean> list = (List<TygLockBean>) (List) lockAdapter.getItems();
                        for (TygLockBean obj : list) {
                            TygLockBean each = obj;
                            locks.add(each);
                        }
                        // Joins ids with commas and wraps them, so ids 7, 3 and 9 become
                        // "[7,3,9]", the form loadDoorButtons strips and splits back.
                        String ids = "";
                        for (int i = 0; i < locks.size(); i++) {
                            if (i != locks.size() - 1) {
                                ids = ids + locks.get(i).getId() + ",";
                            } else {
                                ids = ids + locks.get(i).getId();
                            }
                        }
                        ids = "[" + ids + "]";
                        saveLockOrder(locks, ids);
                    } else {
                        TipsToast.showTips(mContext, "暂无网络，请连接网络后再重新操作！", Toast.LENGTH_SHORT);
                        // Offline, nothing is saved and the adapter is reset to lockBeans.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lockAdapter.setItems(lockBeans);
                                lockAdapter.notifyDataSetChanged();
                            }
                        });
                        return;
                    }
                }
            }
        });
    }

    /**
     * On each visibility it clears paused, reloads the rooms when online, which reconnects through
     * refreshRoomDisplay, and prepares the banner.
     */
    @Override
    public void onVisible() {
        markNotPaused();
        paused = false;
        if (checkNetwork()) {
            loadHouseholdList();
        }
        // Ads off: the banner stays visible as a placeholder sized display width × adHeightRatio,
        // e.g. 1080 × 0.5625 = 607.5, stored as 607 px, with the indicator hidden.
        if (!UserSession.adEnabled) {//广告开关关闭时不请求
            setAdvVisibility(View.VISIBLE);
            sourceList.clear();
            ViewGroup.LayoutParams layoutParams = autoPagerLayout.getLayoutParams();
            layoutParams.height = (int) (ScreenUtil.getDisplayWidth() * adHeightRatio);
            autoPagerLayout.setLayoutParams(layoutParams);
            autoPagerLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.no_ad_door_bg));
            advertisementIndicator.setVisibility(View.GONE);
        } else {
            // Ads on: the TtAdController is created once here and reused by showAdvs.
            if (adBanner == null) {
                autoPagerLayout.setBackgroundColor(Color.TRANSPARENT);
                adBanner = new TtAdController(getActivity(), autoPagerLayout);
            }
        }
    }

    /**
     * Closes the socket and sets paused, so onClosed does not reconnect while the page is hidden;
     * onVisible reconnects through loadHouseholdList.
     */
    @Override
    public void onInvisible() {
        pauseSocket();
    }

    @Override
    public void onFirstInvisible() {

    }

    /**
     * A pull runs downloadAdvs unless refresh is turned off in SessionManager, in which case the
     * header is finished at once.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if(SessionManager.isRefreshEnabled()) {
            if (!advRequesting) {
                downloadAdvs();
            }
        } else {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * The first call, or any call with no rooms, fetches the ad play list; later calls instead
     * re-request the door config through WssConnectEvent, or re-run refreshRoomDisplay when
     * UserSession.token is empty, and stamp lastAdvTime and advLoaded so isAdvExpired stays false
     * for 30 minutes unless the community changes.
     */
    private void downloadAdvs() {
        if(!SessionManager.isAdDownloadEnabled()) {
            return;
        }
        LogUtil.debug(logTag, "--downloadAdvs()--");
        if (!checkNetwork()) {
            return;
        }
        if (UserSession.householdList == null || UserSession.householdList.size() == 0 || firstLoad) {
            firstLoad = false;
            loadAppPlayList();
        } else {
            if (TextUtils.isEmpty(UserSession.token)) {
                refreshRoomDisplay();
            } else {
                EventBus.getDefault().post(new AppEvents.WssConnectEvent(true));
            }
            lastAdvTime = System.currentTimeMillis();
            advLoaded = true;
            // This branch starts no request whose continuation would finish the pull, so it is
            // finished here.
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Fetches the rooms and flattens them into one OpenHouseholdListBean per room carrying its
     * area name and organizationSeq; area A with 2 rooms and area B with 1 give the 3-entry list
     * A, A, B.
     */
    private void loadHouseholdList() {
        MerchantApp.getInstance().getApi().queryOpenHouseholdList().onSuccess(new Continuation<QueryOpenHouseholdList, Void>() {
            @Override
            public Void then(Task<QueryOpenHouseholdList> task) throws Exception {
                List<OpenHouseholdListBean> openHouseholdListBeans = new ArrayList<OpenHouseholdListBean>();
                QueryOpenHouseholdList queryOpenHouseholdList = task.getResult();

                // On any code other than "0", UserSession.householdList and the display are left
                // unchanged.
                if (queryOpenHouseholdList.getCode().equals("0")) {
                    List<QueryOpenHouseholdList.Area> areaList = queryOpenHouseholdList.getData().getAreaList();

                    for (int i = 0; i < areaList.size(); i++) {
                        QueryOpenHouseholdList.Area area = areaList.get(i);

                        for (int j = 0; j < area.getList().size(); j++) {
                            OpenHouseholdListBean openHouseholdListBean = new OpenHouseholdListBean();
                            openHouseholdListBean.setAreaName(area.getAreaName());
                            openHouseholdListBean.setOrganizationSeq(area.getOrganizationSeq());
                            openHouseholdListBean.setAreaRoom(area.getList().get(j));
                            openHouseholdListBeans.add(openHouseholdListBean);
                        }
                    }

                    // Replaces the shared list that currentRoomIndex, the picker and the socket
                    // callbacks index into.
                    UserSession.householdList = openHouseholdListBeans;
                    // refreshRoomDisplay posts its work to the UI thread itself, so this
                    // continuation may run off the main thread.
                    refreshRoomDisplay();
                }
                return null;
            }

        }).continueWith(new Continuation<Void, Void>() {
            // Ends the chain; a failed request or an exception in the step above is dropped
            // without any message.
            @Override
            public Void then(Task<Void> task) throws Exception {
                return null;
            }

        });
    }

    /**
     * Chooses the room to show, on the UI thread: the serial saved in tyg_householdSerial if it is
     * still in the list, otherwise the first room. The room's getValid() selects a stop panel or,
     * for "1" and unknown values, the grid plus a socket connection with its token. With no rooms,
     * guests get the create panel and signed-in users get loadApplyStatus; it ends by reloading
     * ads when isAdvExpired says so.
     */
    private void refreshRoomDisplay() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (UserSession.householdList != null && UserSession.householdList.size() != 0) {

                    // The application panels apply only when the account has no rooms, so any room
                    // hides them.
                    createLayout.setVisibility(View.GONE);
                    applyingLayout.setVisibility(View.GONE);
                    overtimeLayout.setVisibility(View.GONE);
                    noPassLayout.setVisibility(View.GONE);

                    householdSerial = PreferenceUtil.getString(mContext, "tyg_householdSerial", "");
                    // tyg_showtime holds when the recharge reminder was last shown; the default 0L
                    // never falls on today, so a first launch can show it.
                    final long showtime = PreferenceUtil.getLong(mContext, "tyg_showtime", 0L);
                    LogUtil.debug(logTag, "缓存的householdSerial为：：： " + householdSerial);
                    // No saved serial: the first room is used.
                    if (TextUtils.isEmpty(householdSerial)) {
                        if (checkNetwork()) {
                            roomNameText.setText(UserSession.householdList.get(0).getAreaName());
                            String valid = UserSession.householdList.get(0).getAreaRoom().getValid();
                            if (valid.equals("1")) {// 有效
                                // Shows the reminder at most once per calendar day: one shown this
                                // morning sets tyg_showtime, so a refresh this afternoon skips it,
                                // while one tomorrow shows it again.
                                if (!isSameDay(showtime, System.currentTimeMillis()) && isPackageNotExpiring(UserSession.householdList.get(0).getAreaRoom().getPackageValidEndDate())) {
                                    showRechargeDialog("温馨提醒", "门禁到期时间为：" + UserSession.householdList.get(0).getAreaRoom().getPackageValidEndDate() + "，请及时充值。",
                                            "去充值", "我知道了", UserSession.householdList.get(0).getAreaRoom().getHouseholdSerial());
                                    PreferenceUtil.putLong(mContext, "tyg_showtime", System.currentTimeMillis());
                                }
                            } else if (valid.equals("4")) {//门禁已到期，请充值！
                                // States 4, 2, 3 and 0 show the stop panel with their own text,
                                // set householdSerial for the pay button and return from the
                                // runnable, which also skips the ad-expiry check at the end.
                                orderTipsLayout.setVisibility(View.GONE);
                                householdSerial = UserSession.householdList.get(0).getAreaRoom().getHouseholdSerial();
                                stopDoorText.setText("您的门禁权限已到期，缴费后方可使用。");
                                stopDoorLayout.setVisibility(View.VISIBLE);
                                gotoPayButton.setVisibility(View.VISIBLE);
                                doorGrid.setVisibility(View.GONE);
                                return;
                            } else if (valid.equals("2")) {//门禁已过期(请联系物业续期)
                                orderTipsLayout.setVisibility(View.GONE);
                                householdSerial = UserSession.householdList.get(0).getAreaRoom().getHouseholdSerial();
                                stopDoorText.setText("您的门禁权限已过期，请联系物业续期。");
                                stopDoorLayout.setVisibility(View.VISIBLE);
                                gotoPayButton.setVisibility(View.GONE);
                                doorGrid.setVisibility(View.GONE);
                                return;
                            } else if (valid.equals("3")) {//门禁未开通
                                orderTipsLayout.setVisibility(View.GONE);
                                householdSerial = UserSession.householdList.get(0).getAreaRoom().getHouseholdSerial();
                                stopDoorText.setText("该小区门禁服务需付费后方可使用");
                                stopDoorLayout.setVisibility(View.VISIBLE);
                                gotoPayButton.setVisibility(View.VISIBLE);
                                doorGrid.setVisibility(View.GONE);
                                return;
                            } else if (valid.equals("0")) {//您门禁权限已停用，请联系物业启用。
                                orderTipsLayout.setVisibility(View.GONE);
                                householdSerial = UserSession.householdList.get(0).getAreaRoom().getHouseholdSerial();
                                stopDoorText.setText("您的门禁权限已停用，请联系物业启用。");
                                stopDoorLayout.setVisibility(View.VISIBLE);
                                gotoPayButton.setVisibility(View.GONE);
                                doorGrid.setVisibility(View.GONE);
                                return;
                            }
                            orderTipsLayout.setVisibility(View.VISIBLE);
                            stopDoorLayout.setVisibility(View.GONE);
                            doorGrid.setVisibility(View.VISIBLE);
                            MerchantApp.getInstance().getApi().getAuthcodes(UserSession.householdList.get(0).getAreaRoom().getToken(), UserSession.householdList.get(0).getAreaRoom().getMobile());
                            // The grid is made visible before the socket's config reply arrives;
                            // handleWssMessage later fills it or swaps in the no-door tip.
                            connectWebSocket(UserSession.householdList.get(0).getAreaRoom().getToken());
                            organizationSeq = UserSession.householdList.get(0).getOrganizationSeq();
                            householdSerial = UserSession.householdList.get(0).getAreaRoom().getHouseholdSerial();
                            mobile = UserSession.householdList.get(0).getAreaRoom().getMobile();
                            // organizationSeq is persisted here, while tyg_householdSerial is
                            // written only by the picker's OrganizationSwitchEvent.
                            UserSession.organizationSeq = UserSession.householdList.get(0).getOrganizationSeq();
                            PreferenceUtil.putString(mContext, "tyg_organizationSeq", UserSession.householdList.get(0).getOrganizationSeq());
                        }
                    } else {
                        // A saved serial is matched with streams, so this branch runs only on API
                        // 24 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 24
                            List<OpenHouseholdListBean> list = UserSession.householdList.stream().filter(e -> e.getAreaRoom().getHouseholdSerial().equals(householdSerial)).collect(Collectors.toList());
                            // Saved serial found: the same state handling runs on the matched
                            // room, which need not be index 0.
                            if (list.size() > 0) {
                                if (checkNetwork()) {
                                    roomNameText.setText(list.get(0).getAreaName());
                                    String valid = list.get(0).getAreaRoom().getValid();
                                    if (valid.equals("1")) {// 有效
                                        if (!isSameDay(showtime, System.currentTimeMillis()) && isPackageNotExpiring(list.get(0).getAreaRoom().getPackageValidEndDate())) {
                                            showRechargeDialog("温馨提醒", "门禁到期时间为：" + list.get(0).getAreaRoom().getPackageValidEndDate() + "，请及时充值。",
                                                    "去充值", "我知道了", list.get(0).getAreaRoom().getHouseholdSerial());
                                            PreferenceUtil.putLong(mContext, "tyg_showtime", System.currentTimeMillis());
                                        }
                                    } else if (valid.equals("4")) {//门禁已到期，请充值！
                                        orderTipsLayout.setVisibility(View.GONE);
                                        householdSerial = list.get(0).getAreaRoom().getHouseholdSerial();
                                        stopDoorText.setText("您的门禁权限已到期，缴费后方可使用。");
                                        stopDoorLayout.setVisibility(View.VISIBLE);
                                        gotoPayButton.setVisibility(View.VISIBLE);
                                        doorGrid.setVisibility(View.GONE);
                                        return;
                                    } else if (valid.equals("2")) {//门禁已过期(请联系物业续期)
                                        orderTipsLayout.setVisibility(View.GONE);
                                        householdSerial = list.get(0).getAreaRoom().getHouseholdSerial();
                                        stopDoorText.setText("您的门禁权限已过期，请联系物业续期。");
                                        stopDoorLayout.setVisibility(View.VISIBLE);
                                        gotoPayButton.setVisibility(View.GONE);
                                        doorGrid.setVisibility(View.GONE);
                                        return;
                                    } else if (valid.equals("3")) {//门禁未开通
                                        orderTipsLayout.setVisibility(View.GONE);
                                        householdSerial = list.get(0).getAreaRoom().getHouseholdSerial();
                                        stopDoorText.setText("该小区门禁服务需付费后方可使用");
                                        stopDoorLayout.setVisibility(View.VISIBLE);
                                        gotoPayButton.setVisibility(View.VISIBLE);
                                        doorGrid.setVisibility(View.GONE);
                                        return;
                                    } else if (valid.equals("0")) {//您门禁权限已停用，请联系物业启用。
                                        orderTipsLayout.setVisibility(View.GONE);
                                        householdSerial = list.get(0).getAreaRoom().getHouseholdSerial();
                                        stopDoorText.setText("您的门禁权限已停用，请联系物业启用。");
                                        stopDoorLayout.setVisibility(View.VISIBLE);
                                        gotoPayButton.setVisibility(View.GONE);
                                        doorGrid.setVisibility(View.GONE);
                                        return;
                                    }
                                    orderTipsLayout.setVisibility(View.VISIBLE);
                                    stopDoorLayout.setVisibility(View.GONE);
                                    doorGrid.setVisibility(View.VISIBLE);
                                    MerchantApp.getInstance().getApi().getAuthcodes(list.get(0).getAreaRoom().getToken(), list.get(0).getAreaRoom().getMobile());
                                    connectWebSocket(list.get(0).getAreaRoom().getToken());
                                    organizationSeq = list.get(0).getOrganizationSeq();
                                    mobile = list.get(0).getAreaRoom().getMobile();
                                    UserSession.organizationSeq = list.get(0).getOrganizationSeq();
                                    PreferenceUtil.putString(mContext, "tyg_organizationSeq", list.get(0).getOrganizationSeq());
                                }
                                // Records the matched room's index for taps and reconnects;
                                // orElse(0) covers a serial with no match. The early returns above
                                // skip this assignment.
                                currentRoomIndex = IntStream.range(0, UserSession.householdList.size()).filter(e -> UserSession.householdList.get(e).getAreaRoom().getHouseholdSerial().equals(householdSerial)).findFirst().orElse(0);
                            } else {
                                if (checkNetwork()) {
                                    roomNameText.setText(UserSession.householdList.get(0).getAreaName());
                                    String valid = UserSession.householdList.get(0).getAreaRoom().getValid();
                                    if (valid.equals("1")) {// 有效
                                        if (!isSameDay(showtime, System.currentTimeMillis()) && isPackageNotExpiring(UserSession.householdList.get(0).getAreaRoom().getPackageValidEndDate())) {
                                            showRechargeDialog("温馨提醒", "门禁到期时间为：" + UserSession.householdList.get(0).getAreaRoom().getPackageValidEndDate() + "，请及时充值。",
                                                    "去充值", "我知道了", UserSession.householdList.get(0).getAreaRoom().getHouseholdSerial());
                                            PreferenceUtil.putLong(mContext, "tyg_showtime", System.currentTimeMillis());
                                        }
                                    } else if (valid.equals("4")) {//门禁已到期，请充值！
                                        orderTipsLayout.setVisibility(View.GONE);
                                        householdSerial = UserSession.householdList.get(0).getAreaRoom().getHouseholdSerial();
                                        stopDoorText.setText("您的门禁权限已到期，缴费后方可使用。");
                                        stopDoorLayout.setVisibility(View.VISIBLE);
                                        gotoPayButton.setVisibility(View.VISIBLE);
                                        doorGrid.setVisibility(View.GONE);
                                        return;
                                    } else if (valid.equals("2")) {//门禁已过期(请联系物业续期)
                                        orderTipsLayout.setVisibility(View.GONE);
                                        householdSerial = UserSession.householdList.get(0).getAreaRoom().getHouseholdSerial();
                                        stopDoorText.setText("您的门禁权限已过期，请联系物业续期。");
                                        stopDoorLayout.setVisibility(View.VISIBLE);
                                        gotoPayButton.setVisibility(View.GONE);
                                        doorGrid.setVisibility(View.GONE);
                                        return;
                                    } else if (valid.equals("3")) {//门禁未开通
                                        orderTipsLayout.setVisibility(View.GONE);
                                        householdSerial = UserSession.householdList.get(0).getAreaRoom().getHouseholdSerial();
                                        stopDoorText.setText("该小区门禁服务需付费后方可使用");
                                        stopDoorLayout.setVisibility(View.VISIBLE);
                                        gotoPayButton.setVisibility(View.VISIBLE);
                                        doorGrid.setVisibility(View.GONE);
                                        return;
                                    } else if (valid.equals("0")) {//您门禁权限已停用，请联系物业启用。
                                        orderTipsLayout.setVisibility(View.GONE);
                                        householdSerial = UserSession.householdList.get(0).getAreaRoom().getHouseholdSerial();
                                        stopDoorText.setText("您的门禁权限已停用，请联系物业启用。");
                                        stopDoorLayout.setVisibility(View.VISIBLE);
                                        gotoPayButton.setVisibility(View.GONE);
                                        doorGrid.setVisibility(View.GONE);
                                        return;
                                    }
                                    orderTipsLayout.setVisibility(View.VISIBLE);
                                    stopDoorLayout.setVisibility(View.GONE);
                                    doorGrid.setVisibility(View.VISIBLE);
                                    MerchantApp.getInstance().getApi().getAuthcodes(UserSession.householdList.get(0).getAreaRoom().getToken(), UserSession.householdList.get(0).getAreaRoom().getMobile());
                                    connectWebSocket(UserSession.householdList.get(0).getAreaRoom().getToken());
                                    organizationSeq = UserSession.householdList.get(0).getOrganizationSeq();
                                    householdSerial = UserSession.householdList.get(0).getAreaRoom().getHouseholdSerial();
                                    mobile = UserSession.householdList.get(0).getAreaRoom().getMobile();
                                    UserSession.organizationSeq = UserSession.householdList.get(0).getOrganizationSeq();
                                    PreferenceUtil.putString(mContext, "tyg_organizationSeq", UserSession.householdList.get(0).getOrganizationSeq());
                                }
                            }
                        }
                    }
                } else {//暂未关联任何小区
                    // No rooms: the title shows 暂无关联小区; guests get the create panel, and signed-in
                    // users get the panel for their latest application through loadApplyStatus.
                    roomNameText.setText("暂无关联小区");
                    if (UserSession.isGuest()) {//未登录
                        applyingLayout.setVisibility(View.GONE);
                        overtimeLayout.setVisibility(View.GONE);
                        noPassLayout.setVisibility(View.GONE);
                        createLayout.setVisibility(View.VISIBLE);
                        // Stores UserSession.organizationSeq as the community the ad check last
                        // saw.
                        lastOrganizationSeq = UserSession.organizationSeq;
                    } else {
                        loadApplyStatus();
                    }
                }
                // Ads are rechecked only when a current area exists; isAdvExpired decides whether
                // to reload.
                if (UserSession.currentArea != null) {
                    String newOrganizationSeq = UserSession.currentArea.getOrganizationSeq();
                    LogUtil.verbose(logTag, "currentOrganizationSeq : " + newOrganizationSeq + ", mOrganizationSeq : " + lastOrganizationSeq);
                    if (isAdvExpired(newOrganizationSeq)) {
                        LogUtil.debug(logTag, "广告时间超时，重新加载广告");
                        downloadAdvs();
                    } else {
                        LogUtil.debug(logTag, "不够半小时，无须下载广告");
                    }
                }
            }
        });
    }

    /**
     * Ads are stale if never loaded, older than 30 minutes, or the community changed while both
     * values are known. Loaded 10 minutes ago in community X and still X gives false; 31 minutes
     * gives true; now Y gives true; a null lastOrganizationSeq leaves only the age test.
     */
    private boolean isAdvExpired(String newOrganizationSeq) {
        return !advLoaded || advLoaded
                && (System.currentTimeMillis() - lastAdvTime > advRefreshInterval
                || newOrganizationSeq != null && lastOrganizationSeq != null && !newOrganizationSeq.equals(lastOrganizationSeq));
    }

    /**
     * Fetches the play list for the user's area code; on a good reply it stamps the load time and
     * community, and redraws the banner only when the serialized reply differs from the cached
     * copy, which is then replaced. An unchanged list keeps the banner loadAdvCache already drew.
     */
    private void loadAppPlayList() {
        MerchantApp.getInstance().getApi().getAppPalyList("009", UserSession.getAreaCode()).onSuccess(new Continuation<SourceList, Void>() {
            @Override
            public Void then(Task<SourceList> task) throws Exception {
                SourceList sourceList = task.getResult();
                if (sourceList.ok()) {
                    List<SourceList.SourceBean> sourceBeans = sourceList.getSourceList();
                    LogUtil.verbose(logTag, sourceBeans.size() + ", " + sourceBeans.toString());
                    // Taken from currentArea, the same source refreshRoomDisplay later compares
                    // against.
                    lastOrganizationSeq = UserSession.currentArea != null ? UserSession.currentArea.getOrganizationSeq() : null;
                    lastAdvTime = System.currentTimeMillis();
                    advLoaded = true;

                    String json = JsonUtil.toJson(sourceList);
                    // The key is "doorguid_adv_cache" + cacheVersion, i.e. doorguid_adv_cache11;
                    // changing cacheVersion leaves the old entry unread, so the next reply counts
                    // as changed.
                    String cacheJson = PreferenceUtil.getString(mContext, "doorguid_adv_cache" + cacheVersion, null);
                    // A plain string comparison of the serialized reply, so any difference in
                    // content or field order counts as a change.
                    if (!json.equals(cacheJson)) {
                        LogUtil.info(logTag, "  广告发生变化!!!");
                        PreferenceUtil.putString(mContext, "doorguid_adv_cache" + cacheVersion, json);
                        showAdvs(sourceBeans, false);// 加载最新广告
                        smartRefreshLayout.finishRefresh();
                    } else {
                        LogUtil.info(logTag, "  广告未发生变化");
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(currentAreaIndex)).continueWith(new Continuation<Object, Object>() {
            // Runs whether the request and the step above succeeded or failed, so the
            // pull-to-refresh header is finished in every case.
            @Override
            public Object then(Task<Object> task) throws Exception {
                advRequesting = false;
                smartRefreshLayout.finishRefresh();
                return null;
            }
        });

    }

    /**
     * 显示广告
     *
     * @param sourceList
     */
    private void showAdvs(List<SourceList.SourceBean> sourceList, boolean isCache) {
        // Replaces the banner's items and shows the first one; a null list is treated as empty,
        // which hides the banner.
        if (sourceList == null) {
            sourceList = new ArrayList<>();
        }
        // Marks each cached item with isCache = true; items from a fresh reply keep their parsed
        // value.
        if (isCache && sourceList.size() > 0) {
            for (SourceList.SourceBean sourceBean : sourceList) {
                sourceBean.isCache = true;
            }
        }
        // The field is cleared and refilled rather than replaced, so it stays the same list
        // instance.
        this.sourceList.clear();
        this.sourceList.addAll(sourceList);
        if (this.sourceList.size() <= 0) {
            setAdvVisibility(View.GONE);
            advertisementIndicator.reflash();
            return;
        }
        if (adBanner == null) {
            adBanner = new TtAdController(getActivity(), autoPagerLayout);
        }
        // Only the first item goes to TtAdController; the rest stay in sourceList.
        adBanner.showAd(this.sourceList.get(0));
        setAdvVisibility(View.VISIBLE);
        // The transparent background replaces the no-ad placeholder drawable once an ad is shown.
        autoPagerLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Only logs; onLazyLoad calls it before loadAdvCache.
     */
    protected void initAdvs() {
        LogUtil.info(logTag, "--initAdvs--");
    }

    /**
     * Shows the last saved play list right after the views are set up, before any network reply;
     * with ads off it shows the placeholder background instead. A cache entry that fails to parse
     * is printed and ignored, leaving the banner as laid out.
     */
    private void loadAdvCache() {
        if(!UserSession.adEnabled) {//广告开关关闭时不读取本地缓存
            setAdvVisibility(View.VISIBLE);
            autoPagerLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.no_ad_door_bg));
            advertisementIndicator.setVisibility(View.GONE);
            return;
        }
        LogUtil.debug(logTag, "--loadAdvCache--");

        String cacheJson = PreferenceUtil.getString(mContext, "doorguid_adv_cache" + cacheVersion, null);
        if (cacheJson != null) {
            try {
                LogUtil.debug(logTag, "加载缓存顶部广告数据");
                SourceList sourceList = JsonUtil.fromJson(cacheJson, SourceList.class);
                if (sourceList != null) {
                    showAdvs(sourceList.getSourceList(), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setAdvVisibility(int visibility) {
        autoPagerLayout.setVisibility(visibility);
    }

    private void markNotPaused() {
        paused = false;
    }

    /**
     * paused is set before close so any onClosed callback caused by this close sees it and does
     * not reconnect.
     */
    private void pauseSocket() {
        paused = true;
        if (webSocketClient != null)
            webSocketClient.close();
        wsConnected = false;
    }

    /**
     * 执行门禁开门的命令
     *
     * @param code   门禁code
     * @param number 门禁编号
     */
    private void sendOpenDoorCommand(String code, String number) {
        // Each call first sends a usage report through appUserBaseDataReport, with the account and
        // phone when logged in and blanks otherwise; the report goes out even when the socket is
        // down and no command follows.
        if (UserSession.isLoggedIn()) {
            MerchantApp.getInstance().getApi().appUserBaseDataReport("4", "", SessionManager.getDeviceId(), UserSession.userInfo.getUserAccount(),
                    UserSession.userInfo.getPhone(), "2", "", "", "");
        } else {
            MerchantApp.getInstance().getApi().appUserBaseDataReport("4", "", SessionManager.getDeviceId(), "", "",
                    "1", "", "", "");
        }

        // Without a connection the method ends after the report, with no message and no loading
        // dialog.
        if (wsConnected) {
            lockCode = code;
            OpenDoorBean openDoorBean = new OpenDoorBean();
            OpenDoorBean.Header header = new OpenDoorBean.Header();
            header.setMsgType("OpenDoor");
            // The header carries UserSession.token, while the connection URL was built with the
            // room's token from householdList.
            header.setToken(UserSession.token);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String time_stamp = simpleDateFormat.format(new Date());
            header.setTime_stamp(time_stamp);
            OpenDoorBean.Body body = new OpenDoorBean.Body();
            body.setCode(lockCode);
            body.setMobile(mobile);
            body.setClientType("2");
            // The serial comes from householdList at currentRoomIndex, not from the
            // householdSerial field.
            body.setHouseholdSerial(UserSession.householdList.get(currentRoomIndex).getAreaRoom().getHouseholdSerial());
            body.setNumber(number);
            openDoorBean.setHeader(header);
            openDoorBean.setBody(body);

            String url = JsonUtil.toJson(openDoorBean);
            LogUtil.debug(logTag, "wss消息类型：OpenDoor");
            webSocketClient.send("OpenDoor", url);
            DialogHelper.showLoading(getActivity(), "正在开门，请稍后...");
            // Arms a 5000 ms timeout: unless an OpenDoor reply removes message 1 first,
            // messageHandler hides the loading dialog and shows the unstable-network tip.
            messageHandler.sendEmptyMessageDelayed(1, 5000L);
        }
    }

    /**
     * 监测网络
     */
    private boolean checkNetwork() {
        // Treats a NetworkUtil type of 0 as no network; the tip goes through runOnUiThread so
        // callers on any thread can use this check.
        if (NetworkUtil.getNetworkType(mContext) == 0) {
            LogUtil.debug(logTag, "NetWork Bread！");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TipsToast.showTips(mContext, "当前网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT);
                }
            });
            return false;
        }
        LogUtil.debug(logTag, "NetWork Connected！");
        return true;
    }

    /**
     * isSuccess becomes wsConnected directly, and roomSwitching is cleared whatever the outcome,
     * so later closes reconnect again.
     */
    @Override
    public void onConnected(boolean isSuccess) {
        LogUtil.debug(logTag, "wss 连接成功");
        wsConnected = isSuccess;
        roomSwitching = false;
    }

    /**
     * Passes on only messages whose JSON has result "0"; others are dropped without notice. A body
     * that is not JSON or has no result field raises a RuntimeException out of this callback.
     */
    @Override
    public void onMessage(String type, String url) {
        try {
            JSONObject jsonObject = new JSONObject(url);
            String result = jsonObject.getString("result");
            if (!result.equals("0")) {
                return;
            }
            handleWssMessage(type, url);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onClosed(int code, String reason) {
        LogUtil.debug(logTag, "wss 连接关闭 code :" + code + "\n reason :" + reason);
        wsConnected = false;
        // Reconnects with the current room's token unless the page is paused or a room change is
        // pending. Reconnection relies on currentRoomIndex still pointing into householdList.
        if (!paused && !roomSwitching && UserSession.householdList.size() > 0) {
            connectWebSocket(UserSession.householdList.get(currentRoomIndex).getAreaRoom().getToken());
        }
    }

    /**
     * Applies the same reconnect rule as onClosed: retry with the current room's token unless
     * paused or switching rooms.
     */
    @Override
    public void onError() {
        LogUtil.debug(logTag, "wss 连接异常");
        wsConnected = false;
        if (!paused && !roomSwitching && UserSession.householdList.size() > 0) {
            connectWebSocket(UserSession.householdList.get(currentRoomIndex).getAreaRoom().getToken());
        }
    }

    /**
     * 处理接受 wss 信息的信息 ---- 锁列表
     */
    private void handleWssMessage(String type, String json) {
        // Called from onMessage and dispatches on the message type: MobileDownloadConfig rebuilds
        // all lock data and the grid, OpenDoor settles the pending open attempt. View updates are
        // posted with runOnUiThread.
        LogUtil.debug(logTag, "wss 的 getMessage tye为：" + type + "\n" + "获取到的内容为：" + json);
        // data.DOOR_CONTROL holds DOOR_GROUP_LIST for groups and NO_GROUP_LIST for single locks; a
        // missing list is treated as empty.
        if (type.equals("MobileDownloadConfig")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject doorControl = data.getJSONObject("DOOR_CONTROL");
                JSONArray doorGroup = doorControl.optJSONArray("DOOR_GROUP_LIST");
                if (doorGroup == null)
                    doorGroup = new JSONArray();
                LogUtil.debug(logTag, "doorGroup 大小为 ::: " + doorGroup.length());
                // The lists are reused and cleared, so each reply fully replaces the previous
                // room's locks.
                if (groupBeans == null)
                    groupBeans = new ArrayList<>();
                else
                    groupBeans.clear();
                for (int i = 0; i < doorGroup.length(); i++) {
                    try {
                        JSONObject jsonObject1 = doorGroup.getJSONObject(i);
                        GroupBean bean = new GroupBean();
                        bean.setId(jsonObject1.getString("Id"));
                        bean.setName(jsonObject1.getString("Name"));
                        bean.setAreaSerial(jsonObject1.getString("AreaSerial"));
                        List<GroupBean.LockGroup> lockGroupList = new ArrayList<>();
                        // LockGroup is read as a string and re-parsed with JSONTokener, so it may
                        // be an array of lock groups or a single object; both shapes end up as a
                        // list.
                        String lockGroup = jsonObject1.getString("LockGroup");
                        JSONTokener jsonTokener = new JSONTokener(lockGroup);
                        Object object = jsonTokener.nextValue();
                        if (object instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) object;
                            for (int j = 0; j < jsonArray.length(); j++) {
                                GroupBean.LockGroup lockGrouo1 = new GroupBean.LockGroup();
                                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                                lockGrouo1.setName(jsonObject2.getString("Name"));
                                lockGrouo1.setShow(jsonObject2.getString("Show"));
                                lockGrouo1.setTempType(jsonObject2.getString("TempType"));
                                List<GroupBean.GroupLock> groupLocks = new ArrayList<>();
                                // A lock group's Lock field has the same array-or-object choice:
                                // array items are deserialized one by one into GroupLock, a single
                                // object into a one-element list.
                                String lock = jsonObject2.getString("Lock");
                                jsonTokener = new JSONTokener(lock);
                                Object object1 = jsonTokener.nextValue();
                                if (object1 instanceof JSONArray) {
                                    JSONArray jsonArray1 = (JSONArray) object1;
                                    for (int k = 0; k < jsonArray1.length(); k++) {
                                        GroupBean.GroupLock groupLock = JsonUtil.fromJson(jsonArray1.getString(k), GroupBean.GroupLock.class);
                                        groupLocks.add(groupLock);
                                    }
                                    lockGrouo1.setLock(groupLocks);
                                } else if (object1 instanceof JSONObject) {
                                    GroupBean.GroupLock groupLock = JsonUtil.fromJson(lock, GroupBean.GroupLock.class);
                                    groupLocks.add(groupLock);
                                    lockGrouo1.setLock(groupLocks);
                                }
                                lockGroupList.add(lockGrouo1);
                            }
                        } else if (object instanceof JSONObject) {
                            // Single-object form of LockGroup, parsed exactly like one array
                            // element.
                            GroupBean.LockGroup lockGrouo1 = new GroupBean.LockGroup();
                            JSONObject jsonObject2 = (JSONObject) object;
                            lockGrouo1.setName(jsonObject2.getString("Name"));
                            lockGrouo1.setShow(jsonObject2.getString("Show"));
                            lockGrouo1.setTempType(jsonObject2.getString("TempType"));
                            List<GroupBean.GroupLock> groupLocks = new ArrayList<>();
                            String lock = jsonObject2.getString("Lock");
                            jsonTokener = new JSONTokener(lock);
                            Object object1 = jsonTokener.nextValue();
                            if (object1 instanceof JSONArray) {
                                JSONArray jsonArray1 = (JSONArray) object1;
                                for (int k = 0; k < jsonArray1.length(); k++) {
                                    GroupBean.GroupLock groupLock = JsonUtil.fromJson(jsonArray1.getString(k), GroupBean.GroupLock.class);
                                    groupLocks.add(groupLock);
                                }
                                lockGrouo1.setLock(groupLocks);
                            } else if (object1 instanceof JSONObject) {
                                GroupBean.GroupLock groupLock = JsonUtil.fromJson(lock, GroupBean.GroupLock.class);
                                groupLocks.add(groupLock);
                                lockGrouo1.setLock(groupLocks);
                            }
                            lockGroupList.add(lockGrouo1);
                        }
                        bean.setLockGroup(lockGroupList);
                        groupBeans.add(bean);
                    } catch (JSONException e) {
                        // A malformed group is logged and skipped, and the following groups still
                        // parse.
                        LogUtil.debug(logTag, "JSONException异常 ::: " + e.getMessage());
                    }
                }
                LogUtil.debug(logTag, "groupBeans大小 ::: " + groupBeans.size());
                JSONArray noDoorGroup = doorControl.optJSONArray("NO_GROUP_LIST");
                if (noDoorGroup == null)
                    noDoorGroup = new JSONArray();
                LogUtil.debug(logTag, "noDoorGroup 大小为 ::: " + noDoorGroup.length());
                if (noGroupBeans == null)
                    noGroupBeans = new ArrayList<>();
                else
                    noGroupBeans.clear();
                // Each NO_GROUP_LIST entry expands to one NoGroupBean per lock: an entry with Code
                // C and a three-element Lock array yields three beans that all carry C and the
                // entry's AreaSerial, each with its own Id, Name, Number, IsExit and Show.
                for (int i = 0; i < noDoorGroup.length(); i++) {
                    JSONObject jsonObject1 = noDoorGroup.getJSONObject(i);
                    String lock = jsonObject1.getString("Lock");
                    JSONTokener jsonTokener = new JSONTokener(lock);
                    Object object = jsonTokener.nextValue();
                    if (object instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) object;
                        for (int j = 0; j < jsonArray.length(); j++) {
                            NoGroupBean bean = new NoGroupBean();
                            bean.setCode(jsonObject1.getString("Code"));
                            bean.setAreaSerial(jsonObject1.getString("AreaSerial"));
                            bean.setId(jsonArray.getJSONObject(j).getString("Id"));
                            bean.setName(jsonArray.getJSONObject(j).getString("Name"));
                            bean.setNumber(jsonArray.getJSONObject(j).getString("Number"));
                            bean.setIsExit(jsonArray.getJSONObject(j).getString("IsExit"));
                            bean.setShow(jsonArray.getJSONObject(j).getString("Show"));
                            noGroupBeans.add(bean);
                        }
                    } else if (object instanceof JSONObject) {
                        JSONObject jsonObject2 = (JSONObject) object;
                        NoGroupBean bean = new NoGroupBean();
                        bean.setCode(jsonObject1.getString("Code"));
                        bean.setAreaSerial(jsonObject1.getString("AreaSerial"));
                        bean.setId(jsonObject2.getString("Id"));
                        bean.setName(jsonObject2.getString("Name"));
                        bean.setNumber(jsonObject2.getString("Number"));
                        bean.setIsExit(jsonObject2.getString("IsExit"));
                        bean.setShow(jsonObject2.getString("Show"));
                        noGroupBeans.add(bean);
                    }
                }
                LogUtil.debug(logTag, "noGroupBeans大小 ::: " + noGroupBeans.size());
            } catch (JSONException e) {
                // An error here stops parsing the rest; beans already added are kept and the grid
                // is still rebuilt below.
                LogUtil.debug(logTag, "JSONException异常 ::: " + e.getMessage());
            }
            if (lockBeans == null)
                lockBeans = new ArrayList<>();
            else
                lockBeans.clear();
            // Grid order before the saved order is applied: all groups with isGroup "1", then all
            // single locks with "2"; groups G1, G2 and lock L1 give G1, G2, L1.
            if (groupBeans.size() > 0) {
                for (int i = 0; i < groupBeans.size(); i++) {
                    GroupBean groupBean = groupBeans.get(i);
                    TygLockBean bean = new TygLockBean();
                    bean.setId(groupBean.getId());
                    bean.setName(groupBean.getName());
                    bean.setIsGroup("1");
                    lockBeans.add(bean);
                }
            }
            if (noGroupBeans.size() > 0) {
                for (int i = 0; i < noGroupBeans.size(); i++) {
                    NoGroupBean noGroupBean = noGroupBeans.get(i);
                    TygLockBean bean = new TygLockBean();
                    bean.setId(noGroupBean.getId());
                    bean.setName(noGroupBean.getName());
                    bean.setIsGroup("2");
                    lockBeans.add(bean);
                }
            }
            LogUtil.debug(logTag, "tygLockBeans大小 ::: " + lockBeans.size());
            if (lockBeans.size() > 0) {
                // loadDoorButtons fetches the saved order, sorts lockBeans, then updates the
                // adapter and the grid height.
                loadDoorButtons();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        orderTipsLayout.setVisibility(View.VISIBLE);
                        doorGrid.setVisibility(View.VISIBLE);
                        noDoorTipLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                // No locks: the adapter is emptied and the no-door tip replaces the grid.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lockAdapter.setItems(lockBeans);
                        lockAdapter.notifyDataSetChanged();
                        orderTipsLayout.setVisibility(View.GONE);
                        doorGrid.setVisibility(View.GONE);
                        noDoorTipLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else if (type.equals("OpenDoor")) {
            // Cancels the 5-second timeout first so its tip cannot follow a real reply.
            messageHandler.removeMessages(1);
            DialogHelper.dismissLoading();
            try {
                JSONObject jsonObject = new JSONObject(json);
                final String data = jsonObject.getString("data");
                String code = jsonObject.getString("code");
                // With code "0", any data text other than 开门成功 is shown to the user as returned;
                // the exact success text calls ActionHelper and, while the main activity is alive,
                // posts AdvertDialogEvent.
                if (code.equals("0")) {
                    if (!data.equals("开门成功")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToast.showTips(getActivity(), data, Toast.LENGTH_SHORT);
                            }
                        });
                    } else {
                        ActionHelper.getInstance().onDoorOpened();
                        if (AgreementController.getInstance().isActivityAlive("com.galnovo.tygsmart.ui.homepage.MainActivity_"))
                            EventBus.getDefault().post(new AppEvents.AdvertDialogEvent());
                    }
                } else {
                    // Other codes post DoorOpenFailEvent with mobile, the current room's serial
                    // and the lockCode from the last send, only while the main activity is alive.
                    if (AgreementController.getInstance().isActivityAlive("com.galnovo.tygsmart.ui.homepage.MainActivity_"))
                        EventBus.getDefault().post(new AppEvents.DoorOpenFailEvent(mobile, UserSession.householdList.get(currentRoomIndex).getAreaRoom().getHouseholdSerial(), lockCode));
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 连接 wbeSorcket
     *
     * @param token
     */
    private void connectWebSocket(String token) {
        // Does nothing offline or while wsConnected is true; otherwise it connects to
        // getWsserverUrl() + "/websocket?token=" + token, and onConnected later reports the
        // result.
        if (checkNetwork()) {
            if (webSocketClient == null)
                webSocketClient = new WebSocketClient(this);
            if (!wsConnected) {
                String url = MerchantApp.getInstance().getApi().getWsserverUrl() + "/websocket?token=" + token;
                webSocketClient.connect(url);
            }
        }
    }

    /**
     * Applies the server-saved button order for householdSerial to lockBeans, then refreshes the
     * adapter and the grid height; without a saved order the config order stays.
     */
    private void loadDoorButtons() {
        MerchantApp.getInstance().getApi().queryDoorBtnDataCache(householdSerial).onSuccess(new Continuation<QueryDoorBtnDataCache, Void>() {

            @Override
            public Void then(Task<QueryDoorBtnDataCache> task) throws Exception {
                QueryDoorBtnDataCache queryDoorBtnDataCache = task.getResult();
                if (queryDoorBtnDataCache.getCode().equals("0")) {
                    if (!TextUtils.isEmpty(queryDoorBtnDataCache.getData().getJsonStr())) {
                        String jsonStr = queryDoorBtnDataCache.getData().getJsonStr();
                        // Removes every bracket and splits on commas, so "[7,3,9]" becomes 7, 3
                        // and 9; ids are compared as exact strings, so a saved " 3" with a space
                        // matches no lock.
                        jsonStr = jsonStr.replace("[", "");
                        jsonStr = jsonStr.replace("]", "");
                        LogUtil.debug(logTag, "jsonStr :::: " + jsonStr);
                        String[] lockList = jsonStr.split(",");
                        List<String> list = new ArrayList<>(Arrays.asList(lockList));
                        sortLocks(list, lockBeans);
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lockAdapter.setItems(lockBeans);
                            lockAdapter.notifyDataSetChanged();
                            setGridViewHeight(doorGrid);
                        }
                    });
                } else {
                    // A code other than "0" still shows the unsorted config order.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lockAdapter.setItems(lockBeans);
                            lockAdapter.notifyDataSetChanged();
                            setGridViewHeight(doorGrid);
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(currentAreaIndex)).continueWith(new Continuation<Object, Object>() {
            // Runs after success or failure, so the adapter is bound again and the pull-to-refresh
            // header stops.
            @Override
            public Object then(Task<Object> task) throws Exception {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lockAdapter.setItems(lockBeans);
                        lockAdapter.notifyDataSetChanged();
                        setGridViewHeight(doorGrid);
                    }
                });
                advRequesting = false;
                smartRefreshLayout.finishRefresh();
                return null;
            }
        });
    }

    /**
     * 保存数据给后台
     *
     * @param locks
     * @param ids
     */
    private void saveLockOrder(final List<TygLockBean> locks, String ids) {
        // Sends the new order for householdSerial; on code "0" the snapshot becomes lockBeans,
        // otherwise the adapter is reset to the existing lockBeans, and the final step binds the
        // adapter again in both cases.
        MerchantApp.getInstance().getApi().updateDoorBtnDataCache(householdSerial, ids).onSuccess(new Continuation<DoorBtnDataCache, Void>() {

            @Override
            public Void then(Task<DoorBtnDataCache> task) throws Exception {
                DoorBtnDataCache doorBtnDataCache = task.getResult();
                if (doorBtnDataCache.getCode().equals("0")) {
                    TipsToast.showTips(mContext, "保存成功", Toast.LENGTH_SHORT);
                    // The old list is emptied before the field switches to the snapshot, and the
                    // final continuation then hands the new list to the adapter.
                    lockBeans.clear();
                    lockBeans = locks;
                } else {
                    TipsToast.showTips(mContext, "保存失败，请稍后再试！", Toast.LENGTH_SHORT);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lockAdapter.setItems(lockBeans);
                            lockAdapter.notifyDataSetChanged();
                        }
                    });
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(currentAreaIndex)).continueWith(new Continuation<Object, Object>() {
            // Runs after success or failure, binding the adapter to whichever list lockBeans now
            // refers to and stopping the refresh header.
            @Override
            public Object then(Task<Object> task) throws Exception {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lockAdapter.setItems(lockBeans);
                        lockAdapter.notifyDataSetChanged();
                    }
                });
                advRequesting = false;
                smartRefreshLayout.finishRefresh();
                return null;
            }
        });
    }


    /**
     * Orders locks by position in the saved id list: an id found at index i scores size − i, a
     * missing id scores −1, and higher scores come first. With locks A, B, C and saved [C, A], C
     * scores 3, A 2 and B −1, giving C, A, B. lastIndexOf makes a repeated id use its later
     * position, indexes at or beyond locks.size() score 0 or less, and ties keep config order
     * because Collections.sort is stable.
     */
    private void sortLocks(final List<String> list, List<TygLockBean> locks) {
        Collections.sort(locks, (e1, e2) -> {
            int num1 = list.lastIndexOf(e1.getId());// 左边元素在列表中的位置
            int num2 = list.lastIndexOf(e2.getId());// 右边元素在列表中的位置
            num1 = num1 == -1 ? num1 : locks.size() - num1;
            num2 = num2 == -1 ? num2 : locks.size() - num2;
            return num2 - num1;// 结果是正且大，左大右小换;负找小，左小右大换
        });
    }

    /**
     * For accounts with no rooms, fetches the latest access application and shows the matching
     * panel: 3 applying, 4 overtime, 5 rejected with its reason, any other value the create panel.
     * Statuses 4 and 5 copy the application details into applyOauthBean for the reapply buttons.
     */
    public void loadApplyStatus() {
        MerchantApp.getInstance().getApi().queryApplyOpenDoorStatus()
                .onSuccess(new Continuation<QueryApplyOpenDoorStatus, Void>() {
                    @Override
                    public Void then(final Task<QueryApplyOpenDoorStatus> task) throws Exception {
                        // The loading dialog is dismissed both here and in the final continuation,
                        // which also covers a failed request.
                        DialogHelper.dismissLoading();
                        applyStatus = task.getResult();
                        if (applyStatus.getCode().equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    orderTipsLayout.setVisibility(View.GONE);
                                    doorGrid.setVisibility(View.GONE);
                                    stopDoorLayout.setVisibility(View.GONE);
                                    if (applyStatus.getData().getStatus().equals("3")) {// 申请开门权限中
                                        overtimeLayout.setVisibility(View.GONE);
                                        noPassLayout.setVisibility(View.GONE);
                                        applyingLayout.setVisibility(View.VISIBLE);
                                        createLayout.setVisibility(View.GONE);
                                    } else if (applyStatus.getData().getStatus().equals("4")) {// 审核超时尚未处理
                                        applyingLayout.setVisibility(View.GONE);
                                        noPassLayout.setVisibility(View.GONE);
                                        overtimeLayout.setVisibility(View.VISIBLE);
                                        createLayout.setVisibility(View.GONE);
                                        if (applyOauthBean == null)
                                            applyOauthBean = new ApplyOpenDoorOauthBean();
                                        applyOauthBean.setName(applyStatus.getData().getName());
                                        applyOauthBean.setAreaName(applyStatus.getData().getAreaName());
                                        applyOauthBean.setOrganizationSeq(applyStatus.getData().getOrganizationSeq());
                                        applyOauthBean.setRegionName(applyStatus.getData().getRegionName());
                                        applyOauthBean.setRegionSerial(applyStatus.getData().getRegionSerial());
                                        applyOauthBean.setBuildingName(applyStatus.getData().getBuildingName());
                                        applyOauthBean.setBuildingSerial(applyStatus.getData().getBuildingSerial());
                                        applyOauthBean.setBuildingType(applyStatus.getData().getBuildingType());
                                        applyOauthBean.setUnitName(applyStatus.getData().getUnitName());
                                        applyOauthBean.setUnitSerial(applyStatus.getData().getUnitSerial());
                                        applyOauthBean.setRoomName(applyStatus.getData().getRoomName());
                                        applyOauthBean.setHouseholdSerial(applyStatus.getData().getHouseholdSerial());
                                    } else if (applyStatus.getData().getStatus().equals("5")) {// 拒绝开门权限
                                        applyingLayout.setVisibility(View.GONE);
                                        overtimeLayout.setVisibility(View.GONE);
                                        noPassLayout.setVisibility(View.VISIBLE);
                                        createLayout.setVisibility(View.GONE);
                                        noPassText.setText("审核不通过原因：" + applyStatus.getData().getContent());
                                        if (applyOauthBean == null)
                                            applyOauthBean = new ApplyOpenDoorOauthBean();
                                        applyOauthBean.setName(applyStatus.getData().getName());
                                        applyOauthBean.setAreaName(applyStatus.getData().getAreaName());
                                        applyOauthBean.setOrganizationSeq(applyStatus.getData().getOrganizationSeq());
                                        applyOauthBean.setRegionName(applyStatus.getData().getRegionName());
                                        applyOauthBean.setRegionSerial(applyStatus.getData().getRegionSerial());
                                        applyOauthBean.setBuildingName(applyStatus.getData().getBuildingName());
                                        applyOauthBean.setBuildingSerial(applyStatus.getData().getBuildingSerial());
                                        applyOauthBean.setBuildingType(applyStatus.getData().getBuildingType());
                                        applyOauthBean.setUnitName(applyStatus.getData().getUnitName());
                                        applyOauthBean.setUnitSerial(applyStatus.getData().getUnitSerial());
                                        applyOauthBean.setRoomName(applyStatus.getData().getRoomName());
                                        applyOauthBean.setHouseholdSerial(applyStatus.getData().getHouseholdSerial());
                                    } else {// 创建门禁
                                        applyingLayout.setVisibility(View.GONE);
                                        overtimeLayout.setVisibility(View.GONE);
                                        noPassLayout.setVisibility(View.GONE);
                                        roomNameText.setText("暂无关联小区");
                                        createLayout.setVisibility(View.VISIBLE);
                                        lastOrganizationSeq = UserSession.organizationSeq;
                                    }
                                    // The bracketed household address is written for every status,
                                    // including the create panel.
                                    applyingRoomNumText.setText("[" + applyStatus.getData().getHouseholdAddress() + "]");
                                }
                            });
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        DialogHelper.dismissLoading();
                        return null;
                    }
                });

    }

    /**
     * 取消
     */
    private void cancelApply(final String id) {
        // Shows a loading dialog that the success step and the final continuation both dismiss.
        DialogHelper.showLoading(getActivity(), "");

        MerchantApp.getInstance().getApi().cancelApplyOpenDoor(id)
                .onSuccess(new Continuation<DoorBtnDataCache, Void>() {
                    @Override
                    public Void then(Task<DoorBtnDataCache> task) throws Exception {
                        DialogHelper.dismissLoading();

                        final DoorBtnDataCache doorBtnDataCache = task.getResult();
                        if (doorBtnDataCache.getCode().equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showTips(getActivity(), "取消成功", Toast.LENGTH_SHORT);
                                    // On success the room list is reloaded; with still no rooms,
                                    // refreshRoomDisplay calls loadApplyStatus, which redraws the
                                    // panel.
                                    loadHouseholdList();
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the server's message is shown unchanged.
                                    TipsToast.showTips(getActivity(), doorBtnDataCache.getMessage(), Toast.LENGTH_SHORT);
                                }
                            });
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                DialogHelper.dismissLoading();
                return null;
            }
        });
    }

    /**
     * 催办
     */
    private void urgeOpenDoorAuth() {
        // Follows the same loading and reply pattern as cancelApply, but reloads nothing on
        // success.
        DialogHelper.showLoading(getActivity(), "");

        MerchantApp.getInstance().getApi().noticeOpenDoorOauth()
                .onSuccess(new Continuation<DoorBtnDataCache, Void>() {
                    @Override
                    public Void then(Task<DoorBtnDataCache> task) throws Exception {
                        DialogHelper.dismissLoading();

                        final DoorBtnDataCache doorBtnDataCache = task.getResult();
                        if (doorBtnDataCache.getCode().equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showTips(getActivity(), "催促处理成功，请耐心等待", Toast.LENGTH_SHORT);
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showTips(getActivity(), doorBtnDataCache.getMessage(), Toast.LENGTH_SHORT);
                                }
                            });
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.getNewContinuation(0)).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                DialogHelper.dismissLoading();
                return null;
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * constructs the fragment. Message 1 is the open-door timeout armed by sendOpenDoorCommand and
     * removed when the OpenDoor reply arrives.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                DialogHelper.dismissLoading();
                TipsToast.showTips(mContext, "当前网络不稳定，请稍后再试！", Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 显示充值页
     *
     * @param title
     * @param msg
     * @param positive
     * @param negative
     */
    private void showRechargeDialog(String title, String msg, String positive, String negative, final String householdSerial) {
        DialogHelper.showConfirm(mContext, title, msg, positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The payment screen opens for the householdSerial parameter, which shadows the
                // field, so the reminder targets the room it was raised for even if the selection
                // changes later.
                RechargePaymentActivity.start(mContext, "", "1", UserSession.userInfo.getPhone(), "5", householdSerial
                        , "", "", "", "1");
            }
        }, negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * 判断是否是同一天
     *
     * @param t1
     * @param t2
     * @return
     */
    private static boolean isSameDay(long t1, long t2) {
        // Compares year, month and day in the default time zone, so 23:59 and 00:01 of the next
        // day count as different days.
        final Calendar c1 = Calendar.getInstance();
        final Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(t1);
        c2.setTimeInMillis(t2);

        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 到期日期是否晚于三天前
     *
     * @param packageValidEndDate
     * @return
     */
    private boolean isPackageNotExpiring(String packageValidEndDate) {
        // True when the end date, parsed as midnight from yyyy-MM-dd, is after the moment exactly
        // three days ago: if that moment is 10:00 on day D, an end date of D+1 or later gives true
        // and D gives false. Empty or unparsable dates give false, so no reminder is shown.
        if (TextUtils.isEmpty(packageValidEndDate))
            return false;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format.parse(packageValidEndDate);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -3);// 减3天
            return date.after(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Sets an explicit grid height from the row count ceil(lockBeans.size() / 3): 7 locks give
     * 2.33, so 3 rows, and items 0, 1 and 2 measured at 200 px each with spacing 20 give 600 + 2 ×
     * 20 = 640 px. Item i's height stands for row i, so mixed item heights change the result, and
     * with no locks the row count is 0 and the height is −spacing.
     */
    private void setGridViewHeight(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        double count_i = (double) lockBeans.size();
        double count = count_i / 3;
        LogUtil.debug(logTag, "count ::: " + count);
        int totalHeight = 0;
        int count_d;
        if (isWholeNumber(count)) {
            count_d = (int) (count);
        } else {
            count_d = (int) (count + 1);
        }
        for (int i = 0; i < count_d; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + (gridView.getVerticalSpacing() * (count_d - 1));


        gridView.setLayoutParams(params);
    }

    /**
     * x % 1 is 0 only for whole values, so 2.0 counts as whole and 2.33 does not.
     */
    private boolean isWholeNumber(double x) {
        if (x % 1 == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCountChanged(int first, int second) {

    }

    @Override
    public void onCommunitySelected() {

    }

    /**
     * Platform errors reported through FailContinuation's listener are not acted on in this
     * fragment.
     */
    @Override
    public void onPlatformException(int code, String message) {

    }
}
