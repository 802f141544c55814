/*
 * Drives the door-opening screen: it picks the current household from Global.openHouseholdList,
 * shows a grid of door tiles for it, and opens doors by sending JSON messages over a WebSocket run
 * by TygWebSocketManager, with this fragment as its callback. Selecting a household (upLoadData,
 * or an OnItemClickAreaItem event) checks its valid code, requests an auth code, and opens the
 * socket with the household token. A GetAuthcode event then sends MobileDownloadConfig, and
 * updateData parses the reply into group and single-lock tiles whose order is loaded from and
 * saved to a server cache. Tapping a single-lock tile calls openDoor, which sends OpenDoor after a
 * delay and arms a timeout that the reply cancels. Shared state lives in fields such as position,
 * householdSerial, mobile, code, isOpen and isPause, as well as in Global and PrefUtils; network
 * callbacks run on io threads, so UI changes go through runOnUiThread.
 */
package com.galnovo.tygsmart.ui.open_door;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ad.ScreenAdManager;
import com.galnovo.tygsmart.ad.tobid.ToBidFeedAdLoadView;
import com.galnovo.tygsmart.ad.ttad.TTAdManagerHolder;
import com.galnovo.tygsmart.ad.ttad.TTFeedAdLoadView;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.manager.ShowOpenPassManager;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.bean.ApplyOpenDoorOauthBean;
import com.galnovo.tygsmart.network.bean.GroupBean;
import com.galnovo.tygsmart.network.bean.NoGroupBean;
import com.galnovo.tygsmart.network.bean.OpenHouseholdListBean;
import com.galnovo.tygsmart.network.bean.TygLockBean;
import com.galnovo.tygsmart.network.body.CancelApplyOpenDoorBody;
import com.galnovo.tygsmart.network.body.GetAppPalyListBody;
import com.galnovo.tygsmart.network.body.QueryDoorBtnDataCacheBody;
import com.galnovo.tygsmart.network.body.ReqBody2;
import com.galnovo.tygsmart.network.body.UpdateDoorBtnDataCacheBody;
import com.galnovo.tygsmart.network.response.DoorBtnDataCache;
import com.galnovo.tygsmart.network.response.QueryApplyOpenDoorStatus;
import com.galnovo.tygsmart.network.response.QueryDoorBtnDataCache;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.adapter.TygDynamicGridViewAdapter;
import com.galnovo.tygsmart.ui.login.LoginActivity;
import com.galnovo.tygsmart.ui.me.service.AskForOpenAccessControlActivity;
import com.galnovo.tygsmart.ui.me.service.RechargePaymentActivity;
import com.galnovo.tygsmart.ui.widget.GridView.DynamicGridView;
import com.galnovo.tygsmart.ui.widget.GridView.PullableGridView;
import com.galnovo.tygsmart.ui.widget.TygOpenDoorDialog;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.GsonUtil;
import com.galnovo.tygsmart.util.NetUtil;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.Utils;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.vdoor.VdoorController;
import com.galnovo.vdoor.manager.TygWebSocketManager;
import com.galnovo.vdoor.wssbean.MobileDownloadConfigBean;
import com.galnovo.vdoor.wssbean.OpenDoorBean;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as click listener for its buttons, as pull-to-refresh listener and as socket callback
 * (onOpen, getMessage, connectClosed, connectFailure). EventBus events reach it through the
 * onEventMainThread methods, which EventBus 2 finds by that method name and calls on the main
 * thread while the fragment is registered.
 */
public class OpenDoorFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, TygWebSocketManager.WebScoketCallBack {
    private final String TAG = getClass().getSimpleName();
    private SmartRefreshLayout srlOpen;
    private TygWebSocketManager tygWebSocketManager;
    private TTFeedAdLoadView ttFeedAdLoadView;
    private ToBidFeedAdLoadView toBidFeedAdLoadView;
    /**
     * onRefresh calls downloadAdvs only while this is false; the error handlers of getAdvs,
     * queryDoorBtnDataCache and updateDoorBtnDataCache reset it to false.
     */
    private boolean mIsAdvDownloading = false;
    private int ACTION_DOWNLOAD_ADV = 0;
    /**
     * Suffix of the preference key for the cached ad list, giving the key doorguid_adv_cache11
     * that getAdvs writes and loadAdvCache reads.
     */
    private final String ADV_TYPE_OPEN_DOOR = "11";
    /**
     * Time of the last ad or configuration load; shouldDownloadAdvs compares its age with
     * ADV_UPDATE_INTERVAL, and advDonwloaded tells whether any load has been recorded yet.
     */
    private long advUpdateTime = 0;
    boolean advDonwloaded = false;
    /**
     * Organization sequence for which ads were last loaded; when Global.currentCommunity reports a
     * different sequence within the thirty-minute window, shouldDownloadAdvs asks for a reload.
     */
    String mOrganizationSeq = null;
    private static float PIC_RATIO = 0.5625f;         // 9:16
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so ads whose last load is older than thirty minutes are
     * fetched again.
     */
    private final long ADV_UPDATE_INTERVAL = 30 * 60 * 1000L;
    /**
     * Ads currently shown; it is changed only inside UI-thread runnables in displayAdvs and
     * refreshOpenDoorFragment.
     */
    private List<SourceList.SourceBean> mAdsList = new ArrayList<>();
    /**
     * Holds the getAdvs subscription so that onDestroy can dispose it and no ad result is handled
     * after the fragment is destroyed.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private LinearLayout onClickItem, ll_create,ll_stop_door;
    private TextView tvRoomName,tv_stop_door;
    private Button btn_create,btn_goto_pay;
    private LinearLayout tv_orderTips, no_door_tip_layout, no_pass_layout, overtime_layout, applying_layout;
    private FrameLayout mADViewPager;
    private Button no_pass_btn, reapply_btn, overtime_btn, withdraw_btn;
    private TextView no_pass_tv, applying_room_num_tv;
    private PullableGridView mGridView;

    /**
     * Last application-status response; the withdraw button reads the application id from it, so
     * it is set before that button is shown by the status handler.
     */
    private QueryApplyOpenDoorStatus queryApplyOpenDoorStatus;

    /**
     * Created the first time an OpenDoor reply carries a non-zero code while MainActivity is on
     * top, then reused.
     */
    private ShowOpenPassManager showOpenPassManager;

    /**
     * Filled from the MobileDownloadConfig reply: groupBeans holds grouped doors opened through
     * TygOpenDoorDialog, noGroupBeans one entry per single lock, and tygLockBeans the flat tile
     * list given to the grid adapter, groups first. Tile ids link back to the entries in the first
     * two lists.
     */
    private List<GroupBean> groupBeans;
    private List<NoGroupBean> noGroupBeans;
    private List<TygLockBean> tygLockBeans;
    /**
     * Built once in afterView over the then-empty tygLockBeans; later lists are handed to it with
     * set followed by notifyDataSetChanged.
     */
    private TygDynamicGridViewAdapter mAdapter;

    /**
     * State of the selected household: organizationSeq and mobile go into the MobileDownloadConfig
     * body, mobile into OpenDoor, householdSerial keys the tile-order cache and the payment page,
     * and code keeps the last door code sent so the OpenDoor reply handler can pass it to
     * ShowOpenPassManager.
     */
    private String organizationSeq,mobile, code,householdSerial;
    /**
     * Index into Global.openHouseholdList of the selected household; openDoor, the reconnect
     * callbacks and the password fallback all read the household through it, so it must stay
     * within the list's bounds.
     */
    private int position;
    /**
     * isOpen mirrors the socket: onOpen sets it, and close, failure, logout, destroy and opening
     * the picker clear it; openDoor and the GetAuthcode handler send nothing while it is false.
     * isPause blocks automatic reconnection, and isFirst routes the first downloadAdvs call to
     * getAdvs.
     */
    private boolean isOpen = false, isPause = false, isFirst = true,isBannerFirst = true;
    /**
     * Filled from a status 4 or 5 response and handed to AskForOpenAccessControlActivity by the
     * no-pass and reapply buttons so the form starts prefilled.
     */
    private ApplyOpenDoorOauthBean applyOpenDoorOauthBean;

    /**
     * Time of the last accepted grid tap; later taps within 3000 ms of it are refused with a
     * toast.
     */
    private long firstTime;
    /**
     * Time the household picker last opened; another open within 1000 ms is ignored.
     */
    private long firstDialogTime;

    /**
     * Message 1, posted by openDoor with a 300 ms delay, shows the progress dialog with a fixed
     * text; other message codes are ignored. The handler uses the looper of the thread that
     * creates the fragment.
     */
    private Handler openDoorHandel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DialogMaker.showProgress(getActivity(), "\u6b63\u5728\u5f00\u95e8\uff0c\u8bf7\u7a0d\u540e...");
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Message 1 is the open-door timeout: openDoor posts it 5000 ms after sending OpenDoor, and
     * updateData removes it when the OpenDoor reply arrives. If it fires, a fixed toast is shown
     * and the progress dialog is hidden.
     */
    private Handler dialogHandel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    TipsToast.showSimpleShort(getActivity(), "\u5f53\u524d\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", 0);
                    DialogMaker.hidProgress();
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * Inflates the layout, and initViews sets up views, the socket manager and cached ads before
     * the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.door_guard_layout, container, false);

        initViews(v);
        return v;
    }

    /**
     * The click handlers and event methods use these view fields without null checks, so this must
     * run before any of them is triggered.
     */
    private void initViews(View v) {
        srlOpen = v.findViewById(R.id.srl_open);
        mADViewPager = v.findViewById(R.id.auto_pager);
        onClickItem = v.findViewById(R.id.layout_room_name);
        tvRoomName = v.findViewById(R.id.tv_room_name);
        ll_create = v.findViewById(R.id.ll_create);
        btn_create = v.findViewById(R.id.btn_create);
        mGridView = v.findViewById(R.id.door_grid);
        tv_orderTips = v.findViewById(R.id.tv_orderTips);
        no_door_tip_layout = v.findViewById(R.id.no_door_tip_layout);
        no_pass_layout = v.findViewById(R.id.no_pass_layout);
        no_pass_btn = v.findViewById(R.id.no_pass_btn);
        no_pass_tv = v.findViewById(R.id.no_pass_tv);
        overtime_layout = v.findViewById(R.id.overtime_layout);
        reapply_btn = v.findViewById(R.id.reapply_btn);
        overtime_btn = v.findViewById(R.id.overtime_btn);
        applying_layout = v.findViewById(R.id.applying_layout);
        withdraw_btn = v.findViewById(R.id.withdraw_btn);
        applying_room_num_tv = v.findViewById(R.id.applying_room_num_tv);
        ll_stop_door =  v.findViewById(R.id.ll_stop_door);
        btn_goto_pay =  v.findViewById(R.id.btn_goto_pay);
        tv_stop_door = v.findViewById(R.id.tv_stop_door);
        // The fragment itself is the socket callback; openConnectWss only builds a new manager if
        // this one is null.
        tygWebSocketManager = new TygWebSocketManager(this);

        // afterView needs the views assigned above; loadAdvCache runs last and either hides the ad
        // container or shows cached ads and requests fresh ones.
        afterView();

        loadAdvCache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events are delivered for the whole
        // fragment lifetime, including while its view is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        // Only marks the pause; the socket stays open, but connectClosed and connectFailure will
        // no longer reconnect.
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroy() {
        // isPause is set before closeConnect, so a close callback reported for this close does not
        // start a new connection.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mDisposables.clear();
        isPause = true;
        if (tygWebSocketManager != null) {
            tygWebSocketManager.closeConnect();
        }
        isOpen = false;
        if (toBidFeedAdLoadView != null) {
            toBidFeedAdLoadView.destroy();
            toBidFeedAdLoadView = null;
        }
    }

    /**
     * Applies a household chosen by index: stores it in Global and in preferences, where
     * upLoadData later restores it from tyg_householdSerial, then either shows a blocked panel or
     * connects to it. Nothing happens offline or when the household list is null.
     */
    public void onEventMainThread(ALLEvents.OnItemClickAreaItem event) {
        if (!getNetWorkState()) {
            return;
        }
        if (Global.openHouseholdList==null){
            return;
        }

        // position changes before any branch, so even a blocked household becomes the one that
        // reconnects and openDoor refer to.
        position = event.position;
        Global.organizationSeq = Global.openHouseholdList.get(event.position).getOrganizationSeq();
        PrefUtils.putString(getActivity(), "tyg_organizationSeq", Global.openHouseholdList.get(event.position).getOrganizationSeq());
        PrefUtils.putString(getActivity(), "tyg_householdSerial", Global.openHouseholdList.get(event.position).getAreaRoom().getHouseholdSerial());

        tvRoomName.setText(Global.openHouseholdList.get(event.position).getAreaName());

        // Valid code handling: 1 connects after an optional renewal reminder; 4 and 3 show the
        // blocked panel with the pay button; 2 and 0 show it without; any other value falls
        // through and connects as 1 does.
        String valid = Global.openHouseholdList.get(event.position).getAreaRoom().getValid();
        if (valid.equals("1")) {
            // householdSerial still holds the previous selection here, so the reminder appears
            // only when switching to a different household whose package end date lies within
            // three days of now; unlike upLoadData, no once-a-day limit applies.
            if (!householdSerial.equals(Global.openHouseholdList.get(event.position).getAreaRoom().getHouseholdSerial())) {
                if (isWithinLastThreeDays(Global.openHouseholdList.get(event.position).getAreaRoom().getPackageValidEndDate())) {
                    String title = "\u6e29\u99a8\u63d0\u9192";
                    String message = "\u95e8\u7981\u5230\u671f\u65f6\u95f4\u4e3a\uff1a" + Global.openHouseholdList.get(event.position).getAreaRoom().getPackageValidEndDate() + "\uff0c\u8bf7\u53ca\u65f6\u5145\u503c\u3002";
                    showPayDialog(title, message, "\u53bb\u5145\u503c", "\u6211\u77e5\u9053\u4e86", Global.openHouseholdList.get(event.position).getAreaRoom().getHouseholdSerial());
                }
            }
        } else if (valid.equals("4")) {
            tv_orderTips.setVisibility(View.GONE);
            // Kept so that btn_goto_pay opens the recharge page for this household.
            householdSerial = Global.openHouseholdList.get(event.position).getAreaRoom().getHouseholdSerial();
            tv_stop_door.setText("\u60a8\u7684\u95e8\u7981\u6743\u9650\u5df2\u5230\u671f\uff0c\u7f34\u8d39\u540e\u65b9\u53ef\u4f7f\u7528\u3002");
            ll_stop_door.setVisibility(View.VISIBLE);
            btn_goto_pay.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            return;
        } else {
            if (valid.equals("2")) {
                tv_orderTips.setVisibility(View.GONE);
                householdSerial = Global.openHouseholdList.get(event.position).getAreaRoom().getHouseholdSerial();
                tv_stop_door.setText("\u60a8\u7684\u95e8\u7981\u6743\u9650\u5df2\u8fc7\u671f\uff0c\u8bf7\u8054\u7cfb\u7269\u4e1a\u7eed\u671f\u3002");
                ll_stop_door.setVisibility(View.VISIBLE);
                btn_goto_pay.setVisibility(View.GONE);
                mGridView.setVisibility(View.GONE);
                return;
            }else if (valid.equals("3")){
                householdSerial = Global.openHouseholdList.get(event.position).getAreaRoom().getHouseholdSerial();
                tv_stop_door.setText("\u8be5\u5c0f\u533a\u95e8\u7981\u670d\u52a1\u9700\u4ed8\u8d39\u540e\u65b9\u53ef\u4f7f\u7528");
                ll_stop_door.setVisibility(View.VISIBLE);
                btn_goto_pay.setVisibility(View.VISIBLE);
                mGridView.setVisibility(View.GONE);
                tv_orderTips.setVisibility(View.GONE);
                return;
            }else if (valid.equals("0")){
                householdSerial = Global.openHouseholdList.get(event.position).getAreaRoom().getHouseholdSerial();
                tv_stop_door.setText("\u60a8\u7684\u95e8\u7981\u6743\u9650\u5df2\u505c\u7528\uff0c\u8bf7\u8054\u7cfb\u7269\u4e1a\u542f\u7528\u3002");
                ll_stop_door.setVisibility(View.VISIBLE);
                btn_goto_pay.setVisibility(View.GONE);
                mGridView.setVisibility(View.GONE);
                tv_orderTips.setVisibility(View.GONE);
                return;
            }
        }
        // Reached for valid 1 and for unknown codes: the grid returns and the blocked panel is
        // hidden.
        tv_orderTips.setVisibility(View.VISIBLE);
        ll_stop_door.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);

        // The auth-code token is set before requesting the auth code for the household mobile, and
        // the socket is then opened with the household token. openConnectWss does nothing while
        // isOpen is true, which is why the picker closes the socket first.
        Global.getAuthcodeToken = Global.openHouseholdList.get(event.position).getAreaRoom().getToken();
        RxjavaRetrofitNetworkUtils.getInstance();
        RxjavaRetrofitNetworkUtils.getAuthcode(Global.openHouseholdList.get(event.position).getAreaRoom().getMobile());
        openConnectWss(Global.openHouseholdList.get(event.position).getAreaRoom().getToken());
        // These fields feed the MobileDownloadConfig body built when the GetAuthcode event is
        // handled; both run on the main thread, so they are set before that handler can run.
        organizationSeq = Global.openHouseholdList.get(event.position).getOrganizationSeq();
        householdSerial = Global.openHouseholdList.get(event.position).getAreaRoom().getHouseholdSerial();
        mobile = Global.openHouseholdList.get(event.position).getAreaRoom().getMobile();
        // Ad refreshes for the new household: the feed list, third-party config and ad downloads
        // only when Global.isShowAd; the screen ad, community default, ad SDK init and home-ad
        // event in every case.
        Global.isRefreshAd = true;
        if (Global.isShowAd) {
            getAdvs();
            RxjavaRetrofitNetworkUtils.getInstance().getThirdAppAdConfig();
            RxjavaRetrofitNetworkUtils.getInstance().downloadAdvs();
        }

        ScreenAdManager.getInstance(getActivity()).loadAdv(getActivity());
        VdoorController.setDefaultCurrentCommunity();
        TTAdManagerHolder.reInit(getActivity(),Global.oaid);
        MerchantApp.getInstance().changeSigmobChannel();

        EventBus.getDefault().post(new ALLEvents.TygRefreshHomeAd());
    }

    /**
     * Sends the MobileDownloadConfig request that yields the door list. The header token is
     * Global.authcode and the time stamp is local time as yyyyMMddHHmmss, fourteen digits from
     * year to second. The message is built even when the socket is closed but sent only while
     * isOpen; a failed auth code only shows a toast.
     */
    public void onEventMainThread(ALLEvents.GetAuthcode getAuthcode) {
        if (getAuthcode.isSuccess) {
            MobileDownloadConfigBean mobileDownloadConfigBean = new MobileDownloadConfigBean();
            MobileDownloadConfigBean.Header header = new MobileDownloadConfigBean.Header();
            header.setToken(Global.authcode);
            header.setMsgType("MobileDownloadConfig");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String instructionDatetime = sdf.format(new Date());
            header.setTime_stamp(instructionDatetime);


            MobileDownloadConfigBean.Body body = new MobileDownloadConfigBean.Body();
            body.setMobile(mobile);
            body.setOrganizationSeq(organizationSeq);


            mobileDownloadConfigBean.setHeader(header);
            mobileDownloadConfigBean.setBody(body);

            // The JSON carries header and body as set above; the message type is passed separately
            // to sendMessage and matches the type updateData checks.
            String WsJsonData = GsonUtil.bean2json(mobileDownloadConfigBean);
            if (isOpen) {
                // The payload carries the auth token, so it is not logged
                Log.v(TAG, "wss\u7684url\u4e3a\uff1a" + "MobileDownloadConfig");
                tygWebSocketManager.sendMessage("MobileDownloadConfig", WsJsonData);
            }
        } else {
            Toast.makeText(getActivity(), "\u6570\u636e\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for the household list again when online.
     */
    public void onEventMainThread(ALLEvents.TygRefreshOpenDoor event) {
        if (getNetWorkState()) {
            getQueryOpenHouseholdList();
        }
    }

    /**
     * Re-runs household selection from the current Global.openHouseholdList.
     */
    public void onEventMainThread(ALLEvents.TygRefreshOpenDoorUi event) {
        upLoadData();
    }

    /**
     * Opens a door from outside the grid with the same delays and timeout as a tile tap.
     */
    public void onEventMainThread(ALLEvents.TygOpenDoor event) {
        openDoor(event.code, event.number);
    }

    /**
     * Sizes the ad container to the height reported in the event, at full width; the height is cut
     * to an int, so 412.7 becomes 412.
     */
    public void onEventMainThread(final ALLEvents.TygDoorHeight event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mADViewPager.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = (int) event.height;
                Log.d("ttad", "Height :::::::: " + layoutParams.height);
                mADViewPager.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Closes the socket and clears isOpen; isPause keeps its value.
     */
    public void onEventMainThread(ALLEvents.TygLogout event) {
        tygWebSocketManager.closeConnect();
        isOpen = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without login the create button leads to login first.
            case R.id.btn_create:
                if (!(Global.isLogin)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AskForOpenAccessControlActivity.class));
                }
                break;
            case R.id.btn_goto_pay:
                // Opens the recharge page for householdSerial, the household last selected or
                // shown as blocked.
                RechargePaymentActivity.startToRechargePaymentActivity(getActivity(), "", "1", Global.sLoginUser.getPhone(), "5",
                        householdSerial, "", "", "", "1");
                break;

            case R.id.layout_room_name:
                // The household picker needs coarse location: when it is missing, an explanation
                // is shown and the permission requested with code 1365, and the picker is not
                // opened on this tap.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    String test = "\u4f7f\u7528\u5b9a\u4f4d\u6743\u9650\u8bf4\u660e";
                    String content = "\u7528\u4e8e\u8fdb\u884c\u5f00\u95e8\u9009\u53d6\u5c0f\u533a\u7684\u5b9a\u4f4d";
                    MerchantApp.animationUtil.showTips(getActivity(), test, content);
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            1365);
                } else {
                    if (Global.openHouseholdList != null && Global.openHouseholdList.size() != 0) {
                        // A second tap within 1000 ms is dropped. The socket is closed and isOpen
                        // cleared so the next selection's openConnectWss actually connects.
                        if (System.currentTimeMillis() - firstDialogTime < 1000) return;
                        firstDialogTime = System.currentTimeMillis();
                        tygWebSocketManager.closeConnect();
                        isOpen = false;
                        DialogMaker.showListDialog(getActivity(), "\u9009\u62e9\u5c0f\u533a", Global.openHouseholdList,
                                householdSerial);
                    } else {
                        // Reached when no household exists to switch to.
                        TipsToast.showSimpleShort(getActivity(), "\u6682\u65e0\u53ef\u5207\u6362\u7684\u623f\u95f4\uff0c\u8bf7\u767b\u5f55\u6216\u70b9\u51fb\u6211\u8981\u5f00\u901a\u6309\u94ae\u8fdb\u884c\u95e8\u7981\u5f00\u901a", 0);
                    }
                }
                break;
            case R.id.no_pass_btn:
            case R.id.reapply_btn:
                // Both buttons reopen the application form with applyOpenDoorOauthBean, which only
                // the status 4 and 5 handling fills.
                Intent intent = new Intent(getActivity(), AskForOpenAccessControlActivity.class);
                intent.putExtra("applyOpenDoorOauthBean", applyOpenDoorOauthBean);
                startActivity(intent);
                break;

            case R.id.overtime_btn:
                // Asks the server to speed up a pending application; the outcome is a toast.
                noticeOpenDoorOauth();
                break;

            case R.id.withdraw_btn:
                // Reads the id from the last status response.
                cancelApplyOpenDoor(queryApplyOpenDoorStatus.getData().getId());
                break;

            default:
                break;
        }
    }

    /**
     * Sets up pull-to-refresh, click listeners and the drag-sortable grid. Long press enters edit
     * mode, drop leaves it, and leaving edit mode saves the new order through
     * updateDoorBtnDataCache.
     */
    private void afterView() {
        srlOpen.setRefreshHeader(new ClassicsHeader(getActivity()).setArrowResource(R.mipmap.pull_icon_big));
        srlOpen.setRefreshFooter(new ClassicsFooter(getActivity()));
        srlOpen.setOnRefreshListener(this);
        // Load-more is disabled; only pull-down refresh is used.
        srlOpen.setEnableLoadMore(false);

        Utils.getScreenHeight(getActivity());
        Utils.getScreenWidth(getActivity());

        onClickItem.setOnClickListener(this);
        btn_create.setOnClickListener(this);

        no_pass_btn.setOnClickListener(this);
        reapply_btn.setOnClickListener(this);
        overtime_btn.setOnClickListener(this);
        withdraw_btn.setOnClickListener(this);
        btn_goto_pay.setOnClickListener(this);

        if (tygLockBeans == null) {
            tygLockBeans = new ArrayList<>();
        }
        mAdapter = new TygDynamicGridViewAdapter(getActivity(), tygLockBeans, 3);
        mAdapter.set(tygLockBeans);
        mAdapter.notifyDataSetChanged();
        mGridView.setAdapter(mAdapter);

        // Tap flow: offline taps are ignored; a tap within 3000 ms of the last accepted one gets a
        // toast. With the socket open, a group tile opens TygOpenDoorDialog and a single tile
        // calls openDoor with its code and number; otherwise the selected household is reconnected
        // and the user asked to wait.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!getNetWorkState()) return;

                if (System.currentTimeMillis() - firstTime < 3000) {
                    TipsToast.showSimpleShort(getActivity(), "\u64cd\u4f5c\u592a\u9891\u7e41\u5566\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f853\u79d2\u540e\u518d\u64cd\u4f5c\uff01", 0);
                    return;
                }
                firstTime = System.currentTimeMillis();
                if (isOpen) {
                    // Tile ids are matched by id, first match wins; the stream filters need API
                    // 24, so on older releases the tap goes no further.
                    String itemId = tygLockBeans.get(position).getId();
                    if (tygLockBeans.get(position).getIsGroup().equals("1")) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (groupBeans != null && groupBeans.size() > 0) {
                                List<GroupBean> list = groupBeans.stream()
                                        .filter(item -> item.getId().equals(itemId)).collect(Collectors.toList());
                                if (list.size() > 0) {
                                    TygOpenDoorDialog tygOpenDoorDialog = new TygOpenDoorDialog(getActivity(), list.get(0));
                                    tygOpenDoorDialog.show();
                                }
                            }
                        }

                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            if (noGroupBeans != null && noGroupBeans.size() > 0) {
                                List<NoGroupBean> list = noGroupBeans.stream()
                                        .filter(item -> item.getId().equals(itemId)).collect(Collectors.toList());
                                if (list.size() > 0) {
                                    openDoor(list.get(0).getCode(), list.get(0).getNumber());
                                }
                            }
                        }
                    }
                } else {
                    // OpenDoorFragment.this.position is the household index, not the tapped tile
                    // position that shadows it.
                    openConnectWss(Global.openHouseholdList.get(OpenDoorFragment.this.position).getAreaRoom().getToken());
                    TipsToast.showSimpleShort(getActivity(), "\u6b63\u5728\u8fde\u63a5\u4e2d\uff0c\u8bf7\u7a0d\u540e\uff01", 0);
                }
            }
        });

        // Returns false so the grid keeps its own touch and drag handling.
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });

        // Drop ends edit mode and re-enables pull-to-refresh, which long press disabled so that
        // dragging tiles is not taken as a pull.
        mGridView.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                mGridView.stopEditMode();
                srlOpen.setEnabled(true);
            }
        });

        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mGridView.startEditMode(position);
                srlOpen.setEnabled(false);
                return true;
            }
        });

        // Leaving edit mode saves the order. Adapter items are copied in their dragged order and
        // joined as [id1,id2,...] with no spaces, the form queryDoorBtnDataCache later splits on
        // commas. Tiles a, b, c dragged to c, a, b give [c,a,b]. An empty grid saves nothing.
        mGridView.setOnEditModeChangeListener(new DynamicGridView.OnEditModeChangeListener() {
            @Override
            public void onEditModeChanged(boolean inEditMode) {
                if (inEditMode) {
                    Log.v(TAG, "\u5728\u7f16\u8f91\u6a21\u5f0f\u4e2d.....");
                } else {
                    Log.v(TAG, "\u9000\u51fa\u7f16\u8f91\u6a21\u5f0f.....");
                    if (mAdapter.getCount() != 0) {
                        if (getNetWorkState()) {
                            List<TygLockBean> tygLockBeans = new ArrayList<>();
                            for (TygLockBean item : (List<TygLockBean>) mAdapter.getItems()) {
                                tygLockBeans.add(item);
                            }
                            String jsonStr = "";
                            for (int i = 0; i < tygLockBeans.size(); i++) {
                                if (i != tygLockBeans.size() - 1) {
                                    jsonStr += tygLockBeans.get(i).getId() + ",";
                                } else {
                                    jsonStr += tygLockBeans.get(i).getId();
                                }
                            }
                            updateDoorBtnDataCache(tygLockBeans, "[" + jsonStr + "]");
                        } else {
                            // Offline, the adapter is reset to the field tygLockBeans, the order
                            // before the drag, since the local copy belongs to the other branch.
                            TipsToast.showSimpleShort(getActivity(), "\u6682\u65e0\u7f51\u7edc\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u518d\u91cd\u65b0\u64cd\u4f5c\uff01", 0);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.set(tygLockBeans);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Entry point for showing the screen again: clears isPause so dropped connections reconnect,
     * asks for the household list when online, then on the UI thread hides and clears ads when ads
     * are off, or makes sure the feed ad view exists.
     */
    public void refreshOpenDoorFragment() {
        isPause = false;
        if (getNetWorkState()) {
            getQueryOpenHouseholdList();
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!Global.isShowAd) {
                    showAdvs(View.GONE);
                    mAdsList.clear();
                } else {
                    if (ttFeedAdLoadView == null) {
                        mADViewPager.setBackgroundColor(Color.TRANSPARENT);
                        ttFeedAdLoadView = new TTFeedAdLoadView(getActivity(), mADViewPager);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The refresh spinner is stopped after 1000 ms whatever the download does.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OpenDoorFragment.this.srlOpen.finishRefresh();
            }
        }, 1000);


        // Without a community no download starts.
        if (!VdoorController.haveCommunity()) {
            return;
        }
        if (!mIsAdvDownloading) {
            downloadAdvs();
        }
    }

    /**
     * With households present and after the first call, it reloads the door configuration:
     * upLoadData when no auth code is held, otherwise a GetAuthcode(true) event that resends
     * MobileDownloadConfig. The first call, or any call without households, fetches the ad list
     * through getAdvs. Example: the first pull goes to getAdvs and clears isFirst; the next pull
     * with households posts GetAuthcode.
     */
    private void downloadAdvs() {
        if (!VdoorController.haveOrganizationSeq()) {
            return;
        }
        Log.v(TAG, "--downloadAdvs()--");
        if (getNetWorkState()) {
            if (Global.openHouseholdList != null && Global.openHouseholdList.size() != 0 && !isFirst) {
                if (TextUtils.isEmpty(Global.authcode)) {
                    upLoadData();
                } else {
                    EventBus.getDefault().post(new ALLEvents.GetAuthcode(true));
                }

                // Recording the time here makes shouldDownloadAdvs treat the state as fresh for
                // thirty minutes.
                advUpdateTime = System.currentTimeMillis();
                advDonwloaded = true;
                OpenDoorFragment.this.srlOpen.finishRefresh();
            } else {
                isFirst = false;
                getAdvs();
            }
        }
    }

    private void getQueryOpenHouseholdList() {
        RxjavaRetrofitNetworkUtils.getInstance();
        RxjavaRetrofitNetworkUtils.getQueryOpenHouseholdList();

    }

    /**
     * Chooses and applies the household on the UI thread. An empty list shows the create panel
     * when logged out and queries the application status when logged in. Otherwise the household
     * is the one cached as tyg_householdSerial, or index 0 when none is cached or it has left the
     * list, handled with the valid-code rules of OnItemClickAreaItem. The blocked-panel returns
     * leave run() and skip the ad check at its end.
     */
    private void upLoadData() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Global.openHouseholdList == null || Global.openHouseholdList.size() == 0) {
                    Log.v(TAG, "Global.openHouseholdList size \u4e3a\uff1a\uff1a\uff1a 0");
                    tvRoomName.setText("\u6682\u65e0\u5173\u8054\u5c0f\u533a");
                    if (!Global.isLogin) {
                        applying_layout.setVisibility(View.GONE);
                        overtime_layout.setVisibility(View.GONE);
                        no_pass_layout.setVisibility(View.GONE);
                        ll_create.setVisibility(View.VISIBLE);
                        mOrganizationSeq = Global.organizationSeq;
                    } else {
                        queryApplyOpenDoorStatus();
                    }

                } else {
                    ll_create.setVisibility(View.GONE);
                    applying_layout.setVisibility(View.GONE);
                    overtime_layout.setVisibility(View.GONE);
                    no_pass_layout.setVisibility(View.GONE);

                    householdSerial = PrefUtils.getString(getActivity(), "tyg_householdSerial", "");
                    // Last time a renewal reminder was shown; 0 when never, which isSameDay treats
                    // as another day, so the first reminder is allowed.
                    long showtime = PrefUtils.getLong(getActivity(), "tyg_showtime", 0);
                    Log.v(TAG, "\u7f13\u5b58\u7684householdSerial\u4e3a\uff1a\uff1a\uff1a "+householdSerial);
                    if (TextUtils.isEmpty(householdSerial)) {
                        // No cached household: fall back to the first one
                        position = 0;
                        if (getNetWorkState()) {
                            tvRoomName.setText(Global.openHouseholdList.get(0).getAreaName());
                            String valid = Global.openHouseholdList.get(0).getAreaRoom().getValid();
                            if (valid.equals("1")) {
                                // The reminder is shown at most once per calendar day: shown at
                                // 09:00, a call at 18:00 the same day skips it, and it may show
                                // again the next day.
                                if (!isSameDay(showtime, System.currentTimeMillis())) {
                                    if (isWithinLastThreeDays(Global.openHouseholdList.get(0).getAreaRoom().getPackageValidEndDate())) {
                                        String title = "\u6e29\u99a8\u63d0\u9192";
                                        String message = "\u95e8\u7981\u5230\u671f\u65f6\u95f4\u4e3a\uff1a" + Global.openHouseholdList.get(0).getAreaRoom().getPackageValidEndDate() + "\uff0c\u8bf7\u53ca\u65f6\u5145\u503c\u3002";

                                        showPayDialog(title, message, "\u53bb\u5145\u503c", "\u6211\u77e5\u9053\u4e86", Global.openHouseholdList.get(0).getAreaRoom().getHouseholdSerial());
                                        PrefUtils.putLong(getActivity(), "tyg_showtime", System.currentTimeMillis());
                                    }
                                }
                            } else if (valid.equals("4")) {
                                // Blocked households still receive householdSerial so the pay
                                // button targets them, but no socket is opened.
                                tv_orderTips.setVisibility(View.GONE);
                                householdSerial = Global.openHouseholdList.get(0).getAreaRoom().getHouseholdSerial();
                                tv_stop_door.setText("\u60a8\u7684\u95e8\u7981\u6743\u9650\u5df2\u5230\u671f\uff0c\u7f34\u8d39\u540e\u65b9\u53ef\u4f7f\u7528\u3002");
                                ll_stop_door.setVisibility(View.VISIBLE);
                                btn_goto_pay.setVisibility(View.VISIBLE);
                                mGridView.setVisibility(View.GONE);
                                return;
                            } else {
                                if (valid.equals("2")) {
                                    tv_orderTips.setVisibility(View.GONE);
                                    householdSerial = Global.openHouseholdList.get(0).getAreaRoom().getHouseholdSerial();
                                    tv_stop_door.setText("\u60a8\u7684\u95e8\u7981\u6743\u9650\u5df2\u8fc7\u671f\uff0c\u8bf7\u8054\u7cfb\u7269\u4e1a\u7eed\u671f\u3002");
                                    ll_stop_door.setVisibility(View.VISIBLE);
                                    btn_goto_pay.setVisibility(View.GONE);
                                    mGridView.setVisibility(View.GONE);
                                    return;
                                }else if (valid.equals("3")){
                                    tv_orderTips.setVisibility(View.GONE);
                                    householdSerial = Global.openHouseholdList.get(0).getAreaRoom().getHouseholdSerial();
                                    tv_stop_door.setText("\u8be5\u5c0f\u533a\u95e8\u7981\u670d\u52a1\u9700\u4ed8\u8d39\u540e\u65b9\u53ef\u4f7f\u7528");
                                    ll_stop_door.setVisibility(View.VISIBLE);
                                    btn_goto_pay.setVisibility(View.VISIBLE);
                                    mGridView.setVisibility(View.GONE);
                                    return;
                                }else if (valid.equals("0")){
                                    tv_orderTips.setVisibility(View.GONE);
                                    householdSerial = Global.openHouseholdList.get(0).getAreaRoom().getHouseholdSerial();
                                    tv_stop_door.setText("\u60a8\u7684\u95e8\u7981\u6743\u9650\u5df2\u505c\u7528\uff0c\u8bf7\u8054\u7cfb\u7269\u4e1a\u542f\u7528\u3002");
                                    ll_stop_door.setVisibility(View.VISIBLE);
                                    btn_goto_pay.setVisibility(View.GONE);
                                    mGridView.setVisibility(View.GONE);
                                    return;
                                }
                            }
                            // Reached for valid 1 and unknown codes; connects to the first
                            // household.
                            tv_orderTips.setVisibility(View.VISIBLE);
                            ll_stop_door.setVisibility(View.GONE);
                            mGridView.setVisibility(View.VISIBLE);

                            Global.getAuthcodeToken = Global.openHouseholdList.get(0).getAreaRoom().getToken();
                            RxjavaRetrofitNetworkUtils.getInstance();
                            RxjavaRetrofitNetworkUtils.getAuthcode(Global.openHouseholdList.get(0).getAreaRoom().getMobile());
                            openConnectWss(Global.openHouseholdList.get(0).getAreaRoom().getToken());
                            organizationSeq = Global.openHouseholdList.get(0).getOrganizationSeq();
                            householdSerial = Global.openHouseholdList.get(0).getAreaRoom().getHouseholdSerial();
                            mobile = Global.openHouseholdList.get(0).getAreaRoom().getMobile();
                            // Only the organization sequence is written to preferences here; the
                            // household serial is kept in the field alone.
                            Global.organizationSeq = Global.openHouseholdList.get(0).getOrganizationSeq();
                            PrefUtils.putString(getActivity(), "tyg_organizationSeq", Global.openHouseholdList.get(0).getOrganizationSeq());
                        }
                    } else {
                        // Matching the cached serial needs API 24 streams; on older releases no
                        // household is applied while a serial is cached.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            List<OpenHouseholdListBean> list = Global.openHouseholdList.stream()
                                    .filter(item -> item.getAreaRoom().getHouseholdSerial().equals(householdSerial)).collect(Collectors.toList());
                            // The cached household is still in the list: it is applied and
                            // position later set to its index, falling back to 0 if no index
                            // matches.
                            if (list.size() > 0) {
                                if (getNetWorkState()) {
                                    tvRoomName.setText(list.get(0).getAreaName());
                                    String valid = list.get(0).getAreaRoom().getValid();
                                    if (valid.equals("1")) {
                                        if (!isSameDay(showtime, System.currentTimeMillis())) {
                                            if (isWithinLastThreeDays(list.get(0).getAreaRoom().getPackageValidEndDate())) {
                                                String title = "\u6e29\u99a8\u63d0\u9192";
                                                String message = "\u95e8\u7981\u5230\u671f\u65f6\u95f4\u4e3a\uff1a" + list.get(0).getAreaRoom().getPackageValidEndDate() + "\uff0c\u8bf7\u53ca\u65f6\u5145\u503c\u3002";

                                                showPayDialog(title, message, "\u53bb\u5145\u503c", "\u6211\u77e5\u9053\u4e86", list.get(0).getAreaRoom().getHouseholdSerial());
                                                PrefUtils.putLong(getActivity(), "tyg_showtime", System.currentTimeMillis());
                                            }
                                        }
                                    } else if (valid.equals("4")) {
                                        tv_orderTips.setVisibility(View.GONE);
                                        householdSerial = list.get(0).getAreaRoom().getHouseholdSerial();
                                        tv_stop_door.setText("\u60a8\u7684\u95e8\u7981\u6743\u9650\u5df2\u5230\u671f\uff0c\u7f34\u8d39\u540e\u65b9\u53ef\u4f7f\u7528\u3002");
                                        ll_stop_door.setVisibility(View.VISIBLE);
                                        btn_goto_pay.setVisibility(View.VISIBLE);
                                        mGridView.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        if (valid.equals("2")) {
                                            tv_orderTips.setVisibility(View.GONE);
                                            householdSerial = list.get(0).getAreaRoom().getHouseholdSerial();
                                            tv_stop_door.setText("\u60a8\u7684\u95e8\u7981\u6743\u9650\u5df2\u8fc7\u671f\uff0c\u8bf7\u8054\u7cfb\u7269\u4e1a\u7eed\u671f\u3002");
                                            ll_stop_door.setVisibility(View.VISIBLE);
                                            btn_goto_pay.setVisibility(View.GONE);
                                            mGridView.setVisibility(View.GONE);
                                            return;
                                        }else if (valid.equals("3")){
                                            tv_orderTips.setVisibility(View.GONE);
                                            householdSerial = list.get(0).getAreaRoom().getHouseholdSerial();
                                            tv_stop_door.setText("\u8be5\u5c0f\u533a\u95e8\u7981\u670d\u52a1\u9700\u4ed8\u8d39\u540e\u65b9\u53ef\u4f7f\u7528");
                                            ll_stop_door.setVisibility(View.VISIBLE);
                                            btn_goto_pay.setVisibility(View.VISIBLE);
                                            mGridView.setVisibility(View.GONE);
                                            return;
                                        }else if (valid.equals("0")){
                                            tv_orderTips.setVisibility(View.GONE);
                                            householdSerial = list.get(0).getAreaRoom().getHouseholdSerial();
                                            tv_stop_door.setText("\u60a8\u7684\u95e8\u7981\u6743\u9650\u5df2\u505c\u7528\uff0c\u8bf7\u8054\u7cfb\u7269\u4e1a\u542f\u7528\u3002");
                                            ll_stop_door.setVisibility(View.VISIBLE);
                                            btn_goto_pay.setVisibility(View.GONE);
                                            mGridView.setVisibility(View.GONE);
                                            return;
                                        }
                                    }
                                    tv_orderTips.setVisibility(View.VISIBLE);
                                    ll_stop_door.setVisibility(View.GONE);
                                    mGridView.setVisibility(View.VISIBLE);

                                    Global.getAuthcodeToken = list.get(0).getAreaRoom().getToken();
                                    RxjavaRetrofitNetworkUtils.getInstance();
                                    RxjavaRetrofitNetworkUtils.getAuthcode(list.get(0).getAreaRoom().getMobile());
                                    openConnectWss(list.get(0).getAreaRoom().getToken());
                                    organizationSeq = list.get(0).getOrganizationSeq();
                                    mobile = list.get(0).getAreaRoom().getMobile();
                                    Global.organizationSeq = list.get(0).getOrganizationSeq();
                                    PrefUtils.putString(getActivity(), "tyg_organizationSeq", list.get(0).getOrganizationSeq());
                                }
                                // Index of the cached household in the list
                                position = IntStream.range(0, Global.openHouseholdList.size())
                                        .filter(i -> Global.openHouseholdList.get(i).getAreaRoom().getHouseholdSerial().equals(householdSerial))
                                        .findFirst().orElse(0);
                            } else {

                                // The cached serial no longer matches any household, so the first
                                // one is used and its serial becomes householdSerial.
                                position = 0;
                                if (getNetWorkState()) {
                                    tvRoomName.setText(Global.openHouseholdList.get(0).getAreaName());
                                    String valid = Global.openHouseholdList.get(0).getAreaRoom().getValid();
                                    if (valid.equals("1")) {
                                        if (!isSameDay(showtime, System.currentTimeMillis())) {
                                            if (isWithinLastThreeDays(Global.openHouseholdList.get(0).getAreaRoom().getPackageValidEndDate())) {
                                                String title = "\u6e29\u99a8\u63d0\u9192";
                                                String message = "\u95e8\u7981\u5230\u671f\u65f6\u95f4\u4e3a\uff1a" + Global.openHouseholdList.get(0).getAreaRoom().getPackageValidEndDate() + "\uff0c\u8bf7\u53ca\u65f6\u5145\u503c\u3002";

                                                showPayDialog(title, message, "\u53bb\u5145\u503c", "\u6211\u77e5\u9053\u4e86", Global.openHouseholdList.get(0).getAreaRoom().getHouseholdSerial());
                                                PrefUtils.putLong(getActivity(), "tyg_showtime", System.currentTimeMillis());
                                            }
                                        }
                                    } else if (valid.equals("4")) {
                                        tv_orderTips.setVisibility(View.GONE);
                                        householdSerial = Global.openHouseholdList.get(0).getAreaRoom().getHouseholdSerial();
                                        tv_stop_door.setText("\u60a8\u7684\u95e8\u7981\u6743\u9650\u5df2\u5230\u671f\uff0c\u7f34\u8d39\u540e\u65b9\u53ef\u4f7f\u7528\u3002");
                                        ll_stop_door.setVisibility(View.VISIBLE);
                                        btn_goto_pay.setVisibility(View.VISIBLE);
                                        mGridView.setVisibility(View.GONE);
                                        return;
                                    } else {
                                        if (valid.equals("2")) {
                                            tv_orderTips.setVisibility(View.GONE);
                                            householdSerial = Global.openHouseholdList.get(0).getAreaRoom().getHouseholdSerial();
                                            tv_stop_door.setText("\u60a8\u7684\u95e8\u7981\u6743\u9650\u5df2\u8fc7\u671f\uff0c\u8bf7\u8054\u7cfb\u7269\u4e1a\u7eed\u671f\u3002");
                                            ll_stop_door.setVisibility(View.VISIBLE);
                                            btn_goto_pay.setVisibility(View.GONE);
                                            mGridView.setVisibility(View.GONE);
                                            return;
                                        }else if (valid.equals("3")){
                                            tv_orderTips.setVisibility(View.GONE);
                                            householdSerial = Global.openHouseholdList.get(0).getAreaRoom().getHouseholdSerial();
                                            tv_stop_door.setText("\u8be5\u5c0f\u533a\u95e8\u7981\u670d\u52a1\u9700\u4ed8\u8d39\u540e\u65b9\u53ef\u4f7f\u7528");
                                            ll_stop_door.setVisibility(View.VISIBLE);
                                            btn_goto_pay.setVisibility(View.VISIBLE);
                                            mGridView.setVisibility(View.GONE);
                                            return;
                                        }else if (valid.equals("0")){
                                            tv_orderTips.setVisibility(View.GONE);
                                            householdSerial = Global.openHouseholdList.get(0).getAreaRoom().getHouseholdSerial();
                                            tv_stop_door.setText("\u60a8\u7684\u95e8\u7981\u6743\u9650\u5df2\u505c\u7528\uff0c\u8bf7\u8054\u7cfb\u7269\u4e1a\u542f\u7528\u3002");
                                            ll_stop_door.setVisibility(View.VISIBLE);
                                            btn_goto_pay.setVisibility(View.GONE);
                                            mGridView.setVisibility(View.GONE);
                                            return;
                                        }
                                    }
                                    tv_orderTips.setVisibility(View.VISIBLE);
                                    ll_stop_door.setVisibility(View.GONE);
                                    mGridView.setVisibility(View.VISIBLE);

                                    Global.getAuthcodeToken = Global.openHouseholdList.get(0).getAreaRoom().getToken();
                                    RxjavaRetrofitNetworkUtils.getInstance();
                                    RxjavaRetrofitNetworkUtils.getAuthcode(Global.openHouseholdList.get(0).getAreaRoom().getMobile());
                                    openConnectWss(Global.openHouseholdList.get(0).getAreaRoom().getToken());
                                    organizationSeq = Global.openHouseholdList.get(0).getOrganizationSeq();
                                    householdSerial = Global.openHouseholdList.get(0).getAreaRoom().getHouseholdSerial();
                                    mobile = Global.openHouseholdList.get(0).getAreaRoom().getMobile();
                                    Global.organizationSeq = Global.openHouseholdList.get(0).getOrganizationSeq();
                                    PrefUtils.putString(getActivity(), "tyg_organizationSeq", Global.openHouseholdList.get(0).getOrganizationSeq());

                                }
                            }
                        }
                    }
                }

                // Ads reload only when shouldDownloadAdvs asks for it for the current community;
                // with no community the check is skipped.
                if (Global.currentCommunity != null) {
                    String currentOrganizationSeq = Global.currentCommunity.getOrganizationSeq();
                    Log.e(TAG, "currentOrganizationSeq : " + currentOrganizationSeq + ", mOrganizationSeq : " + mOrganizationSeq);
                    if (shouldDownloadAdvs(currentOrganizationSeq)) {
                        Log.v(TAG, "\u5e7f\u544a\u65f6\u95f4\u8d85\u65f6\uff0c\u91cd\u65b0\u52a0\u8f7d\u5e7f\u544a");
                        downloadAdvs();
                    } else {
                        Log.v(TAG, "\u4e0d\u591f\u534a\u5c0f\u65f6\uff0c\u65e0\u987b\u4e0b\u8f7d\u5e7f\u544a");
                    }
                }
            }
        });

    }

    /**
     * The first condition reduces to advDonwloaded and an age within ADV_UPDATE_INTERVAL. When it
     * holds, the result is true only if both sequences are known and differ; otherwise the result
     * is true. Examples: loaded 10 minutes ago for the same organization gives false; 31 minutes
     * ago gives true; never loaded gives true; 10 minutes ago with mOrganizationSeq null gives
     * false.
     */
    private boolean shouldDownloadAdvs(String currentOrganizationSeq) {
        if (advDonwloaded && (!advDonwloaded || System.currentTimeMillis() - advUpdateTime <= ADV_UPDATE_INTERVAL)) {
            if (currentOrganizationSeq != null && mOrganizationSeq != null) {
                return !currentOrganizationSeq.equals(mOrganizationSeq);
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Requests the ad list for position code 009 of the current organization, with os 2, data
     * version 19.0 and third-party ads allowed. The phone is restored from the PHONE preference
     * when the login user has none, and the account is sent only when auto login is on.
     */
    private void getAdvs() {
        if (!Global.isShowAd) return;
        if (TextUtils.isEmpty(Global.sLoginUser.getPhone())) {
            String phone = PrefUtils.getString(MerchantApp.getInstance(), "PHONE", "");
            Global.sLoginUser.setPhone(phone);
        }
        String phone = Global.sLoginUser.getPhone();

        GetAppPalyListBody getAppPalyListBody = new GetAppPalyListBody();
        getAppPalyListBody.setPosionCode("009");
        getAppPalyListBody.setOrganizationSeq(Global.getCurrentOrganSeqMaybeEmpty());
        getAppPalyListBody.setOs("2");
        getAppPalyListBody.setDataVersion("19.0");
        getAppPalyListBody.setLoadThirdAd("1");
        if (PrefUtils.getBoolean(MerchantApp.getInstance(), "AUTO_LOGIN", false)) {
            getAppPalyListBody.setUserAccount(phone);
        } else {
            getAppPalyListBody.setUserAccount("");
        }
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/adms");
        // No observeOn is used, so both callbacks run on an io thread and UI work is handed to
        // runOnUiThread inside displayAdvs.
        mDisposables.add(RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).getAppPalyList(getAppPalyListBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<SourceList>() {
                    @Override
                    public void accept(SourceList sourceList) throws Exception {
                        DialogMaker.hidProgress();
                        if (sourceList == null) return;
                        if (sourceList.ok()) {
                            List<SourceList.SourceBean> adsList = sourceList.getSourceList();
                            Log.e(TAG, (adsList != null ? adsList.size() : 0) + ", " + adsList);
                            // Organization and time are recorded on every good response, even an
                            // unchanged one, so shouldDownloadAdvs treats the ads as fresh.
                            mOrganizationSeq = Global.organizationSeq;
                            advUpdateTime = System.currentTimeMillis();
                            advDonwloaded = true;
                            String json = GsonUtil.bean2json(sourceList);
                            String AdJson = PrefUtils.getString(MerchantApp.getInstance(), "doorguid_adv_cache" + ADV_TYPE_OPEN_DOOR, null);
                            // The serialized response is compared with the cached copy; only a
                            // changed list is stored and redisplayed, so an identical reload
                            // leaves the ads shown from cache by loadAdvCache in place. The
                            // spinner is finished here and in the error handler only.
                            if (json.equals(AdJson)) {
                                Log.d(TAG, "  \u5e7f\u544a\u672a\u53d1\u751f\u53d8\u5316");
                            } else {
                                Log.d(TAG, "  \u5e7f\u544a\u53d1\u751f\u53d8\u5316!!!");
                                PrefUtils.putString(MerchantApp.getInstance(), "doorguid_adv_cache" + ADV_TYPE_OPEN_DOOR, json);
                                displayAdvs(adsList, false);
                                OpenDoorFragment.this.srlOpen.finishRefresh();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();

                        DialogMaker.hidProgress();
                        mIsAdvDownloading = false;

                        OpenDoorFragment.this.srlOpen.finishRefresh();

                    }
                }));
    }

    /**
     * Only the first ad picks the loader: thirdAd 2 uses TTFeedAdLoadView and 11 uses
     * ToBidFeedAdLoadView, each created once over mADViewPager; other values load nothing but
     * still show the container. A null or empty list hides it. With isCacheList, every item is
     * marked as cached first.
     */
    private void displayAdvs(List<SourceList.SourceBean> adsList, boolean isCacheList) {
        if (adsList == null) adsList = new ArrayList<>();
        if (isCacheList && adsList.size() > 0) {
            for (SourceList.SourceBean itemData : adsList) {
                itemData.isCache = true;
            }
        }

        // mAdsList is replaced on the UI thread, where the runnable reads it.
        final List<SourceList.SourceBean> newAdsList = adsList;
        // Returns without change when the fragment has no activity.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdsList.clear();
                mAdsList.addAll(newAdsList);
                if (mAdsList.size() <= 0) {
                    showAdvs(View.GONE);
                } else {
                    if (mAdsList.get(0).getThirdAd() == 2) {
                        if (ttFeedAdLoadView == null) {
                            ttFeedAdLoadView = new TTFeedAdLoadView(getActivity(), mADViewPager);
                        }
                        ttFeedAdLoadView.startLoadAd(mAdsList.get(0));
                    } else if (mAdsList.get(0).getThirdAd() == 11) {
                        if (toBidFeedAdLoadView == null){
                            toBidFeedAdLoadView = new ToBidFeedAdLoadView(getActivity(), mADViewPager);
                        }
                        toBidFeedAdLoadView.startLoadAd(mAdsList.get(0));
                    }

                    showAdvs(View.VISIBLE);
                    mADViewPager.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }

    /**
     * With ads off, the container is hidden and nothing is requested. Otherwise cached ads are
     * shown at once and fresh ones are always requested; a cache that fails to parse is printed
     * and ignored.
     */
    private void loadAdvCache() {
        if (!Global.isShowAd) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAdvs(View.GONE);
                }
            });
        }else {
            Log.v(TAG, "--loadAdvCache--");
            String json = PrefUtils.getString(getActivity(), "doorguid_adv_cache" + ADV_TYPE_OPEN_DOOR, null);
            if (json != null) {
                try {
                    Log.v(TAG, "\u52a0\u8f7d\u7f13\u5b58\u9876\u90e8\u5e7f\u544a\u6570\u636e");
                    SourceList source = GsonUtil.json2bean(json, SourceList.class);

                    if (source != null) {
                        displayAdvs(source.getSourceList(), false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                getAdvs();
            } else {
                getAdvs();
            }
        }

    }

    /**
     * Visibility is set through runOnUiThread, so this may be called from io-thread callbacks.
     */
    private void showAdvs(final int visibility) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mADViewPager.setVisibility(visibility);
            }
        });
    }

    /**
     * Clears isPause so closed connections reconnect again.
     */
    private void startAdvAutoScroll() {
        isPause = false;
    }

    /**
     * Sets isPause before closing the socket, so the close does not trigger a reconnect.
     */
    private void stopAdvAutoScroll() {
        isPause = true;
        if (tygWebSocketManager != null) {
            tygWebSocketManager.closeConnect();
        }
        isOpen = false;
    }

    /**
     * Timing from the call: at 300 ms the progress dialog appears; at 900 ms a usage report is
     * made and, if the socket is open, OpenDoor is sent; 5000 ms later, at 5900 ms, the timeout
     * fires unless the reply removed it. The code is kept in the field for the password fallback
     * in updateData.
     */
    private void openDoor(final String code, final String number) {
        this.code = code;
        openDoorHandel.sendEmptyMessageDelayed(1, 300);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Global.isLogin) {
                    // Usage report type 4 carries account and phone when logged in; logged-out
                    // reports send empty identity fields and flag 1 instead of 2.
                    RxjavaRetrofitNetworkUtils.getInstance().appUserBaseDataReport("4", "", Global.getCurrentOrganSeqMaybeEmpty(), Global.sLoginUser.getUserAccount(), Global.sLoginUser.getPhone(), "2", "", "", "");
                } else {
                    RxjavaRetrofitNetworkUtils.getInstance().appUserBaseDataReport("4", "", Global.getCurrentOrganSeqMaybeEmpty(), "", "", "1", "", "", "");
                }

                if (isOpen) {
                    OpenDoorBean openDoorBean = new OpenDoorBean();
                    OpenDoorBean.Header header = new OpenDoorBean.Header();
                    header.setMsgType("OpenDoor");
                    header.setToken(Global.authcode);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    String instructionDatetime = sdf.format(new Date());
                    header.setTime_stamp(instructionDatetime);

                    OpenDoorBean.Body body = new OpenDoorBean.Body();
                    body.setCode(code);
                    body.setMobile(mobile);
                    body.setClientType("2");
                    // The serial comes from position, which must index Global.openHouseholdList.
                    body.setHouseholdSerial(Global.openHouseholdList.get(position).getAreaRoom().getHouseholdSerial());
                    body.setNumber(number);
                    openDoorBean.setHeader(header);
                    openDoorBean.setBody(body);

                    String WsJsonData = GsonUtil.bean2json(openDoorBean);
                    // The payload carries the auth token, so it is not logged
                    Log.v(TAG, "wss\u7684json\u4e3a\uff1a" + "OpenDoor");
                    tygWebSocketManager.sendMessage("OpenDoor", WsJsonData);

                    dialogHandel.sendEmptyMessageDelayed(1, 5000);
                }

            }
        }, 900);

    }

    /**
     * NetUtil returning 0 means no network: a toast is posted to the UI thread and false returned.
     * Each failing call posts its own toast.
     */
    private boolean getNetWorkState() {
        if (NetUtil.getNetworkState(getActivity()) == 0) {
            Log.v(TAG, "NetWork Bread\uff01");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TipsToast.showSimpleShort(getActivity(), "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e", 0);
                }
            });
            return false;

        } else {
            Log.v(TAG, "NetWork Connected\uff01");
            return true;
        }

    }

    @Override
    public void onOpen(boolean isOpen) {
        Log.v(TAG, "wss \u8fde\u63a5\u6210\u529f");
        this.isOpen = isOpen;
    }

    @Override
    public void getMessage(final String tye, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.getString("result");
            if (!result.equals("0")) return;

            updateData(tye, json);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unless paused, reconnects with the token of the household at position; openConnectWss still
     * requires network.
     */
    @Override
    public void connectClosed(int code, String reason) {
        Log.v(TAG, "wss \u8fde\u63a5\u5173\u95ed code :" + code + "\n reason :" + reason);
        isOpen = false;
        if (!isPause) {
            if (Global.openHouseholdList.size() > 0){
                openConnectWss(Global.openHouseholdList.get(position).getAreaRoom().getToken());
            }
        }
    }

    /**
     * Same reconnect rule as connectClosed.
     */
    @Override
    public void connectFailure() {
        Log.v(TAG, "wss \u8fde\u63a5\u5f02\u5e38");
        isOpen = false;
        if (!isPause) {
            if (Global.openHouseholdList.size() > 0){
                openConnectWss(Global.openHouseholdList.get(position).getAreaRoom().getToken());
            }
        }
    }

    /**
     * Handles the two reply types: MobileDownloadConfig rebuilds the tile lists from
     * data.DOOR_CONTROL, and OpenDoor ends the pending open and reacts to its outcome. Other types
     * are only logged.
     */
    private void updateData(final String tye, final String json) {
        Log.v(TAG, "wss \u7684 getMessage tye\u4e3a\uff1a" + tye + "\n\u83b7\u53d6\u5230\u7684\u5185\u5bb9\u4e3a\uff1a" + json);
        if (tye.equals("MobileDownloadConfig")) {
            try {
                JSONObject jsonObject = new JSONObject(json)
                        .getJSONObject("data").getJSONObject("DOOR_CONTROL");
                // A missing DOOR_GROUP_LIST counts as empty; the lists are reused and cleared, so
                // old and new entries are never mixed.
                JSONArray doorGroup = jsonObject.optJSONArray("DOOR_GROUP_LIST");
                if (doorGroup == null)
                    doorGroup = new JSONArray();
                Log.v(TAG, "doorGroup \u5927\u5c0f\u4e3a ::: " + doorGroup.length());
                if (groupBeans == null) {
                    groupBeans = new ArrayList<>();
                } else {
                    groupBeans.clear();
                }
                for (int i = 0; i < doorGroup.length(); i++) {
                    // Per-group try: a malformed group is logged and skipped while later groups
                    // are still parsed.
                    try {

                        JSONObject object = doorGroup.getJSONObject(i);
                        GroupBean groupBean = new GroupBean();
                        groupBean.setId(object.getString("Id"));
                        groupBean.setName(object.getString("Name"));
                        groupBean.setAreaSerial(object.getString("AreaSerial"));

                        // "LockGroup" and "Lock" may each be a single object or an array
                        String lockGroup = object.getString("LockGroup");
                        // getString returns an object or array value as JSON text, and nextValue
                        // reads it to learn its shape before it is parsed again. A LockGroup
                        // object yields one LockGroup; an array of two objects yields two.
                        Object json2 = new JSONTokener(lockGroup).nextValue();
                        List<GroupBean.LockGroup> list = new ArrayList<>();
                        if (json2 instanceof JSONArray) {
                            JSONArray lockGroupsJsonArray = new JSONArray(lockGroup);
                            for (int j = 0; j < lockGroupsJsonArray.length(); j++) {
                                GroupBean.LockGroup lockGroups = new GroupBean.LockGroup();
                                JSONObject lockGroupsJsonObject = lockGroupsJsonArray.getJSONObject(j);
                                lockGroups.setName(lockGroupsJsonObject.getString("Name"));
                                lockGroups.setShow(lockGroupsJsonObject.getString("Show"));
                                lockGroups.setTempType(lockGroupsJsonObject.getString("TempType"));

                                List<GroupBean.GroupLock> list2 = new ArrayList<>();
                                String lock = lockGroupsJsonObject.getString("Lock");
                                Object json3 = new JSONTokener(lock).nextValue();
                                if (json3 instanceof JSONArray) {
                                    JSONArray lockArray = new JSONArray(lock);
                                    for (int k = 0; k < lockArray.length(); k++) {
                                        // Each lock is turned from its JSON text into
                                        // GroupBean.GroupLock with Gson.
                                        GroupBean.GroupLock gb = GsonUtil.json2bean(lockArray.getString(k), GroupBean.GroupLock.class);
                                        list2.add(gb);
                                    }
                                    lockGroups.setLock(list2);
                                } else if (json3 instanceof JSONObject) {
                                    GroupBean.GroupLock gb = GsonUtil.json2bean(lock, GroupBean.GroupLock.class);
                                    list2.add(gb);
                                    lockGroups.setLock(list2);
                                }

                                list.add(lockGroups);
                            }
                        } else if (json2 instanceof JSONObject) {
                            GroupBean.LockGroup lockGroups = new GroupBean.LockGroup();
                            JSONObject lockGroupsJsonObject = new JSONObject(lockGroup);
                            lockGroups.setName(lockGroupsJsonObject.getString("Name"));
                            lockGroups.setShow(lockGroupsJsonObject.getString("Show"));
                            lockGroups.setTempType(lockGroupsJsonObject.getString("TempType"));

                            List<GroupBean.GroupLock> list2 = new ArrayList<>();
                            String lock = lockGroupsJsonObject.getString("Lock");
                            Object json3 = new JSONTokener(lock).nextValue();
                            if (json3 instanceof JSONArray) {
                                JSONArray lockArray = new JSONArray(lock);
                                for (int k = 0; k < lockArray.length(); k++) {
                                    GroupBean.GroupLock gb = GsonUtil.json2bean(lockArray.getString(k), GroupBean.GroupLock.class);
                                    list2.add(gb);
                                }
                                lockGroups.setLock(list2);
                            } else if (json3 instanceof JSONObject) {
                                GroupBean.GroupLock gb = GsonUtil.json2bean(lock, GroupBean.GroupLock.class);
                                list2.add(gb);
                                lockGroups.setLock(list2);
                            }

                            list.add(lockGroups);
                        }

                        groupBean.setLockGroup(list);

                        groupBeans.add(groupBean);
                    } catch (JSONException e) {
                        Log.v(TAG, "JSONException\u5f02\u5e38 ::: " + e.getMessage());
                    }

                }
                Log.v(TAG, "groupBeans\u5927\u5c0f ::: " + groupBeans.size());

                // Each NO_GROUP_LIST entry shares its Code and AreaSerial with every lock in its
                // Lock value. An entry with Code c and Lock [l1, l2] yields two NoGroupBeans with
                // code c and the Id, Name, Number, IsExit and Show of l1 and of l2. No per-entry
                // try exists, so one bad entry ends parsing of the rest via the outer catch.
                JSONArray noDoorGroup = jsonObject.optJSONArray("NO_GROUP_LIST");
                if (noDoorGroup == null)
                    noDoorGroup = new JSONArray();
                Log.v(TAG, "noDoorGroup \u5927\u5c0f\u4e3a ::: " + noDoorGroup.length());
                if (noGroupBeans == null) {
                    noGroupBeans = new ArrayList<>();
                } else {
                    noGroupBeans.clear();
                }
                for (int i = 0; i < noDoorGroup.length(); i++) {
                    JSONObject object = noDoorGroup.getJSONObject(i);
                    String lock = object.getString("Lock");
                    Object json2 = new JSONTokener(lock).nextValue();
                    if (json2 instanceof JSONArray) {
                        JSONArray lockJsonArray = new JSONArray(lock);
                        for (int j = 0; j < lockJsonArray.length(); j++) {
                            NoGroupBean noGroupBean = new NoGroupBean();
                            noGroupBean.setCode(object.getString("Code"));
                            noGroupBean.setAreaSerial(object.getString("AreaSerial"));

                            noGroupBean.setId(lockJsonArray.getJSONObject(j).getString("Id"));
                            noGroupBean.setName(lockJsonArray.getJSONObject(j).getString("Name"));
                            noGroupBean.setNumber(lockJsonArray.getJSONObject(j).getString("Number"));
                            noGroupBean.setIsExit(lockJsonArray.getJSONObject(j).getString("IsExit"));
                            noGroupBean.setShow(lockJsonArray.getJSONObject(j).getString("Show"));
                            noGroupBeans.add(noGroupBean);
                        }
                    } else if (json2 instanceof JSONObject) {
                        JSONObject lockJsonObject = new JSONObject(lock);
                        NoGroupBean noGroupBean = new NoGroupBean();
                        noGroupBean.setCode(object.getString("Code"));
                        noGroupBean.setAreaSerial(object.getString("AreaSerial"));

                        noGroupBean.setId(lockJsonObject.getString("Id"));
                        noGroupBean.setName(lockJsonObject.getString("Name"));
                        noGroupBean.setNumber(lockJsonObject.getString("Number"));
                        noGroupBean.setIsExit(lockJsonObject.getString("IsExit"));
                        noGroupBean.setShow(lockJsonObject.getString("Show"));
                        noGroupBeans.add(noGroupBean);
                    }


                }
                Log.v(TAG, "noGroupBeans\u5927\u5c0f ::: " + noGroupBeans.size());

            } catch (
                    JSONException e) {
                Log.v(TAG, "JSONException\u5f02\u5e38 ::: " + e.getMessage());
            }

            // Tile list: groups first with isGroup 1, then single locks with isGroup 2; two groups
            // and three locks give five tiles in that order before the saved order is applied.
            if (tygLockBeans == null) {
                tygLockBeans = new ArrayList<>();
            } else {
                tygLockBeans.clear();
            }
            if (groupBeans.size() > 0) {
                for (int i = 0; i < groupBeans.size(); i++) {
                    GroupBean groupBean = groupBeans.get(i);
                    TygLockBean tygLockBean = new TygLockBean();
                    tygLockBean.setId(groupBean.getId());
                    tygLockBean.setName(groupBean.getName());
                    tygLockBean.setIsGroup("1");
                    tygLockBeans.add(tygLockBean);
                }
            }

            if (noGroupBeans.size() > 0) {
                for (int i = 0; i < noGroupBeans.size(); i++) {
                    NoGroupBean noGroupBean = noGroupBeans.get(i);
                    TygLockBean tygLockBean = new TygLockBean();
                    tygLockBean.setId(noGroupBean.getId());
                    tygLockBean.setName(noGroupBean.getName());
                    tygLockBean.setIsGroup("2");
                    tygLockBeans.add(tygLockBean);
                }
            }
            Log.v(TAG, "tygLockBeans\u5927\u5c0f ::: " + tygLockBeans.size());

            // With tiles, the saved order is fetched and the adapter filled after it; with none,
            // the adapter is emptied and the no-door tip shown.
            if (tygLockBeans.size() > 0) {
                queryDoorBtnDataCache();

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_orderTips.setVisibility(View.VISIBLE);
                        mGridView.setVisibility(View.VISIBLE);
                        no_door_tip_layout.setVisibility(View.GONE);

                    }
                });

            } else {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.set(tygLockBeans);
                        mAdapter.notifyDataSetChanged();
                        tv_orderTips.setVisibility(View.GONE);
                        mGridView.setVisibility(View.GONE);
                        no_door_tip_layout.setVisibility(View.VISIBLE);
                    }
                });

            }
        } else if (tye.equals("OpenDoor")) {
            // Cancels the timeout posted by openDoor so its toast does not follow a reply.
            dialogHandel.removeMessages(1);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogMaker.hidProgress();
                }
            });
            try {
                JSONObject jsonObject = new JSONObject(json);
                String data = jsonObject.getString("data");
                // Code 0 with the fixed text plays the end tone and, when MainActivity is on top,
                // shows the screen ad; code 0 with any other text shows that text as a toast; any
                // other code offers the password fallback through ShowOpenPassManager with the
                // mobile, the household serial and the code saved by openDoor.
                if (jsonObject.getString("code").equals("0")) {
                    if (data.equals("\u5f00\u95e8\u6210\u529f")) {
                        playEndTone();

                        if (isTopActivity("com.galnovo.tygsmart.ui.MainActivity")) {
                            ScreenAdManager.getInstance(getActivity()).showAdv();
                        }
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TipsToast.showSimpleShort(getActivity(), data, 0);
                            }
                        });

                    }

                } else {

                    if (isTopActivity("com.galnovo.tygsmart.ui.MainActivity")) {
                        if (showOpenPassManager == null) {
                            showOpenPassManager = new ShowOpenPassManager(getActivity());
                        }
                        showOpenPassManager.setShow(mobile, Global.openHouseholdList.get(position).getAreaRoom().getHouseholdSerial(), code);
                        showOpenPassManager.showPassWord();
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }

    }

    /**
     * Connects only when online and not already open; the URL is the server's WebSocket base plus
     * /websocket with the token as a query parameter.
     */
    private void openConnectWss(String token) {
        if (getNetWorkState()) {
            if (tygWebSocketManager == null) {
                tygWebSocketManager = new TygWebSocketManager(this);
            }
            if (!isOpen) {
                String http = RxjavaRetrofitNetworkUtils.getInstance().getWsserverUrl();
                String wss = http + "/websocket" + "?token=" + token;
                tygWebSocketManager.run(wss);

            }
        }
    }

    /**
     * Fetches the saved tile order for householdSerial. A jsonStr such as [b,a] is stripped of
     * brackets and split on commas without trimming, and tygLockBeans is sorted in place on the io
     * thread. The adapter and grid height are then refreshed on the UI thread, whether the order
     * was found, the code was non-zero, or the call failed.
     */
    private void queryDoorBtnDataCache() {

        QueryDoorBtnDataCacheBody queryDoorBtnDataCacheBody = new QueryDoorBtnDataCacheBody();
        queryDoorBtnDataCacheBody.setHouseholdSerial(householdSerial);

        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");

        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).queryDoorBtnDataCache(queryDoorBtnDataCacheBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QueryDoorBtnDataCache>() {
                    @Override
                    public void accept(QueryDoorBtnDataCache queryDoorBtnDataCache) throws Exception {
                        DialogMaker.hidProgress();
                        if (queryDoorBtnDataCache == null) return;
                        // An empty jsonStr leaves the parsed order unchanged.
                        if (queryDoorBtnDataCache.getCode().equals("0")) {
                            if (!TextUtils.isEmpty(queryDoorBtnDataCache.getData().getJsonStr())) {
                                String jsonStr = queryDoorBtnDataCache.getData().getJsonStr().replace("[", "").replace("]", "");
                                Log.v(TAG, "jsonStr :::: " + jsonStr);
                                String[] s1 = jsonStr.split(",");
                                List<String> list = new ArrayList<>(Arrays.asList(s1));

                                listOrder(list, tygLockBeans);
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.set(tygLockBeans);
                                    mAdapter.notifyDataSetChanged();
                                    setGridViewHeightBasedOnChildren(mGridView);
                                }
                            });

                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.set(tygLockBeans);
                                    mAdapter.notifyDataSetChanged();
                                    setGridViewHeightBasedOnChildren(mGridView);
                                }
                            });
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.set(tygLockBeans);
                                mAdapter.notifyDataSetChanged();

                                setGridViewHeightBasedOnChildren(mGridView);
                            }
                        });
                        mIsAdvDownloading = false;
                        OpenDoorFragment.this.srlOpen.finishRefresh();
                    }
                });
    }


    /**
     * Saves the dragged order under householdSerial. On code 0 the field list is cleared and
     * replaced by the passed copy so it matches the grid; otherwise, or on error, the adapter is
     * reset to the unchanged field list, undoing the drag on screen.
     */
    private void updateDoorBtnDataCache(final List<TygLockBean> tygLockBeans, String jsonStr) {

        UpdateDoorBtnDataCacheBody updateDoorBtnDataCacheBody = new UpdateDoorBtnDataCacheBody();
        updateDoorBtnDataCacheBody.setHouseholdSerial(householdSerial);
        updateDoorBtnDataCacheBody.setJsonStr(jsonStr);
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");

        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).updateDoorBtnDataCache(updateDoorBtnDataCacheBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DoorBtnDataCache>() {
                    @Override
                    public void accept(final DoorBtnDataCache doorBtnDataCache) throws Exception {
                        DialogMaker.hidProgress();
                        if (doorBtnDataCache == null) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (doorBtnDataCache.getCode().equals("0")) {
                                    TipsToast.showSimpleShort(getActivity(), "\u4fdd\u5b58\u6210\u529f", 0);
                                    OpenDoorFragment.this.tygLockBeans.clear();
                                    OpenDoorFragment.this.tygLockBeans = tygLockBeans;
                                } else {
                                    TipsToast.showSimpleShort(getActivity(), "\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", 0);
                                    mAdapter.set(OpenDoorFragment.this.tygLockBeans);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.set(OpenDoorFragment.this.tygLockBeans);
                                mAdapter.notifyDataSetChanged();

                            }
                        });
                        mIsAdvDownloading = false;
                        OpenDoorFragment.this.srlOpen.finishRefresh();
                    }
                });
    }

    // Sorts the locks by the saved id order; ids missing from it go last
    private void listOrder(final List<String> list, final List<TygLockBean> tygLockBeans) {

        // Three tiles with saved list [b,a]: b maps to 3-0=3, a to 3-1=2, and an unsaved c stays
        // -1. The result index2 - index1 puts higher values first, giving b, a, c. Unsaved ids tie
        // and keep their relative order, as Collections.sort is stable; an id listed twice uses
        // its last position.
        Collections.sort(tygLockBeans, (o1, o2) -> {
            int index1 = list.lastIndexOf(o1.getId());
            int index2 = list.lastIndexOf(o2.getId());
            if (index1 != -1) {
                index1 = tygLockBeans.size() - index1;
            }
            if (index2 != -1) {
                index2 = tygLockBeans.size() - index2;
            }
            return index2 - index1;
        });
    }

    /**
     * Shows the user's access application when they have no household. Status 3 shows the applying
     * panel, 4 the overtime panel and 5 the rejection panel with its reason; 4 and 5 also copy the
     * application into applyOpenDoorOauthBean for reapplying. Any other status shows the create
     * panel. In each code-0 case the grid, tips and blocked panel are hidden; a non-zero code
     * changes nothing.
     */
    public void queryApplyOpenDoorStatus() {

        ReqBody2 appReqBody = new ReqBody2();
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).queryApplyOpenDoorStatus(appReqBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<QueryApplyOpenDoorStatus>() {
                    @Override
                    public void accept(QueryApplyOpenDoorStatus response) throws Exception {
                        DialogMaker.hidProgress();
                        if (response == null) return;

                        queryApplyOpenDoorStatus = response;
                        if (queryApplyOpenDoorStatus.getCode().equals("0")) {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_orderTips.setVisibility(View.GONE);
                                    mGridView.setVisibility(View.GONE);
                                    ll_stop_door.setVisibility(View.GONE);
                                    if (queryApplyOpenDoorStatus.getData().getStatus().equals("3")) {
                                        overtime_layout.setVisibility(View.GONE);
                                        no_pass_layout.setVisibility(View.GONE);
                                        applying_layout.setVisibility(View.VISIBLE);
                                        ll_create.setVisibility(View.GONE);
                                    } else if (queryApplyOpenDoorStatus.getData().getStatus().equals("4")) {
                                        applying_layout.setVisibility(View.GONE);
                                        no_pass_layout.setVisibility(View.GONE);
                                        overtime_layout.setVisibility(View.VISIBLE);
                                        ll_create.setVisibility(View.GONE);
                                        if (applyOpenDoorOauthBean == null) {
                                            applyOpenDoorOauthBean = new ApplyOpenDoorOauthBean();
                                        }
                                        applyOpenDoorOauthBean.setName(queryApplyOpenDoorStatus.getData().getName());
                                        applyOpenDoorOauthBean.setAreaName(queryApplyOpenDoorStatus.getData().getAreaName());
                                        applyOpenDoorOauthBean.setOrganizationSeq(queryApplyOpenDoorStatus.getData().getOrganizationSeq());
                                        applyOpenDoorOauthBean.setRegionName(queryApplyOpenDoorStatus.getData().getRegionName());
                                        applyOpenDoorOauthBean.setRegionSerial(queryApplyOpenDoorStatus.getData().getRegionSerial());
                                        applyOpenDoorOauthBean.setBuildingName(queryApplyOpenDoorStatus.getData().getBuildingName());
                                        applyOpenDoorOauthBean.setBuildingSerial(queryApplyOpenDoorStatus.getData().getBuildingSerial());
                                        applyOpenDoorOauthBean.setBuildingType(queryApplyOpenDoorStatus.getData().getBuildingType());
                                        applyOpenDoorOauthBean.setUnitName(queryApplyOpenDoorStatus.getData().getUnitName());
                                        applyOpenDoorOauthBean.setUnitSerial(queryApplyOpenDoorStatus.getData().getUnitSerial());
                                        applyOpenDoorOauthBean.setRoomName(queryApplyOpenDoorStatus.getData().getRoomName());
                                        applyOpenDoorOauthBean.setHouseholdSerial(queryApplyOpenDoorStatus.getData().getHouseholdSerial());

                                    } else if (queryApplyOpenDoorStatus.getData().getStatus().equals("5")) {
                                        applying_layout.setVisibility(View.GONE);
                                        overtime_layout.setVisibility(View.GONE);
                                        no_pass_layout.setVisibility(View.VISIBLE);
                                        ll_create.setVisibility(View.GONE);
                                        no_pass_tv.setText("\u5ba1\u6838\u4e0d\u901a\u8fc7\u539f\u56e0\uff1a" + queryApplyOpenDoorStatus.getData().getContent());

                                        if (applyOpenDoorOauthBean == null) {
                                            applyOpenDoorOauthBean = new ApplyOpenDoorOauthBean();
                                        }
                                        applyOpenDoorOauthBean.setName(queryApplyOpenDoorStatus.getData().getName());
                                        applyOpenDoorOauthBean.setAreaName(queryApplyOpenDoorStatus.getData().getAreaName());
                                        applyOpenDoorOauthBean.setOrganizationSeq(queryApplyOpenDoorStatus.getData().getOrganizationSeq());
                                        applyOpenDoorOauthBean.setRegionName(queryApplyOpenDoorStatus.getData().getRegionName());
                                        applyOpenDoorOauthBean.setRegionSerial(queryApplyOpenDoorStatus.getData().getRegionSerial());
                                        applyOpenDoorOauthBean.setBuildingName(queryApplyOpenDoorStatus.getData().getBuildingName());
                                        applyOpenDoorOauthBean.setBuildingSerial(queryApplyOpenDoorStatus.getData().getBuildingSerial());
                                        applyOpenDoorOauthBean.setBuildingType(queryApplyOpenDoorStatus.getData().getBuildingType());
                                        applyOpenDoorOauthBean.setUnitName(queryApplyOpenDoorStatus.getData().getUnitName());
                                        applyOpenDoorOauthBean.setUnitSerial(queryApplyOpenDoorStatus.getData().getUnitSerial());
                                        applyOpenDoorOauthBean.setRoomName(queryApplyOpenDoorStatus.getData().getRoomName());
                                        applyOpenDoorOauthBean.setHouseholdSerial(queryApplyOpenDoorStatus.getData().getHouseholdSerial());
                                    } else {
                                        applying_layout.setVisibility(View.GONE);
                                        overtime_layout.setVisibility(View.GONE);
                                        no_pass_layout.setVisibility(View.GONE);
                                        tvRoomName.setText("\u6682\u65e0\u5173\u8054\u5c0f\u533a");
                                        ll_create.setVisibility(View.VISIBLE);
                                        mOrganizationSeq = Global.organizationSeq;
                                    }
                                    applying_room_num_tv.setText("[" + queryApplyOpenDoorStatus.getData().getHouseholdAddress() + "]");
                                }
                            });
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();

                        DialogMaker.hidProgress();

                    }
                });

    }

    /**
     * Withdraws the application with the given id behind a progress dialog; success reloads the
     * household list, failure shows the server's message.
     */
    private void cancelApplyOpenDoor(String id) {
        DialogMaker.showProgress(getActivity(), "");
        CancelApplyOpenDoorBody cancelApplyOpenDoorBody = new CancelApplyOpenDoorBody();
        cancelApplyOpenDoorBody.setId(id);
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).cancelApplyOpenDoor(cancelApplyOpenDoorBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DoorBtnDataCache>() {
                    @Override
                    public void accept(DoorBtnDataCache response) throws Exception {
                        DialogMaker.hidProgress();
                        if (response == null) return;
                        if (response.getCode().equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(getActivity(), "\u53d6\u6d88\u6210\u529f", 0);
                                    getQueryOpenHouseholdList();
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(getActivity(), response.getMessage(), 0);
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();

                        DialogMaker.hidProgress();

                    }
                });

    }

    /**
     * Asks the server to speed up a timed-out application behind a progress dialog; the result is
     * shown only as a toast.
     */
    private void noticeOpenDoorOauth() {

        DialogMaker.showProgress(getActivity(), "");

        ReqBody2 appReqBody = new ReqBody2();
        String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
        RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl).noticeOpenDoorOauth(appReqBody.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DoorBtnDataCache>() {
                    @Override
                    public void accept(DoorBtnDataCache response) throws Exception {
                        DialogMaker.hidProgress();
                        if (response == null) return;
                        if (response.getCode().equals("0")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(getActivity(), "\u50ac\u4fc3\u5904\u7406\u6210\u529f\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85", 0);
                                }
                            });
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToast.showSimpleShort(getActivity(), response.getMessage(), 0);
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        Log.e(TAG, "\u63a5\u53e3\u54cd\u5e94\u5f02\u5e38");
                        throwable.printStackTrace();

                        DialogMaker.hidProgress();

                    }
                });

    }

    /**
     * The householdSerial parameter shadows the field, so the recharge page opens for the
     * household the reminder was about.
     */
    private void showPayDialog(String title, String message, String positive, String negative, String householdSerial) {
        DialogMaker.showConfirmDialog(getActivity(), title, message,
                positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RechargePaymentActivity.startToRechargePaymentActivity(getActivity(), "", "1",
                                Global.sLoginUser.getPhone(), "5",householdSerial, "", "", "", "1");
                    }
                }, negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Compares year, month and day in the default time zone: 23:59 and 00:01 of adjacent days
     * differ, and 0, the epoch, never matches a current time.
     */
    private static boolean isSameDay(long timeStamp1, long timeStamp2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(timeStamp1);
        cal2.setTimeInMillis(timeStamp2);

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns true if the given "yyyy-MM-dd" end date is within three days of now: the package is
     * in its last three days.
     */
    private boolean isWithinLastThreeDays(String dateString) {
        // The date is parsed as local midnight and compared with the current instant minus and
        // plus three days. An end date two days ago or two days ahead returns true; a week ahead
        // returns false. Empty or unparseable text returns false.
        if (TextUtils.isEmpty(dateString)) {
            return false;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(dateString);
            Calendar threeDaysAgo = Calendar.getInstance();
            threeDaysAgo.add(Calendar.DAY_OF_MONTH, -3);
            Calendar threeDaysAhead = Calendar.getInstance();
            threeDaysAhead.add(Calendar.DAY_OF_MONTH, 3);
            return date.after(threeDaysAgo.getTime()) && date.before(threeDaysAhead.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Sets the grid height to fit all rows of three items.
     */
    private void setGridViewHeightBasedOnChildren(GridView gridView) {
        // rows is the tile count over three, rounded up: 7 tiles give 2.33, so 3 rows. The first
        // count items are measured unconstrained as row heights and the spacing added between
        // rows: three rows of 100 px with 10 px spacing give 320 px.
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null)
            return;
        double rows = tygLockBeans.size() / 3.0;
        Log.v(TAG, "count ::: " + rows);
        int count = 0;
        if (isInteger(rows)) {
            count = (int) rows;
        } else {
            count = (int) rows + 1;
        }
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + (gridView.getVerticalSpacing() * (count - 1));
        gridView.setLayoutParams(params);
    }

    /**
     * True only when the front task's top activity belongs to this package and has the given class
     * name; getRunningTasks(1) asks for at most one task.
     */
    public boolean isTopActivity(String cmdName) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos.size() > 0) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            String topActivityClass = topActivity.getClassName();
            Log.e(TAG, topActivityClass);
        }
        return (runningTaskInfos.size() > 0)
                && TextUtils.equals(getActivity().getPackageName(), runningTaskInfos.get(0).topActivity.getPackageName())
                && (runningTaskInfos.get(0).topActivity.getClassName().equals(cmdName));
    }


    /**
     * Looks up the raw resource playend by name; getIdentifier returns 0 when it is absent, and
     * nothing plays. Power 60 becomes volume 0.6.
     */
    private void playEndTone() {
        Resources resources = getActivity().getResources();
        int resId = resources.getIdentifier("playend", "raw", getActivity().getPackageName());
        if (resId > 0) {
            playAudio("android.resource://" + getActivity().getPackageName() + "/raw/" + resId, 60);
        }
    }

    private void playAudio(String path, int power) {
        playByUri(false, path, power);
    }

    /**
     * Creates one player per call on the ring stream, prepares it synchronously and releases it on
     * completion; on any error it is released at once. Volume is power / 100 on both channels.
     */
    private void playByUri(boolean isLoop, String uri, int power) {

        MediaPlayer mp = new MediaPlayer();
        mp.reset();
        try {
            mp.setAudioStreamType(AudioManager.STREAM_RING);
            Uri parse = Uri.parse(uri);
            mp.setDataSource(getActivity(), parse);
            mp.setLooping(isLoop);
            float volume = power / 100f;
            mp.setVolume(volume, volume);
            mp.prepare();
            mp.setOnCompletionListener(player -> player.release());
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
            mp.release();
        }
    }

    /**
     * True when x has no fractional part: 6 / 3.0 = 2.0 gives true, 7 / 3.0 gives false.
     */
    private boolean isInteger(double x) {
        return x % 1 == 0;
    }

}
