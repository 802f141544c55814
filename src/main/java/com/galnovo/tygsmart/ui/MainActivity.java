/*
 * Hosts the app's three-tab main screen and, when it is created, runs one splash ad before the tab
 * content takes over. onCreate registers for EventBus events and builds the views and fragments,
 * then showAd reads the stored splash source and slot, and showSplashAd picks the CSJ or WindMill
 * path; if the chosen SDK is not ready yet, it waits up to 3 s for that SDK's ready event. Each
 * load path arms a delayed handler message as an outer timeout. Ad close or failure callbacks,
 * that timeout, and every skip decision all end in afterAdsLoad, which a boolean guard lets run
 * once to tear down the ad, hide its container and start follow-up work. Tab clicks and onResume
 * send usage reports and refresh the door and profile fragments.
 */
package com.galnovo.tygsmart.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.milavex.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ad.ScreenAdManager;
import com.galnovo.tygsmart.ad.ttad.TTAdManagerHolder;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.manager.UpdateSoftwareManager;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.ui.adapter.MyFragmentPagerAdapter;
import com.galnovo.tygsmart.ui.home.HomeFragment;
import com.galnovo.tygsmart.ui.login.LoginActivity;
import com.galnovo.tygsmart.ui.me.MeFragment;
import com.galnovo.tygsmart.ui.open_door.OpenDoorFragment;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.ui.widget.CustomProgressDialog;
import com.galnovo.tygsmart.ui.widget.NonSwipeableViewPager;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.SnowflakeIdGenerator;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.vdoor.VdoorController;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.splash.WMSplashAd;
import com.velrilio.sdk.splash.WMSplashAdListener;
import com.velrilio.sdk.splash.WMSplashAdRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the click listener itself, so the three bottom tab containers share one onClick that
 * dispatches on the view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Tab views in the order home, door, profile; changeCurrentItem keeps exactly one of the
     * checkboxes checked and colours its label to match.
     */
    private LinearLayout ll_enjoy_main, ll_enjoy_door, ll_enjoy_me;
    private TextView tv_enjoy_main, tv_enjoy_door, tv_enjoy_me;
    private NonSwipeableViewPager vPager;
    private CheckBox cb_main, cb_door, cb_me;

    /**
     * Created anew by each CSJ load request and dropped in afterAdsLoad, so it is only held while
     * a CSJ splash is in flight.
     */
    private TTAdNative mTTAdNative;
    private SplashAd splashAd;
    /**
     * Once true, afterAdsLoad and the config-retry runnable return at once. afterAdsLoad and
     * onDestroy set it; loadSigmobAdSplash and the WindMill load-success callback set it back to
     * false.
     */
    private boolean mSplashDone = false; // 防止重复
    /**
     * Counts CSJ retries and is never reset, so each activity instance retries a failed CSJ splash
     * at most once across load and render failures.
     */
    private int loadAdNum = 0; // 失败重试次数
    /**
     * Regenerated by every splash load, a CSJ retry included, and sent with every event report
     * that request produces.
     */
    private String adId = "";                // 广告请求唯一标识
    /**
     * Static, so one dialog reference is shared by all instances of this activity;
     * showProgressDialog replaces it and hidProgress clears it.
     */
    private static CustomProgressDialog progressDialog;
    /**
     * Container the splash ad is shown in; afterAdsLoad empties it and sets it to GONE.
     */
    private FrameLayout splashAdsFl;

    /**
     * Kept as fields so tab clicks and onResume can call their refresh methods directly.
     */
    private OpenDoorFragment openDoorFragment;
    private MeFragment meFragment;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it stays 0 until the
     * first press.
     */
    private long backPressedTime;

    private View view_tip_notify_container;

    /**
     * One dialog slot shared by the storage-permission denial prompt and the overlay prompt in
     * afterAdsLoad; while it is non-null, neither of them opens again. Only tapping that dialog's
     * button clears it.
     */
    private CustomDialog customDialog;

    /**
     * Values acted on here: 0 means no config, 2 selects the CSJ path and 11 the WindMill path;
     * any other value skips the splash.
     */
    private int mLoadAdhubFlag; // 闪屏广告来源（聚合广告）
    private String mThirdAdSlot; // 第三方开屏广告 聚合广告广告位id

    /**
     * Held so afterAdsLoad and onDestroy can destroy it, and so the failure callbacks can log its
     * load-fail messages.
     */
    private WMSplashAd mWindSplashAD; // 闪屏广告

    /**
     * 标识：开屏是否因 SDK 未就绪而跳过（用于 SDK ready 事件到达时补触发）
     */
    private boolean mSplashSkippedForSdk = false;
    /**
     * 标识：开屏是否已完成（出现结果或超时），防止重复走流程
     */
    private boolean mSplashResolved = false;
    /**
     * 标识：是否已做过一次开屏配置重拉，防止无限重试
     */
    private boolean mSplashConfigRetried = false;

    /**
     * Created with the no-arg constructor during construction, so it runs on the main looper.
     * Message what=1 is the splash timeout. The delayed runnables from showSplashAd are posted
     * here too, so one removeCallbacksAndMessages(null) cancels all of them.
     */
    @SuppressLint("HandlerLeak")
    private Handler afterAdsLoadHandel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what=1 is acted on; the two load methods arm it with sendEmptyMessageDelayed(1,
            // …) and their callbacks disarm it with removeMessages(1).
            if (1 == msg.what) {
                afterAdsLoad();
            }
        }
    };

    /**
     * Index 0, 1 and 2 are home, door and profile; changeCurrentItem, onClick and onResume all
     * rely on this order.
     */
    ArrayList<Fragment> fragmentsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_layout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        EventBus.getDefault().register(this);

        // 兜底：EventBus 注册前 SDK 可能已初始化完毕，防止丢失就绪事件
        if (Global.isSdkReadyWindMill) {
            Log.e("AD_FLOW", "[Splash] post-register: SDK already ready, trigger handlers");
            // Runs before initViews, while mSplashSkippedForSdk is still false, so only the
            // interstitial preload inside handleWindMillSdkReady has an effect here; splashAdsFl
            // is not bound yet.
            handleWindMillSdkReady();
        }
        if (Global.isSdkReadyTTAd) {
            Log.e("AD_FLOW", "[Splash] post-register: TTAdSdk already ready, trigger handlers");
            // For the same reason, this call can only take the logging branch of
            // handleTTAdSdkReady.
            handleTTAdSdkReady();
        }

        // initViews ends with showAd, so the splash flow starts only after every view and fragment
        // exists.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // With the guard set, a later afterAdsLoad call and the config-retry runnable return
        // early, so no dialog or update check starts on a destroyed activity.
        mSplashDone = true;
        // Cancels the pending timeout message and any delayed runnable that showSplashAd posted.
        afterAdsLoadHandel.removeCallbacksAndMessages(null);
        if (mWindSplashAD != null) {
            mWindSplashAD.destroy();
            mWindSplashAD = null;
        }
        if (splashAd != null) {
            splashAd.destroyAd();
            splashAd = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit the app. A press at 10000 stores that time; a second
        // press at 11500 exits because 12000 > 11500, while one at 12500 only shows the toast
        // again and restarts the window.
        if (backPressedTime + 2000 > System.currentTimeMillis()) {
            MerchantApp.getInstance().AppExit(this);
        } else {
            TipsToast.showSimpleShort(getBaseContext(), "再按一次退出程序", 0);
            backPressedTime = System.currentTimeMillis();
        }
    }

    private void initViews() {
        splashAdsFl = findViewById(R.id.splashAdsFl);
        ll_enjoy_main = findViewById(R.id.ll_enjoy_main);
        ll_enjoy_door = findViewById(R.id.ll_enjoy_door);
        ll_enjoy_me = findViewById(R.id.ll_enjoy_me);

        cb_main = findViewById(R.id.cb_main);
        cb_door = findViewById(R.id.cb_door);
        cb_me = findViewById(R.id.cb_me);

        tv_enjoy_main = findViewById(R.id.tv_enjoy_main);
        tv_enjoy_door = findViewById(R.id.tv_enjoy_door);
        tv_enjoy_me = findViewById(R.id.tv_enjoy_me);

        vPager = findViewById(R.id.main_viewpage);
        // With three pages, a limit of 3 keeps every page attached, so switching tabs does not
        // rebuild the fragments.
        vPager.setOffscreenPageLimit(3);//预加载的页面个数

        view_tip_notify_container = findViewById(R.id.view_tip_notify_container);

        ll_enjoy_main.setOnClickListener(this);
        ll_enjoy_door.setOnClickListener(this);
        ll_enjoy_me.setOnClickListener(this);

        initFragments();
        // Called last because showSplashAd and afterAdsLoad use splashAdsFl and the fragments set
        // up above.
        showAd();
    }

    private void initFragments() {
        fragmentsList = new ArrayList<>();
        fragmentsList.add(new HomeFragment());
        openDoorFragment = new OpenDoorFragment();
        fragmentsList.add(openDoorFragment);
        meFragment = new MeFragment();
        fragmentsList.add(meFragment);
        // The adapter receives the list in the same index order that the tab code uses.
        vPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        // Home is selected and styled only after the 200 ms delay that changeCurrentItem applies.
        changeCurrentItem(0);
    }

    /**
     * EventBus delivers to onEventMainThread methods on the main thread, matched by parameter
     * type. A logout returns to the home tab, the only tab onClick opens without a login.
     */
    public void onEventMainThread(ALLEvents.TygLogout tygLogout) {
        changeCurrentItem(0);
    }

    /**
     * After login, the CSJ SDK is initialised again with Global.oaid, and the application's
     * changeSigmobChannel is called.
     */
    public void onEventMainThread(ALLEvents.TygLogin tygLogin) {
        TTAdManagerHolder.reInit(MainActivity.this, Global.oaid);
        MerchantApp.getInstance().changeSigmobChannel();
    }

    public void onEventMainThread(ALLEvents.PopToHomePage event) {
        // tabName must hold a decimal index; a non-numeric value throws NumberFormatException
        // here, and only 0, 1 or 2 restyles the tab bar.
        changeCurrentItem(Integer.parseInt(event.tabName));
    }

    public void onEventMainThread(ALLEvents.TygConflict tygConflict) {
        // This method already runs on the main thread, so runOnUiThread executes the runnable
        // immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogMaker.showAlertDialog(MainActivity.this,
                        "温馨提示", "您的账号已在其他手机登录");
            }
        });
    }

    public void onEventMainThread(ALLEvents.TygRefreshScreen tygRefreshScreen) {
        ScreenAdManager.getInstance(MainActivity.this).loadAdv(MainActivity.this); // 重新刷新弹窗广告
    }

    /**
     * WindMill SDK 初始化成功后的后续处理
     * 1. 若开屏因 SDK 未就绪而被跳过，此处补触发开屏流程（Sigmob）
     */
    public void onEventMainThread(ALLEvents.WindMillSdkReady event) {
        // Shares its logic with the post-registration check in onCreate, so an early or late ready
        // signal is handled the same way.
        handleWindMillSdkReady();
    }

    /**
     * TTAdSdk 就绪后触发，补触发开屏广告
     */
    public void onEventMainThread(ALLEvents.TTAdSdkReady event) {
        handleTTAdSdkReady();
    }

    /**
     * 处理 TTAdSdk 就绪后的补触发逻辑（主线程安全）
     */
    private void handleTTAdSdkReady() {
        // Retries only when showSplashAd parked a CSJ splash (flag 2) and its 3 s timeout has not
        // acted yet. mSplashResolved is set first, so that timeout runnable does nothing even if
        // it still runs.
        if (mSplashSkippedForSdk && !mSplashResolved && mLoadAdhubFlag == 2) {
            mSplashResolved = true;
            mSplashSkippedForSdk = false;
            // Also drops the pending timeout runnable; loadTTAdSplash then arms its own 4 s
            // timeout.
            afterAdsLoadHandel.removeCallbacksAndMessages(null);
            Log.e("AD_FLOW", "[Splash] TTAdSdk ready, retry CSJ splash");
            if (!isFinishing()) {
                loadTTAdSplash(splashAdsFl);
            }
        } else {
            Log.e("AD_FLOW", "[Splash] TTAdSdk ready event, skip (skipped=" + mSplashSkippedForSdk
                    + ", resolved=" + mSplashResolved + ", flag=" + mLoadAdhubFlag + ")");
        }
    }

    /**
     * 处理 WindMill SDK 就绪后的补触发逻辑（主线程安全）
     * - Sigmob 开屏：SDK 未就绪时则补触发开屏流程
     * - 插屏广告：自动开屏与 SDK 初始化并行，不等待；SDK 就绪后立即预加载
     */
    private void handleWindMillSdkReady() {
        // Same hand-off as handleTTAdSdkReady but for flag 11. Whichever of this event and the 3 s
        // timeout runs first wins, because both set mSplashResolved and both require it to be
        // false.
        if (mSplashSkippedForSdk && !mSplashResolved && mLoadAdhubFlag == 11) {
            mSplashResolved = true;
            mSplashSkippedForSdk = false;
            afterAdsLoadHandel.removeCallbacksAndMessages(null);
            Log.e("AD_FLOW", "[Splash] WindMill SDK ready, retry Sigmob splash");
            if (!isFinishing()) {
                loadSigmobAdSplash(splashAdsFl);
            }
        } else {
            Log.e("AD_FLOW", "[Splash] WindMill ready event, splash skip (skipped=" + mSplashSkippedForSdk
                    + ", resolved=" + mSplashResolved + ", flag=" + mLoadAdhubFlag + ")");
        }

        // 插屏广告：SDK 就绪后立即预加载，不等开屏结束
        if (!isFinishing()) {
            Log.e("AD_FLOW", "[Splash] SDK ready, preload interstitial in parallel");
            ScreenAdManager.getInstance(MainActivity.this).loadAdv(MainActivity.this);
        }
    }

    // 显示提醒诱导弹窗
    public void displayPersonalHint(boolean isVisable) {
        // May be called from any thread; the visibility change always runs on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isVisable) {
                    view_tip_notify_container.setVisibility(View.VISIBLE);
                } else {
                    view_tip_notify_container.setVisibility(View.GONE);
                }
            }
        });
    }

    private void changeCurrentItem(final int index) {
        // A Handler on the calling thread's looper delays the switch by 200 ms; every caller in
        // this class runs on the main thread. Index 0 to 2 selects the page and marks its checkbox
        // and label (colour A2 for the chosen tab, A6 for the others); any other index only calls
        // setCurrentItem.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vPager.setCurrentItem(index);
                switch (index) {
                    case 0:
                        cb_main.setChecked(true);
                        cb_door.setChecked(false);
                        cb_me.setChecked(false);
                        tv_enjoy_main.setTextColor(getResources().getColor(R.color.textColor_A2));
                        tv_enjoy_door.setTextColor(getResources().getColor(R.color.textColor_A6));
                        tv_enjoy_me.setTextColor(getResources().getColor(R.color.textColor_A6));
                        break;
                    case 1:
                        cb_main.setChecked(false);
                        cb_door.setChecked(true);
                        cb_me.setChecked(false);
                        tv_enjoy_main.setTextColor(getResources().getColor(R.color.textColor_A6));
                        tv_enjoy_door.setTextColor(getResources().getColor(R.color.textColor_A2));
                        tv_enjoy_me.setTextColor(getResources().getColor(R.color.textColor_A6));
                        break;
                    case 2:
                        cb_main.setChecked(false);
                        cb_door.setChecked(false);
                        cb_me.setChecked(true);
                        tv_enjoy_main.setTextColor(getResources().getColor(R.color.textColor_A6));
                        tv_enjoy_door.setTextColor(getResources().getColor(R.color.textColor_A6));
                        tv_enjoy_me.setTextColor(getResources().getColor(R.color.textColor_A2));
                        break;
                }
            }
        }, 200);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Home needs no login. The report's first argument depends on the call site ("1" from
            // showSplashAd, "2" for home, "3" for door). The sixth argument is "2" when logged in
            // and "1" otherwise, and account and phone are sent only when logged in.
            case R.id.ll_enjoy_main:
                changeCurrentItem(0);
                if (Global.isLogin) {
                    RxjavaRetrofitNetworkUtils.getInstance().appUserBaseDataReport("2", "", Global.getCurrentOrganSeqMaybeEmpty(), Global.sLoginUser.getUserAccount(), Global.sLoginUser.getPhone()
                            , "2", "", "", "");
                } else {
                    RxjavaRetrofitNetworkUtils.getInstance().appUserBaseDataReport("2", "", Global.getCurrentOrganSeqMaybeEmpty(), "", ""
                            , "1", "", "", "");
                }
                break;
            case R.id.ll_enjoy_door:
                // Door and profile open only for a logged-in user with a non-empty account;
                // otherwise LoginActivity starts and the selected tab stays as it was.
                if (Global.isLogin && !TextUtils.isEmpty(Global.sLoginUser.getAccount())) {
                    // The fragment refresh and interstitial preload run before the tab switch,
                    // which lands 200 ms later.
                    openDoorFragment.refreshOpenDoorFragment();
                    ScreenAdManager.getInstance(MainActivity.this).loadAdv(MainActivity.this); // 点击开门Tabbar按钮弹窗广告预加载
                    changeCurrentItem(1);
                    // The door reports use VdoorController's organisation sequence in both
                    // branches, while home uses Global's possibly empty one.
                    RxjavaRetrofitNetworkUtils.getInstance().appUserBaseDataReport("3", "", VdoorController.getCurrentOrganizationSeq() , Global.sLoginUser.getUserAccount(), Global.sLoginUser.getPhone()
                            , "2", "", "", "");
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    RxjavaRetrofitNetworkUtils.getInstance().appUserBaseDataReport("3", "", VdoorController.getCurrentOrganizationSeq(), "", ""
                            , "1", "", "", "");
                }
                break;
            case R.id.ll_enjoy_me:
                if (Global.isLogin && !TextUtils.isEmpty(Global.sLoginUser.getAccount())) {
                    meFragment.refreshMeFragment();
                    changeCurrentItem(2);
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MerchantApp.animationUtil.hidePop();

        // Runs on every resume, including the first one after onCreate, and handles only the
        // visible page. Home sends the same report as a home tab click, while door and profile
        // refresh their fragment.
        if (vPager.getCurrentItem() == 0) {
            //上报
            if (Global.isLogin) {
                RxjavaRetrofitNetworkUtils.getInstance().appUserBaseDataReport("2", "", Global.getCurrentOrganSeqMaybeEmpty(), Global.sLoginUser.getUserAccount(), Global.sLoginUser.getPhone()
                        , "2", "", "", "");
            } else {
                RxjavaRetrofitNetworkUtils.getInstance().appUserBaseDataReport("2", "", Global.getCurrentOrganSeqMaybeEmpty(), "", ""
                        , "1", "", "", "");
            }
        } else if (vPager.getCurrentItem() == 1) {
            openDoorFragment.refreshOpenDoorFragment();
        } else if (vPager.getCurrentItem() == 2) {
            meFragment.refreshMeFragment();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 2457 stop here; every other result is passed to meFragment
        // when it exists.
        if (requestCode != 2457) {
            if (meFragment != null) {
                meFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // In all three branches a granted permission needs nothing more; only a denial (or an
        // empty result array) shows a dialog that leads to app settings.
        if (requestCode == 257) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                // While the overlay prompt from afterAdsLoad or an earlier denial dialog is open,
                // this prompt is suppressed; the reverse also holds.
                if (customDialog != null) {
                    return;
                }
                customDialog = DialogMaker.showDefaultTextConfirmDialog(MainActivity.this, "无法选取图片", "请在手机设置->应用->权限中允许访问读取手机存储", "去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clearing the field here is what allows a later denial to show this
                        // dialog again.
                        customDialog = null;
                        MerchantApp.getInstance().goToSettings();
                    }
                });
            }

        } else if (requestCode == 819) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                // Unlike the 257 branch, this dialog is not tracked, so each denial opens a new
                // one.
                DialogMaker.showDefaultTextConfirmDialog(MainActivity.this, "无法下载最新的app版本", "请在手机设置->应用->权限中允许访问读取手机存储", "去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MerchantApp.getInstance().goToSettings();
                    }
                });
            }
        } else if (requestCode == 1365) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                DialogMaker.showDefaultTextConfirmDialog(MainActivity.this, "无法使用定位", "请在手机设置->应用->权限中允许访问定位", "去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MerchantApp.getInstance().goToSettings();
                    }
                });
            }
        }
    }

    private void showAd() {
        // 读取闪屏广告投放配置
        mLoadAdhubFlag = PrefUtils.getInt(this, "sp_third_ads_type_config", 0);
        mThirdAdSlot = PrefUtils.getString(this, "sp_third_ads_code_id", "");
        Log.e("AD_FLOW", "[Splash] showAd thirdAd=" + mLoadAdhubFlag + ", slot=" + mThirdAdSlot
                + ", isSdkReady=" + Global.isSdkReadyTTAd + ", isShowAd=" + Global.isShowAd);

        showSplashAd(splashAdsFl);
    }

    private void afterAdsLoad() {
        // 单次 guard：闪屏结果出现 OR 超时 —— 只走一遍后续清理流程
        if (mSplashDone) {
            Log.e("AD_FLOW", "[Splash] afterAdsLoad already done, skip duplicate call");
            return;
        }
        mSplashDone = true;
        // Cancels whichever timeout is still pending, message 1 or a showSplashAd runnable, so it
        // cannot fire after cleanup.
        afterAdsLoadHandel.removeCallbacksAndMessages(null);
        Log.i(TAG, "afterAdsLoad");
        Log.e("AD_FLOW", "[Splash] afterAdsLoad splash done, cleanup");
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
        if (mWindSplashAD != null) {
            mWindSplashAD.destroy();
            mWindSplashAD = null;
        }
        if (splashAd != null) {
            splashAd.destroyAd();
            splashAd = null;
        }
        // The container is emptied and set to GONE, so it no longer takes space or shows the ad.
        splashAdsFl.removeAllViews();
        splashAdsFl.setVisibility(View.GONE);

        // 插屏广告预加载
        ScreenAdManager.getInstance(MainActivity.this).loadAdv(MainActivity.this);

        // 检查是否显示后台弹窗悬浮窗权限弹窗
        if (!PrefUtils.getBoolean(this, "tyg_vdoor_tip", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {

            // Reached only when the prompt flag is unset, the device runs API 23 or newer and
            // drawing overlays is not allowed; this runtime check is one more condition before
            // prompting.
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // If customDialog is already in use, the method returns here, which also skips the
                // update check at the end.
                if (customDialog != null) {
                    return;
                }
                // The flag is stored before the dialog is shown, so later calls skip the prompt
                // whatever the user chooses, for as long as the preference is kept.
                PrefUtils.putBoolean(this, "tyg_vdoor_tip", true);
                customDialog = DialogMaker.showDefaultTextConfirmDialog(MainActivity.this, "提示", "为了提供更好的音视频对讲服务，请您请在手机设置->应用->权限中允许使用后台弹出界面和悬浮框",
                        "去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                customDialog = null;
                                MerchantApp.getInstance().goToSettings();
                            }
                        });
            }
        }

        //检查更新
        UpdateSoftwareManager.getInstance(MainActivity.this).checkAppUpdate(null, false, false, false);
    }

    private void showSplashAd(FrameLayout splashAdsFl) {
        // 广告上报统计
        if (Global.isLogin) {
            // Sends a report with first argument "1" each time the method runs, so a successful
            // config retry reports a second time.
            RxjavaRetrofitNetworkUtils.getInstance().appUserBaseDataReport("1", "", Global.getCurrentOrganSeqMaybeEmpty(), Global.sLoginUser.getUserAccount(), Global.sLoginUser.getPhone()
                    , "2", "", "", "");
        } else {
            RxjavaRetrofitNetworkUtils.getInstance().appUserBaseDataReport("1", "", Global.getCurrentOrganSeqMaybeEmpty(), "", ""
                    , "1", "", "", "");
        }

        // Only a logged-in user can have ads turned off; for a guest, isShowAd is not checked and
        // the splash continues.
        if (Global.isLogin && !Global.isShowAd) { // 已关闭广告展示，跳过开屏
            Log.e("AD_FLOW", "[Splash] ad disabled(isShowAd=false), skip splash");
            afterAdsLoad();
            return;
        }

        Log.e(TAG, "mLoadAdhubFlag = " + mLoadAdhubFlag);
        Log.e(TAG, "mThirdAdSlot = " + mThirdAdSlot);

        // A zero flag or an empty slot counts as no config. Example: on a first launch both prefs
        // are empty, so config is requested and re-read 2 s later; if the prefs then hold flag 11
        // and a slot, showSplashAd runs again and loads WindMill, otherwise the splash is skipped.
        if (mLoadAdhubFlag == 0 || TextUtils.isEmpty(mThirdAdSlot)) {
            // 广告配置为空：首次重新拉取一次配置，再拿不到才放弃
            if (!mSplashConfigRetried) {
                mSplashConfigRetried = true;
                Log.e("AD_FLOW", "[Splash] splash config empty(flag=" + mLoadAdhubFlag + ", slot=" + mThirdAdSlot
                        + "), retry in 2s");
                RxjavaRetrofitNetworkUtils.getInstance().getThirdAppAdConfig();
                // Posted on afterAdsLoadHandel, so afterAdsLoad and onDestroy cancel it; it also
                // returns early if the splash has already finished.
                afterAdsLoadHandel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSplashDone) return;
                        mLoadAdhubFlag = PrefUtils.getInt(MainActivity.this, "sp_third_ads_type_config", 0);
                        mThirdAdSlot = PrefUtils.getString(MainActivity.this, "sp_third_ads_code_id", "");
                        Log.e("AD_FLOW", "[Splash] config retry: thirdAd=" + mLoadAdhubFlag + ", slot=" + mThirdAdSlot);
                        if (mLoadAdhubFlag != 0 && !TextUtils.isEmpty(mThirdAdSlot)) {
                            // This re-enters showSplashAd with mSplashConfigRetried already true,
                            // so a second empty config skips at once instead of looping.
                            showSplashAd(splashAdsFl);
                        } else {
                            Log.e("AD_FLOW", "[Splash] config retry still empty, skip splash");
                            afterAdsLoad();
                        }
                    }
                }, 2000);
            } else {
                Log.e("AD_FLOW", "[Splash] splash config empty(flag=" + mLoadAdhubFlag + ", slot=" + mThirdAdSlot
                        + "), skip splash");
                // With its one retry used, the splash is skipped, and the config is still
                // requested again afterwards.
                afterAdsLoad();
                RxjavaRetrofitNetworkUtils.getInstance().getThirdAppAdConfig();
            }
            return;
        }

        // Only sources 2 and 11 are handled. Any other non-zero flag with a slot skips the splash.
        if (mLoadAdhubFlag == 2) { // 穿山甲广告
            // CSJ path: loads at once if the SDK has reported ready, otherwise parks the splash
            // until handleTTAdSdkReady or the timeout below acts.
            if (Global.isSdkReadyTTAd) {
                // SDK 已就绪 → 立即发起开屏
                Log.e("AD_FLOW", "[Splash] CSJ splash, slot=" + mThirdAdSlot + ", adId=" + adId);
                loadTTAdSplash(splashAdsFl);
            } else {
                // SDK 未就绪 → 标记跳过，等待 TTAdSdk ready 事件补触发，超时 3s 直接跳过
                Log.e("AD_FLOW", "[Splash] TTAdSdk not ready, wait up to 3s");
                // Both flags are set together. handleTTAdSdkReady and the timeout below each
                // require the splash to be skipped and not yet resolved, and each marks it
                // resolved, so only the first of them to run acts.
                mSplashSkippedForSdk = true;
                mSplashResolved = false;
                afterAdsLoadHandel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSplashSkippedForSdk && !mSplashResolved) {
                            mSplashResolved = true;
                            mSplashSkippedForSdk = false;
                            Log.e("AD_FLOW", "[Splash] TTAdSdk timeout 3s, proceed to main");
                            afterAdsLoad();
                        }
                    }
                }, 3000);
            }
        } else if (mLoadAdhubFlag == 11) { // Sigmob广告
            // The WindMill path mirrors the CSJ one, with handleWindMillSdkReady as the ready
            // hook.
            if (Global.isSdkReadyWindMill) {
                // SDK 已就绪 → 立即发起开屏
                Log.e("AD_FLOW", "[Splash] Sigmob splash, slot=" + mThirdAdSlot + ", adId=" + adId);
                loadSigmobAdSplash(splashAdsFl);
            } else {
                // SDK 未就绪 → 标记跳过，等待 ready 事件补触发，超时 3s 直接跳过
                Log.e("AD_FLOW", "[Splash] WindMill SDK not ready, wait up to 3s");
                mSplashSkippedForSdk = true;
                mSplashResolved = false;
                afterAdsLoadHandel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSplashSkippedForSdk && !mSplashResolved) {
                            mSplashResolved = true;
                            mSplashSkippedForSdk = false;
                            Log.e("AD_FLOW", "[Splash] SDK timeout 3s, proceed to main");
                            afterAdsLoad();
                        }
                    }
                }, 3000);
            }
        } else {
            afterAdsLoad();
        }
    }

    /**
     * 发起穿山甲开屏广告请求（由 showSplashAd 根据 SDK 是否已就绪决定是否调用）
     */
    private void loadTTAdSplash(final FrameLayout adsFl) {
        // A fresh id on every call, so a retry after a failure reports under a new adId while
        // loadAdNum still counts it.
        adId = String.valueOf(new SnowflakeIdGenerator(1).generateId());

        Log.e("AD_FLOW", "[Splash-CSJ] loadTTAdSplash start, slot=" + mThirdAdSlot
                + ", adId=" + adId + ", wuganSwitch=" + Global.wuganSwitch);
        // Event code 1 is sent at the start of each request. The callbacks below send 3 on a load
        // or render failure, 2 after showing the view, 4 on display, 6 on click and 5 on close,
        // always with source 2 as the first argument.
        RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 1,
                Global.getCurrentOrganSeqMaybeEmpty(), "001", 1, "", mThirdAdSlot, adId);

        mTTAdNative = TTAdManagerHolder.get()
                .createAdNative(MainActivity.this);
        // Image size is requested in pixels and express size in dp: a 1080 x 2340 px screen at
        // density 3.0 gives 360 x 780 dp.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mWidth = dm.widthPixels;
        int mHeight = dm.heightPixels;

        float mExpressViewWidth = (float) dm.widthPixels / dm.density;
        float mExpressViewHeight = (float) dm.heightPixels / dm.density;

        // These fallbacks apply only if the metrics give zero or less, and they are passed on as
        // dp values.
        if (mExpressViewHeight <= 0) {
            mExpressViewHeight = 1920;
        }
        if (mExpressViewWidth <= 0) {
            mExpressViewWidth = 1080;
        }

        // Built on every call but attached to the slot only when wuganSwitch is 1.
        MediationSplashRequestInfo splashRequestInfo = new MediationSplashRequestInfo("pangle", "", "5552792", "") {
        };

        AdSlot adSlot;
        // With wuganSwitch 1, the slot also carries mediation settings that mute playback at
        // volume 0; otherwise the same slot is built without them.
        if (Global.wuganSwitch == 1) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mThirdAdSlot != null ? mThirdAdSlot : "")
                    .setSupportDeepLink(true)         // 支持DeepLink跳转
                    .setImageAcceptedSize(mWidth, mHeight) // 单位px
                    .setExpressViewAcceptedSize(mExpressViewWidth, mExpressViewHeight) //单位dp
                    .setAdCount(1)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setMediationSplashRequestInfo(splashRequestInfo)
                            .setMuted(true)
                            .setVolume(0F)
                            .build())
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mThirdAdSlot != null ? mThirdAdSlot : "")
                    .setSupportDeepLink(true)         // 支持DeepLink跳转
                    .setImageAcceptedSize(mWidth, mHeight) // 单位px
                    .setExpressViewAcceptedSize(mExpressViewWidth, mExpressViewHeight) //单位dp
                    .setAdCount(1)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
        }

        // 加载超时 3000ms
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // 请求闪屏广告成功，此处可不做处理
                Log.e(TAG, "开屏广告请求成功");
                // Loading alone shows nothing; the ad is displayed in onSplashRenderSuccess, and
                // the 4 s timeout keeps running until then.
                Log.e("AD_FLOW", "[Splash-CSJ] onSplashLoadSuccess load success, slot=" + mThirdAdSlot);
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.e(TAG, "code ::: " + csjAdError.getCode() + " " + csjAdError.getMsg());
                Log.e("AD_FLOW", "[Splash-CSJ] onSplashLoadFail code=" + csjAdError.getCode()
                        + ", msg=" + csjAdError.getMsg() + ", slot=" + mThirdAdSlot);

                int errcode = csjAdError.getCode();
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 3,
                        Global.getCurrentOrganSeqMaybeEmpty(), "001", 1, errcode + "", mThirdAdSlot, adId);

                // Only the listed codes earn the single retry: codes below -2 except -8, 108 to
                // 128, 601 to 612, and 40025, 50001, 60007, 98764 and 23. Example: 110 on a first
                // failure is retried, while -1, or a second failure of any code, goes straight to
                // afterAdsLoad.
                if ((errcode < -2 && errcode != -8) ||
                        (errcode < 129 && errcode > 107) ||
                        (errcode > 600 && errcode < 613) ||
                        errcode == 40025 || errcode == 50001 ||
                        errcode == 60007 || errcode == 98764 || errcode == 23) {
                    if (loadAdNum < 1) {
                        loadAdNum++;
                        // The old 4 s timeout is removed before the retry arms a new one, so the
                        // retry gets a full window.
                        afterAdsLoadHandel.removeMessages(1);
                        loadTTAdSplash(adsFl);
                    } else {
                        afterAdsLoad();
                    }
                } else {
                    afterAdsLoad();
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                Log.e(TAG, "开屏广告请求成功");
                Log.e("AD_FLOW", "[Splash-CSJ] onSplashRenderSuccess render success, slot=" + mThirdAdSlot);

                // A null ad ends the splash at once instead of waiting for the timeout.
                if (csjSplashAd == null) {
                    Log.e("AD_FLOW", "[Splash-CSJ] renderSuccess but ad is null");
                    afterAdsLoad();
                    return;
                }

                if (adsFl != null) {
                    // Removing the timeout lets the ad stay on screen until its close callback
                    // ends the splash.
                    afterAdsLoadHandel.removeMessages(1);
                    adsFl.removeAllViews();
                    // 展示开屏广告
                    csjSplashAd.showSplashView(adsFl);
                    RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 2,
                            Global.getCurrentOrganSeqMaybeEmpty(), "001", 1, "", mThirdAdSlot, adId);
                } else {
                    afterAdsLoad();
                }

                // The listener is attached after showSplashView. If adsFl was null, afterAdsLoad
                // has already run, and any later close callback meets its guard.
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        String ecpm = "";
                        String sdkName = "";
                        // ecpm and sdkName stay empty when there is no mediation manager or no
                        // show info; the event-4 report then sends an empty value.
                        MediationBaseManager mediationManager = csjSplashAd.getMediationManager();
                        if (mediationManager != null) { // 获取当前广告的展示权重信息
                            MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                            if (showEcpm != null) {
                                ecpm = showEcpm.getEcpm();
                                sdkName = showEcpm.getSdkName() != null ? showEcpm.getSdkName() : "";
                                logEcpmInfo(showEcpm);
                            }
                        }
                        Log.e("AD_FLOW", "[Splash-CSJ] onAdShow splash show, slot=" + mThirdAdSlot
                                + ", ecpm=" + ecpm + ", sdk=" + sdkName + ", adId=" + adId);

                        RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 4,
                                Global.getCurrentOrganSeqMaybeEmpty(), "001", 1, TextUtils.isEmpty(ecpm) ? "" : ecpm, mThirdAdSlot, adId);
                        Log.i(TAG, "onSplashAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 6,
                                Global.getCurrentOrganSeqMaybeEmpty(), "001", 1, "", mThirdAdSlot, adId);
                        Log.e("AD_FLOW", "[Splash-CSJ] onAdClick splash click, slot=" + mThirdAdSlot
                                + ", adId=" + adId);
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 5,
                                Global.getCurrentOrganSeqMaybeEmpty(), "001", 1, "", mThirdAdSlot, adId);
                        Log.e("AD_FLOW", "[Splash-CSJ] onAdClose splash close, slot=" + mThirdAdSlot
                                + ", adId=" + adId);
                        // Closing is the normal end of a CSJ splash that was shown.
                        afterAdsLoad();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.e(TAG, "code ::: " + csjAdError.getCode() + " " + csjAdError.getMsg());
                Log.e("AD_FLOW", "[Splash-CSJ] onSplashRenderFail code=" + csjAdError.getCode()
                        + ", msg=" + csjAdError.getMsg() + ", slot=" + mThirdAdSlot);

                int errcode = csjAdError.getCode();
                // Render failures are reported and retried exactly like load failures, and they
                // share the single retry that loadAdNum allows.
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(2, 1, 3,
                        Global.getCurrentOrganSeqMaybeEmpty(), "001", 1, errcode + "", mThirdAdSlot, adId);

                if ((errcode < -2 && errcode != -8) ||
                        (errcode < 129 && errcode > 107) ||
                        (errcode > 600 && errcode < 613) ||
                        errcode == 40025 || errcode == 50001 ||
                        errcode == 60007 || errcode == 98764 || errcode == 23) {
                    if (loadAdNum < 1) {
                        loadAdNum++;
                        afterAdsLoadHandel.removeMessages(1);
                        loadTTAdSplash(adsFl);
                    } else {
                        afterAdsLoad();
                    }
                } else {
                    afterAdsLoad();
                }
            }
        }, 3000);

        // Outer 4 s timeout, one second longer than the 3000 ms load timeout passed to the SDK,
        // which ends the splash if no callback has done so first.
        afterAdsLoadHandel.sendEmptyMessageDelayed(1, 4000);
    }

    private static void logEcpmInfo(MediationAdEcpmInfo ecpm) {
        // Debug dump of the mediation show info; any getter that returns null appears as the text
        // null.
        String curAdLog = "EcpmInfo: \n" +
                "SdkName: " + ecpm.getSdkName() + ",\n" +
                "CustomSdkName: " + ecpm.getCustomSdkName() + ",\n" +
                "SlotId: " + ecpm.getSlotId() + ",\n" +
                "Ecpm: " + ecpm.getEcpm() + ",\n" +
                "ReqBiddingType: " + ecpm.getReqBiddingType() + ",\n" +
                "ErrorMsg: " + ecpm.getErrorMsg() + ",\n" +
                "RequestId: " + ecpm.getRequestId() + ",\n" +
                "RitType: " + ecpm.getRitType() + ",\n" +
                "AbTestId: " + ecpm.getAbTestId() + ",\n" +
                "ScenarioId: " + ecpm.getScenarioId() + ",\n" +
                "SegmentId: " + ecpm.getSegmentId() + ",\n" +
                "Channel: " + ecpm.getChannel() + ",\n" +
                "SubChannel: " + ecpm.getSubChannel() + ",\n" +
                "customData: " + ecpm.getCustomData();
        Log.d("main_ttad", curAdLog);
    }

    /**
     * 发起 Sigmob 开屏广告请求（由 showSplashAd 根据 SDK 是否已就绪决定是否调用）
     */
    private void loadSigmobAdSplash(final FrameLayout adsFl) {
        adId = String.valueOf(new SnowflakeIdGenerator(1).generateId());

        Log.e("AD_FLOW", "[Splash-Sigmob] loadSigmobAdSplash start, slot=" + mThirdAdSlot + ", adId=" + adId);
        // Same event codes as the CSJ path but with source 11; here code 2 is sent on load success
        // rather than after the view is shown.
        RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 1,
                Global.getCurrentOrganSeqMaybeEmpty(), "001", 1, "", mThirdAdSlot, adId);

        // 获取手机屏幕宽高
        DisplayMetrics dm = getResources().getDisplayMetrics();

        Map<String, Object> options = new HashMap<String, Object>() {
            {
                // Passes the screen size in pixels, unlike the dp express size used for CSJ.
                put("ad_key_width", dm.widthPixels);
                put("ad_key_height", dm.heightPixels);
            }
        };

        // An empty slot would be passed as an empty string, but both callers reach this method
        // only after showSplashAd has checked that the slot is non-empty.
        WMSplashAdRequest splashAdRequest = new WMSplashAdRequest(!TextUtils.isEmpty(mThirdAdSlot) ? mThirdAdSlot : "", null, options);
        splashAdRequest.setDisableAutoHideAd(true);

        final WMSplashAdListener splashAdListener = new WMSplashAdListener() {
            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                String ecpm = "";
                // eCPM is reported only when the ad info carries a non-empty value; otherwise the
                // event-4 report sends an empty string.
                if (adInfo != null && !TextUtils.isEmpty(adInfo.geteCPM())) {
                    ecpm = adInfo.geteCPM();
                }
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 4,
                        Global.getCurrentOrganSeqMaybeEmpty(), "001", 1, ecpm, mThirdAdSlot, adId);
                Log.e("AD_FLOW", "[Splash-Sigmob] onAdShow splash show, slot=" + mThirdAdSlot
                        + ", ecpm=" + ecpm + ", sdk=WindMill, adId=" + adId);
            }

            @Override
            public void onSplashAdFailToPresent(WindMillError windMillError, String placementId) {
                // A failure to present ends the splash at once with no retry, unlike the CSJ path.
                afterAdsLoadHandel.removeMessages(1);
                Log.e(TAG, "code ::: " + windMillError.getErrorCode() + " " + windMillError.getMessage());
                Log.e("AD_FLOW", "[Splash-Sigmob] onFailToPresent code=" + windMillError.getErrorCode()
                        + ", msg=" + windMillError.getMessage() + ", slot=" + mThirdAdSlot
                        + ", adId=" + adId + ", placementId=" + placementId
                        + ", loadFailMessages=" + (mWindSplashAD != null ? mWindSplashAD.getLoadFailMessages() : "null"));
                int errcode = windMillError.getErrorCode();
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 3,
                        Global.getCurrentOrganSeqMaybeEmpty(), "001", 1, errcode + "", mThirdAdSlot, adId);
                afterAdsLoad();
            }

            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                // Once loaded, the 10 s timeout is removed and the guard cleared, so the splash
                // then ends when a close or present-failure callback arrives.
                afterAdsLoadHandel.removeMessages(1);
                mSplashDone = false;
                Log.e(TAG, "开屏广告请求成功");
                Log.e("AD_FLOW", "[Splash-Sigmob] onSplashAdSuccessLoad load success, slot=" + mThirdAdSlot + ", adId=" + adId);
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 2,
                        Global.getCurrentOrganSeqMaybeEmpty(), "001", 1, "", mThirdAdSlot, adId);
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String placementId) {
                // A load failure also goes straight to the main content without a retry.
                afterAdsLoadHandel.removeMessages(1);
                Log.e(TAG, "code ::: " + windMillError.getErrorCode() + " " + windMillError.getMessage());
                Log.e("AD_FLOW", "[Splash-Sigmob] onFailToLoad code=" + windMillError.getErrorCode()
                        + ", msg=" + windMillError.getMessage() + ", slot=" + mThirdAdSlot
                        + ", adId=" + adId + ", placementId=" + placementId
                        + ", loadFailMessages=" + (mWindSplashAD != null ? mWindSplashAD.getLoadFailMessages() : "null"));
                int errcode = windMillError.getErrorCode();
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 3,
                        Global.getCurrentOrganSeqMaybeEmpty(), "001", 1, errcode + "", mThirdAdSlot, adId);
                afterAdsLoad();
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 6,
                        Global.getCurrentOrganSeqMaybeEmpty(), "001", 1, "", mThirdAdSlot, adId);
                Log.e("AD_FLOW", "[Splash-Sigmob] onAdClick splash click, slot=" + mThirdAdSlot + ", adId=" + adId);
            }

            @Override
            public void onSplashClosed(AdInfo adInfo) {
                RxjavaRetrofitNetworkUtils.getInstance().reportThirdAppAdEventLog(11, 1, 5,
                        Global.getCurrentOrganSeqMaybeEmpty(), "001", 1, "", mThirdAdSlot, adId);
                Log.e("AD_FLOW", "[Splash-Sigmob] onAdClose splash close, slot=" + mThirdAdSlot + ", adId=" + adId);
                afterAdsLoad();
            }
        };

        // The guard is cleared before loading so that this request's callbacks can run
        // afterAdsLoad, including when this method runs from handleWindMillSdkReady.
        mSplashDone = false;
        mWindSplashAD = new WMSplashAd(this, splashAdRequest);
        mWindSplashAD.setSplashAdListener(splashAdListener);
        // Loads the ad and presents it into the splash container in one call; the listener above
        // drives everything after this.
        mWindSplashAD.loadAdAndShow(adsFl);

        // Outer timeout of 10 s, longer than the 4 s used for CSJ; the load, load-failure and
        // present-failure callbacks remove it.
        afterAdsLoadHandel.sendEmptyMessageDelayed(1, 10000);
    }


    /**
     * 显示加载提示框
     */
    private static void showProgressDialog(Activity mActivity, String message, boolean cancelAble) {
        // A dialog that is still showing is dismissed first, so the static field refers to one
        // dialog at a time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new CustomProgressDialog(mActivity, R.style.Dialog, message);
        progressDialog.setCancelable(cancelAble);
        // An exception from show() is printed rather than thrown, and progressDialog keeps the
        // dialog that failed to show.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hidProgress() {
        // Does nothing when no dialog is set or it is no longer showing; in the latter case the
        // field keeps its reference.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
