/*
 * Settings screen that, after views are bound, shows or hides logout by login state, starts a
 * cache size calculation shown in a label, restores the three notification switches from
 * preferences and shows an update dot. Update results arrive through UpdateChecker only between
 * onResume and onPause, while this activity is registered. Row clicks open other screens,
 * agreements or web pages, toggle preferences, clean the cache or start logout, which confirms in
 * a dialog and then clears local session state. Notification preferences are written by the
 * checkbox listeners, so row taps that change a checkbox also persist through them.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.permissionsettinglibrary.helper.PermissionSettingHelper;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.AgreementController;
import com.galnovo.tygsmart.controller.AppManager;
import com.galnovo.tygsmart.controller.AppSettings;
import com.galnovo.tygsmart.controller.AppStateController;
import com.galnovo.tygsmart.controller.HwPushController;
import com.galnovo.tygsmart.controller.UpdateChecker;
import com.galnovo.tygsmart.controller.WebPageController;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.lock.CreateGesturePasswordActivity;
import com.galnovo.tygsmart.ui.mall.WebActivity2_;
import com.galnovo.tygsmart.ui.personalcenter.familymachine.FamilyMachineActivity_;
import com.galnovo.tygsmart.ui.widget.dialog.KeepPasswordTipDialog;
import com.galnovo.tygsmart.util.CacheCleaner;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.LoginUserStore;
import com.galnovo.tygsmart.util.PermissionUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.util.ShareContentBuilder;
import com.galnovo.tygsmart.util.UrlUtil;
import com.galnovo.tygsmart.util.share.ShareHelper;
import com.galnovo.tygsmart.util.share.ShareListener;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置页面
 */
@EActivity(R.layout.activity_more_setting)
public class MoreSettingActivity extends BaseInjectActivity implements CompoundButton.OnCheckedChangeListener, UpdateChecker.UpdateCallback {
    private static final String logTag = "MoreSettingActivity";
    private CacheCleaner cacheCleaner;
    /**
     * Fetched from the application instance when this activity object is constructed, and used by
     * logout for both the server-side and local logout calls.
     */
    UUMS uums = MerchantApp.getInstance().getUums();


    @ViewById
    ProgressBar updateProgress;
    @ViewById
    TextView settingsText;

    @ViewById
    Button logoutButton;

    @ViewById
    LinearLayout notifySettingsLayout;
    @ViewById
    CheckBox notifyCheckBox;
    @ViewById
    CheckBox ringtoneCheckBox;
    @ViewById
    CheckBox vibrationCheckBox;
    @ViewById
    RelativeLayout accountLayout;
    @ViewById
    RelativeLayout cacheLayout;
    @ViewById(R.id.more_setting_cache_size)
    TextView cacheSizeText;
    @ViewById(R.id.tv_version)
    TextView versionText;
    @ViewById
    ImageView updateDot;


    /**
     * Runs after the annotated view fields have been assigned, so they can be used directly here.
     */
    @AfterViews
    public void setupSettings() {
        LogUtil.d(logTag, "MethodsPaymentSettingActivity 启动");
        setCustomTitle("设置");


        if (UserSession.isLoggedIn()) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }


        cacheCleaner = new CacheCleaner();
        // Translates cache states into label text: IDEL shows the size reported by the cleaner,
        // while CALCING and CLEANING show progress messages; other states leave the label
        // unchanged.
        cacheCleaner.setOnStateChangeListener(new CacheCleaner.CacheCleanerListener() {
            @Override
            public void onStateChanged(CacheCleaner cacheCleaner, CacheCleaner.CacheState cacheState) {
                if (cacheState == CacheCleaner.CacheState.IDEL) {
                    cacheSizeText.setText(cacheCleaner.getCacheSize());
                } else if (cacheState == CacheCleaner.CacheState.CALCING) {
                    cacheSizeText.setText("计算缓存中...");
                } else if (cacheState == CacheCleaner.CacheState.CLEANING) {
                    cacheSizeText.setText("清理缓存中...");
                }
            }
        });
        // The listener is set before calculate so the calculation's state changes reach the label.
        cacheCleaner.calculate();
        loadNotifySettings();
        //向用户展示更新小红点
        showUpdateDot(UserSession.hasUpdate);

        //不支持权限设置的手机隐藏权限设置入口
        if (!PermissionSettingHelper.isSupported(mContext)) {
            // Both the entry row and its divider line are hidden so no stray separator remains.
            findViewById(R.id.ll_permissionsetting).setVisibility(View.GONE);
            findViewById(R.id.line_permissionsetting).setVisibility(View.GONE);
        }
        versionText.setText(MerchantApp.getInstance().getVersionName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while in the foreground, paired with unregister in onPause, so
        // onUpdateResult only touches views of a visible screen.
        UpdateChecker.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UpdateChecker.getInstance().unregister(this);
    }

    @Click({R.id.ll_clear_cache, R.id.ll_bing_homedevice})
    void onSettingClick(View view) {
        switch (view.getId()) {
            case R.id.ll_bing_homedevice:  //绑定家庭设备
                startActivity(new Intent(this, FamilyMachineActivity_.class));
                break;
            case R.id.ll_clear_cache:    //清理缓存
                // Cleaning progress and the resulting size are shown through the state listener
                // set up in setupSettings.
                cacheCleaner.clean();
                break;
            default:
                break;
        }

    }

    /**
     * 点击"新消息提醒"项时切换消息提醒开关
     */
    @Click
    void toggleNotify() {
        // Flipping the checkbox fires its change listener, which saves the preference and updates
        // the sub-options.
        notifyCheckBox.setChecked(!notifyCheckBox.isChecked());
    }

    /**
     * 进入手势密码设置界面
     */
    @Click
    void openGesturePassword() {
        Intent gesturePasswordIntent = new Intent();
        // With an existing gesture password the settings screen opens; otherwise the user is sent
        // to create one first. The initial empty Intent is always replaced.
        if (AppSettings.getInstance().isGesturePasswordSet()) {
            gesturePasswordIntent = new Intent(this, GuesturePasswordSettingActivity_.class);
        } else {
            gesturePasswordIntent = new Intent(this, CreateGesturePasswordActivity.class);
        }
        startActivity(gesturePasswordIntent);

    }

    //加载消息推送相关的设置
    private void loadNotifySettings() {
        // Each flag defaults to true when it has never been stored, so a fresh install shows all
        // notifications enabled.
        boolean isNotifyOn = PreferenceUtil.getBoolean(this, "is_notify_on", true);
        boolean isRingtoneOn = PreferenceUtil.getBoolean(this, "warn_ringtone", true);
        boolean isVibrationOn = PreferenceUtil.getBoolean(this, "warn_vibration", true);
        // When notifications are off, neither the sub-layout visibility nor the two sub-checkboxes
        // are touched, so they keep their layout defaults.
        if (isNotifyOn) {
            notifySettingsLayout.setVisibility(View.VISIBLE);
            // Listeners are attached only after these setChecked calls, so restoring saved states
            // neither writes preferences back nor lets the master switch force the sub-options on;
            // stored notify true with vibration false keeps vibration false.
            notifyCheckBox.setChecked(true);
            if (isRingtoneOn) {
                ringtoneCheckBox.setChecked(true);
            }
            if (isVibrationOn) {
                vibrationCheckBox.setChecked(true);
            }
        }
        //添加各个开关的监听
        bindNotifyListeners();
    }

    //添加消息推送各个开关的监听
    private void bindNotifyListeners() {
        //消息提示
        notifyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The sub-options layout is shown only while notifications are on.
                if (isChecked) {
                    notifySettingsLayout.setVisibility(View.VISIBLE);
                } else {
                    notifySettingsLayout.setVisibility(View.GONE);
                }
                //设置时，声音和震动也一样设置
                vibrationCheckBox.setChecked(isChecked);
                // Both sub-switches follow the master switch, and their own listeners then save
                // warn_vibration and warn_ringtone, so one tap writes all three keys.
                ringtoneCheckBox.setChecked(isChecked);
                PreferenceUtil.putBoolean(MoreSettingActivity.this, "is_notify_on", isChecked);
            }
        });
        //振动提醒
        vibrationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceUtil.putBoolean(MoreSettingActivity.this, "warn_vibration", isChecked);
            }
        });
        //响铃提醒
        ringtoneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceUtil.putBoolean(MoreSettingActivity.this, "warn_ringtone", isChecked);
            }
        });

    }

    /**
     * 切换响铃提醒，并同步CheckBox状态
     */
    @Click(R.id.newMsgNotifyRingtoneField)
    void toggleRingtone() {
        // Inverts the stored value, not the checkbox: with warn_ringtone stored true (or unset),
        // false is saved and the box unchecked; setChecked then fires the ringtone listener, which
        // saves the same false again.
        boolean isRingtoneOn = !PreferenceUtil.getBoolean(this, "warn_ringtone", true);
        PreferenceUtil.putBoolean(this, "warn_ringtone", isRingtoneOn);
        ringtoneCheckBox.setChecked(isRingtoneOn);
    }

    /**
     * 切换振动提醒，并同步CheckBox状态
     */
    @Click(R.id.newMsgNotifyVibrationField)
    void toggleVibration() {
        // Same flow as toggleRingtone, applied to warn_vibration, with an unset value read as
        // true.
        boolean isVibrationOn = !PreferenceUtil.getBoolean(this, "warn_vibration", true);
        PreferenceUtil.putBoolean(this, "warn_vibration", isVibrationOn);
        vibrationCheckBox.setChecked(isVibrationOn);
    }

    /**
     * 个人信息
     */
    @Click(R.id.personalInfoField)
    void openPersonalInfo() {

        // The outer Intent copies the inner one, so the result opens PersonalInformationActivity_
        // just as the inner one would.
        Intent login = new Intent(new Intent(this, PersonalInformationActivity_.class));


        this.startActivity(login);
    }

    @Click
    void checkUpdate() {
        //主动更新检测
        UpdateChecker.getInstance().checkUpdate(updateProgress, this, true, false, false);
        //不管有没有更新，检查更新之后，把更新红点去掉
        updateDot.setVisibility(View.INVISIBLE);
    }

    @Click
    void openFeedback() {
        Intent feedback = new Intent(this, SuggestFeedbackActivity_.class);
        startActivity(feedback);
    }

    @Click
    void openAbout() {
        Intent about = new Intent(this, AboutActivity_.class);
        startActivity(about);
    }

    /*
        *@desc  退出当前用户帐号
        */
    @Click
    void onLogoutClick() {
        logout();

    }

    /**
     * 跳转到权限设置页面
     */
    @Click
    void openPermissionSetting() {
        PermissionSettingHelper.open(mContext);
    }

    /**
     * 协议、帮助等六个条目的点击事件
     */
    @Click({R.id.user_agreement_layout, R.id.LinearLayout_Service_Agreement, R.id.useHelpField,
            R.id.LinearLayout_third_party_share, R.id.Personal_Data_layout, R.id.ll_gag_appeal})
    public void clickListener(View view) {
        // Java matches case labels regardless of their order, so the useHelpField case after
        // default is still reached for that id.
        switch (view.getId()) {
            case R.id.user_agreement_layout://用户协议
                AgreementController.getInstance().showUserAgreement(mContext);
                break;
            case R.id.ll_gag_appeal: //禁言申诉
                // A relative page path; openWebPage expands it into a full URL.
                openWebPage("禁言申诉", "user/noSay_appeal.html");
                break;
            case R.id.LinearLayout_Service_Agreement: //软件许可及服务协议
                AgreementController.getInstance().showServiceAgreement(mContext);
                break;
            case R.id.LinearLayout_third_party_share: //第三方介绍及共享信息清单
                AgreementController.getInstance().showThirdPartyShare(mContext);
                break;
            case R.id.Personal_Data_layout: // 个人信息保护政策
                AgreementController.getInstance().showPrivacyPolicy(mContext);
                break;
            default:
                break;
            case R.id.useHelpField://使用帮助
                openHelpPage();
                break;

        }

    }

    /**
     * H5页面显示使用帮助
     */
    private void openHelpPage() {
        // Reads a help address stored in preferences under guidanceUrl, falling back to an empty
        // string when nothing has been stored.
        String helpUrl = PreferenceUtil.getString(mContext, "guidanceUrl", "");
        WebPageController.openWebPage(mContext, "使用帮助", helpUrl);
    }


    /**
     * 打开指定URL的WEB页面
     *
     * @param title web页面的标题,例如"禁言申诉"
     * @param url   web页面的地址
     */
    private void openWebPage(String title, String url) {
        Intent intent = new Intent(mContext, WebActivity2_.class);
        intent.putExtra("title", title);
        // An empty path is passed through unchanged; anything else is expanded by
        // UrlUtil.getFullUrl with this context.
        intent.putExtra("url", "".equals(url) ? "" : UrlUtil.getFullUrl(mContext, url));
        startActivity(intent);
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // 开启手势密码
        if (isChecked) {
            // Enabling with no gesture password yet opens the creation screen and returns without
            // saving the enabled flag; turning the switch off always saves false.
            if (!AppSettings.getInstance().isGesturePasswordSet()) {
                // 尚未设置手势密码时，先去创建手势密码
                startActivity(new Intent(this, CreateGesturePasswordActivity.class));
                return;
            }
        }
        AppSettings.getInstance().setGestureEnabled(isChecked);
    }

    /**
     * 检查更新回调返回，status为true有更新，否则不需要更新
     *
     * @param status
     */
    @Override
    public void onUpdateResult(boolean status) {
        showUpdateDot(status);
    }


    /**
     * 在有更新时，才显示小红点
     *
     * @param status
     */
    private void showUpdateDot(boolean status) {
        // INVISIBLE rather than GONE, so the dot keeps its space in the row when hidden.
        updateDot.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
    }

    public void logout() {
        // The dialog is shown before its confirm listener is set; all logout work happens only
        // after the user confirms.
        final KeepPasswordTipDialog dialog = new KeepPasswordTipDialog(this);
        dialog.show();
        dialog.setConfirmListener(new KeepPasswordTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The server logout call runs as a Task; its continuation runs only on success and
                // calls ok() on the response, while the local cleanup below goes ahead without
                // waiting for it.
                uums.youzanLogout().onSuccess(
                        new Continuation<ResponseJson, Void>() {
                            @Override
                            public Void then(Task<ResponseJson> task) throws Exception {
                                task.getResult().ok();
                                return null;
                            }
                        }
                );

                LogUtil.log(logTag, " iskeep " + dialog.isKeepPassword());
                // Unless the user chose to keep the password, the stored login user and the
                // PASSWORD preference are cleared.
                if (!dialog.isKeepPassword()) {
                    //清理帐号存储
                    LoginUserStore.clear(MoreSettingActivity.this);
                    PreferenceUtil.putString(MoreSettingActivity.this, "PASSWORD", "");
                }
                dialog.dismiss();
                // Afterwards the account is logged out, the app manager and app state controller
                // are told, and push is stopped.
                uums.userLogout();
                //退出登录完成后要到里面设置标记
                AppManager.getInstance().onLogout(MoreSettingActivity.this);
                AppStateController.getInstance().reset();
                // 关闭推送
                HwPushController.getInstance(MoreSettingActivity.this).stop();
            }
        });
    }


    public void checkStoragePermission() {
        LogUtil.log("xiaoming", "申请WRITE_EXTERNAL_STORAGE权限");
        //检查 读写储存权限
        if (PermissionUtil.findMissingPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != null) {
            MerchantApp.permissionTip.show(this, "使用读取手机存储权限说明", "用于选取图片");
            return;
        }
        shareProduct();
    }

    /**
     * 产品分享
     * 有读写内存卡权限的条件下
     */
    private void shareProduct() {
        LogUtil.log("xiaoming", "进行 分享");
        // Builds share content with a fixed title and image and offers three share targets; every
        // listener callback is empty, so cancel, error and result are ignored.
        ShareHelper.share(this,
                ShareContentBuilder.build(this, "商品名称", "http://www.2cto.com/uploadfile/Collfiles/20160506/20160506090821421.png"), new ShareListener() {
                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onShareStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }
                }, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN);
    }
}
