/*
 * Builds the home screen: a row of service shortcuts and one feed ad slot that is fed from a
 * cached ad list and then from the network. onCreateView binds the shortcuts and calls
 * loadAdvCache, which shows the cached list if one exists and then starts getAdvs. getAdvs posts
 * the request on an IO thread, saves the response when it differs from the cache, and hands it to
 * displayAdvs only when asked to refresh. displayAdvs moves to the UI thread and starts the TT or
 * ToBid feed loader, chosen by the first ad's getThirdAd value. Two EventBus events trigger a
 * fresh fetch, and onDestroy ends pending requests and the ToBid loader.
 */
package com.galnovo.tygsmart.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ad.tobid.ToBidFeedAdLoadView;
import com.galnovo.tygsmart.ad.ttad.TTFeedAdLoadView;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.constant.PreferenceConstants;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.GetAppPalyListBody;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.push.PushController;
import com.galnovo.tygsmart.ui.BaseFragment;
import com.galnovo.tygsmart.ui.login.LoginActivity;
import com.galnovo.tygsmart.ui.me.service.CloudIntercomActivity;
import com.galnovo.tygsmart.ui.me.service.SerivceTipActivity;
import com.galnovo.tygsmart.ui.widget.GotoMiniProgramTipDialog;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.GsonUtil;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.dialog.DialogMaker;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    private FrameLayout home_auto_pager;
    private ImageView no_ad_iv;
    private static float PIC_RATIO = 0.5625f;

    /**
     * Appended to the cache key, which gives "doorguid_adv_cache10". loadAdvCache and getAdvs
     * build the same key, so the change check in getAdvs compares against what loadAdvCache reads.
     */
    private final String ADV_TYPE_OPEN_HOME = "10";
    /**
     * The list shown last. Only its first entry decides which feed loader runs.
     */
    private List<SourceList.SourceBean> mAdsList = new ArrayList<>();
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Makes loadAdvCache act once per fragment instance, even if the view is inflated again.
     */
    private boolean isLoadAdvCache = false;
    private LinearLayout living_expenses_layout,phone_recharge_layout,medical_insurance_certificate_layout,be_register_layout,
            taobao_flash_sale_layout,me_housing_layout,open_access_control_layout,h5_game_layout;
    private ImageView go_alipays_iv;
    private LinearLayout home_top_layout;
    /**
     * Both loader views are created lazily in displayAdvs and reused for later lists.
     */
    private TTFeedAdLoadView ttFeedAdLoadView;
    private ToBidFeedAdLoadView toBidFeedAdLoadView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Clearing the disposables drops a pending ad request, so its callback no longer runs
        // after the fragment is gone.
        mDisposables.clear();
        if(toBidFeedAdLoadView != null){
            toBidFeedAdLoadView.destroy();
            toBidFeedAdLoadView = null;
        }
    }

    /**
     * When ads are on, both refresh events refetch with display on, so new ads replace the current ones right away.
     */
    public void onEventMainThread(ALLEvents.TygRefreshOpenDoorUi event) {
        if (!Global.isShowAd) return;
        getAdvs(true);
    }

    public void onEventMainThread(ALLEvents.TygRefreshHomeAd event) {
        if (!Global.isShowAd) return;
        getAdvs(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_page_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        home_auto_pager = view.findViewById(R.id.home_auto_pager);
        no_ad_iv = view.findViewById(R.id.no_ad_iv);
        living_expenses_layout = view.findViewById(R.id.living_expenses_layout);
        phone_recharge_layout = view.findViewById(R.id.phone_recharge_layout);
        medical_insurance_certificate_layout = view.findViewById(R.id.medical_insurance_certificate_layout);
        be_register_layout = view.findViewById(R.id.be_register_layout);
        taobao_flash_sale_layout = view.findViewById(R.id.taobao_flash_sale_layout);
        me_housing_layout = view.findViewById(R.id.me_housing_layout);
        open_access_control_layout = view.findViewById(R.id.open_access_control_layout);
        h5_game_layout = view.findViewById(R.id.h5_game_layout);
        go_alipays_iv = view.findViewById(R.id.go_alipays_iv);
        home_top_layout = view.findViewById(R.id.home_top_layout);


        living_expenses_layout.setOnClickListener(this);
        phone_recharge_layout.setOnClickListener(this);
        medical_insurance_certificate_layout.setOnClickListener(this);
        be_register_layout.setOnClickListener(this);
        taobao_flash_sale_layout.setOnClickListener(this);
        go_alipays_iv.setOnClickListener(this);
        me_housing_layout.setOnClickListener(this);
        open_access_control_layout.setOnClickListener(this);
        h5_game_layout.setOnClickListener(this);

        // When PushController.manufacturer equals the string checked here, the whole top shortcut
        // row is hidden.
        if(("xiaomi").equals(PushController.manufacturer)){
            home_top_layout.setVisibility(View.GONE);
        }

        //初始化轮播图数据
        loadAdvCache();
    }

    /**
     * 首次加载轮播图缓存数据
     */
    private void loadAdvCache() {
        if(isLoadAdvCache) return;
        isLoadAdvCache = true;

        // With ads off, both the pager and the no-ad image are hidden and no request is made.
        if(!Global.isShowAd){
            no_ad_iv.setVisibility(View.GONE);
            home_auto_pager.setVisibility(View.GONE);

            return;
        }

        Log.v(TAG, "--loadAdvCache--");
        String advCacheNew = PrefUtils.getString(getActivity(), "doorguid_adv_cache" + ADV_TYPE_OPEN_HOME, null);
        // Example: on a first launch there is no cache, so getAdvs(true) fetches the list and
        // shows it. On later launches the cached list is shown at once and getAdvs(false) only
        // refreshes the cache in the background.
        if (advCacheNew != null) {
            try {
                Log.v(TAG, "加载缓存顶部广告数据");
                SourceList sourceNewList = GsonUtil.json2bean(advCacheNew, SourceList.class);
                if (sourceNewList != null) {
                    displayAdvs(sourceNewList.getSourceList(), false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A changed response is saved but not shown here, so it appears on the next load of
            // the cache.
            getAdvs(false);

        } else {
            getAdvs(true);
        }
    }

    /**
     * Can be called from the IO thread of the getAdvs callback, so the list changes and view work
     * are posted to the UI thread. A null list becomes empty, which hides the pager.
     */
    private void displayAdvs(List<SourceList.SourceBean> arealists, boolean fromCache) {
        if (arealists == null) {
            arealists = new ArrayList<>();
        }

        // When fromCache is true, each bean is tagged isCache; both callers here pass false.
        if (fromCache && arealists.size() > 0) {
            for (SourceList.SourceBean area : arealists) {
                area.isCache = true;
            }
        }
        final List<SourceList.SourceBean> newAdsList = arealists;
        final Activity activity = getActivity();
        // A detached fragment has no activity, so nothing is shown.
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
                    return;
                }

                // Example: if the first bean's getThirdAd() is 11, a ToBidFeedAdLoadView is built
                // once on home_auto_pager and loads that bean. Any value other than 2 or 11 starts
                // no loader, but the pager is still made visible.
                if(mAdsList.get(0).getThirdAd() == 2){
                    if(ttFeedAdLoadView == null){
                        ttFeedAdLoadView = new TTFeedAdLoadView(getActivity(), home_auto_pager);
                    }
                    ttFeedAdLoadView.startLoadAd(mAdsList.get(0));
                }else if(mAdsList.get(0).getThirdAd() == 11){
                    if(toBidFeedAdLoadView == null){
                        toBidFeedAdLoadView = new ToBidFeedAdLoadView(getActivity(), home_auto_pager);
                    }
                    toBidFeedAdLoadView.startLoadAd(mAdsList.get(0));
                }

                showAdvs(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.living_expenses_layout://物业缴费
                isGoToWechat(1);
                break;
            case R.id.phone_recharge_layout://话费充值
                isGoToWechat(2);
                break;
            case R.id.medical_insurance_certificate_layout://医保码
                isGoToWechat(3);
                break;
            case R.id.be_register_layout://网上挂号
                isGoToWechat(4);
                break;
            case R.id.taobao_flash_sale_layout://淘宝闪购
                isGoToAlipay(1);
                break;
            case R.id.go_alipays_iv://首页支付宝进入
                isGoToAlipay(2);
                break;
            case R.id.me_housing_layout:
                // Both the intercom and access-control shortcuts need a login with a non-empty
                // account; otherwise they open LoginActivity instead.
                if(!Global.isLogin
                        || TextUtils.isEmpty(Global.sLoginUser.getAccount())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(getActivity(), CloudIntercomActivity.class);
                startActivity(intent);

                break;
            case R.id.open_access_control_layout:
                if(!Global.isLogin
                        || TextUtils.isEmpty(Global.sLoginUser.getAccount())){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                //门禁开通
                SerivceTipActivity.startToMeTipActivity(getActivity(), "门禁开通", "AskForOpenAccessControl");
                break;
            case R.id.h5_game_layout:
                startActivity(new Intent(getActivity(), H5GameActivity.class));
                break;

        }
    }

    /**
     * type is the shortcut code from onClick (1 to 4); the dialog receives it along with the
     * service name "wechat".
     */
    private void isGoToWechat(int type) {
        GotoMiniProgramTipDialog mDialog = new GotoMiniProgramTipDialog(getActivity(), R.style.Dialog, type, "wechat",
                "即将打开第三方微信小程序，该服务由第三方提供，请注意保护个人信息安全。确认打开吗？"
        );

        // When the "don't show again" preference is set, create() builds the dialog without
        // showing it, and a click on its confirm button runs the same action as a manual tap.
        if (PrefUtils.getBoolean(getActivity(), PreferenceConstants.TYG_GOTO_WECHAT_TIP, false)) {
            // 不再提示 was ticked: run the tip's 确定 without showing it.
            mDialog.create();
            mDialog.findViewById(R.id.btn_confirm).performClick();
            return;
        }
        mDialog.show();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // The dialog is sized to 80% of the screen width after show(). For example, a 1080 px
        // screen gives (int)(1080 × 0.8) = 864 px.
        params.width = (int) ((getResources().getDisplayMetrics().widthPixels) * 0.8);
        mDialog.getWindow().setAttributes(params);
    }

    private void isGoToAlipay(int type) {

        GotoMiniProgramTipDialog mDialog = new GotoMiniProgramTipDialog(getActivity(), R.style.Dialog, type, "alipay",
                "即将打开第三方支付宝小程序，该服务由第三方提供，请注意保护个人信息安全。确认打开吗？"
        );

        if (PrefUtils.getBoolean(getActivity(), PreferenceConstants.TYG_GOTO_ALIPAY_TIP, false)) {
            // 不再提示 was ticked: run the tip's 确定 without showing it.
            mDialog.create();
            mDialog.findViewById(R.id.btn_confirm).performClick();
            return;
        }
        mDialog.show();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (int) ((getResources().getDisplayMetrics().widthPixels) * 0.8);
        mDialog.getWindow().setAttributes(params);
    }

    private void gotoBrowser(String url){

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * isRefreshAd decides whether a changed response is shown now or only cached. The callback
     * runs on the IO scheduler because no observeOn is set.
     */
    private void getAdvs(final boolean isRefreshAd) {

        String phone;
        // An empty phone in the login user is filled from the stored "PHONE" value, defaulting to
        // "".
        if (TextUtils.isEmpty(Global.sLoginUser.getPhone())) {
            Global.sLoginUser.setPhone(PrefUtils.getString(MerchantApp.getInstance(), "PHONE", ""));
        }
        phone = Global.sLoginUser.getPhone();

        GetAppPalyListBody body = new GetAppPalyListBody();
        body.setPosionCode("004");
        body.setOrganizationSeq(Global.getCurrentOrganSeqMaybeEmpty());
        body.setOs("2");
        body.setDataVersion("19.0");
        body.setLoadThirdAd("1");

        // The phone is sent as the account only when auto login is on; otherwise an empty account
        // is sent.
        if (PrefUtils.getBoolean(MerchantApp.getInstance(), "AUTO_LOGIN", false)) {
            body.setUserAccount(phone);
        } else {
            body.setUserAccount("");
        }

        String advUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/adms");
        mDisposables.add(RxjavaRetrofitNetworkUtils.getInstance().simplePost(advUrl).getAppPalyList(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<SourceList>() {
                    @Override
                    public void accept(SourceList sourceList) {
                        // Any progress dialog is hidden before the response is checked, so it
                        // closes even on null or failed responses.
                        DialogMaker.hidProgress();
                        if (null == sourceList) {
                            return;
                        }

                        // 返回成功
                        if (sourceList.ok()) {
                            List<SourceList.SourceBean> areas = sourceList.getSourceList();
                            Log.e(TAG, "" + (areas != null ? areas.size() : 0) + ", " + areas);
                            String newAdvString = GsonUtil.bean2json(sourceList);

                            //防止无效刷新, 判断新数据跟旧数据是否一致
                            if (newAdvString.equals(PrefUtils.getString(MerchantApp.getInstance(), "doorguid_adv_cache" + ADV_TYPE_OPEN_HOME, null))) {
                                Log.d(TAG, "  广告未发生变化");

                            } else {
                                Log.d(TAG, "  广告发生变化!!!");
                                // The new list is saved before it is displayed, so the next
                                // loadAdvCache shows it even when isRefreshAd is false.
                                PrefUtils.putString(MerchantApp.getInstance(), "doorguid_adv_cache" + ADV_TYPE_OPEN_HOME, newAdvString);

                                if (isRefreshAd) {
                                    displayAdvs(areas, false);
                                }
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the cache and the screen are left as they were.
                        Log.e(TAG, "接口响应异常");
                        throwable.printStackTrace();
                        DialogMaker.hidProgress();
                    }
                }));

    }

    /**
     * Changes only the pager; no_ad_iv is left as it is.
     */
    private void showAdvs(int visibility) {
        home_auto_pager.setVisibility(visibility);
    }
}
