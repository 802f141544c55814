/*
 * Drives a home screen made of an ad area and a grid of service entries. Lazy loading wires the
 * entry clicks, then loadAdvCache shows any ad list stored in preferences and requests a fresh
 * one; the advsLoaded guard lets that happen at most once per instance, and onCommunitySelected
 * goes through the same guard. Each time the page becomes visible, onVisible prepares the ad
 * container according to login state and UserSession.adEnabled, and reports base user data. Ad
 * heights arrive over EventBus and resize the container, so the registration in onCreate and the
 * unregistration in onDestroy must stay paired.
 */
package com.galnovo.tygsmart.ui.homepage.property;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.model.bean.SourceList;
import com.galnovo.tygsmart.model.bean.SourceList.SourceBean;
import com.galnovo.tygsmart.pay.MiniProgramLauncher;
import com.galnovo.tygsmart.ui.LazyFragment;
import com.galnovo.tygsmart.ui.homepage.MainActivity;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.personalcenter.housemanage.CloudIntercomActivity_;
import com.galnovo.tygsmart.ui.personalcenter.tyg.SerivceTipActivity;
import com.galnovo.tygsmart.ui.widget.cycleadvertisement.CycleAdvertisementPageIndicator;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.ScreenUtil;
import com.galnovo.tygsmart.util.router.PageRouter;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.widget.ttad.TtAdController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物管型主页
 */
@EFragment(R.layout.home_page_layout)
public class TygHomePageFragment extends LazyFragment implements View.OnClickListener,MainActivity.CommunitySelectListener {


    private static final String TAG = "TygHomePageFragment";
    /**
     * Created lazily, in onVisible or showAdvs, the first time a controller is needed, then reused
     * for every later ad.
     */
    private TtAdController adView;

    /**
     * Static, so it is shared by every instance; it starts at 0.5625 and initViews replaces it
     * with screen width over screen height, e.g. 1080 / 1920 = 0.5625.
     */
    private static float screenRatio = 0.5625f;

    /**
     * 广告容器
     */
    @ViewById(R.id.home_auto_pager)
    FrameLayout adContainer;
    /*
     *默认广告图
     */
    @ViewById(R.id.no_ad_iv)
    ImageView noAdImage;
    /**
     * 广告指示器
     */
    @ViewById(R.id.home_indicator)
    CycleAdvertisementPageIndicator adIndicator;
    /**
     * 日常生活费布局
     */
    @ViewById(R.id.living_expenses_layout)
    LinearLayout livingExpensesLayout;


    /**
     * 话费充值布局
     */
    @ViewById(R.id.phone_recharge_layout)
    LinearLayout phoneRechargeLayout;

    /**
     * 医保缴费证布局
     */
    @ViewById(R.id.medical_insurance_certificate_layout)
    LinearLayout medicalInsuranceCertificateLayout;


    /**
     * 成为会员布局
     */
    @ViewById(R.id.be_register_layout)
    LinearLayout beRegisterLayout;


    /**
     * 保险布局
     */
    @ViewById(R.id.insurance_layout)
    LinearLayout insuranceLayout;

    /**
     * 工行积分布局
     */
    @ViewById(R.id.icbc_integral_layout)
    LinearLayout icbcIntegralLayout;

    /**
     * 我的房屋布局
     */
    @ViewById(R.id.me_housing_layout)
    LinearLayout meHousingLayout;

    /**
     * 开通门禁布局
     */
    @ViewById(R.id.open_access_control_layout)
    LinearLayout openAccessControlLayout;

    private String placeholderText = "";


    /**
     * Passed unchanged to UUMS.getNewContinuation in requestAdvs.
     */
    private int requestCode = 0;


    /**
     * 广告缓存键的version
     */
    private final String adCacheVersion = "10";
    /**
     * Holds the ads currently in use; showAdvs replaces its whole contents and onVisible empties
     * it when ads are disabled, and only its first element is handed to the controller.
     */
    private List<SourceBean> sourceList = new ArrayList<>();


    /**
     * Set before any loading work starts, so a second call to loadAdvCache returns at once even if
     * the first request failed.
     */
    private boolean advsLoaded = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Lets onEventMainThread receive ad height events; it must be undone in onDestroy or the
        // bus keeps a reference to the destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLazyLoad() {
        // Order: listeners and screenRatio are set up before the stored ads are read and a new
        // request is sent.
        initViews();
        initAdvs();
        loadAdvCache();
    }

    private void initViews() {
        LogUtil.info(TAG, "initViews");
        //计算广告容器高度
        float widthP = ScreenUtil.getScreenWidth(getActivity());
        // The width/height quotient is later multiplied by the display width in onVisible to get
        // the ad container height.
        screenRatio = widthP / ScreenUtil.getScreenHeight(getActivity());
        livingExpensesLayout.setOnClickListener(this);
        phoneRechargeLayout.setOnClickListener(this);
        medicalInsuranceCertificateLayout.setOnClickListener(this);
        beRegisterLayout.setOnClickListener(this);
        insuranceLayout.setOnClickListener(this);
        meHousingLayout.setOnClickListener(this);
        openAccessControlLayout.setOnClickListener(this);

    }

    @Override
    public void onVisible() {
        LogUtil.info(TAG, "onLazyResume");
        // Three outcomes: logged in with ads disabled gives a fixed background in a resized
        // container, logged in with ads enabled creates the ad controller once, and a guest only
        // hides noAdImage.
        if (UserSession.isLoggedIn()) {
            //显示默认广告图
            if (!UserSession.adEnabled) {
                setAdContainerVisibility(View.VISIBLE);
                sourceList.clear();
                //修改广告容器的大小
                ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                // Example: a display width of 1080 px with screenRatio 0.5625 gives 607.5,
                // truncated by the int cast to 607 px.
                layoutParams.height = (int) (ScreenUtil.getDisplayWidth() * screenRatio);
                adContainer.setLayoutParams(layoutParams);
                adContainer.setBackground(getActivity().getResources().getDrawable(R.drawable.no_ad_home_bg));
                adIndicator.setVisibility(View.GONE);
            } else {
                // The background is cleared only when the controller is first created; later
                // visits reuse it as it is.
                if (adView == null) {
                    adContainer.setBackgroundColor(Color.TRANSPARENT);
                    adView = new TtAdController(getActivity(), adContainer);
                }
            }
        } else {
            //用户未登录,隐藏默认广告图
            noAdImage.setVisibility(View.GONE);
        }
        updateAdvState();
        // Sent on every visibility change: logged-in users send account and phone from
        // UserSession.userInfo, guests send only the device id with a different type argument.
        if(UserSession.isLoggedIn() ){
            MerchantApp.getInstance().getApi().appUserBaseDataReport("2", "", SessionManager.getDeviceId(),
                    UserSession.userInfo.getUserAccount(), UserSession.userInfo.getPhone(), "2", "", "", "");
        }else{
            MerchantApp.getInstance().getApi().appUserBaseDataReport("2", "", SessionManager.getDeviceId(), "", "", "1", "", "", "");
        }
    }

    @Override
    public void onInvisible() {
        stopAdvs();
    }

    /**
     * Because of the advsLoaded guard, this loads ads only if onLazyLoad has not already done so;
     * picking another community later does not reload them.
     */
    @Override
    public void onCommunitySelected() {
        //加载广告,只加载一次
        loadAdvCache();
    }

    protected void initAdvs() {
        LogUtil.info(TAG, "--initAdvs--");
    }


    /**
     * 加载广告缓存并请求广告
     */
    private void loadAdvCache() {
        if (advsLoaded)
            return;
        advsLoaded = true;
        // For a logged-in user with ads disabled nothing is read or requested; only the fixed
        // background is set.
        if (UserSession.isLoggedIn() && !UserSession.adEnabled) {
            //显示默认广告图
            noAdImage.setVisibility(View.GONE);
            adContainer.setBackground(getActivity().getResources().getDrawable(R.drawable.no_ad_home_bg));
        } else {
            //加载广告
            LogUtil.verbose(TAG, "--loadAdvCache--");
            // The key is "doorguid_adv_cache" plus adCacheVersion, i.e. "doorguid_adv_cache10";
            // changing the version makes lists stored under the old key unreachable.
            String advCache = PreferenceUtil.getString(mContext, "doorguid_adv_cache" + adCacheVersion, null);

            // Without a stored list, requestAdvs(true) both stores and shows the response, since a
            // null previous value never equals the new JSON.
            if (advCache == null) {
                //首次不用缓存
                requestAdvs(true);
            } else {
                try {
                    LogUtil.verbose(TAG, "");
                    // A malformed stored string is caught below and only printed; the fresh
                    // request still runs afterwards.
                    SourceList obj = JsonUtil.fromJson(advCache, SourceList.class);
                    if (obj != null) {
                        showAdvs(obj.getSourceList(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With a stored list present, the response is only stored, not shown, so a changed
                // list appears the next time the stored list is read.
                requestAdvs(false);
            }
        }
    }

    /**
     * Replaces the shown ads with advList; a null list counts as empty, which hides the container,
     * and otherwise only the first ad is handed to the controller.
     */
    private void showAdvs(List<SourceBean> advList, boolean cache) {
        if (advList == null)
            advList = new ArrayList<SourceBean>();

        // isCache is set only when cache is true; both calls in this class pass false.
        if (cache && advList.size() > 0) {
            for (SourceBean adv : advList) {
                adv.isCache = true;
            }
        }
        //清空就列表
        sourceList.clear();
        //重新设置数据源
        sourceList.addAll(advList);
        // Empty result: the container is hidden and the indicator refreshed, and no controller is
        // created.
        if (sourceList.size() <= 0) {
            setAdContainerVisibility(View.GONE);
            adIndicator.reflash();
            return;
        }
        // Covers the case where onVisible has not yet created a controller.
        if (adView == null) {
            adView = new TtAdController(getActivity(), adContainer);
        }
        adView.show(sourceList.get(0));
        setAdContainerVisibility(View.VISIBLE);
        // Clears the no-ad background that onVisible or loadAdvCache may have set.
        adContainer.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        // Each mini-program entry shows a message when MiniProgramLauncher.launch returns false.
        switch (v.getId()) {
            case R.id.living_expenses_layout://日常生产费布局
                if (!MiniProgramLauncher.launch(mContext, "", "")) {
                    showMsg("");
                }
                break;
            /**
             * 话费充值布局
             */
            case R.id.phone_recharge_layout:
                if (!MiniProgramLauncher.launch(mContext, "", "")) {
                    showMsg("");
                }
                break;
            /**
             * 医保缴费证布局
             */
            case R.id.medical_insurance_certificate_layout:
                if (!MiniProgramLauncher.launch(mContext, "", "")) {
                    showMsg("");
                }
                break;
            /**
             * 成为会员布局
             */
            case R.id.be_register_layout:
                if (!MiniProgramLauncher.launch(mContext, "", "")) {
                    showMsg("");
                }
                break;
            /**
             * 保险布局
             */
            case R.id.insurance_layout://跳转到保险
                // Builds a deep-link URI whose query part is already percent-encoded; any
                // exception from parsing or starting the activity, such as no app handling the
                // scheme, ends in showMsg.
                try {
                    StringBuffer stringBuffer =
                            new StringBuffer().append("alipays://platformapi/startapp?")
                                    .append("appId=").append("").append("&")
                                    .append("page=").append("/pages/placard/index")
                                    .append("&query=").append("appid%3DAPP_ID_PLACEHOLDER%26" +
                                    "channel%3Dtyg10001%26scene%3D");
                    Uri alipayuri = Uri.parse(stringBuffer.toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, alipayuri);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    showMsg("");
                }
                break;
            /**
             * 我的房屋布局
             */
            case R.id.me_housing_layout://跳转到我的房屋

                // Both gated entries need a logged-in session with a non-empty account; otherwise
                // the login screen opens instead.
                if (UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.userInfo.getAccount())) {
                    startActivity(new Intent(getActivity(), CloudIntercomActivity_.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity_.class));
                }
                break;
            /**
             * 开通门禁布局
             */
            case R.id.open_access_control_layout://跳转到开通门禁
                if (UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.userInfo.getAccount())) {
                    SerivceTipActivity.start(getActivity(), "", "AskForOpenAccessControl");
                } else {
                    startActivity(new Intent(mContext, LoginActivity_.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bridge for page scripts: webJsMethod dispatches on the method name, and names other than the
     * three handled here are ignored.
     */
    private final class WebJsInterface {

        @JavascriptInterface
        public void webJsMethod(String method, String data) {
            if ("showPage".equals(method)) {
                // data is handed to PageRouter as the page to open.
                PageRouter.open(TygHomePageFragment.this.getActivity(), data, false);
            } else if ("showNativeLogin".equals(method)) {
                Intent intent = new Intent(TygHomePageFragment.this.mContext, LoginActivity_.class);
                TygHomePageFragment.this.startActivity(intent);
            } else if ("sendParamToApp".equals(method)) {
                // data must be a JSON object with string fields appId and path; bad JSON or a
                // missing field is logged and nothing is launched.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String appId = jsonObject.getString("appId");
                    String path = jsonObject.getString("path");
                    if (!MiniProgramLauncher.launch(TygHomePageFragment.this.mContext, appId, path)) {
                        TygHomePageFragment.this.showMsg("");
                    }
                } catch (JSONException e) {
                    LogUtil.info(TAG, "sendParamToApp params invalid: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 请求广告数据
     *
     * @param isShow 是否展示结果，广告有变化才会展示
     */
    private void requestAdvs(final boolean isShow) {
        // Requests play list "004" for the current community; the success step runs on the UI
        // thread so that showAdvs may touch views.
        MerchantApp.getInstance().getApi().getAppPalyList("004", UserSession.getCommunityId())
                .onSuccess(new Continuation<SourceList, Void>() {
                    @Override
                    public Void then(Task<SourceList> task) throws Exception {
                        SourceList result = task.getResult();
                        // A response that is not ok leaves both the stored list and the screen
                        // unchanged.
                        if (result.ok()) {
                            List<SourceBean> advList = result.getSourceList();
                            LogUtil.debug(TAG, advList.size() + ", " + advList.toString());

                            String cache = JsonUtil.toJson(result);
                            String preCache = PreferenceUtil.getString(mContext, "doorguid_adv_cache" + adCacheVersion, null);
                            // A change is detected by comparing the full JSON serialization with
                            // the stored string, so any differing field counts as a change and is
                            // written back.
                            if (cache.equals(preCache)) {
                                LogUtil.info(TAG, "  广告未发生变化");
                            } else {
                                LogUtil.info(TAG, "  广告发生变化!!!");
                                PreferenceUtil.putString(mContext, "doorguid_adv_cache" + adCacheVersion, cache);
                                // Only the first-run path asks for display; when a stored list
                                // exists, the new list just replaces it.
                                if (isShow) {
                                    showAdvs(advList, false);
                                }
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.getNewContinuation(requestCode))
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        // Ends the chain; the result of the preceding continuation is discarded.
                        return null;
                    }
                });
    }

    @Override
    public void onFirstInvisible() {
        //首次不可见时
    }

    private void setAdContainerVisibility(int visibility) {
        adContainer.setVisibility(visibility);
    }

    /**
     * EventBus handler for the ad height; the height is truncated to int and the width forced to
     * MATCH_PARENT.
     */
    public void onEventMainThread(final AppEvents.TtadHeightEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = (int) event.height;
                LogUtil.info("ttad", "Height :::::::: " + layoutParams.height);
                adContainer.setLayoutParams(layoutParams);
            }
        });
    }

    private void updateAdvState() {
    }

    private void stopAdvs() {
    }
}
