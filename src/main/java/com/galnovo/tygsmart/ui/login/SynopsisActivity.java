/*
 * Shows the first-launch guide screen. If the user agreement has not been accepted yet, it first
 * shows an agreement dialog that cannot be cancelled. Only after acceptance does it initialize the
 * SDK and build a two-page ViewPager with dot indicators. Setup runs through onCreate, which
 * registers with AgreementController, and then afterViews, which the generated subclass calls once
 * the layout is set; onDestroy unregisters. Acceptance is saved and mirrored in
 * UserSession.protocolAgreed, so later launches skip the dialog, and currentPage records which dot
 * is disabled to mark the selected page.
 */
package com.galnovo.tygsmart.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.galnovo.tygsmart.InitSDK;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AgreementController;
import com.galnovo.tygsmart.controller.AppManager;
import com.galnovo.tygsmart.controller.LoginState;
import com.galnovo.tygsmart.ui.adapter.ViewPagerAdapter;
import com.galnovo.tygsmart.ui.registerdoorguard.SelectCommunityActivity_;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.api.view.HasViews;

/**
 * 描述：引导页
 */
@EActivity(R.layout.synopsi)
public class SynopsisActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        HasViews {

    /**
     * 引导页日志标签
     */
    private static final String logTag = SynopsisActivity.class.getSimpleName();


    public static Map pageParams;

    /**
     * Milliseconds that finishDelayed waits before finishing; 2000 closes the activity two seconds
     * after entering home.
     */
    private int exitDelayMillis = 2000;

    //页面索引
    private final static int FIRST_PAGE = 1;
    private final static int SECOND_PAGE = 2;

    //ViewPager
    private ViewPager viewPager;
    //ViewPager适配器
    private ViewPagerAdapter pagerAdapter;
    //ViewPager页面 View
    private List<View> pageViews;

    //页面图标
    private ImageView[] dots;
    //页面图标容器
    private LinearLayout dotsContainer;
    //当前所在页面
    private int currentPage;

    private int dotsAnimDelay = 200;
    //屏幕跟View
    private FrameLayout rootFrame;

    /**
     * accountName and accountToken must both be non-empty for initViews to treat the user as
     * logged in, hide the visitor button and relabel the login button.
     */
    private String accountName;
    private String accountToken;

    //最后一页
    private View lastPage;
    //登录按钮
    private Button loginButton;
    //游客按钮
    private Button visitorButton;
    //游客立即体验
    private Button experienceButton;

    private boolean protocolAccepted = false;


    /**
     * Registers with AgreementController here and unregisters in onDestroy, so the controller
     * holds this activity only for its lifetime; views are not ready yet, so setup waits for
     * afterViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        AgreementController.getInstance().register(this);
    }

    /**
     * Runs once the layout is set, called by the generated subclass from onViewChanged. With the
     * agreement already accepted it initializes the SDK and then builds the pages; otherwise Baidu
     * statistics are marked unauthorized and nothing is built until the user agrees.
     */
    @AfterViews
    void afterViews() {
        if (UserSession.protocolAgreed) {
            InitSDK.init(this);
            onViewsCreated();
        } else {
            StatService.setAuthorizedState(this, false);
            showAgreementDialog();
        }
    }

    private void onViewsCreated() {
        LogUtil.debug(logTag, "AfterViews create");
        // A non-empty "senson" extra turns LoginState.sensonLogin on; an empty or missing extra
        // leaves the flag as it was instead of clearing it.
        String value = getIntent().getStringExtra("senson");
        LogUtil.warn(logTag, "value = " + value);
        if (!TextUtils.isEmpty(value)) {
            LoginState.sensonLogin = true;
        }
        // initViews must run before initDots, because initDots sizes the dot array from pageViews
        // and reads dotsContainer, and both are set in initViews.
        initViews();
        initDots();

        AppManager.getInstance().addActivity(this);

        LogUtil.debug(logTag, "AfterViews create end");
    }

    private void showAgreementDialog() {
        // The two clickable spans below are attached by fixed character offsets (54 to 63 and 63
        // to 69) into this text, so editing the message shifts which characters the links cover.
        SpannableString spannableString = new SpannableString(
                "感谢您使用桃园谷！我们非常重视您的个人信息及隐私安全。为了更好地保障您的个人权益，" +
                        "请您在使用桃园谷前仔细阅读《桃园谷用户协议》《隐私政策》，并在您充分理解并同意全部内容后开始使用我们的产品和服务。" +
                        "我们将严格按照法律法规及协议政策约定收集、使用和保护您的个人信息，感谢您的信任！");

        // Opens the user agreement when tapped; updateDrawState draws it blue with no underline.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View view) {
                                        AgreementController.getInstance().openUserProtocol((Context) SynopsisActivity.this);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setUnderlineText(false);
                                        ds.setColor(Color.rgb(0, 0, 255));
                                    }
                                }, 54, 63,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same styling as the first span but opens the privacy policy; it starts at offset 63,
        // where the first span ends, so the two links sit next to each other.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View view) {
                                        AgreementController.getInstance().openPrivacyPolicy(SynopsisActivity.this);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setUnderlineText(false);
                                        ds.setColor(Color.rgb(0, 0, 255));
                                    }
                                }, 63, 69,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The dialog is not cancelable, so back presses and outside taps cannot close it; the user
        // must pick agree (onAgreed) or refuse (onDisagreed).
        DialogHelper.show(this, "亲爱的桃园谷用户", spannableString,
                "同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onAgreed();
                    }
                }, "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onDisagreed();

                    }
                }).setCancelable(false);

    }

    /**
     * Saves acceptance under AGREE_USER_PROTOCOL and sets the in-memory flag so later afterViews
     * calls skip the dialog, then builds the pages and initializes the SDK, the reverse of the
     * order in afterViews.
     */
    private void onAgreed() {
        PreferenceUtil.putBoolean(this, "AGREE_USER_PROTOCOL", true);
        UserSession.protocolAgreed = true;

        onViewsCreated();
        InitSDK.init(this);
    }

    /**
     * Second dialog, also not cancelable. Viewing again reopens the agreement dialog, so the user
     * can go back and forth between the two; refusing again finishes the activity without building
     * any views.
     */
    private void onDisagreed() {
        DialogHelper.show(this, "同意用户协议及隐私政策才能继续使用",
                "若您不同意本用户协议及隐私政策，很遗憾我们将无法为您提供服务。",
                "再次查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showAgreementDialog();
                    }
                }, "仍拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SynopsisActivity.this.finish();
                    }
                }).setCancelable(false);
    }

    /**
     * 延迟关闭
     */
    private void finishDelayed() {
        // A Handler created without arguments binds to the calling thread's Looper, here the main
        // thread of the click, so finish runs there exitDelayMillis later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SynopsisActivity.this.finish();
            }
        }, exitDelayMillis);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AgreementController.getInstance().unregister(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        LogUtil.debug(logTag, "initViews");
        LayoutInflater inflater = LayoutInflater.from(this);
        // 第四页的 View 设置监听
        lastPage = inflater.inflate(R.layout.synopsis_four, null);
        loginButton = (Button) lastPage.findViewById(R.id.btn_login);
        visitorButton = (Button) lastPage.findViewById(R.id.btn_visitor);
        experienceButton = (Button) lastPage.findViewById(R.id.btn_immediate_experience);
        // Only the experience button gets this activity as its click listener here; handleClick
        // also has cases for the login and visitor button ids.
        experienceButton.setOnClickListener(this);

        //判断是否已经登录
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountToken)) {
            visitorButton.setVisibility(View.GONE);
            loginButton.setText("开始体验");
        }

        //初始化页面View
        pageViews = new ArrayList<>();
        // Pages in order: the synopsis_two layout at index 0 and the button page at index 1. The
        // size of the dots array and the bounds in setCurrentPage follow this count.
        pageViews.add(inflater.inflate(R.layout.synopsis_two, null));
        pageViews.add(lastPage);

        //初始化ViewPager并加入适配器
        pagerAdapter = new ViewPagerAdapter(pageViews, this);
        // dotsContainer must already hold at least as many ImageView children as there are pages,
        // because initDots reads them by index.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        dotsContainer = (LinearLayout) findViewById(R.id.ll_dots);
        viewPager.setAdapter(pagerAdapter);
        //加入view切换监听
        viewPager.addOnPageChangeListener(this);

    }

    /**
     * 初始化控件view
     */
    private void initDots() {
        LogUtil.debug(logTag, "initDots");
        // Enabled marks an unselected page and disabled marks the selected one; with two pages,
        // dots[0] ends up disabled and dots[1] enabled.
        dots = new ImageView[pageViews.size()];
        //取所有ImageView引用
        for (int i = 0; i < pageViews.size(); i++) {
            dots[i] = (ImageView) dotsContainer.getChildAt(i);
            dots[i].setEnabled(true);
        }
        currentPage = 0;
        //设置当前是否选中状态
        dots[currentPage].setEnabled(false);
    }

    /**
     * 设置显示页
     *
     * @param  page  页数
     */
    private void setCurrentPage(int page) {
        // Ignores indices outside 0..size-1 and a reselection of the current page. Example: moving
        // from 0 to 1 disables dots[1], re-enables dots[0] and sets currentPage to 1.
        if (page < 0 || page > pageViews.size() - 1 || currentPage == page) {
            return;
        }

        dots[page].setEnabled(false);
        dots[currentPage].setEnabled(true);
        currentPage = page;
    }

    private void setBottomVisible(int page) {
        // Shows rl_bottom only when the page equals FIRST_PAGE (1); index 0 and any other value
        // hide it.
        if (page == FIRST_PAGE) {
            findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.rl_bottom).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int page) {
        // Keeps the dot indicators in step with the page the user swiped to.
        setCurrentPage(page);
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean agreed = UserSession.protocolAgreed;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean agreed = UserSession.protocolAgreed;
    }

    /**
     * android.permission.READ_PHONE_STATE权限提示框
     */
    private void requestPhoneStatePermission() {
        // Runtime permissions start at API 23, so on older systems the asked flag is set without
        // prompting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtil.info(logTag, "android.permission.READ_PHONE_STATE" +
                    "andoridSDK小于 23，不用获取");
            PreferenceUtil.putBoolean(this, "had_add_raed_phone_state", true);
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                LogUtil.warn(logTag, "android.permission.READ_PHONE_STATE权限错误，获取权限");
                //请求权限方法
                if (!PreferenceUtil.getBoolean(this, "had_add_raed_phone_state", false)) {
                    //权限名称
                    String[] permissions = {Manifest.permission.READ_PHONE_STATE};
                    //返回码
                    int requestCode = 1;
                    // Requested only while had_add_raed_phone_state is false; the result callback
                    // for code 1 sets that flag, so after it runs later calls skip the prompt.
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                } else {
                    LogUtil.info(logTag, "android.permission.READ_PHONE_STATE权限已询问");
                    // Already asked and still not granted: no new request is made and the flag is
                    // written again.
                    PreferenceUtil.putBoolean(this, "had_add_raed_phone_state", true);
                }
            } else {
                LogUtil.info(logTag, "android.permission.READ_PHONE_STATE权限正确");
                PreferenceUtil.putBoolean(this, "had_add_raed_phone_state", true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        LogUtil.info(logTag, "grantResults length=" + grantResults.length);
        // Code 1 matches requestPhoneStatePermission. The flag is set whether the permission was
        // granted or denied, so the user is not asked again; an empty grantResults, as from a
        // cancelled request, counts as denied.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 选择了“始终允许”
                LogUtil.info(logTag, "Permission Denied,android.permission.READ_PHONE_STATE Success!");
            } else {// 没有得到相应的权限
                LogUtil.warn(logTag, "Permission Denied,android.permission.READ_PHONE_STATE Erro!!");
            }
            PreferenceUtil.putBoolean(this, "had_add_raed_phone_state", true);
        } else {
            // Other request codes fall through to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        handleClick(viewId);
    }

    /**
     * startActivity throws ActivityNotFoundException when no activity matches the intent; the
     * catch turns that into a long toast instead of a crash.
     */
    private void handleClick(int id) {
        Intent intent = null;
        try {
            switch (id) {
                case R.id.btn_login:
                    LogUtil.info(logTag, "登录 按钮");
                    intent = new Intent(this, LoginActivity_.class);
                    startActivity(intent);
                    break;
                case R.id.btn_visitor:
                    LogUtil.info(logTag, "逛一逛 按钮");
                    // Visitor mode is switched on in MerchantApp before the community picker
                    // opens.
                    MerchantApp.getInstance().enterVisitorMode();
                    startActivity(new Intent(this, SelectCommunityActivity_.class));
                    break;
                case R.id.btn_immediate_experience:
                    // This activity stays open after entering home; finishDelayed closes it after
                    // exitDelayMillis.
                    AppManager.getInstance().enterHome(this);
                    finishDelayed();
                    break;
                default:
                    break;
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "跳转界面失败！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.warn(logTag, "--- onNewIntent ---");

        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent() returns this newest intent instead of the one
        // that started the activity.
        setIntent(intent);
    }

    /**
     * 显示登录窗口
     */
    private void showLoginUI(int selectPageStatus) {
        // Passes selectPageStatus to the login screen as an extra; zero enter and exit animations
        // suppress the transition.
        LogUtil.warn(logTag, "showLoginUI " + selectPageStatus);
        Intent intent = new Intent(this, LoginActivity_.class);
        intent.putExtra("selectPageStatus", selectPageStatus);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
}
