/*
 * Hosts a web page in a WebView and bridges it to native screens. The static skipToWebActivity2
 * helpers build the launching Intent, optionally rewriting a relative path through UrlUtil.
 * onCreate reads the extras, then init (the @AfterViews method) installs the WebView client, the
 * "contact" JavaScript bridge and the console hook, and loads the first URL. Each load through
 * loadWeb records its URL in historyStack and currentUrl, which the error callbacks, popUrlAndShow
 * and pop2Page depend on. The page calls in through Contact and webJsMethod, whose commands
 * processCmd handles on the UI thread; native code answers by evaluating javascript: URLs such as
 * refreshData, setToken or onPayResult.
 */
package com.galnovo.tygsmart.ui.mall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.ActivityRouter;
import com.galnovo.tygsmart.controller.AdvertJumpController;
import com.galnovo.tygsmart.controller.AgreementController;
import com.galnovo.tygsmart.controller.ImagePicker;
import com.galnovo.tygsmart.controller.PictureSelectController;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.controller.UpdateChecker;
import com.galnovo.tygsmart.datasource.model.mall.ShowPageBean;
import com.galnovo.tygsmart.model.bean.ActivityShareModel;
import com.galnovo.tygsmart.model.bean.CoordinatesBean;
import com.galnovo.tygsmart.model.bean.H5PhoneLog;
import com.galnovo.tygsmart.model.bean.JsCircle;
import com.galnovo.tygsmart.model.bean.MoreMenuBean;
import com.galnovo.tygsmart.model.bean.PicPreviewBean;
import com.galnovo.tygsmart.model.bean.WebJsData;
import com.galnovo.tygsmart.pay.MiniProgramLauncher;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.cash.CashWebViewActivity;
import com.galnovo.tygsmart.ui.cash.GameActivity;
import com.galnovo.tygsmart.ui.common.MallMapActivity_;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.homepage.property.SearchActivity_;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.memberpoints.TaskPointsActivity;
import com.galnovo.tygsmart.ui.message.FriendPerInfoActivity;
import com.galnovo.tygsmart.ui.message.MCircleDetailActivity;
import com.galnovo.tygsmart.ui.message.MZakerAuthorDetailActivity;
import com.galnovo.tygsmart.ui.mycircle.ChatActivity;
import com.galnovo.tygsmart.ui.myproperty.AdvertContentInfoActivity;
import com.galnovo.tygsmart.ui.me.service.CloudIntercomActivity;
import com.galnovo.tygsmart.ui.personalcenter.myorders.MyOrdersActivity;
import com.galnovo.tygsmart.ui.registerdoorguard.BindRoomGuideActivity;
import com.galnovo.tygsmart.ui.widget.PullToRefreshLayout;
import com.galnovo.tygsmart.ui.widget.PullableWebView;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.SelectionDialog;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.DensityUtil;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.ActionRouter;
import com.galnovo.tygsmart.util.KeyboardUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.NfysUrlOpener;
import com.galnovo.tygsmart.util.PermissionUtil;
import com.galnovo.tygsmart.util.SelectPicWebChromeClient;
import com.galnovo.tygsmart.util.UrlUtil;
import com.galnovo.tygsmart.util.WebViewUtil;
import com.galnovo.tygsmart.util.taobao.TaobaoLauncher;
import com.galnovo.tygsmart.util.thirdparty.ThirdPartyOpener;
import com.galnovo.tygsmart.util.router.PageRouter;
import com.galnovo.tygsmart.util.photo.DisplayPhotosActivity;
import com.galnovo.tygsmart.util.share.ShareHelper;
import com.galnovo.tygsmart.util.share.ShareListener2;
import com.galnovo.tygsmart.util.share.ShareTextBuilder;
import com.galnovo.tygsmart.util.share.SocialShareKit;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的加载网页的Activity
 */
@EActivity(R.layout.activity_web)
public class WebActivity2 extends SlideBaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private static final String TAG = WebActivity2.class.getSimpleName();
    public static final String FLAG_ACTIVITY = "offlineActivity";
    public static final String FLAG_SPECIAL = "specialDetail.html";

    /**
     * 网页加载错误
     */
    @ViewById(R.id.webView_error)
    WebView mErrorWebView;

    /**
     * 链接的网页地址
     */
    public static final String KEY_URL = "url";
    /**
     * 标题
     */
    public static final String KEY_TITLE = "title";

    /**
     * 注入的js
     */
    public static final String KEY_INJECT = "injectJs";

    /**
     * 加载的类型，详情内部定义
     */
    public static final String KEY_TYPE = "type";
    /**
     * 内容
     */
    public static final String KEY_DATA = "data";

    /**
     * 统计打点Key
     */
    public static final String KEY_CLICK_KEY = "baidu_click_key";
    /**
     * 统计打点Detail
     */
    public static final String KEY_CLICK_DETAIL = "baidu_click_detail";

    //历史记录地址栈
    Stack<String> historyStack = new Stack<String>();

    /**
     * Bound by AndroidAnnotations from the view whose id matches the field name, so it is null
     * until views are injected; onResume and the back handling check it for that reason.
     */
    @ViewById
    PullableWebView webView;

    /**
     * Title from the KEY_TITLE extra; init shows it only when non-empty, and the page can replace
     * it later through Contact.setTitle.
     */
    public String title;

    /**
     * URL of the most recent loadWeb call, seeded in onCreate with the formatted launch URL. The
     * error callbacks compare against it to treat only failures of this URL as page failures, and
     * addUrlHistory uses it to skip pushing a repeat.
     */
    private String currentUrl;

    /**
     * Last token sent to the page through setToken; it starts null, so the first token-path resume
     * always pushes a token.
     */
    private String currentToken;

    /** 编辑完成 */
    public static final int EDIT_FINISH = 1;
    /** 显示消息 */
    public static final int SHOW_MSG = 2;
    /** 显示分享按钮 */
    public static final int SHOW_SHAREDBTN = 3;
    /**显示搜索按钮*/
    public static final int SHOW_SEARCHBTN = 4;
    /**注入js*/
    public static final int INJDECT_JS = 5;
    /**外链*/
    public static final int EXTERNAL_CHAIN = 6;
    /**显示分享 x按钮*/
    public static final  int TYPE_DEFINE_SHARE_AND_X = 7;
    /**跳转到商家商城网页*/
    public static final  int SKIP_MALL_URL = 0;
    /**跳转到标准H5网页*/
    public static final  int SKIP_H5_URL = 1;
    /**不进行网页地址修改*/
    public static final  int SKIP_NULL = -1;

    /**
     * 自己注入的js代码段
     */
    private String injectJs = "";
    /**
     * 是否注入了js
     */
    private boolean isInject = false;

    /**
     * Raw KEY_DATA extra: JSON read as WebJsData for SHOW_MSG, or passed to
     * ActionRouter.handleShareData for TYPE_DEFINE_SHARE_AND_X.
     */
    private String data;

    /**
     * Call-confirmation dialog built by showPhoneLog; a new call replaces a showing one, and
     * onStop dismisses and clears it.
     */
    private Dialog mPhoneDialog;

    /**
     * KEY_TYPE extra, 0 when absent. Values above 0 go to initSpecialView, which acts only on 1 to
     * 4; 5, 6 and 7 are handled in onCreate and onPageFinished instead.
     */
    private int type;

    /**
     * Singleton fetched in onCreate; showShare records share events through it.
     */
    private AdvertJumpController mHoriStatisticsController;

    /** 统计打点Key */
    private String mBaiduClickTotalKey;

    /** 统计打点Detail */
    private String mBaiduClickTotalDetail;

    /**返回页面时是否刷新数据*/
    private boolean refreshOnResume = true;

    /** 当前页面是否加载失败 */
    private boolean mLoadError;

    /**
     * True until the first onResume, which is skipped because onCreate and init have just loaded
     * the page; later resumes refresh it.
     */
    private boolean firstResume = true;

    //是否配置回到首页字段
    private boolean isBack2Home = false;

    /**
     * 拨打电话，获取位置信息的权限申请Dialog
     */
    private CustomDialog mCustomDialog = null;

    /**
     * Relative page paths, each ending in an id query key so that only the id value needs
     * appending.
     */
    final String[] URLS = {"special/specialDetail.html?id=", "offlineActivity/offered.htm?activityId=",
            "offlineActivity/voteActivity.htm?activityId=", "offlineActivity/offlineList.htm?activityId="};

    /**
     * Starts the page with the URL exactly as given; no type extra is set, so onCreate reads type
     * 0 and no title-bar extras are added.
     */
    public static void skipToWebActivity2(final Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity2_.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        saveJumpActivity(context, intent);
    }

    /**
     * Same as the builder below followed by a start, using a new task when the context is not an
     * Activity.
     */
    public static void skipToWebActivity2(final Context context , String title, String mainUrl
            ,int type ,String data,int skipType){
        Intent intent = skipToWebActivity2IntentBuild(context ,title, mainUrl
                ,type ,data,skipType);
        saveJumpActivity(context,intent);
    }

    /**
     * 我的页面跳转公共方法
     * @param context
     * @param title
     * @param mainUrl 地址不需要拼接参数 ， 如：  offlineActivity/offlineActivity.htm
     * @param type
     * @param data
     * @param skipType
     */
    public static Intent skipToWebActivity2IntentBuild(final Context context , String title, String mainUrl
            ,int type ,String data,int skipType){
        // Targets the generated WebActivity2_ subclass, since AndroidAnnotations performs view
        // binding and runs @AfterViews and @UiThread only there.
        Intent intent = new Intent(context, WebActivity2_.class);
        intent.putExtra(KEY_TITLE, title);
        // SKIP_MALL_URL goes through buildMallUrl and SKIP_H5_URL through buildH5Url, with an
        // empty or null path becoming "" in both, which loadWeb later ignores. Any other skipType,
        // such as SKIP_NULL, leaves mainUrl untouched, null included.
        if(skipType == SKIP_MALL_URL){
            if(!TextUtils.isEmpty(mainUrl)) {
                mainUrl = UrlUtil.buildMallUrl(context ,mainUrl);
            }else {
                mainUrl = "";
            }
        }else if(skipType == SKIP_H5_URL){
            if(!TextUtils.isEmpty(mainUrl)) {
                mainUrl = UrlUtil.buildH5Url(context ,mainUrl);
            }else {
                mainUrl = "";
            }
        }

        LogUtil.d(TAG ,"newURL = " + mainUrl);
        intent.putExtra(KEY_URL, mainUrl);
        intent.putExtra(KEY_TYPE ,type);
        intent.putExtra(KEY_DATA ,data);
        return intent;
    }

    /**
     * Repeats the builder's URL rewriting and adds the statistics key and detail; showRightbuttom
     * reports a click only when both extras are non-empty.
     */
    public static void skipToWebActivity2(final Context context , String title, String mainUrl
            ,int type ,String data,int skipType ,String clickKey ,String clickDetail){
        Intent intent = new Intent(context, WebActivity2_.class);
        intent.putExtra(KEY_TITLE, title);
        if(skipType == SKIP_MALL_URL){
            if(!TextUtils.isEmpty(mainUrl)) {
                mainUrl = UrlUtil.buildMallUrl(context ,mainUrl);
            }else {
                mainUrl = "";
            }
        }else if(skipType == SKIP_H5_URL){
            if(!TextUtils.isEmpty(mainUrl)) {
                mainUrl = UrlUtil.buildH5Url(context ,mainUrl);
            }else {
                mainUrl = "";
            }
        }

        LogUtil.d(TAG ,"newURL = " + mainUrl);
        intent.putExtra(KEY_URL, mainUrl);
        intent.putExtra(KEY_TYPE ,type);
        intent.putExtra(KEY_DATA ,data);
        intent.putExtra(KEY_CLICK_KEY ,clickKey);
        intent.putExtra(KEY_CLICK_DETAIL ,clickDetail);
        saveJumpActivity(context, intent);
    }

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise the
     * framework throws; setFlags replaces any flags already on the intent.
     */
    private static void saveJumpActivity(final Context context ,Intent intent) {
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Fields read here (title, type, currentUrl, injectJs) are consumed later by init and by the
     * WebView callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHoriStatisticsController = AdvertJumpController.getInstance();
        String url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        type = getIntent().getIntExtra(KEY_TYPE, 0);
        //外链
        if (type == EXTERNAL_CHAIN) {
            // For an EXTERNAL_CHAIN launch the URL is handed to another screen chosen by the first
            // matching PageRouter or NfysUrlOpener check; the isYouZanUrl branch only sets
            // mIsYouZanUrlLoad and opens nothing.
            if (PageRouter.isYouZanUrl(url)) {
                mIsYouZanUrlLoad = true;
            } else if (NfysUrlOpener.canOpen(url)) {
                NfysUrlOpener.open(mContext, url);
            } else if (PageRouter.isX5Url(url)) {
                NfX5WebviewActivity.start(mContext, PageRouter.buildX5Url(url, true), 1, null);
            } else if (PageRouter.isGameUrl(url)) {
                Intent intent = new Intent(mContext, GameActivity.class);
                intent.putExtra(KEY_URL, PageRouter.getGameUrl(url));
                startActivity(intent);
            } else {
                AdvertContentInfoActivity.start(mContext, "", "", url);
            }

            // finish only schedules teardown, so the rest of onCreate and init still run, which is
            // why onResume and onPageStarted check for EXTERNAL_CHAIN or a finishing activity.
            finish();
            closeView.setVisibility(View.VISIBLE);
        }
        // formatUrl output becomes the first URL that init passes to loadWeb.
        currentUrl = UrlUtil.formatUrl(url);
        data = getIntent().getStringExtra(KEY_DATA);
        // Only INJDECT_JS launches read a script; onPageFinished evaluates it once.
        if (type == INJDECT_JS) {
            injectJs = getIntent().getStringExtra(KEY_INJECT);
        }

        // Share data is handled as soon as the activity is created, before the page loads.
        if (type == TYPE_DEFINE_SHARE_AND_X) {
            if (!TextUtils.isEmpty(data)) {
                ActionRouter.handleShareData(this, data);
            }
        }

        // Null when launched through helpers other than the eight-argument one, which turns off
        // the right-button click statistics.
        mBaiduClickTotalKey = getIntent().getStringExtra(KEY_CLICK_KEY);
        mBaiduClickTotalDetail = getIntent().getStringExtra(KEY_CLICK_DETAIL);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSoftKeyboard();
        // An external-chain launch has already finished itself, so neither refreshing nor pushing
        // a token is done.
        if (type == EXTERNAL_CHAIN) {
            return;
        }
        if (firstResume) {
            firstResume = false;
            return;
        }
        // refreshOnResume is initialised to true, so this calls the page's refreshData; if the
        // page lacks it, the resulting ReferenceError reaches onConsoleMessage, which reloads
        // currentUrl.
        if (refreshOnResume) {
            if (webView != null)
                webView.loadUrl("javascript:refreshData()");
        } else {
            // Token path: the token goes to the page only when it differs from the last one sent,
            // inside a single-quoted argument.
            String token = MerchantApp.getInstance().getUserInfo().getToken();
            if (!token.equals(currentToken)) {
                currentToken = token;
                if (webView != null)
                    webView.loadUrl("javascript:setToken('" + currentToken + "')");
            }
        }
    }

    @Override
    public void onPause() {
        // Closes the permission dialog that showMap or handleTelUri may have left in mCustomDialog
        // before the activity leaves the foreground.
        dismissCustomDialog(mCustomDialog);

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the field as well lets showPhoneLog build a fresh dialog on the next request.
        if (mPhoneDialog != null) {
            mPhoneDialog.dismiss();
            mPhoneDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Empties history, closes a showing picture dialog, releases the WebView through
        // WebViewUtil and hides any progress indicator.
        super.onDestroy();
        historyStack.clear();
        if (selectPicDlg != null && selectPicDlg.isShowing()) {
            selectPicDlg.dismiss();
            selectPicDlg = null;
        }
        WebViewUtil.destroy(webView);
        hidProgress();
    }

    /**
     * Runs after views are bound, once per instance, after onCreate has filled in title, type and
     * currentUrl.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    public void init() {

        if (!TextUtils.isEmpty(title)) {
            setCustomTitle(title);
        }

        // Only types 1 to 4 change the title bar; higher values reach initSpecialView but match
        // none of its branches.
        if (type > 0) {
            initSpecialView();
        }

        boolean statisticsEnabled = UserSession.statisticsEnabled;

        // The client is installed before the first load so its progress, error and link-routing
        // callbacks cover that load.
        webView.setWebViewClient(new PageWebViewClient());
        WebViewUtil.setup(webView);

        // Exposes every @JavascriptInterface method of Contact to the page as contact.<name>. The
        // WebView calls these on a background thread, which is why many of them hand work to
        // @UiThread methods or runOnUiThread.
        webView.addJavascriptInterface(new Contact(), "contact");

        // An empty currentUrl leaves the WebView blank and the history empty.
        loadWeb(currentUrl);

        // Routing the title-bar back button through onBackPressed gives it the same home,
        // WebView-history and finish handling as the hardware key.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // SelectPicWebChromeClient is subclassed only to watch console output; everything else is
        // left to it.
        webView.setWebChromeClient(new SelectPicWebChromeClient(mContext) {
            /**
             *  拦截console ，当发现一些特定的错误情况时重新加载页面
             *
             *  @param consoleMessage console console
             *  @return 是否拦截
             */
            @Override
            public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
                LogUtil.e(TAG, consoleMessage.message());
                // This ReferenceError appears when onResume calls refreshData on a page that does
                // not define it. Reloading currentUrl adds no history entry because addUrlHistory
                // skips a URL equal to currentUrl.
                if (consoleMessage.message().contains("Uncaught ReferenceError: refreshData")) {
                    loadWeb(currentUrl);
                }
                return super.onConsoleMessage(consoleMessage);
            }


        });
    }


    /**
     * 初始化特殊样式界面
     */
    private void initSpecialView() {
        // EDIT_FINISH: the button's tag holds the mode. Tag true means the next click enters
        // editing: the text switches to 完成, the tag becomes false and setEditOperate runs; the
        // following click restores 编辑, sets the tag back to true and calls setFinishOperate.
        if (type == EDIT_FINISH) {
            View view = View.inflate(this, R.layout.title_bar_btns, null);
            titleCustom.addView(view);

            // Looked up on the activity after the inflated bar is attached, so the id resolves
            // inside titleCustom.
            final Button button = (Button) findViewById(R.id.btn_one);

            button.setText("编辑");
            button.setTag(true);

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean isEdit = (Boolean) v.getTag();
                    if (isEdit) {
                        button.setText("完成");
                        button.setTag(false);
                        webView.loadUrl("javascript:setEditOperate()");
                    } else {
                        button.setText("编辑");
                        button.setTag(true);
                        webView.loadUrl("javascript:setFinishOperate()");
                    }
                }
            });
        } else if (type == SHOW_MSG) {
            View view = View.inflate(this, R.layout.title_bar_text, null);
            titleCustom.addView(view);

            TextView text = (TextView) findViewById(R.id.text_one);
            // If data is absent or not valid WebJsData JSON, the text view keeps whatever its
            // layout gives it.
            WebJsData webJsData = (WebJsData) JsonUtil.fromJson(data, WebJsData.class);
            if (webJsData != null && webJsData.getMessage() != null) {
                text.setText(webJsData.getMessage());
            }
        } else if (type == SHOW_SHAREDBTN) {
            //标题栏分享按钮
            ImageView shareView = new ImageView(mContext);
            shareView.setImageResource(R.drawable.nav_btn_ic_share);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // rightMargin is in raw pixels here, unlike the dp2px-based margins of the buttons
            // processCmd adds.
            layoutParams.rightMargin = 30;
            titleCustom.addView(shareView, layoutParams);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isFastDoubleClick drops rapid repeat taps so getSharedata is not invoked
                    // twice in a row.
                    if(!isFastDoubleClick()){
                        webView.loadUrl("javascript:getSharedata()");
                    }

                }
            });
        } else if (type == SHOW_SEARCHBTN) {
            //标题栏搜索按钮
            ImageView shareView = new ImageView(mContext);
            shareView.setImageResource(R.drawable.nav_btn_ic_search);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 30;
            titleCustom.addView(shareView, layoutParams);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens SearchActivity_ on top of this page; the WebView is left untouched.
                    if(!isFastDoubleClick()){
                        Intent mIntent = new Intent(mContext , SearchActivity_.class);
                        startActivity(mIntent);
                    }

                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        LogUtil.i(TAG, "onBackPressed()");
        // Set by the page through backToHomePage and cleared by every loadWeb, so this holds only
        // until the next in-app load.
        if (isBack2Home) {
            handleBackToHomePage();
            return;
        }
        hideSoftKeyboard();
        // Uses the WebView's own back list, not historyStack. mLoadError is reset so
        // onPageFinished shows the WebView again instead of the error view.
        if (webView != null && webView.canGoBack()) {
            mLoadError = false;
            webView.goBack();
        } else {
            finish();
        }
    }


    /**
     * js调用类
     *
     * 定义给js脚本调用的方法,安卓原生与js的交互
     *
     **/
    private final class Contact {
        /**
         * js脚本调用原生的返回，关闭当前页面
         */
        @JavascriptInterface
        public void goBack() {
            // Closes the whole activity whatever the WebView history holds.
            finish();
        }

        /**
         * js脚本调用原生的显示活动
         */
        @JavascriptInterface
        public void showActivity(String url, String title) {
            LogUtil.i(TAG, "showActivity:" + url);
            // The page opens in a new instance launched without a type, so its title bar is plain;
            // showUrl is @UiThread, so the start happens on the main thread.
            if(!isFastDoubleClick()){
                showUrl(url, title);
            }

        }

        /**
         * js脚本调用原生的显示活动
         */
        @JavascriptInterface
        public void showAliPayActivity(String url) {
            LogUtil.i(TAG, "showAliPayActivity:" + url);
            // Hands the URL to AliPayActivity_ through the "url" extra, on the main thread.
            showAliPayUrl(url);
        }

        @JavascriptInterface
        public void alert(String title, String text) {
            LogUtil.i(TAG, "alert:" + title + text);
            // Delegates to the activity's @UiThread alert, since dialogs cannot be shown from the
            // bridge thread.
            WebActivity2.this.alert(title, text);
        }


        /**
         * 返回true，表示需要登录跳转到了登录页去了
         */
        @JavascriptInterface
        public boolean needLogin(String accountId) {
            LogUtil.i(TAG, "needLogin:" + accountId);
            // Returns true and opens the login screen with mustAuth when accountId is empty or
            // equals the id from KeyboardUtil.getAccountId. For example "" opens login and returns
            // true, while an id different from the stored one returns false and does nothing.
            if (TextUtils.isEmpty(accountId) || KeyboardUtil.getAccountId(mContext).equals(accountId)) {
                Intent intent = new Intent(mContext, LoginActivity_.class);
                intent.putExtra("mustAuth", true);
                startActivity(intent);
                return true;
            }
            return false;
        }

        /**
         * 聊天
         */
        @JavascriptInterface
        public void chatWith(String jid) {
            LogUtil.i(TAG, "contactByJid:" + jid);
            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("jid", jid);
            intent.putExtra("sneak", true);
            // setFlags first replaces any flags, then NO_HISTORY and NEW_TASK are added, so the
            // chat screen is not kept in history once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @JavascriptInterface
        public void clearHistory() {
            LogUtil.i(TAG, "clearHistory:");
            // Only the native stack is emptied; WebView back navigation is unaffected, and
            // popUrlAndShow does nothing until two new entries are recorded.
            historyStack.removeAllElements();
        }

        /**
         * 设置页面标题
         */
        @JavascriptInterface
        public void setTitle(String title) {
            LogUtil.i(TAG, "setTitle:" + title);
            // Goes through the @UiThread changeTitle, since the bridge runs off the main thread.
            changeTitle(title);
        }

        /**
         *
         *
         * @param payType 支付类型 1.微信 2.支付宝
         */
        @JavascriptInterface
        public int pay(int payType, String data, String queryOrderUrl , String successCallbackUrl,
                       String failureCallbackUrl ,String cancelCallbackUrl) {

            LogUtil.e(TAG, "data = " + data);
            LogUtil.e(TAG, "queryOrderUrl = " + queryOrderUrl);
            LogUtil.e(TAG, "successCallbackUrl = " + successCallbackUrl);
            LogUtil.e(TAG, "failureCallBackUrl = " + failureCallbackUrl);
            LogUtil.e(TAG, "cancelCallBackUrl = " + cancelCallbackUrl);

            // Callback URLs are kept in static fields of MiniProgramLauncher and payFinished is
            // reset before any launch, so these values come from the current payment request.
            MiniProgramLauncher.queryOrderUrl = queryOrderUrl;
            MiniProgramLauncher.successCallbackUrl = successCallbackUrl;
            MiniProgramLauncher.failureCallbackUrl = failureCallbackUrl;
            MiniProgramLauncher.cancelCallbackUrl = cancelCallbackUrl;

            MiniProgramLauncher.payFinished = false;

            // payType 1 first checks isWxPaySupported and returns -1 without launching when it is
            // false. payType 2 launches aliPay without a check. Any other payType launches nothing
            // but still returns 0.
            if (payType == 1) {
                boolean isInstalledAndSupportPay = ActivityRouter.getInstance((Context) WebActivity2.this).isWxPaySupported(WebActivity2.this);
                LogUtil.i(TAG, "微信是否安装并且支持支付 ：" + isInstalledAndSupportPay);
                if (!isInstalledAndSupportPay) {
                    return -1;
                }
                showMsg("微信启动中，如无反应，请手动打开微信！");
                wxPay(data);
            } else if (payType == 2) {
                showMsg("支付宝启动中，如无反应，请手动打开支付宝！");
                aliPay(data ,WebActivity2.this);
            }
            return 0;
        }

        /**
         * 支付宝是否安装
         */
        @JavascriptInterface
        public boolean isAliPayInstall() {
            // Lets the page query isAlipayInstalled before it chooses a payment type.
            return isAlipayInstalled();
        }

        /**
         * js直接调起原生选择图片组件
         *
         *
         * @param maxPicture 最多可选择图片数目
         */
        @JavascriptInterface
        public void selectPicture(int maxPicture) {
            // showSelectPicture is @UiThread, so the dialog opens on the main thread; results come
            // back through onActivityResult.
            LogUtil.d(TAG, "--selectPicture()-- maxPicture:" + maxPicture);
            // 打开相册
            showSelectPicture(maxPicture);
        }

        /**
         * 跳转到我的订单
         */
        @JavascriptInterface
        public void showMyOrdersActivity() {
            // Opens the orders screen with a fixed title list and page path.
            MyOrdersActivity.start(WebActivity2.this, "商家订单,物业订单", "html5/personal/my_order.htm?orderStatus=-1");
        }

        /**
         * 跳转到地图页面
         *
         * @param name    商家名称
         * @param address 商家地址
         * @param lon     经度
         * @param lat     纬度
         */
        @JavascriptInterface
        public void showMap(String name, String address, String lon, String lat) {
            LogUtil.d(TAG, "--showMap()-- name:" + name + " address:" + address + " lon:" + lon + " lat=" + lat);
            // All four values must be non-empty; otherwise a toast is shown and nothing opens.
            if(TextUtils.isEmpty(name) || TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(address)) {
                LogUtil.d(TAG, "have empty parameters");
                Toast.makeText(mContext, "无法获取商家信息", Toast.LENGTH_LONG).show();
                return;
            }
            // lat and lon go through Double.parseDouble, so a non-numeric value throws
            // NumberFormatException here.
            CoordinatesBean businessCoordinates = new CoordinatesBean(name,address ,Double.parseDouble(lat),Double.parseDouble(lon));
            //是否已获得了位置权限
            mCustomDialog = PermissionUtil.checkPermission(WebActivity2.this, Manifest.permission.ACCESS_FINE_LOCATION);
            // Checks fine, then coarse, then extra-command location permission, stopping at the
            // first that yields a dialog; the dialog stays in mCustomDialog so onPause can dismiss
            // it.
            if (mCustomDialog == null) {
                mCustomDialog = PermissionUtil.checkPermission(WebActivity2.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (mCustomDialog == null) {
                    mCustomDialog = PermissionUtil.checkPermission(WebActivity2.this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
                }
            }
            // The map opens only when all three checks returned null.
            if (mCustomDialog == null) {
                Intent intent = new Intent(mContext, MallMapActivity_.class);
                intent.putExtra("intent_coordinates", businessCoordinates);
                startActivity(intent);
            }
        }

        /**
         * 返回指定的页面
         *
         * @param keyword 页面包含名
         */
        @JavascriptInterface
        public void pop2Page(String keyword) {
            LogUtil.d(TAG, "pop2Page:" + keyword);
            // Pops entries until one contains keyword. With [a, b.htm, c] and keyword "b", c and
            // b.htm are popped and b.htm is loaded; loadWeb then pushes it back, giving [a,
            // b.htm]. With no match the stack is emptied and the bottom entry is loaded; with an
            // empty stack nothing loads.
            String targetUrl = "";
            while (!historyStack.isEmpty()) {
                targetUrl = historyStack.pop();
                if (targetUrl.indexOf(keyword) > -1) {
                    break;
                }
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                final String finalTargetUrl = targetUrl;
                // loadWeb touches the WebView, so it is posted to the main thread.
                runOnUiThread(() -> loadWeb(finalTargetUrl));
            }
        }

        /**
         * 返回上一级
         */
        @JavascriptInterface
        public void popUrl() {
            LogUtil.d(TAG, "popUrl()");
            // popUrlAndShow is @UiThread, so the reload runs on the main thread.
            popUrlAndShow();
        }

        /**
         * 回到首页
         */
        @JavascriptInterface
        public void backToHomePage() {
            LogUtil.d(TAG, "backToHomePage()");
            // Only marks the state; the next back press then goes to MainActivity, unless a
            // loadWeb call clears the flag first.
            isBack2Home = true;

        }


        /**
         * 打开新的网页页面
         *
         * @param url       地址
         * @param title     标题
         * @param type      加载的类型
         * @param data      内容
         */
        @JavascriptInterface
        public void showActivitySpecial(String url, String title, int type, String data) {
            LogUtil.i(TAG, "showActivitySpecial(), url = " + url + ", title = " + title + ", type = " + type + ", data = " + data);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // SKIP_NULL keeps url as the page passed it, and type and data set up the new
                    // instance's title bar.
                    skipToWebActivity2(mContext, title, url, type, data, SKIP_NULL);
                }
            });
        }

        /**
         * 切换全屏状态
         *
         * @param fullScreen 是否改成全屏
         */
        @JavascriptInterface
        public void switchFullScreen(boolean fullScreen) {
            LogUtil.i(TAG, "switchFullScreen " + fullScreen);
            // handleSwitchFullScreen is @UiThread, so the window changes run on the main thread.
            handleSwitchFullScreen(fullScreen);
        }

        /**
         * 显示加载进度条
         */
        @JavascriptInterface
        public void showProgressDialog() {
            // The progress calls touch views, so both are posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress("加载中...", true);
                }
            });
        }

        /**
         * 关闭加载进度条
         */
        @JavascriptInterface
        public void closeProgressDialog() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hidProgress();
                }
            });
        }

        @JavascriptInterface
        public int webJsMethod(final String subAction, final String param) {
            LogUtil.e(TAG, "command : " + subAction + "; jsonData : " + param);
            // Always returns 1, null subAction included; the command runs later on the main
            // thread, so the return value says nothing about its outcome.
            if (subAction == null) {
                return 1;
            }

            // subAction is trimmed, so " share " matches "share" in processCmd.
            runOnUiThread(() -> WebActivity2.this.processCmd(subAction.trim(), param));
            return 1;
        }

        /**
         * 跳转到首页
         */
        @JavascriptInterface
        public void popToHomePage() {
            LogUtil.d(TAG, "--- 跳转到首页 ---");
            // Posts a HomePageEvent with an empty string on EventBus, then closes this page.
            EventBus.getDefault().post(new AppEvents.HomePageEvent(""));
            finish();
        }
        /**
         * 跳转到开门页面
         */
        @JavascriptInterface
        public void popToOpenDoorPage() {
            Intent intent = new Intent(WebActivity2.this, MainActivity.class);
            // Opens MainActivity with selected_tab 1, then closes this page.
            intent.putExtra("selected_tab", 1);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Exactly one of the two web views is visible at a time.
     */
    private void showSuccessView(boolean isSuccess) {
        webView.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
        mErrorWebView.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
    }

    void loadFailtUrl(int code) {
        // The error code is not used. mLoadError stops onPageFinished from switching back to the
        // page view when the failed load completes.
        mLoadError = true;
        mErrorWebView.loadUrl("file:///android_asset/html5/loading/notFount.htm");
        showSuccessView(false);
        // Drops the failed URL, which loadWeb pushed, so popUrlAndShow will not return to it;
        // Stack.pop throws EmptyStackException if the stack is empty.
        historyStack.pop();
    }

    public void loadWeb(String url) {
        // Null or empty URLs are ignored with the flags and history left as they were.
        if (TextUtils.isEmpty(url)) {
            LogUtil.i(TAG, "无网页地址");
            return;
        }
        // A new load cancels a pending home-on-back request and any earlier error state.
        isBack2Home = false;
        mLoadError = false;
        LogUtil.i(TAG, "loadingUrl:" + url);
        webView.loadUrl(url);
        // Recorded after loadUrl, which returns before the page loads, so a failure reported later
        // still finds this URL on the stack.
        addUrlHistory(url);
    }

    @UiThread
    protected void showUrl(String url, String title) {
        // Launches without a type, so the new instance gets type 0 and a plain title bar.
        Intent intent = new Intent(mContext, WebActivity2_.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        startActivity(intent);
    }

    @UiThread
    protected void showAliPayUrl(String url) {
        Intent intent = new Intent(mContext, AliPayActivity_.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void addUrlHistory(String url) {
        // Pushes when the stack is empty or the URL differs from currentUrl. The first load pushes
        // even though onCreate already set currentUrl to the same value. With currentUrl a and
        // stack [a], loading a again pushes nothing, while loading b gives [a, b].
        if (historyStack.size() == 0 || !currentUrl.equals(url)) {
            LogUtil.i(TAG, "添加到访问记录:" + url);
            historyStack.push(url);
        }
        currentUrl = url;
    }

    /**
     * 处理拨打电话
     */
    private void handleTelUri(String url) {
        // Needs both CALL_PHONE and READ_PHONE_STATE; if either check returns a dialog, a
        // permission tip is shown instead and no call is placed.
        mCustomDialog = PermissionUtil.checkPermission(WebActivity2.this, Manifest.permission.CALL_PHONE);
        if (null == mCustomDialog) {
            mCustomDialog = PermissionUtil.checkPermission(WebActivity2.this, Manifest.permission.READ_PHONE_STATE);
            if (null == mCustomDialog) {
                // uriTel starts at the first "tel:" and tel strips that prefix, but the call
                // intent below is built from the full url.
                String uriTel = url.substring(url.indexOf("tel:"));
                String tel = uriTel.substring(uriTel.indexOf("tel:") + 4);
                LogUtil.i(TAG, "拨打电话uri:" + uriTel);
                // ACTION_CALL places the call directly, which is why CALL_PHONE is checked first.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(url)));
            } else {
                MerchantApp.permissionTip.show(WebActivity2.this, "使用电话权限说明", "用于拨打电话");
            }

        } else {
            MerchantApp.permissionTip.show(WebActivity2.this, "使用电话权限说明", "用于拨打电话");
        }
    }

    /**
     * Shows progress during loads, routes clicked links, applies one-time script injection and
     * swaps in the error page when the current URL fails.
     */
    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipped while finishing, for example after an EXTERNAL_CHAIN launch, so no progress
            // indicator appears on a closing screen.
            if (isFinishing()) {
                return;
            }
            LogUtil.e(TAG, "--onPageStarted()--, url : " + url);
            showProgress("加载中");
            // Disabled during a load and re-enabled in onPageFinished.
            webView.setEnabled(false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.e(TAG, "onPageFinished , url : " + url);
            hidProgress();
            webView.setEnabled(true);
            // Injection happens after the first page of an INJDECT_JS launch only; isInject then
            // stays true for the life of the activity.
            if (type == INJDECT_JS && !isInject && !TextUtils.isEmpty(injectJs)) {
                LogUtil.e(TAG, "inject js : " + injectJs);
                webView.loadUrl("javascript:" + injectJs);
                isInject = true;
            }

            // A load flagged by loadFailtUrl keeps the error view on screen.
            if (!mLoadError) {
                showSuccessView(true);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i(TAG, "页面加载href:" + url);
            // tel: links go to the native dialer logic and are never loaded.
            if (url.startsWith("tel:")) {
                handleTelUri(url);
            } else {
                LogUtil.e(TAG, "shouldOverrideUrlLoading url : " + url);
                // A horiurl=1 marker opens the URL, minus the marker and reformatted, in a new
                // instance of this activity. For example "page.htm?a=2&horiurl=1" becomes
                // "page.htm?a=2".
                if(url.contains("?horiurl=1")){
                    String newUrl = url.replace("?horiurl=1" ,"");
                    newUrl = UrlUtil.formatUrl(newUrl);
                    skipToWebActivity2(mContext ,"" , newUrl ,0 ,"" ,SKIP_NULL);
                }else if(url.contains("&horiurl=1")){
                    String newUrl = url.replace("&horiurl=1" ,"");
                    newUrl = UrlUtil.formatUrl(newUrl);
                    skipToWebActivity2(mContext ,"" , newUrl ,0 ,"" ,SKIP_NULL);
                }else if(url.contains("?lxjH5url=1")){
                    loadWeb(url);
                }else if (PageRouter.isYouZanUrl(url)) {
                    if (mIsYouZanUrlLoad) {
                        // 有赞链接不在此处理
                    }
                } else if (NfysUrlOpener.canOpen(url)) {
                    NfysUrlOpener.open(mContext, url);
                } else if (PageRouter.isX5Url(url)) {
                    NfX5WebviewActivity.start(mContext, PageRouter.buildX5Url(url, true), 1, null);
                } else if (PageRouter.isGameUrl(url)) {
                    Intent intent = new Intent(mContext, GameActivity.class);
                    intent.putExtra(KEY_URL, PageRouter.getGameUrl(url));
                    startActivity(intent);
                } else if (PageRouter.isTaobaoUrl(url)) {
                    TaobaoLauncher.getInstance().open(WebActivity2.this, "taobao", "", "", "", url);
                } else if (PageRouter.isThirdPartyUrl(url)) {
                    // After handing off to a third-party opener or AdvertContentInfoActivity this
                    // page closes; the other hand-offs keep it open.
                    ThirdPartyOpener.getInstance().open(WebActivity2.this, url);
                    finish();
                } else {
                    AdvertContentInfoActivity.start(mContext, "", "", url);
                    finish();
                }
            }

            // Always true, so the WebView never follows a link by itself; each URL is either
            // handled by a branch above or dropped.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.e(TAG, "onReceivedError, errorCode : " + errorCode + ", failingUrl : " + failingUrl + ", description : " + description);
            // Only a failure of the URL last passed to loadWeb shows the error page; errors of
            // sub-resources or of URLs changed by redirects fall to the default handling.
            if (failingUrl.equals(currentUrl)) {
                loadFailtUrl(errorCode);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.e(TAG, "onReceivedError");
            // The framework's default implementation forwards main-frame errors to the
            // four-argument overload above, so calling super keeps that path.
            super.onReceivedError(view, request, error);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP error statuses trigger the error page only for the exact current URL; the
            // status code passed on is not used by loadFailtUrl.
            String reqUrl = request.getUrl().toString();
            LogUtil.e(TAG, "onReceivedHttpError, reqUrl : " + reqUrl + ", currentUrl : " + currentUrl);
            if (reqUrl.equals(currentUrl)) {
                loadFailtUrl(errorResponse.getStatusCode());
            } else {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        }
    }

    @UiThread
    public void popUrlAndShow() {
        // Needs at least two entries: the top (current) one is discarded and the one below is
        // loaded. With [a, b, c], c and b are popped and loadWeb(b) pushes b again, giving [a, b];
        // with one entry nothing happens.
        if (historyStack.size() > 1) {
            historyStack.pop();
            String url = historyStack.pop();
            loadWeb(url);
        }
    }

    /**
     * Set only in onCreate for EXTERNAL_CHAIN launches whose URL matches PageRouter.isYouZanUrl.
     */
    private boolean mIsYouZanUrlLoad;

    /**
     * Picture-source dialog from PictureSelectController; kept so showSelectPicture can avoid
     * opening a second one and onDestroy can close it.
     */
    private SelectionDialog selectPicDlg;

    @UiThread
    public void handleBackToHomePage() {
        // CLEAR_TOP brings an existing MainActivity forward and removes the activities above it,
        // this one included, without an explicit finish.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @UiThread
    public void showSelectPicture(int maxPicture) {
        // A new dialog is created only when none is showing, so repeated page requests do not
        // stack dialogs.
        if (selectPicDlg == null || !selectPicDlg.isShowing())
            selectPicDlg = PictureSelectController.showSelectDialog(this, maxPicture);
    }

    public void onPictureSelected(String selectedPicture) {
        // The selection is placed unescaped inside a single-quoted JavaScript string argument.
        webView.loadUrl("javascript:onPictureSelected('" + selectedPicture + "')");
    }

    public void onPayResult(int appPayId, int action, String result) {
        // All three values become quoted string arguments; for example appPayId 7, action 1 and
        // result "ok" give onPayResult('7','1','ok').
        webView.loadUrl("javascript:onPayResult('" + appPayId + "','" + action + "','" + result + "')");
    }

    @UiThread
    public void changeTitle(String title) {
        // @UiThread lets bridge callbacks change the title from their background thread.
        setCustomTitle(title);
    }

    /**
     * 显示提示对话框
     */
    @UiThread
    public void alert(String title, String msg) {
        // @UiThread lets the bridge call this from its background thread.
        showAlertDialog(title, msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share kit sees every result before the checks below, whatever the request code.
        SocialShareKit.onActivityResult(requestCode, resultCode, data);

        // Camera results carry no URI, so handlePicture gets null; gallery results need a non-null
        // URI, and a missing one produces a toast.
        if (requestCode == ImagePicker.REQUEST_CAMERA && resultCode == RESULT_OK) {
            ImagePicker.handlePicture(mContext, true, null);
        } else if (requestCode == ImagePicker.REQUEST_GALLERY && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                Log.d(TAG, "uri=" + uri);
                if (uri != null) {
                    ImagePicker.handlePicture(mContext, false, uri);
                } else {
                    Toast.makeText(this, "获取数据为空", Toast.LENGTH_LONG).show();
                }
            }

        } else if (shouldDealPictureResult(requestCode, resultCode)) {
            // Request codes 101, 102 and 99 with RESULT_OK are passed to PictureSelectController.
            PictureSelectController.handleResult(this, requestCode, data);
        } else if (requestCode == 105 && resultCode == RESULT_OK) {
            if (UserSession.isLoggedIn()) {
                //去添加小区门禁
                AgreementController.getInstance().markPage("WebActivity2_");
                mContext.startActivity(new Intent(mContext, CloudIntercomActivity.class));
            } else if (UserSession.needsLogin()) {
                startActivity(new Intent(mContext, LoginActivity_.class));
            }
        }
    }

    /**
     * 标题等，切换全屏
     */
    @UiThread
    public void handleSwitchFullScreen(final boolean fullScreen) {
        // Entering full screen sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS and hides the title
        // bar; leaving clears both flags and shows the title bar without its divider line.
        if (fullScreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            hideTitle();
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            unhideTitle();
            hideTitleLine();
        }
    }

    /**
     * Required by View.OnClickListener; the buttons in this class use their own listeners.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Required by PullToRefreshLayout.OnRefreshListener; pull and load-more gestures do nothing
     * here.
     */
    @Override
    public void onRefresh(PullToRefreshLayout view) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only ImagePicker.REQUEST_PERMISSION is forwarded; other request codes are left to the
        // superclass.
        switch (requestCode) {
            case ImagePicker.REQUEST_PERMISSION:
                ImagePicker.onPermissionResult(mContext);
                break;
        }
    }

    private boolean shouldDealPictureResult(int requestCode, int resultCode) {
        // For example request 102 with RESULT_OK is true, while RESULT_CANCELED is false, so a
        // cancelled pick reaches none of the branches.
        return (requestCode == 101 || requestCode == 102
                || requestCode == 99) && resultCode == RESULT_OK;
    }

    /**
     * H5传递过来的事件
     */
    private void processCmd(String subAction, String param) {
        // Runs on the main thread through webJsMethod. Commands are matched exactly, unknown ones
        // are ignored, and "showNormalWebView" is accepted but does nothing.
        if ("share".equals(subAction)) {
            showShare(param);
        } else if ("showNormalWebView".equals(subAction)) {
            // 不做处理
        } else if ("baiduStatistics".equals(subAction)) {
            LogUtil.e(TAG, "--- 执行到百度统计接口 ---");
            // Statistics events are sent only when UserSession.statisticsEnabled is true.
            if (UserSession.statisticsEnabled) {
                StatisticsController.getInstance().sendEvent(param);
            }
        } else if ("goCommunityDetail".equals(subAction)) {
            //跳转圈子详情
            JsCircle jsCircle = (JsCircle) JsonUtil.fromJson(param, JsCircle.class);
            MCircleDetailActivity.launch(mContext, "2", jsCircle.id);
        } else if ("viewUserInfo".equals(subAction)) {
            FriendPerInfoActivity.launchFromJson(mContext, param);
        } else if ("refresh".equals(subAction)) {
            // "refresh" only broadcasts REFRESH on EventBus; this page does not reload itself.
            EventBus.getDefault().post(AppEvents.EventKeys.REFRESH);
        } else if ("showMoreMenu".equals(subAction)) {
            showMoreMenu(param);
        } else if ("bindingHouse".equals(subAction)) {
            showBindGuid();
        } else if ("showPicPreview".equals(subAction)) {
            showPicPreview(param);
        } else if ("syncDataState".equals(subAction)) {
            syncDataState(param);
        } else if ("showRightbuttom".equals(subAction)) {
            // A missing "bottomText" key or invalid JSON is logged and no button is added.
            try {
                showRightbuttom(param);
            } catch (JSONException e1) {
                LogUtil.e(TAG, e1.getMessage());
            }
        } else if ("goIntegralcentre".equals(subAction)) {
            TaskPointsActivity.start(this);
        } else if ("checkAppUpdate".equals(subAction)) {
            UpdateChecker.getInstance().checkUpdate(null, mContext, true, false, false);
        } else if ("showAttentionBtn".equals(subAction)) {
            showAttentionBtn(param);
        } else if ("goAuthorPage".equals(subAction)) {
            goAuthorPage(param);
        } else if ("showCompPageCloseBtn".equals(subAction)) {
            showCompPageCloseBtn(param);
        }else if ("phoneLog".equals(subAction)){
            showPhoneLog(param);
        }else if ("showClosebutton".equals(subAction)) {
            showRightCloseButton();
        } else if ("goAppHomePage".equals(subAction)) {
            // Opens MainActivity with selected_tab 3, then closes this page.
            Intent intent = new Intent(WebActivity2.this, MainActivity.class);
            intent.putExtra("selected_tab", 3);
            startActivity(intent);
            finish();
        } else if ("showPage".equals(subAction)) {
            // A param that does not parse as ShowPageBean is ignored.
            ShowPageBean showPageBean = (ShowPageBean) JsonUtil.fromJson(param ,ShowPageBean.class);
            if(showPageBean != null){
                CashWebViewActivity.start(this, showPageBean.getUrl(), showPageBean.getType(), showPageBean.getTitle());
            }
        }
    }

    /**
     *
     * 右上角显示关闭按钮，点击回到首页
     *
     **/
    private void showRightCloseButton() {
        // Replaces everything already in the title area with the close icon, whose tap runs
        // handleBackToHomePage.
        titleCustom.removeAllViews();
        ImageView close = new ImageView(mContext);

        close.setImageResource(R.drawable.btn_ic_colonel_center_close);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = 30;
        titleCustom.addView(close, layoutParams);

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBackToHomePage();
            }
        });
    }

    /**
     *
     * 显示关闭按钮
     *
     **/
    private void showCompPageCloseBtn(String param) {
        // param only has to be non-empty; its content is not read. The view is appended without
        // clearing, so each call adds another 关闭 button, which runs closePages(2).
        if(TextUtils.isEmpty(param)) return;
        TextView close = new TextView(mContext);
        close.setText("关闭");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP ,16f);
        close.setTextColor(mContext.getResources().getColor(R.color.textColor_A6));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(mContext,14);
        titleCustom.addView(close, layoutParams);

        close.setOnClickListener(v -> AgreementController.getInstance().closePages(2));
    }

    /**
     *
     *  跳转至作者资料
     *
     **/
    private void goAuthorPage(String param) {
        if(TextUtils.isEmpty(param))return;
        // A missing "id" key or invalid JSON is caught and printed; an empty id opens nothing.
        try {
            JSONObject jsonObject = new JSONObject(param);
            String authorId = jsonObject.getString("id");
            if(!TextUtils.isEmpty(authorId)){
                MZakerAuthorDetailActivity.launch(mContext ,authorId);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     *
     * 显示标题栏右侧按钮
     *
     **/
    private void showRightbuttom(String param) throws JSONException {
        // Appended without clearing the title area, so repeated calls add more buttons.
        if(TextUtils.isEmpty(param))return;
        JSONObject jsonObject = new JSONObject(param);
        String buttonTitle = jsonObject.getString("bottomText");
        TextView textView = new TextView(mContext);
        textView.setText(buttonTitle);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP ,16f);
        textView.setTextColor(mContext.getResources().getColor(R.color.textColor_A6));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(mContext,14);
        titleCustom.addView(textView, layoutParams);

        // The click is reported only when both statistics extras from launch are non-empty and
        // statistics are enabled; the page then receives the button text.
        textView.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(mBaiduClickTotalKey) && !TextUtils.isEmpty(mBaiduClickTotalDetail)) {
                if (UserSession.statisticsEnabled) {
                    StatisticsController.getInstance().sendClickEvent(mBaiduClickTotalKey, mBaiduClickTotalDetail);
                }
            }
            webView.loadUrl("javascript:actionRightButtomClick('" + buttonTitle + "')");
        });
    }


    /**
     *
     * 显示关注按钮
     *
     **/
    private void showAttentionBtn(String param) {
        String buttonTitle = "";
        String buttonId = "";
        // If parsing fails, title and id stay "" and isAttention stays false, so an empty button
        // with the not-followed styling is shown.
        if(TextUtils.isEmpty(param))return;
        boolean isAttention = false;
        try{
            JSONObject jsonObject = new JSONObject(param);
            buttonTitle = jsonObject.getString("buttonText");
            buttonId = jsonObject.getString("buttonId");
            // Only the exact text 已关注 selects the followed styling.
            isAttention = "已关注".equals(buttonTitle);
        }catch (JSONException e){
            e.printStackTrace();
        }

        View view;
        view = View.inflate(this,R.layout.right_top_single_btn,null);
        TextView textView = (TextView)view.findViewById(R.id.text_right_top);
        textView.setText(buttonTitle);
        if (!isAttention) {
            textView.setTextColor(mContext.getResources().getColor(R.color.textColor_fc9153));
            textView.setBackgroundResource(R.drawable.bg_oval_fc9153);
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.textColor_888888));
            textView.setBackgroundResource(R.drawable.bg_oval_aaaaaa);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil.dp2px(mContext,20);
        // Clears the title area, so this button replaces any earlier title-bar extras.
        titleCustom.removeAllViews();
        titleCustom.addView(view, layoutParams);
        // Copies are taken because the lambda can capture only effectively final locals, and
        // buttonTitle and buttonId are reassigned above.
        String finalButtonTitle = buttonTitle;
        String finalButtonId = buttonId;
        textView.setOnClickListener(v -> webView.loadUrl("javascript:attentionBtnClick('"+ finalButtonTitle +"', '"+ finalButtonId +"')"));


    }


    /**
     *
     * 同步数据状态
     *
     **/
    private void syncDataState(String param) {
        // The param is read as a BlogUpdateEvent; if it does not parse, nothing is posted.
        AppEvents.BlogUpdateEvent syncStateEvent = (AppEvents.BlogUpdateEvent) JsonUtil.fromJson(param, AppEvents.BlogUpdateEvent.class);
        if (syncStateEvent == null) {
            LogUtil.e(TAG, "syncStateEvent == null");
            return;
        }

        // Type 5 events also go to ActionRouter.handleSyncEvent; every parsed event is then posted
        // on EventBus.
        if (5 == syncStateEvent.type) {
            ActionRouter.handleSyncEvent(mContext, syncStateEvent);
        }
        EventBus.getDefault().post(syncStateEvent);
    }

    /**
     *
     * 拨打电话确认对话框
     *
     **/
    private void showPhoneLog(String param) {
        H5PhoneLog h5PhoneLog = (H5PhoneLog) JsonUtil.fromJson(param, H5PhoneLog.class);
        // A dialog already showing is dismissed first, so at most one confirmation is open.
        if (mPhoneDialog != null && mPhoneDialog.isShowing()) {
            mPhoneDialog.dismiss();
            mPhoneDialog = null;
        }
        // Tapping 呼叫 records the call through AdvertJumpController and opens the dialer;
        // ACTION_DIAL only fills in the number, so no phone permission is checked here.
        mPhoneDialog = new AlertDialog.Builder(WebActivity2.this).setTitle("提示")
                .setMessage("拨打电话： " + h5PhoneLog.phoneNum)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).setPositiveButton("呼叫", (dialog, which) -> {
                    AdvertJumpController.getInstance().recordPhoneCall(h5PhoneLog.phoneNum ,h5PhoneLog.phoneType);
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + h5PhoneLog.phoneNum));
                    startActivity(dialIntent);
                }).create();
        mPhoneDialog.show();

    }

    /**
     *
     * H5图片预览
     *
     **/
    private void showPicPreview(String param) {
        // An empty param, a parse failure or a list with no non-empty URLs shows nothing.
        if(TextUtils.isEmpty(param))return;
        PicPreviewBean picPreviewBean = (PicPreviewBean) JsonUtil.fromJson(param,PicPreviewBean.class);
        if(picPreviewBean != null){
            List<PicPreviewBean.PicUrl> picUrlList = picPreviewBean.getPicList();
            if(picUrlList != null && picUrlList.size() > 0){
                List<String> urlList = new ArrayList<>();
                for(PicPreviewBean.PicUrl picUrl : picUrlList){
                    String url = picUrl.getUrl();
                    if(!TextUtils.isEmpty(url)){
                        urlList.add(url);
                    }
                }

                // Only non-empty URLs are kept, and getSelectedIndex is passed as given, so it
                // counts positions in the filtered list.
                if(urlList.size() > 0){
                    DisplayPhotosActivity.startWithUrls(mContext, urlList, picPreviewBean.getSelectedIndex());
                }
            }
        }
    }

    /**
     * 显示绑定小区
     */
    private void showBindGuid(){
        if (UserSession.isLoggedIn()) {
            //去添加小区门禁
            if (!BindRoomGuideActivity.startBindRoomGuideActivity(WebActivity2.this, false)) {
                // When the guide screen is not started, the page is marked and
                // CloudIntercomActivity opens instead.
                AgreementController.getInstance().markPage("WebActivity2_");
                mContext.startActivity(new Intent(mContext, CloudIntercomActivity.class));
            }
        } else if (UserSession.needsLogin()) {
            startActivity(new Intent(mContext, LoginActivity_.class));
        }
    }

    /**
     *
     * 显示更多菜单按钮
     *
     **/
    private void showMoreMenu(String param){
        // The menu icon is added only when the parsed bean has at least one item, and it is
        // appended without clearing the title area.
        if(TextUtils.isEmpty(param))return;
        MoreMenuBean moreMenuBean = (MoreMenuBean) JsonUtil.fromJson(param,MoreMenuBean.class);
        if(moreMenuBean != null){
            List<MoreMenuBean.MenuItem> menuItemList = moreMenuBean.getItemList();
            if(menuItemList != null && menuItemList.size() > 0){
                ImageView imageView = new ImageView(mContext);

                imageView.setImageResource(R.drawable.nav_btn_ic_screen);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                int imagePadding = DensityUtil.dp2px(mContext,13);
                imageView.setPadding(imagePadding,imagePadding,imagePadding,imagePadding);

                titleCustom.addView(imageView, layoutParams);
                // The item list is captured at setup, so later taps show the same menu.
                imageView.setOnClickListener(v -> {
                    if(!isFastDoubleClick()) {
                        showPopupWindow(menuItemList);
                    }
                });
            }
        }
    }

    private void showPopupWindow(List<MoreMenuBean.MenuItem> menuItemList){

        LogUtil.e(TAG, "showPopupWindow");
        final List<String> items = new ArrayList<>();
        final List<Integer> menuIds = new ArrayList<>();
        // Untitled items are skipped in both lists, keeping the dialog position and the id
        // aligned. For example items (A, 3), (untitled, 4), (B, 5) give titles [A, B] and ids [3,
        // 5], so tapping B (which 1) calls onMoreMenu(5).
        for(MoreMenuBean.MenuItem item : menuItemList) {
            if(item.getTitle() != null) {
                items.add(item.getTitle());
                menuIds.add(Integer.valueOf(item.getId()));
            }
        }
        String[] menuStrItmes = new String[items.size()];
        menuStrItmes = items.toArray(menuStrItmes);
        DialogHelper.showListDialog(this, "", menuStrItmes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onMoreMenu(menuIds.get(which));
            }
        });

    }

    private void onMoreMenu(int menuId) {

        LogUtil.e(TAG, "--- onMoreMenu ---");
        // The id is passed as an unquoted number.
        webView.loadUrl("javascript:actionSheetDidSelected(" + menuId + ")");

    }

    private void showShare(String params) {

        LogUtil.d(TAG, "showShare:" + params);
        final ActivityShareModel shareModel = (ActivityShareModel) JsonUtil.fromJson(params, ActivityShareModel.class);
        // A MORE share is recorded as soon as the sheet opens, and each chosen platform is
        // recorded again in onPlatformSelected.
        mHoriStatisticsController.recordShare(mContext, shareModel, SHARE_MEDIA.MORE);
        ShareListener2 listener = new ShareListener2() {
            @Override
            public void onResult(SHARE_MEDIA shareMedia) {
                // Success passes the model's fromType and the platform to ShareTextBuilder before
                // the toast.
                ShareTextBuilder.onShareSuccess(shareModel.getFromType(), shareMedia);
                Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable e) {
                ShareHelper.handleError(media, mContext, "", e);
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia) {
            }

            @Override
            public String getShareTitle(SHARE_MEDIA shareMedia, String action) {
                // Returning null leaves the share title unchanged; only the content is built per
                // platform and action.
                return null;
            }

            @Override
            public String getShareContent(SHARE_MEDIA shareMedia, String action) {
                return ShareTextBuilder.build(action, shareMedia);
            }

            @Override
            public void onPlatformSelected(SHARE_MEDIA shareMedia) {
                mHoriStatisticsController.recordShare(mContext, shareModel, shareMedia);
            }
        };

        // Only WEIXIN, WEIXIN_CIRCLE and QQ are offered as targets.
        ShareHelper.share(mContext, shareModel.getTitle(), shareModel.getSubTitle(), shareModel.getIndexPic(),
                shareModel.getUrl(), listener, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
    }
}
