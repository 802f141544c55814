package com.galnovo.tygsmart.ui.homepage;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.seldeto.hlsip.engine.SipEngine;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.galnovo.permissionsettinglibrary.sip.SipKeepManager;
import com.galnovo.statisticalsdk.util.UploadStatisticalDataTimer;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AccountSwitchHelper;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.controller.AdvertJumpController;
import com.galnovo.tygsmart.controller.AgreementController;
import com.galnovo.tygsmart.controller.AppManager;
import com.galnovo.tygsmart.controller.DialogHolder;
import com.galnovo.tygsmart.controller.DoorMessageController;
import com.galnovo.tygsmart.controller.HwPushController;
import com.galnovo.tygsmart.controller.LoginState;
import com.galnovo.tygsmart.controller.PermissionHelper;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.controller.ShowOpenPassController;
import com.galnovo.tygsmart.controller.UpdateChecker;
import com.galnovo.tygsmart.db.ChatProvider;
import com.galnovo.tygsmart.db.DoorRecordDao;
import com.galnovo.tygsmart.db.DoorRecordProvider;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.db.ServerConfigDAO;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.model.bean.StAdSourceList;
import com.galnovo.tygsmart.model.bean.ThirdAdsConfigBean;
import com.galnovo.tygsmart.observer.ContentObserverHelper;
import com.galnovo.tygsmart.ui.NoSlideBaseInjectActivity;
import com.galnovo.tygsmart.ui.cash.CashFragment;
import com.galnovo.tygsmart.ui.coupon.CouponDialog;
import com.galnovo.tygsmart.ui.coupon.bean.SearchCommodityListBean;
import com.galnovo.tygsmart.ui.doorguard.VisitorRecordActivity_;
import com.galnovo.tygsmart.ui.homepage.property.TygDoorGuardFragment_;
import com.galnovo.tygsmart.ui.homepage.property.TygHomePageFragment_;
import com.galnovo.tygsmart.ui.homepage.property.ZakerHomeFragment;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.login.SynopsisActivity;
import com.galnovo.tygsmart.ui.login.SynopsisActivity_;
import com.galnovo.tygsmart.ui.mall.ImagePicker;
import com.galnovo.tygsmart.ui.mall.NfysMallFragment;
import com.galnovo.tygsmart.ui.personalcenter.housemanage.CloudIntercomActivity;
import com.galnovo.tygsmart.ui.widget.NoScrollViewPager;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.dialog.MessageDialog;
import com.galnovo.tygsmart.util.ActionRouter;
import com.galnovo.tygsmart.util.ClipboardUtils;
import com.galnovo.tygsmart.util.ContactSaver;
import com.galnovo.tygsmart.util.ErrorContinuation;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.TaskUtils;
import com.galnovo.tygsmart.util.ad.AdSdkHolder;
import com.galnovo.tygsmart.util.barfactory.ScrollImageFactory;
import com.galnovo.tygsmart.util.event.AdvertDialogEvent;
import com.galnovo.tygsmart.util.event.AppOpenTypeChangeEvent;
import com.galnovo.tygsmart.util.event.BlePickStrengthEvent;
import com.galnovo.tygsmart.util.event.BlogUpdateEvent;
import com.galnovo.tygsmart.util.event.CircleJoinedEvent;
import com.galnovo.tygsmart.util.event.CommunitySelectedEvent;
import com.galnovo.tygsmart.util.event.DoorOpenFailEvent;
import com.galnovo.tygsmart.util.event.DoorRetryEvent;
import com.galnovo.tygsmart.util.event.EventKeys;
import com.galnovo.tygsmart.util.event.FaceRefreshEvent;
import com.galnovo.tygsmart.util.event.FollowEventFactory;
import com.galnovo.tygsmart.util.event.GoToDoorGuardEvent;
import com.galnovo.tygsmart.util.event.HomePageEvent;
import com.galnovo.tygsmart.util.event.LoginRequestEvent;
import com.galnovo.tygsmart.util.event.LoginStateChangedEvent;
import com.galnovo.tygsmart.util.event.ScanEvent;
import com.galnovo.tygsmart.util.event.SwitchToTabEvent;
import com.galnovo.tygsmart.util.share.SocialShareKit;
import com.galnovo.tygsmart.util.statusbar.ScrollImageHelper;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.H5GiftResp;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.main)
public class MainActivity extends NoSlideBaseInjectActivity implements View.OnClickListener, UpdateChecker.Callback, ContentObserverHelper.LazyRefreshListener {

    private final String tag = getClass().getSimpleName();

    @ViewById(R.id.cb_enjoy_life)
    CheckBox enjoyLifeCheck;
    @ViewById(R.id.tv_enjoy_life)
    TextView enjoyLifeText;
    @ViewById(R.id.tv_enjoy_life_hint)
    TextView enjoyLifeHintText;
    @ViewById(R.id.rl_enjoy_life)
    RelativeLayout enjoyLifeLayout;
    @ViewById(R.id.rl_enjoy_life_hint)
    RelativeLayout enjoyLifeHintLayout;

    @ViewById(R.id.cb_personal)
    CheckBox personalCheck;
    @ViewById(R.id.tv_personal)
    TextView personalText;
    @ViewById(R.id.tv_personal_hint)
    TextView personalHintText;
    @ViewById(R.id.rl_personal)
    RelativeLayout personalLayout;
    @ViewById(R.id.rl_personal_hint)
    RelativeLayout personalHintLayout;


    @ViewById(R.id.cb_doorguard)
    CheckBox doorGuardCheck;
    @ViewById(R.id.tv_doorguard)
    TextView doorGuardText;

    @ViewById(R.id.ll_doorguard)
    LinearLayout doorGuardLayout;

    @ViewById(R.id.splashAdsFl)
    FrameLayout splashAdsLayout;

    /**
     * Public so other code can read the current page; scrolling is locked in setupViews, so the
     * page changes only through selectTab and setCurrentItem.
     */
    @ViewById(R.id.view_pager)
    public NoScrollViewPager viewPager;

    /**
     * Static handle to the live activity: set in onCreate (after the login gate) and in
     * onNewIntent, cleared in onDestroy, so it stays null when the gate redirected and again after
     * destruction.
     */
    public static MainActivity instance;
    /**
     * Becomes true only when a REQUEST_CODE_DEFAULT result comes back with RESULT_OK; nothing in
     * this class sets it back to false.
     */
    public boolean resultSucceeded = false;
    /**
     * Guards SessionManager.sync so that it runs on the first onResume of this activity instance
     * and not on later resumes.
     */
    private boolean hasSynced = false;
    /**
     * One observer object is registered for four provider URIs in onResume; the helper is built
     * with this activity, which implements its LazyRefreshListener.
     */
    private ContentObserverHelper contentObserverHelper = new ContentObserverHelper(this);
    private ContentObserverHelper.ChangeObserver changeObserver = contentObserverHelper.getObserver();
    public static final String EXTRA_SELECTED_TAB = "selected_tab";
    /**
     * 标记选中的tab
     */
    private int selectedTab = TAB_HOME;

    /**
     * Chat plus system unread messages, recomputed by refreshUnreadCount and passed to listeners
     * as msgCount; pendingCount is sent alongside it as the second argument.
     */
    public int totalUnreadCount = 0;
    public int pendingCount = 0;
    /**
     * Created lazily by addListener; both null and empty mean that notifyListeners reaches nobody.
     */
    List<CountListener> listeners = null;

    /**
     * Values 0 to 2 double as ViewPager positions; TAB_MALL has no page in HomePagerAdapter, so
     * selecting it changes no page and only reapplies the status bar style.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_DOOR_GUARD = 1;
    public static final int TAB_PERSONAL = 2;
    public static final int TAB_MALL = 3;
    /**
     * The single dialog reference that onPause, onDestroy and handleUnbindDialog dismiss;
     * assigning a new dialog here replaces the previous reference without dismissing that dialog.
     */
    private Dialog currentDialog = null;

    private HomePagerAdapter pagerAdapter = null;
    UUMS uumsApi = MerchantApp.getInstance().getUums();
    private ScrollImageHelper statusBarManager;
    /**
     * Style name handed to the status bar helper; applyStatusBarStyle sets it back to hori_normal
     * on every tab but the personal one.
     */
    private String statusBarMode = "hori_normal";
    public static final String EXTRA_SHOW_UNBIND_DIALOG = "key_show_unbind_Dialog";
    public static final int REQUEST_CODE_DEFAULT = 1;
    private VdoorReceiver vdoorReceiver = null;
    private MessageDialog messageDialog;
    /**
     * Set false at the end of onResume and true at the end of onPause, so it reflects whether the
     * activity is between those two callbacks.
     */
    public boolean paused = false;
    public static boolean visible;
    /**
     * The only what-code that splashTimeoutHandler acts on; removeMessages with this code cancels
     * a timeout that is still pending.
     */
    private static final int MSG_SPLASH_TIMEOUT = 1;
    /**
     * Fixed label and two numbers that onRequestPermissionsResult saves to contacts once the
     * contacts permission request comes back granted.
     */
    private static final String APP_LABEL = "示例门禁.";
    private static final String SERVICE_PHONE_1 = "000-00000001";
    private static final String SERVICE_PHONE_2 = "000-00000002";
    private SipKeepManager sipKeepManager;
    public static final int REQUEST_CONTACTS_PERMISSION = 1;
    private NfysMallFragment mallFragment;
    /**
     * Filled by handleStAdSources; only its first entry is used, both for the count report there
     * and in AdWebViewClient.
     */
    private List<StAdSourceList.StAdSourceBean> adSourceList = new ArrayList<>();
    private H5GiftResp giftResp;
    private ZakerHomeFragment zakerFragment;
    private CashFragment cashFragment;
    /**
     * Loaded from preferences by loadSplashAdConfig; showSplashAd branches on the values 2, 4, 7
     * and 8 and treats 0, or an empty slot id, as no configuration yet.
     */
    private int thirdAdType;
    private String thirdAdSlotId;
    private TTAdNative ttAdNative;
    private SplashAD gdtSplashAd;
    private SplashAd beiziSplashAd;
    ShowOpenPassController openPassController;
    private FinishCallback callback;
    /**
     * Last parsed open type; it starts at 0, so the first refresh that sees a non-zero type clears
     * the listener list.
     */
    private int lastAppOpenType;
    private boolean adShown = false;
    private boolean initialized = false;
    /**
     * Shared by both failure callbacks of loadTtSplashAd and never reset in this class, so the
     * activity makes at most one splash retry in total.
     */
    private int adRetryCount = 0;
    /**
     * Built with the no-argument constructor on the thread that creates the activity, so its
     * messages run on the main thread, where the view work in dismissSplashAd must happen.
     */
    private Handler splashTimeoutHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_SPLASH_TIMEOUT) {
                dismissSplashAd();
            }
        }
    };

    /**
     * Users who are neither logged in nor guests are sent to the intro screen with a cleared task,
     * and the method returns before instance, the SIP keeper or any dialog is set up. onDestroy
     * therefore has to cope with those fields still being unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.v("LOGQH", "onCreate");
        LogUtil.d("===ww-", "create");
        LogUtil.v(tag, "MainActivity onCreate");
        if (!UserSession.isLoggedIn() && !UserSession.isGuest()) {
            LogUtil.d(tag, "权限被拒绝，重新登录" + UserSession.isLoggedIn() + ", " + UserSession.isGuest());
            Intent intent = new Intent(this, SynopsisActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            AgreementController.getInstance().reset();
            return;
        }
        instance = this;
        hideTitle();
        selectedTab = TAB_HOME;
        // 获取预设的TAB
        if (getIntent() != null) {
            // The intent extra picks the start tab, but a non-empty server value for app_home_tab
            // that differs from it wins. Example: extra 2 with config "0" starts on tab 0; a
            // config that fails to parse, such as "x", leaves tab 2.
            selectedTab = getIntent().getIntExtra(EXTRA_SELECTED_TAB, TAB_HOME);
            String homeTab = ServerConfigDAO.getValue("app_home_tab");
            if (!TextUtils.isEmpty(homeTab) && !homeTab.equals(String.valueOf(selectedTab))) {
                try {
                    selectedTab = Integer.parseInt(homeTab);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An update check and the DialogHolder dialogs with first argument 0 run once at creation;
        // onResume repeats a time-gated update check and shows the DialogHolder dialogs with first
        // argument 2.
        UpdateChecker.getInstance().check(null, this, false, false, false);
        DialogHolder.getInstance(mContext).show(0, 0, this);
        PermissionHelper.check(this);
        showPushNotifyDialog();
        // Registered here and unregistered in onDestroy, so the keeper spans the whole life of the
        // activity instance.
        sipKeepManager = new SipKeepManager(this);
        sipKeepManager.register();
    }

    /**
     * Starts an UploadStatisticalDataTimer whose onTick calls AdvertJumpController.upload. It is
     * skipped when the user is logged out or when the controller already reports an upload;
     * isUploaded is checked only once, before the timer starts, and not again inside onTick.
     */
    private void uploadStatisticsData() {
        if (!UserSession.isLoggedIn()) {
            LogUtil.e(tag, "未登陆，取消上传大数据统计");
            return;
        }
        AdvertJumpController uploader = AdvertJumpController.getInstance();
        if (uploader.isUploaded()) {
            // 已经上传了就不用再上传了
            LogUtil.e(tag, "大数据统计已经上传");
            return;
        }
        LogUtil.w(tag, "准备上传合立大数据统计");
        UploadStatisticalDataTimer timer = new UploadStatisticalDataTimer(this);
        timer.start(new UploadStatisticalDataTimer.TimerCallback() {
            @Override
            public void onTick() {
                LogUtil.w(tag, "上传合立统计数据！");
                uploader.upload(MainActivity.this);
            }
        });
    }

    /**
     * Runs after view injection, so the bound views are non-null here. An offscreen limit of 3
     * keeps every page alive once it is created, which lets the event handlers reach the page
     * fragments through getSupportFragmentManager().getFragments().
     */
    @AfterViews
    public void setupViews() {
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        viewPager.setScrollLocked(true);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);

        enjoyLifeLayout.setOnClickListener(this);
        personalLayout.setOnClickListener(this);
        doorGuardLayout.setOnClickListener(this);
        // 需要显示广告时，先显示加载框再加载开屏广告
        if (UserSession.needSplashAd) {
            DialogHelper.showProgress(this, "正在初始化中，请稍后...");
            loadSplashAdConfig();
        } else {
            dismissSplashAd();
        }
    }

    /**
     * Reuses the running activity. A tab extra that is absent or -1 leaves the tab alone, while 0
     * to 3 switches at once. A task-points intent stops after its own handling, so the unbind,
     * conflict and host-change checks do not run for it. Those three run in order: the unbind
     * check may dismiss the held dialog, then the conflict and host-change dialogs each overwrite
     * currentDialog, so when both apply only the host-change dialog stays referenced.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.v(tag, "MainActivity onNewIntent");
        super.onNewIntent(intent);
        instance = this;
        int selectTab = intent.getIntExtra(EXTRA_SELECTED_TAB, -1);
        if (selectTab > -1) {
            this.selectedTab = selectTab;
            selectTab(this.selectedTab, false);
        }
        if (handleTaskPointsIntent(intent)) {
            return;
        }
        handleUnbindDialog(intent);
        showConflictDialog(intent);
        showHostChangeDialog(intent);
    }

    /**
     * Returns whether the intent carried the task_points_router flag. For action codes 020002 and
     * 020007 the code is parsed as an int, so the leading zero drops and 20002 or 20007 is passed
     * as the resultCode, with requestCode 0, to the current page's onActivityResult.
     */
    private boolean handleTaskPointsIntent(Intent intent) {
        boolean isTaskPointsRouter = intent.getBooleanExtra("task_points_router", false);
        if (isTaskPointsRouter) {
            String actionCode = intent.getStringExtra("task_action_code");
            if (actionCode.equals("020002") || actionCode.equals("020007")) {
                dispatchResultToFragment(0, Integer.valueOf(actionCode), intent);
            }
        }
        return isTaskPointsRouter;
    }

    private void showConflictDialog(Intent intent) {
        if (intent != null) {
            boolean isConflict = intent.getBooleanExtra("isConflict", false);
            LogUtil.i(tag, "isConflict:" + isConflict);
            // The signed-in-elsewhere message goes with clearing UserSession.loginCache, so cached
            // login data does not outlive the conflict.
            if (isConflict) {
                currentDialog = DialogHelper.showMessage(this, "温馨提示", "您的账号已在其他手机登录");
                UserSession.loginCache.clear();
            }

        }
    }

    private void showHostChangeDialog(Intent intent) {
        if (intent != null) {
            String mHostChangeContent = intent.getStringExtra("intent_key_host_Change");
            LogUtil.i(tag, "mHostChangeContent:" + mHostChangeContent);
            if (!TextUtils.isEmpty(mHostChangeContent)) {
                currentDialog = DialogHelper.showMessage(this, "", mHostChangeContent);
            }

        }
    }

    /**
     * A null intent does nothing. When no community serial is stored, setLoginCheck(false) runs
     * whatever the dialog flag says. When EXTRA_SHOW_UNBIND_DIALOG is true, a dialog that cannot
     * be cancelled is shown, and its button clears the binding and restarts login; otherwise any
     * dialog still held is dismissed and forgotten.
     */
    private void handleUnbindDialog(Intent intent) {

        if (intent == null) {
            return;
        }
        // 检查是否选中了小区
        if (hasNoCommunity()) {
            LogUtil.w(tag, "主号被解绑后的重新登录");
            setLoginCheck(false);
        }

        // 未绑定主账号，弹出对话窗口
        if (intent.getBooleanExtra(MainActivity.EXTRA_SHOW_UNBIND_DIALOG, false)) {
            LogUtil.w(tag, "显示未绑定对话框！！！");

            currentDialog = showAlertDialogWithBtnCantCancel("提示", "您的主账号已经被解绑，请重新绑定房间！", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    currentDialog.dismiss();
                    currentDialog = null;
                    SessionManager.clearBinding(mContext);
                    AppManager.getInstance().relogin(mContext);

                }
            });

        } else {
            LogUtil.w(tag, "不用显示未绑定对话框");
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.v(tag, "MainActivity onResume");
        // 注册ContentObserver，监听Provider变化
        getContentResolver().registerContentObserver(ChatProvider.CONTENT_URI, true, changeObserver);
        getContentResolver().registerContentObserver(SystemMessageProvider.CONTENT_URI, true, changeObserver);
        getContentResolver().registerContentObserver(Uri.parse("content://com.galnovo.tygsmart.vdoortr.msghandler.appcontentproviderhandler/doorgroup"), true, changeObserver);
        getContentResolver().registerContentObserver(DoorRecordProvider.CONTENT_URI, true, changeObserver);
        // 刷新未读消息数量
        refreshUnreadCount();
        // 距上次检查超过30分钟时检查更新
        long lastCheckTime = PreferenceUtil.getLong(this, "LAST_CHECK_UPDATE_TIME", 0L);
        // Thirty minutes is 1,800,000 ms. With the stored default of 0 the check always runs, so a
        // fresh launch can check once in onCreate and again here.
        if (System.currentTimeMillis() > lastCheckTime + (1000 * 60 * 30)) {
            UpdateChecker.getInstance().check(null, this, false, false, false);
        }
        // Sets the flag before syncing, so even a sync that fails is not retried on later resumes
        // of this instance.
        if (!this.hasSynced) {
            this.hasSynced = true;
            SessionManager.sync(mContext);
        }

        // The door broadcast receiver is registered only once a community serial is stored; with
        // none it stays unregistered.
        if (!hasNoCommunity()) {
            registerVdoorReceiver();
        }

        // Reapplies selectedTab on every resume, which is how tab changes made while paused become
        // visible, such as TAB_PERSONAL set by a returning result.
        selectTab(this.selectedTab, false);
        refreshAppOpenType();
        UpdateChecker.getInstance().register(this);
        DialogHolder.getInstance(mContext).show(2, 0, this);

        LogUtil.d(tag, " onResume map = " + SynopsisActivity.pageParams);
        if (LoginState.isPushEnabled()) {
            HwPushController.getInstance(this).register();
        }

        paused = false;

        // The personal tab dot shows for a logged-in user with a positive ActionRouter badge
        // count; the count argument 0 leaves its number text empty.
        if (UserSession.isLoggedIn() && ActionRouter.getBadgeCount(MerchantApp.getInstance()) > 0) {
            setPersonalBadge(true, 0);
        } else {
            setPersonalBadge(false, 0);
        }
    }




    /**
     * Posting to the decor view defers the clipboard read until the UI thread finishes its current
     * work. The clipboard is cleared right after the lookup starts, so the same text is not looked
     * up twice. The coupon dialog opens on the UI thread with the first item, and only when the
     * response type is not -1 and its list is non-empty.
     */
    private void checkClipboardCommodity() {
        getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                final String clipText = ClipboardUtils.getText();
                if (!TextUtils.isEmpty(clipText)) {
                    MerchantApp.getInstance().getUums().getCommodityOnClipBoard(clipText)
                            .onSuccess(new Continuation<SearchCommodityListBean, Void>() {
                                @Override
                                public Void then(Task<SearchCommodityListBean> task) throws Exception {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SearchCommodityListBean rs = task.getResult();
                                            if (rs.type != -1 && rs.list != null && rs.list.size() > 0) {
                                                new CouponDialog(MainActivity.this).setData(rs.list.get(0), rs.type, clipText).show();
                                            }
                                        }
                                    });
                                    return null;
                                }
                            });
                    ClipboardUtils.clear();
                }

            }

        });
    }

    public void setCallback(FinishCallback callback) {
        this.callback = callback;
    }

    /**
     * 小区的开门方式变化时，清空监听器列表
     */
    private void refreshAppOpenType() {
        // Does nothing when there is no current community or the open-type string is empty.
        // Example: last 0 and new "3" clears the listeners and stores 3, and a later "3" keeps
        // them; a non-numeric value is logged, clears nothing and stores 0.
        if (UserSession.currentCommunity != null && !TextUtils.isEmpty(UserSession.currentCommunity.getAppOpenType())) {
            int appOpenType = 0;
            try {
                appOpenType = Integer.parseInt(UserSession.currentCommunity.getAppOpenType());
                if (lastAppOpenType != appOpenType) {
                    clearListeners();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            lastAppOpenType = appOpenType;
        }
    }

    /**
     * An empty stored organization serial, which is also the default when the key is unset, counts
     * as no community selected.
     */
    private boolean hasNoCommunity() {
        String serialSeq = PreferenceUtil.getUserString(this, "CURRENT_COMMUNITY_ORGANIZATION_SERIAL", "");
        return TextUtils.isEmpty(serialSeq);
    }


    /**
     * Teardown that mirrors onCreate; the null checks cover fields such as sipKeepManager and
     * statusBarManager, which stay unset when the login gate returned early or no tab was selected
     * yet.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消注册ContentObserver
        contentObserverHelper.release();
        if (statusBarManager != null) {
            statusBarManager.destroy();
        }
        instance = null;
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        if (sipKeepManager != null) {
            sipKeepManager.unregister();
        }
        DialogHolder.release();
    }

    public void onEventMainThread(ScanEvent event) {
        ActivityResultController.startScan(this, true, false, false, "");
    }

    /**
     * Routes by request code. Code 1 records success in resultSucceeded; 101 to 103 and 69 go to
     * the current page only on OK; 10, 11 and 13 go to ActivityResultController; 105 follows a
     * room binding; 170 reads a resolution code; 17 and 1000 move to the personal tab before
     * forwarding; anything else goes to ImagePicker. SocialShareKit sees every result except
     * non-OK 101 to 103 and 69, which return early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        LogUtil.w(tag, "返回结果 requestCode:" + requestCode + " resultCode" + resultCode);
        if (requestCode == REQUEST_CODE_DEFAULT) {
            if (resultCode == RESULT_OK) {
                LogUtil.w(tag, "成功返回");
                resultSucceeded = true;
            }
            LogUtil.w(tag, "失败返回");
        } else if (requestCode == 101 ||
                requestCode == 102 ||
                requestCode == 103 ||
                requestCode == 69) {
            LogUtil.i(tag, "intent=====" + imageReturnedIntent);
            LogUtil.i(tag, "resultCode=====" + resultCode);
            if (resultCode != RESULT_OK)
                return;
            dispatchResultToFragment(requestCode, resultCode, imageReturnedIntent);
        } else if (requestCode == 13
                || requestCode == 11
                || requestCode == 10) {
            ActivityResultController.handleResult(this, requestCode, resultCode, imageReturnedIntent, false);
        } else if (requestCode == 105) {
            // 从未绑定界面绑定房间返回后执行的逻辑
            if (resultCode == RESULT_OK) {
                // After a successful room binding, a logged-in user goes on to the cloud intercom
                // screen and a guest is sent to log in.
                if (UserSession.isLoggedIn()) {
                    CloudIntercomActivity.start(mContext);
                } else if (UserSession.isGuest()) {
                    startActivity(new Intent(mContext, LoginActivity_.class));
                }
            }
        } else if (requestCode == 170) {

            if (resultCode == RESULT_OK) {

                // A result of 0 repeats push registration, while 13 and 8 are only logged; the
                // default 0 also applies when the extra is missing.
                int result = imageReturnedIntent.getIntExtra("intent.extra.RESULT", 0);

                if (result == 0) {
                    LogUtil.d(tag, "错误成功解决");
                    // 再次触发华为推送注册
                    HwPushController.getInstance(this).register();
                } else if (result == 13) {
                    LogUtil.d(tag, "解决错误过程被用户取消");
                } else if (result == 8) {
                    LogUtil.d(tag, "发生内部错误，重试可以解决");
                } else {
                    LogUtil.d(tag, "未知返回码");
                }
            } else {
                LogUtil.d(tag, "调用解决方案发生错误");
            }
        } else if (requestCode == 17 || requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // Set before dispatching so that dispatchResultToFragment delivers to the personal
                // page; the visible switch then happens in the onResume that follows the result.
                this.selectedTab = TAB_PERSONAL;
                dispatchResultToFragment(requestCode, resultCode, imageReturnedIntent);
            }
        } else {
            ImagePicker.getInstance().onActivityResult(requestCode, resultCode, imageReturnedIntent);
        }
        // 接收分享的返回结果
        SocialShareKit.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * Looks up the page for selectedTab through instantiateItem, which returns the fragment
     * already attached for that position or builds a new one with getItem. Any exception,
     * including getItem's IllegalArgumentException for TAB_MALL, is logged and the result is
     * dropped.
     */
    private void dispatchResultToFragment(int requestCode, int resultCode, Intent imageReturnedIntent) {
        try {
            Fragment currentFrag = (Fragment) pagerAdapter.instantiateItem(viewPager, selectedTab);
            if (currentFrag != null) {
                currentFrag.onActivityResult(requestCode, resultCode, imageReturnedIntent);
            }
        } catch (Exception e) {
            Log.e(tag, "dispatchResultToFragment failed, requestCode=" + requestCode, e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.v(tag, "MainActivity onPause");
        getContentResolver().unregisterContentObserver(changeObserver);
        //退出的时候要去取消注册监听
        unregisterVdoorReceiver();
        // Dialogs other than CustomDialog are closed on pause once a community is selected; while
        // there is none, they stay open across the pause.
        if (currentDialog != null && currentDialog.isShowing() && !(currentDialog instanceof CustomDialog)) {
            // 已选中小区时关闭非阻塞对话框
            if (!hasNoCommunity()) {
                currentDialog.dismiss();
            }
        }
        UpdateChecker.getInstance().unregister(this);
        paused = true;
    }

    /**
     * Back sends the whole task to the background instead of finishing, so the activity and its
     * pages survive and the next launch resumes them.
     */
    @Override
    public void onBackPressed() {
        LogUtil.i(tag, "onBackPressed()");
        if (viewPager != null && viewPager.getCurrentItem() == TAB_MALL) {
            moveTaskToBack(true);
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * Shares the activity lock with addListener and removeListener. Example: 3 chat and 2 system
     * unread give a totalUnreadCount of 5, which is sent with the pending count to each listener.
     * It is reached from onResume, onLazyRefresh and the door startup broadcast.
     */
    public synchronized void refreshUnreadCount() {
        int individualCount = MessageDao.getInstance(this).getChatUnreadCount();
        int systemCount = MessageDao.getInstance(this).getSystemUnreadCount();
        pendingCount = MessageDao.getInstance(this).getPendingCount();
        //刷新门禁消息
        DoorMessageController.refresh(mContext);
        totalUnreadCount = individualCount + systemCount;
        notifyListeners(totalUnreadCount, pendingCount);
    }

    @Override
    public void onLazyRefresh() {
        LogUtil.w(tag, "--onLazyRefresh--");
        refreshUnreadCount();
    }

    /**
     * Receives the summed chat and system unread count first and the pending count second, from
     * notifyListeners.
     */
    public interface CountListener {
        void onCountChanged(int msgCount, int challengeCount);
    }

    /**
     * Each tab button sets selectedTab, and every click ends in selectTab with fromSelect true.
     * The door button reports a base-data event only when arriving from another tab: account,
     * phone and type "2" for logged-in users, blanks and "1" otherwise. It then switches only for
     * a logged-in user with an account; anyone else gets the login screen and the old tab is
     * selected again.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_enjoy_life:
                selectedTab = TAB_HOME;
                break;
            case R.id.ll_doorguard:
                // 开门
                LogUtil.w(tag, "点击了 开门 按钮！");
                if (this.selectedTab != TAB_DOOR_GUARD) {
                    if (UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.currentUser.getAccount())) {
                        // 已经登录且存在账号
                        MerchantApp.getInstance().getUums().appUserBaseDataReport("3", "", SessionManager.getCommunityCode()
                                , UserSession.currentUser.getUserAccount(), UserSession.currentUser.getPhone(), "2", "", "", "");
                    } else {
                        // 未登陆用户不需要上传手机号码跟用户号码
                        MerchantApp.getInstance().getUums().appUserBaseDataReport("3", "", SessionManager.getCommunityCode()
                                , "", "", "1", "", "", "");
                    }
                }
                if (UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.currentUser.getAccount())) {
                    selectedTab = TAB_DOOR_GUARD;
                    DialogHolder.getInstance(this).showDoorGuard(MainActivity.this);
                } else {
                    startActivity(new Intent(mContext, LoginActivity_.class));
                }
                break;
            case R.id.rl_personal:
                if (UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.currentUser.getAccount())) {
                    selectedTab = TAB_PERSONAL;
                } else {
                    startActivity(new Intent(mContext, LoginActivity_.class));
                }
                break;

            default:
                break;
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        selectTab(selectedTab, true);
    }

    /**
     * Moves the pager without animation and updates the tab highlight through the select helpers,
     * whose return value is the page index. A guest who picks TAB_PERSONAL is sent back to
     * TAB_HOME by a second call. TAB_MALL and unknown ids change no page but still reapply the
     * status bar style.
     */
    private void selectTab(int id, boolean fromSelect) {
        LogUtil.w(tag, "--setItemSelect()-- select" + id);
        switch (id) {
            case TAB_HOME:
                this.viewPager.setCurrentItem(selectHomeTab(), false);
                break;
            case TAB_DOOR_GUARD:
                this.viewPager.setCurrentItem(selectDoorGuardTab(), false);
                break;
            case TAB_PERSONAL:
                this.viewPager.setCurrentItem(selectMeTab(), false);
                // The pager has already moved to the personal page when this check runs, so the
                // nested selectTab moves it back and repaints the home highlight.
                if (UserSession.isGuest()) {
                    // 拒绝权限，重新登录
                    selectedTab = TAB_HOME;
                    selectTab(this.selectedTab, false);
                }
                break;
            case TAB_MALL:
                break;
            default:
                break;
        }
        applyStatusBarStyle();
    }

    /**
     * 门禁
     */
    private int selectDoorGuardTab() {
        // Color A2 marks the active tab's label and A6 the others; the three selector helpers
        // leave exactly one of the three checkboxes checked.
        enjoyLifeCheck.setChecked(false);
        personalCheck.setChecked(false);
        doorGuardCheck.setChecked(true);
        doorGuardText.setTextColor(mContext.getResources().getColor(R.color.textColor_A2));
        enjoyLifeText.setTextColor(mContext.getResources().getColor(R.color.textColor_A6));
        personalText.setTextColor(mContext.getResources().getColor(R.color.textColor_A6));
        return TAB_DOOR_GUARD;
    }

    /**
     * 首页
     */
    private int selectHomeTab() {
        enjoyLifeCheck.setChecked(true);
        personalCheck.setChecked(false);
        doorGuardCheck.setChecked(false);
        doorGuardText.setTextColor(mContext.getResources().getColor(R.color.textColor_A6));
        enjoyLifeText.setTextColor(mContext.getResources().getColor(R.color.textColor_A2));
        personalText.setTextColor(mContext.getResources().getColor(R.color.textColor_A6));
        return TAB_HOME;
    }

    /**
     * 我
     */
    private int selectMeTab() {
        enjoyLifeCheck.setChecked(false);
        personalCheck.setChecked(true);
        doorGuardCheck.setChecked(false);
        doorGuardText.setTextColor(mContext.getResources().getColor(R.color.textColor_A6));
        enjoyLifeText.setTextColor(mContext.getResources().getColor(R.color.textColor_A6));
        personalText.setTextColor(mContext.getResources().getColor(R.color.textColor_A2));
        return TAB_PERSONAL;
    }

    /**
     * A null listener is ignored, but duplicates are kept, so adding the same listener twice
     * delivers each count to it twice.
     */
    public synchronized void addListener(CountListener listener) {
        if (listeners == null)
            listeners = new ArrayList<CountListener>();
        if (listener != null)
            listeners.add(listener);
        LogUtil.w(tag, "监听列表长度：" + listeners.size());
    }

    /**
     * Removes the first matching entry; nothing happens when no listener was ever added.
     */
    public synchronized void removeListener(CountListener listener) {
        if (listener == null || listeners == null || listeners.isEmpty())
            return;
        listeners.remove(listener);
    }

    /**
     * Runs when the community's open type changes; listeners have to register again to go on
     * receiving counts.
     */
    private void clearListeners() {
        if (listeners != null && !listeners.isEmpty()) {
            listeners.clear();
        }
    }

    /**
     * Called inside the lock of refreshUnreadCount and runs each listener on the caller's thread,
     * in the order they were added.
     */
    private void notifyListeners(int msgCount, int chgCount) {
        if (listeners != null && !listeners.isEmpty()) {
            for (CountListener listener : listeners) {
                listener.onCountChanged(msgCount, chgCount);
            }
        }
    }


    /**
     * Builds the three pages by position; position 3 and above throw, so getCount has to stay at 3
     * while TAB_MALL has no fragment. Returning POSITION_NONE makes the pager treat every page as
     * changed whenever notifyDataSetChanged is called, so it rebuilds them.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        FragmentManager fragmentManager;

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case TAB_HOME:
                    fragment = new TygHomePageFragment_();
                    break;
                case TAB_DOOR_GUARD:
                    fragment = new TygDoorGuardFragment_();
                    break;
                case TAB_PERSONAL:
                    fragment = new TygMeFragment_();
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            return fragment;
        }

        @Override
        @Deprecated
        public int getCount() {
            return 3;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public void setCounts(boolean isDM, int count) {
    }


    /**
     * Acts only if an attached fragment implements Refreshable: the pager switches to the door
     * tab, then the first such fragment is refreshed and later matches are ignored. With no such
     * fragment the tab does not change.
     */
    public void onEventMainThread(GoToDoorGuardEvent event) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null)
            return;
        for (Fragment fragment : fragments) {
            if (fragment instanceof Refreshable) {
                selectedTab = TAB_DOOR_GUARD;
                selectTab(selectedTab, false);
                ((Refreshable) fragment).refresh();
                return;
            }
        }
    }

    /**
     * Reinitializes SIP through SessionManager only when the engine reports it is not initialized,
     * so repeated events leave a running engine alone.
     */
    public void onEventMainThread(FaceRefreshEvent event) {
        LogUtil.w(tag, "--onEventMainThread-- VdoorBindingChanged");
        if (!SipEngine.getInstance().isInitialized()) {
            // 引擎未初始化时重新初始化
            SessionManager.initSip(this);
        }
    }

    /**
     * event.tab is a string parsed as the tab index; a non-numeric value throws
     * NumberFormatException out of this handler before any tab changes.
     */
    public void onEventMainThread(HomePageEvent event) {
        LogUtil.w(tag, "--onEventMainThread-- 返回首页");
        selectedTab = Integer.parseInt(event.tab);
        selectTab(selectedTab, false);
    }

    /**
     * Ignores the content of the event and shows the door tab.
     */
    public void onEventMainThread(SwitchToTabEvent event) {
        selectedTab = TAB_DOOR_GUARD;
        selectTab(TAB_DOOR_GUARD, false);
    }

    public interface LoginSuccessListener {
        void onLoginSuccess();
    }


    /**
     * Sends the event to each attached fragment that implements FragmentEventListener; the
     * handlers that follow use the same pattern with their own nested interfaces.
     */
    public void onEventMainThread(BlogUpdateEvent event) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null)
            return;
        for (Fragment fragment : fragments) {
            if (fragment instanceof FragmentEventListener) {
                ((FragmentEventListener) fragment).onBlogUpdate(event);
            }
        }
    }

    public interface FragmentEventListener {
        void onBlogUpdate(BlogUpdateEvent event);
    }

    public void onEventMainThread(FollowEventFactory event) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null)
            return;
        for (Fragment fragment : fragments) {
            if (fragment instanceof TabChangeListener) {
                ((TabChangeListener) fragment).onFollowChanged(event.userId, event.follow);
            }
        }
    }

    public interface TabChangeListener {
        void onFollowChanged(String userId, boolean isFollow);
    }

    public interface CommunitySelectListener {
        void onCommunitySelected();
    }

    public interface OrganizationListener {
        void onOrganizationChanged();
    }

    /**
     * Records that a community was chosen before telling the fragments, but only when
     * UserSession.currentCommunity is set; otherwise neither happens.
     */
    public void onEventMainThread(CommunitySelectedEvent event) {
        if (UserSession.currentCommunity == null) {
            return;
        }
        PreferenceUtil.putBoolean(mContext, "has_selected_community", true);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null)
            return;
        for (Fragment fragment : fragments) {
            if (fragment instanceof CommunitySelectListener) {
                ((CommunitySelectListener) fragment).onCommunitySelected();
            }
        }
    }

    /**
     * Needs a community with an organization seq. After notifying the OrganizationListener
     * fragments, it reuses the circle-joined handler with CircleJoinedEvent.INSTANCE, so
     * FragmentRefreshListener fragments refresh as well.
     */
    public void onEventMainThread(EventKeys event) {
        if (UserSession.currentCommunity == null || UserSession.currentCommunity.getOrganizationSeq() == null) {
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof OrganizationListener) {
                    ((OrganizationListener) fragment).onOrganizationChanged();
                }
            }
        }
        onEventMainThread(CircleJoinedEvent.INSTANCE);
    }

    public void onEventMainThread(CircleJoinedEvent event) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null)
            return;
        for (Fragment fragment : fragments) {
            if (fragment instanceof FragmentRefreshListener) {
                ((FragmentRefreshListener) fragment).onCircleJoined();
            }
        }
    }

    /**
     * Without a community organization seq, this returns before notifying fragments and also
     * before the agreement and account-switch checks.
     */
    public void onEventMainThread(LoginStateChangedEvent event) {
        if (UserSession.currentCommunity == null || UserSession.currentCommunity.getOrganizationSeq() == null) {
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof LoginSuccessListener) {
                    ((LoginSuccessListener) fragment).onLoginSuccess();
                }
            }
        }
        LogUtil.d(tag, "LoginSuccess map = " + SynopsisActivity.pageParams);
        AgreementController.getInstance().check(mContext);
        if (SessionManager.needAccountSwitch()) {
            AccountSwitchHelper.show(this, false);
        }
    }


    public void onEventMainThread(LoginRequestEvent event) {
        startActivity(new Intent(mContext, LoginActivity_.class));
    }

    public interface Refreshable {
        void refresh();
    }

    public interface FragmentRefreshListener {
        void onCircleJoined();
    }

    /**
     * Text: 0 or less gives empty text, 1 to 98 the number itself, and 99 and above "99+".
     * Visibility is set separately and uses INVISIBLE, so the badge keeps its space in the layout.
     */
    private void setEnjoyLifeBadge(boolean visible, int count) {
        if (count <= 0) {
            enjoyLifeHintText.setText("");
        } else if (count > 0 && count < 99) {
            enjoyLifeHintText.setText(String.valueOf(count));
        } else {
            enjoyLifeHintText.setText("99+");
        }
        if (visible)
            enjoyLifeHintLayout.setVisibility(View.VISIBLE);
        else
            enjoyLifeHintLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Same text and visibility rules as setEnjoyLifeBadge; each caller in this class passes count
     * 0, so only the dot with empty text shows.
     */
    public void setPersonalBadge(boolean visible, int count) {
        if (count <= 0) {
            personalHintText.setText("");
        } else if (count > 0 && count < 99) {
            personalHintText.setText(String.valueOf(count));
        } else {
            personalHintText.setText("99+");
        }
        if (visible)
            personalHintLayout.setVisibility(View.VISIBLE);
        else
            personalHintLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 沉浸式状态栏的设置
     */
    private void applyStatusBarStyle() {
        // The first call only creates the helper. After that, each call on a tab other than
        // personal resets it to hori_normal, while the personal tab keeps whatever style is
        // already applied. Below Lollipop nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.d(tag, "--沉浸式状态栏的设置--");
            if (statusBarManager == null) {
                statusBarManager = ScrollImageFactory.create(this);
            } else if (selectedTab != TAB_PERSONAL) {
                statusBarMode = "hori_normal";
                statusBarManager.reset();
                statusBarManager.style(statusBarMode).apply();
            }
        }
    }

    /**
     * 首次启动时提示开启推送通知
     */
    private void showPushNotifyDialog() {
        // The key_msg_tip_show flag is written right after the dialog is shown, so it appears once
        // until the preferences are cleared, whatever button the user presses.
        if (PreferenceUtil.getBoolean(this, "key_msg_tip_show", false)) {
            return;
        }
        messageDialog = new MessageDialog.Builder(mContext, R.layout.dialog_message_notify_layout)
                .addButton("开启推送通知", -1, R.drawable.btn_orange_circle_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // 跳转到应用详情页
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Gingerbread and later open this app's details page; older releases
                            // open the settings component by class name, with the package passed
                            // as an extra. The dialog closes only after startActivity succeeds, so
                            // a failure is logged and leaves it open.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                            startActivity(intent);
                            messageDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .cancelable(true)
                .create();
        messageDialog.showScaled(0.8F, 0.0F, 0.8F);
        messageDialog.setCancelable(true);
        PreferenceUtil.putBoolean(this, "key_msg_tip_show", true);
    }


    /**
     * The platform throws IllegalArgumentException when the receiver is not registered, for
     * example when onResume skipped registration; the exception is caught and logged here.
     */
    private void unregisterVdoorReceiver() {
        if (vdoorReceiver != null) {
            try {
                unregisterReceiver(vdoorReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                vdoorReceiver = null;
            }
        }
    }

    private void refreshDoorRecordBadge() {
        // Shows the personal dot when the session flag reports door records or the DAO has unread
        // ones, and hides it otherwise.
        if (UserSession.hasDoorRecord || DoorRecordDao.getInstance(mContext).getUnreadCount() > 0) {
            setPersonalBadge(true, 0);
        } else {
            setPersonalBadge(false, 0);
        }

    }

    /**
     * Handles the two actions added in registerVdoorReceiver: the startup-finished broadcast
     * triggers refreshUnreadCount, and the open-lock result is logged.
     */
    class VdoorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("com.galnovo.tygsmart.action.vdoor.startup.finish")) {
                LogUtil.w(tag, "VdoorService启动完成");
                refreshUnreadCount();
            } else if (action.equals("com.galnovo.tygsmart.action.vdoor.openlock.res")) {
                LogUtil.w(tag, "VDoorService向社区app报告开锁指令发送结果");
                intent.getIntExtra("ret", 1);
            }
        }


    }

    public void onEventMainThread(BlePickStrengthEvent event) {
    }

    /**
     * Creates a fresh receiver on each call; onPause unregisters it, which pairs each registration
     * in onResume with a removal.
     */
    private void registerVdoorReceiver() {
        vdoorReceiver = new VdoorReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //VdoorService启动完成广播
        intentFilter.addAction("com.galnovo.tygsmart.action.vdoor.startup.finish");
        //VdoorService发送开锁响应广播
        intentFilter.addAction("com.galnovo.tygsmart.action.vdoor.openlock.res");
        registerReceiver(vdoorReceiver, intentFilter);
    }

    public interface FinishCallback {
        void onFinish();
    }

    public void onEventMainThread(AppOpenTypeChangeEvent event) {
        LogUtil.w(tag, "--onEventMainThread XMPPAppOpenTypeChange--");
        refreshAppOpenType();
    }

    /**
     * Consumes a one-shot route stored under msg_center: the named screen opens and the key is
     * reset to empty, so it fires once; a name it does not recognize is cleared without opening
     * anything.
     */
    private void handleMsgCenter() {
        String msgCenter = PreferenceUtil.getString(mContext, "msg_center", "");
        if (!TextUtils.isEmpty(msgCenter)) {
            if ("MessageGroupActivity".equals(msgCenter)) {
                startActivity(new Intent(mContext, MessageGroupActivity_.class));
            } else if ("VisitorRecordActivity".equals(msgCenter)) {
                startActivity(new Intent(mContext, VisitorRecordActivity_.class));
            }
            PreferenceUtil.putString(mContext, "msg_center", "");
        }
    }

    /**
     * Skipped only when both the permission-checked and contact-added flags are true. On
     * Marshmallow and later, write permission is requested first and read permission only once
     * write is held, and the save then happens in onRequestPermissionsResult. With both held, or
     * below Marshmallow, it saves at once with the name and numbers passed in.
     */
    private void showContactSaveDialog(final String contactName, final String phone1, final String phone2) {
        if (PreferenceUtil.getBoolean(this, "sp_had_check_contact_permission", false) &&
                PreferenceUtil.getBoolean(this, "had_add_contact", false)) {
            return;
        }
        DialogHelper.showConfirm(this, "“示例门禁”电话号码存储",
                "是否存储示例门禁电话号码到手机通讯录", "好",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // 动态申请权限
                            if (ContextCompat.checkSelfPermission(MainActivity.this,
                                    Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                MerchantApp.permissionTip.show(MainActivity.this,
                                        "使用通讯录权限说明",
                                        "用于保存示例的门禁电话");
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
                            } else if (ContextCompat.checkSelfPermission(MainActivity.this,
                                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                MerchantApp.permissionTip.show(MainActivity.this,
                                        "使用通讯录权限说明",
                                        "用于保存示例的门禁电话");
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS_PERMISSION);
                            } else {
                                ContactSaver.getInstance().save(MainActivity.this, contactName, phone1, phone2);
                            }

                        } else {
                            ContactSaver.getInstance().saveLegacy(MainActivity.this, contactName, phone1, phone2);
                        }

                    }
                },
                "不允许",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.w(tag, "grantResults length=" + grantResults.length);
        // The platform delivers an empty result array when the request is interrupted; that case
        // returns before super is called.
        if (grantResults.length == 0) return;
        // The contacts path looks only at the first result and saves the fixed APP_LABEL and
        // service numbers, not the arguments given to showContactSaveDialog, then returns before
        // super.
        if (requestCode == REQUEST_CONTACTS_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ContactSaver.getInstance().save(this, APP_LABEL, SERVICE_PHONE_1, SERVICE_PHONE_2);
            }
            return;
        } else if (requestCode == 1003) {
            // Permissions and results are parallel arrays; the camera opens for the first CAMERA
            // entry that was granted, and the loop stops there.
            for (int i = 0; i < permissions.length; i++) {
                Log.i(tag, "权限申请" + permissions[i] + "=>" + grantResults[i]);
                if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    ImagePicker.getInstance().openCamera(this);
                    break;
                }
            }
        } else if (requestCode == 1004 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                NfysMallFragment fragment = mallFragment;
            }
        } else if (requestCode == 257) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                DialogHelper.showAlert(this, "无法获取图片", "请在手机设置->应用->权限中允许访问", "去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openAppSettings();
                    }
                });
            }
        }

        // Reached on every path except the early return for an empty result and the contacts
        // branch.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 打开app的应用详情界面
     */
    private void openAppSettings() {
        // Above Lollipop this opens this app's details page; Lollipop itself opens the general
        // settings screen; older releases open the application settings list with this package as
        // data.
        Intent intent = new Intent();
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(android.provider.Settings.ACTION_SETTINGS);
        } else {
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
            intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
        }
        startActivity(intent);
    }

    class AdWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // When a page finishes loading, event 4 is reported for the first ad source's request
            // id; with no sources, or a null first entry, nothing is reported.
            if (adSourceList != null && adSourceList.size() > 0) {
                StAdSourceList.StAdSourceBean bean = adSourceList.get(0);
                if (bean == null) {
                    return;
                }
                MerchantApp.getInstance().getUums().reportAppStAdCount(bean.getReqId(), 4, SessionManager.getCommunityCode());
            }
        }
    }

    public void onEventMainThread(DoorRetryEvent event) {
        LogUtil.w(tag, "--onEventMainThread ShowOpenPassEvent--");
        if (openPassController == null) {
            openPassController = new ShowOpenPassController(this);
        }
        openPassController.openDoor();
    }

    public void onEventMainThread(DoorOpenFailEvent event) {
        LogUtil.w(tag, "--onEventMainThread ShowTygOpenPassEvent--");
        if (openPassController == null) {
            openPassController = new ShowOpenPassController(this);
        }
        openPassController.setPassArgs(event.type, event.code, event.name);
        openPassController.openDoor();
    }

    public void onEventMainThread(AdvertDialogEvent event) {
        DialogHolder.getInstance(mContext).showWithLayout(17, R.layout.dialog_app_adv, 0);
    }

    /**
     * Requests the ad sources for position "002". The success handler runs on the UI thread, where
     * AdWebViewClient also reads adSourceList, and failures go to
     * UUMS.REQUEST_FAILED_CONTINUATION.
     */
    public void loadStAd() {
        MerchantApp.getInstance().getUums().getAppStAd("002", SessionManager.getCommunityCode(), 2)
                .onSuccess(task -> handleStAdSources(task), Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    private Void handleStAdSources(Task task) throws Exception {
        // The list is cleared before the response is checked, so a response that is not ok leaves
        // it empty rather than stale. Only the first source is used, and event 5 is reported when
        // its hasUrl is 1.
        adSourceList.clear();
        StAdSourceList resp = (StAdSourceList) task.getResult();
        if (resp.ok()) {
            adSourceList.addAll(resp.getSourceList());
            if (adSourceList != null && adSourceList.size() > 0) {
                // 使用第一条
                StAdSourceList.StAdSourceBean adBean = adSourceList.get(0);
                if (adBean == null) return null;
                if (adBean.getHasUrl() == 1) {
                    MerchantApp.getInstance().getUums().reportAppStAdCount(adBean.getReqId(), 5, SessionManager.getCommunityCode());
                }
            }
        }
        return null;
    }

    public void fetchH5Gifts() {
        final ArrayList<Task<H5GiftResp>> tasks = new ArrayList<>();
        // The progress dialog is hidden in continueWith, which runs whether the gift step
        // succeeded or failed.
        Task.whenAll(tasks).onSuccess((Task<Void> task) -> handleGiftResult(tasks, task), Task.UI_THREAD_EXECUTOR)
                .continueWith(new ErrorContinuation() {
                    @Override
                    protected void onComplete(Task<Object> task) {
                        hidProgress();
                    }
                });
    }

    private Object handleGiftResult(ArrayList<Task<H5GiftResp>> tasks, Task<Void> task) throws Exception {
        Task<H5GiftResp> h5GiftRespTask = tasks.get(0);
        TaskUtils.checkError(h5GiftRespTask);
        giftResp = h5GiftRespTask.getResult();
        onGiftLoaded();
        return null;
    }

    private void onGiftLoaded() {
    }


    /**
     * Returns true unconditionally, so loadBeiziSplashAd shows every ad that loads instead of
     * calling reportNotShow.
     */
    private boolean shouldShowSplashAd() {
        return true;
    }

    /**
     * 根据选择的tab，判断是否有对应的权限
     * @param permissions
     * @return
     */
    private boolean hasTabPermission(String[] permissions) {
        // Maps selectedTab to a permission code: home 0 to "1", door 1 to "2", personal 2 to "3",
        // mall 3 to "5", and tab 4 to "4". Example: permissions {"2","5"} return true on the door
        // tab and false on the home tab; any other tab value returns false.
        boolean hasRight = false;
        switch (selectedTab) {
            case TAB_HOME:
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals("1"))
                        hasRight = true;
                }
                break;
            case TAB_DOOR_GUARD:
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals("2"))
                        hasRight = true;
                }
                break;
            case TAB_PERSONAL:
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals("3"))
                        hasRight = true;
                }
                break;
            case TAB_MALL:
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals("5"))
                        hasRight = true;
                }
                break;
            case 4:
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals("4"))
                        hasRight = true;
                }
                break;

        }
        return hasRight;
    }


    /**
     * 加载第三方广告平台的Config
     */
    private void loadThirdAppAdConfig() {
        // Fetches the ad config without waiting for it. saveThirdAdConfig stores the result for
        // the next loadSplashAdConfig, because the caller has already dismissed the splash for the
        // current start.
        MerchantApp.getInstance().getUums().getThirdAppAdConfig()
                .onSuccess(task2 -> saveThirdAdConfig(task2));
        MerchantApp.getInstance().getUums().bindRoomsSelf(UserSession.currentUser.getPhone());

    }

    private Void saveThirdAdConfig(Task task2) throws Exception {
        ThirdAdsConfigBean bean = (ThirdAdsConfigBean) task2.getResult();
        // Only a result of "0" is stored: the ad type, slot id and wugan switch go to preferences,
        // and the switch is also copied into UserSession for the current run.
        if (bean != null && "0".equals(bean.getResult())) {
            PreferenceUtil.putInt(this, "sp_third_ads_type_config", bean.thirdAd);
            PreferenceUtil.putString(this, "sp_third_ads_code_id", bean.startAdSlot);
            PreferenceUtil.putInt(this, "sp_wugan_switch", bean.wuganOnoff);
            UserSession.wuganSwitch = bean.wuganOnoff;
        }
        return null;
    }


    /**
     * Reads the cached type and slot id that saveThirdAdConfig writes; the defaults, 0 and empty,
     * mean no ad is configured yet.
     */
    private void loadSplashAdConfig() {
        // 初始化加载启动页广告所需参数
        thirdAdType = PreferenceUtil.getInt(mContext, "sp_third_ads_type_config", 0);
        thirdAdSlotId = PreferenceUtil.getString(mContext, "sp_third_ads_code_id", "");
        showSplashAd(splashAdsLayout);
    }

    /**
     * 展示启动页广告位，否则关闭
     *
     */
    private void showSplashAd(FrameLayout splashAdsFl) {
        // Reports a startup base-data event, type "1", first, with account and phone only for
        // logged-in users. A logged-in user with ads disabled skips the ad. Type 0 or an empty
        // slot dismisses and fetches the config, while 2, 4, 7 and 8 pick the loader; for example,
        // cached type 4 with a slot set goes to loadGdtSplashAd.
        if (UserSession.isLoggedIn()) {
            // 已经登录且存在账号
            MerchantApp.getInstance().getUums().appUserBaseDataReport("1", "", SessionManager.getCommunityCode()
                    , UserSession.currentUser.getUserAccount(), UserSession.currentUser.getPhone(), "2", "", "", "");
        } else {
            MerchantApp.getInstance().getUums().appUserBaseDataReport("1", "", SessionManager.getCommunityCode()
                    , "", "", "1", "", "", "");
        }
        // 已登录且未开启广告时不展示广告位
        if (UserSession.isLoggedIn() && !UserSession.adEnabled) {
            dismissSplashAd();
            return;
        }
        Log.e(tag, "mLoadAdhubFlag = " + thirdAdType);
        Log.e(tag, "mThirdAdSlot = " + thirdAdSlotId);
        if (thirdAdType == 0 || TextUtils.isEmpty(thirdAdSlotId)) {
            dismissSplashAd();
            loadThirdAppAdConfig();
        } else if (thirdAdType == 2) {
            loadTtSplashAd(splashAdsFl);
        } else if (thirdAdType == 4) {
            loadGdtSplashAd(splashAdsFl);
        } else if (thirdAdType == 7) {
            loadSplashPlaceholder(splashAdsFl);
        } else if (thirdAdType == 8) {
            loadBeiziSplashAd(splashAdsFl);
        }
    }

    /**
     * 加载穿山甲启动页广告位
     *
     */
    private void loadTtSplashAd(FrameLayout container) {
        // Reports the request first (third argument 1). Later callbacks report 3 with the error
        // code on failure, 2 once the ad is placed in the container, 4 with the winning ecpm on
        // show, 6 on click and 5 on close. The SDK load gets 4000 ms, and a 5000 ms timeout
        // message is queued after the load call.
        MerchantApp.getInstance().getUums().reportThirdAppAdEventLog(2, 1,
                1, SessionManager.getCommunityCode(), "001", 1, "", thirdAdSlotId);
        ttAdNative = AdSdkHolder.get().createAdNative(mContext);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The express size is in dp, which is pixels divided by density. Example: 1080×2400 px at
        // density 2.75 gives about 392.7×872.7 dp. The image size is passed in raw pixels instead.
        float expressViewHeight = height / dm.density;
        float expressViewWidth = width / dm.density;
        // 过滤0值
        expressViewHeight = expressViewHeight > 0 ? expressViewHeight : 1920;
        expressViewWidth = expressViewWidth > 0 ? expressViewWidth : 1080;

        // 设置mediation参数
        MediationSplashRequestInfo mediationSplashRequestInfo = new MediationSplashRequestInfo("pangle", "", "YOUR_GROMORE_APP_ID", "") {

        };
        // 无感标识
        int wuganSwitch = UserSession.wuganSwitch;
        AdSlot adSlot;
        // With the wugan switch at 1, the slot carries a mediation config that plays the splash
        // video muted at volume 0; otherwise a plain slot is built. Both request a single ad with
        // preload.
        if (wuganSwitch == 1) {
            MediationAdSlot mediationAdSlot =
                    new MediationAdSlot.Builder()
                            .setMediationSplashRequestInfo(mediationSplashRequestInfo)
                            //设置开屏广告视频静音播放
                            .setMuted(true)
                            .setVolume(0f)
                            .build();

            adSlot = new AdSlot.Builder()
                    //请求广告的代码位id
                    .setCodeId(thirdAdSlotId != null ? thirdAdSlotId : "")
                    .setSupportDeepLink(true)
                    //规定广告展示大小 单位像素px
                    .setImageAcceptedSize(width, height)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    //开屏广告个数为1
                    .setAdCount(1)
                    .setMediationAdSlot(mediationAdSlot)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    //请求广告的代码位id
                    .setCodeId(thirdAdSlotId == null ? "" : thirdAdSlotId)
                    .setSupportDeepLink(true)
                    //规定广告展示大小 单位像素px
                    .setImageAcceptedSize(width, height)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    //开屏广告个数为1
                    .setAdCount(1)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build();
        }
        // 设置穿山甲广告位监听
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // Loading alone puts nothing on screen; the ad is shown in onSplashRenderSuccess.
                Log.e(tag, "开屏广告请求成功");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.e(tag, "code ::: " + csjAdError.getCode() + " " + csjAdError.getMsg());
                // Retryable codes are: below -2 except -8, 108 to 128, 601 to 612, and 23, 40025,
                // 50001, 60007 and 98764. Example: -5 or 110 retries once if the shared counter
                // allows it, while -8, 0 or 200 dismiss at once.
                final int code = csjAdError.getCode();
                MerchantApp.getInstance().getUums().reportThirdAppAdEventLog(2, 1,
                        3, SessionManager.getCommunityCode(), "001", 1, "" + code, thirdAdSlotId);
                // 对这些错误码重试一次
                if ((code < -2 && code != -8) ||
                        (code < 129 && code > 107) ||
                        (code > 600 && code < 613) ||
                        code == 40025 ||
                        code == 50001 ||
                        code == 60007 ||
                        code == 98764 ||
                        code == 23) {
                    if (adRetryCount < 1) {
                        adRetryCount++;
                        loadTtSplashAd(container);
                    } else {
                        dismissSplashAd();
                    }
                } else {
                    dismissSplashAd();
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                Log.e(tag, "开屏广告请求成功");
                // A null ad dismisses. The timeout is removed before showing, so it cannot hide an
                // ad that is on screen; the progress dialog is closed and the container emptied
                // before the view goes in.
                if (splashAd == null) {
                    dismissSplashAd();
                    return;
                }
                if (container != null) {
                    // 广告显示成功，取消超时关闭
                    splashTimeoutHandler.removeMessages(MSG_SPLASH_TIMEOUT);
                    // 关闭加载框
                    DialogHelper.dismissProgress();
                    container.removeAllViews();
                    splashAd.showSplashView(container);
                    MerchantApp.getInstance().getUums().reportThirdAppAdEventLog(2, 1,
                            2, SessionManager.getCommunityCode(), "001", 1, "", thirdAdSlotId);
                } else {
                    dismissSplashAd();
                }
                // The listener is attached after showSplashView; closing the ad hides the splash
                // through dismissSplashAd.
                splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        MediationBaseManager mediationManager = csjSplashAd.getMediationManager();
                        // 胜出的ecpm
                        String ecpm = "";
                        // The mediation manager, or its show ecpm, can be null; in that case the
                        // show report carries an empty ecpm and nothing is logged.
                        if (mediationManager != null) {
                            MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                            if (showEcpm != null) {
                                ecpm = showEcpm.getEcpm();
                                MainActivity.logEcpmInfo(showEcpm);
                            }
                        }
                        MerchantApp.getInstance().getUums().reportThirdAppAdEventLog(2, 1,
                                4, SessionManager.getCommunityCode(), "001", 1, TextUtils.isEmpty(ecpm) ? "" : ecpm, thirdAdSlotId);
                        Log.i(tag, "onSplashAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        MerchantApp.getInstance().getUums().reportThirdAppAdEventLog(2, 1,
                                6, SessionManager.getCommunityCode(), "001", 1, "", thirdAdSlotId);
                        Log.i(tag, "onSplashAdClick");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closetype) {
                        MerchantApp.getInstance().getUums().reportThirdAppAdEventLog(2, 1,
                                5, SessionManager.getCommunityCode(), "001", 1, "", thirdAdSlotId);
                        Log.i(tag, "onSplashAdClose");
                        dismissSplashAd();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.e(tag, "code ::: " + csjAdError.getCode() + " " + csjAdError.getMsg());
                // Same retry codes and the same shared counter as onSplashLoadFail, so one failure
                // on load and one on render still allow only a single retry.
                final int code = csjAdError.getCode();
                MerchantApp.getInstance().getUums().reportThirdAppAdEventLog(2, 1,
                        3, SessionManager.getCommunityCode(), "001", 1, "" + code, thirdAdSlotId);
                // 对这些错误码重试一次
                if ((code < -2 && code != -8) ||
                        (code < 129 && code > 107) ||
                        (code > 600 && code < 613) ||
                        code == 40025 ||
                        code == 50001 ||
                        code == 60007 ||
                        code == 98764 ||
                        code == 23) {
                    if (adRetryCount < 1) {
                        adRetryCount++;
                        loadTtSplashAd(container);
                    } else {
                        dismissSplashAd();
                    }
                } else {
                    dismissSplashAd();
                }
            }
        }, 4000);
        // 超时后关闭启动页广告
        splashTimeoutHandler.sendEmptyMessageDelayed(MSG_SPLASH_TIMEOUT, 5000L);
    }

    /**
     * 隐藏启动页广告
     */
    private void dismissSplashAd() {
        // Reached from the timeout message, from the failure and close callbacks and directly when
        // no ad applies, so it can run several times. Each run clears the ad references, cancels a
        // pending com.beizi.fusion ad, empties and hides the container, and closes the progress
        // dialog.
        Log.i(tag, "afterAdsLoad");
        if (ttAdNative != null) {
            ttAdNative = null;
        }
        // Clearing gdtSplashAd is what stops a late onADLoaded from showing an ad after the splash
        // has been hidden.
        if (gdtSplashAd != null) {
            gdtSplashAd = null;
        }
        if (beiziSplashAd != null) {
            beiziSplashAd.cancel(mContext);
            beiziSplashAd = null;
        }
        splashAdsLayout.removeAllViews();
        splashAdsLayout.setVisibility(View.GONE);
        // 隐藏加载框
        DialogHelper.dismissProgress();
    }

    /**
     * 记录穿山甲的数据结果，便于排查问题
     */
    private static void logEcpmInfo(MediationAdEcpmInfo ecpm) {
        // Logs every field of the winning bid info as one multi-line entry; its one caller is
        // onSplashAdShow, and only when a show ecpm is present.
        LogUtil.i("main_ttad", "EcpmInfo: " +
                "\nSdkName: " + ecpm.getSdkName() +
                ",\nCustomSdkName: " + ecpm.getCustomSdkName() +
                ",\nSlotId: " + ecpm.getSlotId() +
                ",\nEcpm: " + ecpm.getEcpm() +
                ",\nReqBiddingType: " + ecpm.getReqBiddingType() +
                ",\nErrorMsg: " + ecpm.getErrorMsg() +
                ",\nRequestId: " + ecpm.getRequestId() +
                ",\nRitType: " + ecpm.getRitType() +
                ",\nAbTestId: " + ecpm.getAbTestId() +
                ",\nScenarioId: " + ecpm.getScenarioId() +
                ",\nSegmentId: " + ecpm.getSegmentId() +
                ",\nChannel: " + ecpm.getChannel() +
                ",\nSubChannel: " + ecpm.getSubChannel() +
                ",\ncustomData: " + ecpm.getCustomData());
    }

    /**
     * 判断本地是否缓存了第三方广告配置
     * @param mContext
     * @return
     */
    private boolean hasThirdAdSlot(Context mContext) {
        int mLoadAdhubFlag = PreferenceUtil.getInt(mContext, "sp_third_ads_type_config", 0);
        String mThirdAdSlot = PreferenceUtil.getString(mContext, "sp_third_ads_code_id", "");
        // True only for a positive cached type together with a non-empty slot id.
        return mLoadAdhubFlag > 0 && !TextUtils.isEmpty(mThirdAdSlot);
    }

    /**
     * 加载广点通启动页广告
     *
     */
    private void loadGdtSplashAd(FrameLayout container) {
        // fetchAdOnly loads without showing; onADLoaded then shows the ad in the container unless
        // dismissSplashAd has already cleared gdtSplashAd. No timeout message is queued on this
        // path, so dismissal comes from onNoAD or onADDismissed.
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                // 广告关闭回调
                LogUtil.d("gdt_ad_mob", "dismissed");
                dismissSplashAd();
            }

            @Override
            public void onNoAD(AdError adError) {
                // 广告加载失败回调
                LogUtil.d("gdt_ad_mob", "NoAd");
                LogUtil.d("gdt_ad_mob", String.valueOf(adError.getErrorCode()));
                LogUtil.d("gdt_ad_mob", adError.getErrorMsg());
                dismissSplashAd();
            }

            @Override
            public void onADPresent() {
                // 广告展示回调
                LogUtil.d("gdt_ad_mob", "present");
            }

            @Override
            public void onADClicked() {
                // 广告点击回调
                LogUtil.d("gdt_ad_mob", "click");
            }

            @Override
            public void onADTick(long l) {
                // 广告剩余时间回调
                LogUtil.d("gdt_ad_mob", "tick");
            }

            @Override
            public void onADExposure() {
                // 广告曝光回调
                LogUtil.d("gdt_ad_mob", "exposure");
            }

            @Override
            public void onADLoaded(long l) {
                // 广告加载结束回调
                LogUtil.d("gdt_ad_mob", "loaded");

                if (gdtSplashAd != null) {
                    gdtSplashAd.showAd(container);
                }
            }
        };
        gdtSplashAd = new SplashAD(mContext, thirdAdSlotId, listener);
        gdtSplashAd.fetchAdOnly();
    }

    private void loadBeiziSplashAd(FrameLayout container) {
        // The SDK gets its own 5000 ms timeout, and no handler timeout is queued here. Load
        // failure and close both dismiss; onAdLoaded checks for null because dismissSplashAd may
        // already have cancelled and cleared the ad.
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // 广告加载完成回调，开始展示广告
                LogUtil.v(tag, "onAdLoaded");
                if (beiziSplashAd != null) {
                    if (shouldShowSplashAd()) {
                        beiziSplashAd.show(container);
                    } else {
                        beiziSplashAd.reportNotShow();
                    }
                }
            }

            @Override
            public void onAdShown() {
                // 广告曝光回调
                LogUtil.v(tag, "onAdShown");
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // 广告加载失败回调
                LogUtil.v(tag, "onAdFailedToLoad:" + error);
                dismissSplashAd();
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
            }

            @Override
            public void onAdClosed() {
                // 广告被关闭的回调
                LogUtil.v(tag, "onAdClosed");
                dismissSplashAd();
            }

            @Override
            public void onAdClicked() {
                // 广告点击回调
                LogUtil.v(tag, "onAdClick");
            }
        };

        long timeout = 5000L;// 5秒
        beiziSplashAd = new SplashAd(mContext, null, thirdAdSlotId, listener, timeout);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The ad is sized to the full width and height of the default display, in pixels.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        beiziSplashAd.loadAd(width, height);
    }

    private void loadSplashPlaceholder(FrameLayout splashAdsFl) {
    }

    @Override
    public void onUpdateChecked(boolean hasUpdate) {
    }
}
