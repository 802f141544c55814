/*
 * Chooses and shows door-open screen ads from a list of ad sources held in Global, rotating
 * through the list per organization and falling back to a timed result dialog. mediationPreloadAds
 * and loadAdv pick the current source through getOrderIndex, record its slot in
 * Global.screenAdSlot and preferences, then pass the slot to the TT view (type 2) or the ToBid
 * view (type 11). showAdv later runs on the UI thread and either starts TygAdActivity when the
 * matching view has an ad loaded or shows dialog_app_adv, which a CountDownTimer closes. The
 * activity field must be set by one of the load methods before showAdv or showScreenTTAdvDialog
 * runs.
 */
package com.galnovo.tygsmart.ad;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ad.tobid.ScreenToBidAdView;
import com.galnovo.tygsmart.ad.ttad.ScreenTTAdView;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.manager.ShowOpenPassManager;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.ui.TygAdActivity;
import com.galnovo.tygsmart.util.GsonUtil;
import com.galnovo.tygsmart.util.PrefUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenAdManager {
    public static final String TAG = "ScreenAdManager";
    /**
     * Created once by getInstance and kept for the process, so mContext is the context passed on
     * the first call.
     */
    private static ScreenAdManager instance;
    Context mContext;
    private TextView mResultTipsTxt;


    private CountDownTimer countDownTimer;
    /**
     * Static so every holder of this class sees the same open dialog; it is set inside the
     * UI-thread runnable in showDialog and cleared when the dialog closes.
     */
    public static Dialog dialog;

    /**
     * Copied from Global.sourceBeanList at the start of each load; getIndex and showAdv index into
     * it.
     */
    public static List<SourceList.SourceBean> sourceList;
    /**
     * Type value for a door-open dialog: it gets a 5000 ms countdown and no tips text view, while
     * any other type gets 3000 ms and binds tv_tips.
     */
    public static final int NETWORK_OPENDOOR = 17;
    /**
     * Preference key holding a JSON map from organization sequence to the last index shown, so the
     * rotation survives restarts and is kept per organization.
     */
    public static final String KEY_CACHE_ORDER = "advs_order";
    private String mOrganizationSeq = "";
    private Activity activity;
    /**
     * Raw map parsed from or created for KEY_CACHE_ORDER; it is assigned only in getIndex, which
     * must run before saveIndex writes into it.
     */
    private Map mMap;

    public ScreenAdManager(Context context) {
        mContext = context;
    }

    public static ScreenAdManager getInstance(Context context) {
        if(instance == null) {
            instance = new ScreenAdManager(context);
        }
        return instance;
    }

    /**
     * 首次进入维护保存广告资源，并对广告资源预加载
     */
    public void mediationPreloadAds(Activity activity) {
        this.activity = activity;
        mOrganizationSeq = Global.getCurrentOrganSeqMaybeEmpty();
        // Refreshes the shared list before getOrderIndex reads it.
        ScreenAdManager.sourceList = Global.sourceBeanList;

        // 判断 SDK 是否成功初始化，是否准备好加载广告
            if(Global.isShowAd && Global.isSdkReadyTTAd) {
            // 预加载广告
            SourceList.SourceBean sourceBean = (sourceList == null || sourceList.isEmpty()) ? null : sourceList.get(getOrderIndex());
            // The bean is null when the list is empty; in that case the ad list is fetched again
            // instead of preloading.
            if (null != sourceBean) {
                // Keeps Global.screenAdSlot and its saved copy in step with the chosen source; the
                // write happens only when the slot changed.
                if(!Global.screenAdSlot.equals(sourceBean.getThirdAdSlot())) {
                    Global.screenAdSlot = sourceBean.getThirdAdSlot();
                    PrefUtils.putString(MerchantApp.getInstance(), "screen_ad_slot", Global.screenAdSlot);
                }
                // Only type 2 sources are preloaded here; other types fall to default and load
                // nothing.
                switch (sourceBean.getThirdAd()) {
                    case 2:
                        // 穿山甲广告
                        ScreenTTAdView.getInstance(activity).mediationPreloadAds(Global.screenAdSlot);
                        break;
                    default:
                        break;
                }
            } else {
                // 没有广告资源，重新请求
                RxjavaRetrofitNetworkUtils.getInstance()
                        .downloadAdvs();
            }
        }
    }

    /**
     * 加载广告资源
     */
    public void loadAdv(Activity activity) {
        this.activity = activity;
        mOrganizationSeq = Global.getCurrentOrganSeqMaybeEmpty();
        ScreenAdManager.sourceList = Global.sourceBeanList;
        Log.e("AD_FLOW", "[loadAdv] isShowAd=" + Global.isShowAd
                + ", isSdkReady=" + Global.isSdkReadyTTAd
                + ", sourceList=" + (sourceList == null ? "null" : sourceList.size())
                + ", slot=" + Global.screenAdSlot);
        // With no sources nothing is loaded and, unlike mediationPreloadAds, no download is
        // triggered.
        if (sourceList == null || sourceList.isEmpty()) {
            Log.e("AD_FLOW", "[loadAdv] sourceList is null/empty, skip ad load");
            return;
        }
        // Called once and reused below, because every call moves the stored rotation one step
        // forward.
        int orderIndex = getOrderIndex();
        int thirdAdType = 0;
        if (sourceList != null && orderIndex >= 0 && orderIndex < sourceList.size()) {
            thirdAdType = sourceList.get(orderIndex).getThirdAd();
        }
        // Type 11 sources depend on the WindMill SDK and all others on the TT SDK; an index out of
        // range leaves type 0 and so uses the TT flag.
        boolean sdkReady = thirdAdType == 11
                ? Global.isSdkReadyWindMill
                : Global.isSdkReadyTTAd;
        // 判断 SDK 是否成功初始化，是否准备好加载广告
        if(!Global.isShowAd || !sdkReady) {
            Log.e("AD_FLOW", "[loadAdv] blocked: isShowAd=" + Global.isShowAd + ", sdkReady=" + sdkReady + ", adType=" + thirdAdType);
            return;
        }
        // 没有缓存，重新请求
        if (sourceList == null || sourceList.size() < 1) {
            Log.e("AD_FLOW", "[loadAdv] sourceList empty, trigger downloadAdvs");
            RxjavaRetrofitNetworkUtils.getInstance()
                    .downloadAdvs();
            return;
        }
        // 判断预加载视图是否已经准备好
        if(ScreenTTAdView.getInstance(activity).isAdLoaded()){
            Log.e("AD_FLOW", "[loadAdv] CSJ already preloaded, skip");
            return;
        }
        // 没有过预加载，直接加载广告
        int index = orderIndex;
        SourceList.SourceBean sourceBean = sourceList.get(index);
        if (null != sourceBean) {
            if(!Global.screenAdSlot.equals(sourceBean.getThirdAdSlot())) {
                Global.screenAdSlot = sourceBean.getThirdAdSlot();
                PrefUtils.putString(MerchantApp.getInstance(), "screen_ad_slot", Global.screenAdSlot);
            }
            Log.e("AD_FLOW", "[loadAdv] start load thirdAd=" + sourceBean.getThirdAd() + ", slot=" + Global.screenAdSlot);
            switch (sourceBean.getThirdAd()) {
                case 2:
                    // 穿山甲广告
                    ScreenTTAdView.getInstance(activity).loadExpressAd(Global.screenAdSlot);
                    break;
                case 11:
                    if(!Global.isSdkReadyWindMill){
                        Log.e("AD_FLOW", "[loadAdv] WindMill SDK not ready, skip interstitial");
                        return;
                    }
                    ScreenToBidAdView.getInstance(activity).loadExpressAd(Global.screenAdSlot);
                    break;
                default:
                    break;
            }
        } else {
            Log.e("AD_FLOW", "[loadAdv] bean is null, trigger downloadAdvs");
            // 广告资源错误，重新请求
            RxjavaRetrofitNetworkUtils.getInstance()
                    .downloadAdvs();
        }
    }

    /**
     * 广告循环展示, 开门广告
     */
    public int getOrderIndex(){ //从本地缓存中获取顺序，然后加1
        // Reads the next index and writes it back at once, so each call advances the rotation;
        // loadAdv, mediationPreloadAds and showAdv each call it once per run.
        int currIndex = getIndex();
        saveIndex(currIndex);
        return currIndex;
    }

    /**
     * 存储当前已显示的广告次序，下一次显示新的广告
     */
    private void saveIndex(int currIndex) {
        // Stores the index under the current organization, replacing its previous value, then
        // saves the whole map as JSON.
        mMap.put(mOrganizationSeq, currIndex);
        PrefUtils.putString(mContext.getApplicationContext(), KEY_CACHE_ORDER, GsonUtil.bean2json(mMap));
    }

    private int getIndex(){
        int currOrderId = 0;
        int size = 0;
        Map tempMap = null, cacheMap;
        if(null == sourceList || sourceList.isEmpty()){
            Log.e("ScreenAdManager", "getIndex: sourceList is null/empty, return 0");
            return 0;
        } else {
            size = sourceList.size();
        }
        // 如果存在则取出
        currOrderId = 0;
        // An empty string means nothing is saved yet, so the rotation starts at 0 with a new map.
        String orders = PrefUtils.getString(mContext.getApplicationContext(), KEY_CACHE_ORDER, "");
        if("".equals(orders)){ //如果不存在则获取0
            currOrderId = 0;
            tempMap = new HashMap(3);
        } else { // 存在时在原基础上加一
            // Gson reads JSON numbers in a raw Map as Double, hence the cast below.
            cacheMap = GsonUtil.json2bean(orders, Map.class);
            tempMap = cacheMap;
            if(null != tempMap) {
                Object obj = tempMap.get(mOrganizationSeq);
                // An organization with no entry starts at 0; a saved value n gives n + 1.
                if (null != obj) {
                    currOrderId = ((Double)obj).intValue();
                    currOrderId += 1; // 存在时在原基础上加一
                }
            }
        }

        // Wraps to the start: with 3 sources and a saved 2, the next value 3 exceeds 2 and becomes
        // 0.
        if(currOrderId > (size - 1)) {
            currOrderId = 0;
        }
        mMap = tempMap;

        Log.e(TAG, "广告次序 ： "+ currOrderId + ", 广告条数 ："+ size);
        return currOrderId;
    }

    /**
     * 开门后展示广告或结果弹窗
     */
    public void showAdv(){
        // Runs on the UI thread because it may start an activity or show a dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isNotSource = hasNotSource();
                Log.e("AD_FLOW", "[showAdv] show ad on door open: noSource=" + isNotSource + ", isShowAd=" + Global.isShowAd + ", isSdkReady=" + Global.isSdkReadyTTAd);
                // The gate checks only the TT SDK flag; type 11 sources recheck the WindMill flag
                // below.
                if(!isNotSource && Global.isShowAd && Global.isSdkReadyTTAd) {
                    // 开门后判断预加载视图是否已经准备好
                    int orderIndex = getOrderIndex();
                    SourceList.SourceBean sourceBean = sourceList.get(orderIndex);
                    if (null != sourceBean) {
                        if(!Global.screenAdSlot.equals(sourceBean.getThirdAdSlot())) {
                            Global.screenAdSlot = sourceBean.getThirdAdSlot();
                            PrefUtils.putString(MerchantApp.getInstance(), "screen_ad_slot", Global.screenAdSlot);
                        }
                        Log.e("AD_FLOW", "[showAdv] thirdAd=" + sourceBean.getThirdAd() + ", slot=" + Global.screenAdSlot);
                        switch (sourceBean.getThirdAd()) {
                            case 2:
                                if(Global.isSdkReadyTTAd) {
                                    boolean isReady = ScreenTTAdView.getInstance(activity).isAdLoaded();
                                    Log.e("AD_FLOW", "[showAdv] CSJ isReady=" + isReady);
                                    // A ready ad opens TygAdActivity with type 2; otherwise the TT
                                    // view is switched through changeScreenAdView and the plain
                                    // result dialog is shown.
                                    if(isReady) {
                                        // 开门广告
                                        showScreenTTAdvDialog(2);
                                    } else {
                                        //   普通结果弹窗
                                        ScreenTTAdView.getInstance(activity).changeScreenAdView();
                                        showAdvDialog(null, NETWORK_OPENDOOR, R.layout.dialog_app_adv);
                                    }
                                } else {
                                    Log.e("AD_FLOW", "[showAdv] CSJ SDK not ready, show default dialog");
                                    showAdvDialog(null, NETWORK_OPENDOOR, R.layout.dialog_app_adv);
                                }
                                break;
                            case 11:
                                if(!Global.isSdkReadyWindMill){
                                    Log.e("AD_FLOW", "[showAdv] WindMill SDK not ready, show default dialog");
                                    showAdvDialog(null, NETWORK_OPENDOOR, R.layout.dialog_app_adv);
                                    return;
                                }
                                boolean isReady = ScreenToBidAdView.getInstance(activity).isAdLoaded();
                                Log.e("AD_FLOW", "[showAdv] ToBid isReady=" + isReady);
                                if (isReady) {
                                    // 开门广告
                                    showScreenTTAdvDialog(11);
                                } else {
                                    //   普通结果弹窗
                                    ScreenToBidAdView.getInstance(activity).changeScreenAdView();
                                    showAdvDialog(null, NETWORK_OPENDOOR, R.layout.dialog_app_adv);
                                }
                                break;
                            // Other source types show neither an ad nor the result dialog.
                            default:
                                break;
                        }
                    }
                }else {
                    Log.e("AD_FLOW", "[showAdv] conditions not met, show default dialog");
                    showAdvDialog(null, NETWORK_OPENDOOR, R.layout.dialog_app_adv);
                }
            }
        });
    }

    private boolean hasNotSource(){
        return sourceList == null || sourceList.size() == 0;
    }

    /**
     * Starts TygAdActivity with the source type in the "type" extra and a fade-in/fade-out
     * transition; nothing happens while the password dialog is open.
     */
    public void showScreenTTAdvDialog(int thirdType) {
        if(passwordDialogShowing()) {
            return;
        }
        Intent i = new Intent(activity, TygAdActivity.class);
        Bundle b = new Bundle();
        b.putInt("type", thirdType);
        i.putExtras(b);
        ActivityOptions aniBuilder = ActivityOptions.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out);
        activity.startActivity(i, aniBuilder.toBundle());
    }

    private boolean passwordDialogShowing(){
        // True only while ShowOpenPassManager's dialog exists and is on screen; both display paths
        // give way to it.
        if(ShowOpenPassManager.dialog != null && ShowOpenPassManager.dialog.isShowing()) {
            return true;
        }
        return false;
    }

    private void addListener(View view){
        // Both close controls dismiss the dialog, stop the timer and clear the static reference,
        // so a later showAdvDialog builds a new dialog.
        view.findViewById(R.id.imgView_close).setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
                cancelCountDownTimer();
                dialog = null;
            }
        });
        view.findViewById(R.id.rl_close).setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
                cancelCountDownTimer();
                dialog = null;
            }
        });
    }

    private void showDialog(View dialogView){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created inside the runnable, so dialog stays unset until the UI thread runs
                // this; it uses mContext, the context saved on the first getInstance call.
                dialog = new Dialog(mContext, R.style.Dialog);
                dialog.setContentView(dialogView);
                dialog.show();
            }
        });
    }

    private void startCountDown(int sec){
        // Stops any running timer first so only one countdown can close the dialog.
        cancelCountDownTimer();
        // The argument is used as milliseconds, not seconds: showAdvDialog passes 5000 or 3000;
        // ticks do nothing and finishing closes the dialog.
        countDownTimer = new CountDownTimer(sec,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                closeDialog();
            }
        }.start();
    }

    private void cancelCountDownTimer(){
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    public void closeDialog(){
        // Leaves the dialog alone when none is showing, but still stops the timer.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        cancelCountDownTimer();
    }

    public void showSuccessTips(){
        // 判断弹窗是否在显示
        if (dialog != null && dialog.isShowing()) {
            // Uses the tv_tips view bound by showAdvDialog for a type other than NETWORK_OPENDOOR;
            // door-open dialogs do not bind it.
            mResultTipsTxt.setText("开门成功");
            Drawable pic = mContext.getResources().getDrawable(R.mipmap.ic_successful_green);
            // setCompoundDrawables draws nothing without bounds, so they are set from the
            // drawable's minimum size.
            pic.setBounds(0, 0, pic.getMinimumWidth(), pic.getMinimumHeight());
            mResultTipsTxt.setCompoundDrawables(pic, null, null, null);
        }
    }

    /**
     * 展示开门结果弹窗
     */
    public void showAdvDialog(SourceList.SourceBean sourceBean, int type, int layoutId){
        if(passwordDialogShowing()){
            return;
        }
        // 判断弹窗是否在显示，已经显示则重新倒计时
        if (currentDialogShowing()) {
            // A dialog already on screen is kept and only its countdown restarts: 5000 ms for
            // door-open and 3000 ms otherwise.
            int delay = type == NETWORK_OPENDOOR ? 5000 : 3000;
            startCountDown(delay);
            return;
        }
        View dialogView = LayoutInflater.from(mContext).inflate(layoutId, null);
        // type 为17是展示开门广告
        if(type != NETWORK_OPENDOOR) {
            //   展示开门结果
            mResultTipsTxt = (TextView) dialogView.findViewById(R.id.tv_tips);
        }
        // showDialog posts to the UI thread while listeners and the countdown are attached right
        // away; the close handlers read the static dialog only when clicked.
        showDialog(dialogView);
        addListener(dialogView);
        // 自定义弹框，倒计时5s或3s， 开门结果时可调用 showSuccessTips 方法展示开门成功提示
        int delay = type == NETWORK_OPENDOOR ? 5000 : 3000;
        startCountDown(delay);
    }

    private boolean currentDialogShowing(){
        return dialog != null && dialog.isShowing();
    }
}
