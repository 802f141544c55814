/*
 * Builds the settings screen: it shows the current cache size and app version, sends every row tap
 * through one onClick switch, and keeps three notification preferences in step with three
 * checkboxes. The preference values are read once in initMesaageSetting, each defaulting to true,
 * and the checkbox listeners write them back on every change. Clearing the cache shows a
 * placeholder, clears through CacheDataManager, and refreshes the size 1500 ms later when
 * tipHandel gets message 1. Logout and the storage-permission result both wait for a DialogMaker
 * confirm dialog before acting.
 */
package com.galnovo.tygsmart.ui.me.set_up;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.manager.CacheDataManager;
import com.galnovo.tygsmart.manager.UpdateSoftwareManager;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.WebActivity;
import com.galnovo.tygsmart.util.PrefUtils;
import com.galnovo.tygsmart.util.dialog.DialogMaker;

/**
 * 设置界面
 */
public class SetUpActivity extends SlideBaseActivity implements View.OnClickListener {
    /**
     * Taken from the runtime class, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    private Button button_exit;
    private TextView more_setting_cache_size;//设置页面的缓存显示
    private TextView tv_version;

    private LinearLayout ll_personal_setting;
    private LinearLayout ll_clear_cache;
    private LinearLayout Personal_Data_layout;
    private LinearLayout LinearLayout_third_party_share;
    private LinearLayout user_agreement_layout;
    private LinearLayout LinearLayout_Service_Agreement;

    private LinearLayout LinearLayout_Shake_permission;//震动权限设置
    private LinearLayout checkUpdateField;
    private ProgressBar circleProgress;

    private LinearLayout messageSettingField;
    private LinearLayout msgSettingLayout;
    private CheckBox msgSettingCb, msgMusicCb, msgShakeCb;

    /**
     * Built with the no-argument Handler constructor in a field initializer, so it runs on the
     * thread that creates the activity, the main thread, and can touch views directly. It handles
     * only message code 1 and ignores any other what value.
     */
    private Handler tipHandel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://清理缓存提示
                    try {
                        // Reads the size again after the delay that clearCache posted, replacing
                        // the placeholder text.
                        more_setting_cache_size.setText(CacheDataManager.getTotalCacheSize(SetUpActivity.this));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

    }

    private void initViews() {
        // Every findViewById below expects activity_more_setting to be in the view tree after this
        // call, so this call has to come first.
        addCommonLayout(R.layout.activity_more_setting, "设置");
        more_setting_cache_size = (TextView) findViewById(R.id.more_setting_cache_size);
        try {
            more_setting_cache_size.setText(CacheDataManager.getTotalCacheSize(this));//初始状态下的显示
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText(MerchantApp.getInstance().getVersion());

        ll_personal_setting = (LinearLayout) findViewById(R.id.ll_personal_setting);
        ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        Personal_Data_layout = (LinearLayout) findViewById(R.id.Personal_Data_layout);
        LinearLayout_third_party_share = (LinearLayout) findViewById(R.id.LinearLayout_third_party_share);
        user_agreement_layout = (LinearLayout) findViewById(R.id.user_agreement_layout);
        LinearLayout_Service_Agreement = (LinearLayout) findViewById(R.id.LinearLayout_Service_Agreement);

        checkUpdateField = (LinearLayout) findViewById(R.id.checkUpdateField);

        button_exit = (Button) findViewById(R.id.button_exit);

        messageSettingField = (LinearLayout) findViewById(R.id.messageSettingField);
        msgSettingLayout = (LinearLayout) findViewById(R.id.msgSettingLayout);

        LinearLayout_Shake_permission = (LinearLayout) findViewById(R.id.LinearLayout_Shake_permission);

        ll_personal_setting.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        Personal_Data_layout.setOnClickListener(this);
        LinearLayout_third_party_share.setOnClickListener(this);
        user_agreement_layout.setOnClickListener(this);
        LinearLayout_Service_Agreement.setOnClickListener(this);

        checkUpdateField.setOnClickListener(this);

        button_exit.setOnClickListener(this);

        messageSettingField.setOnClickListener(this);

        LinearLayout_Shake_permission.setOnClickListener(this);

        msgSettingCb = (CheckBox) findViewById(R.id.msgSettingCb);
        msgMusicCb = (CheckBox) findViewById(R.id.msgMusicCb);
        msgShakeCb = (CheckBox) findViewById(R.id.msgShakeCb);

        // Reads and sets the three checkboxes and msgSettingLayout right away, so it must run
        // after they are looked up above.
        initMesaageSetting();

        circleProgress = (ProgressBar) findViewById(R.id.circleProgress);
    }

    /**
     * Restores checkbox state before any listener is attached, so these setChecked calls write
     * nothing back. When is_notify_on is false nothing here changes, even if the ringtone or
     * vibration keys are true: the sub-checkboxes keep their layout state and the layout's
     * visibility stays as inflated.
     */
    private void initMesaageSetting() {
        boolean isMessageNotified = PrefUtils.getBoolean(this, "is_notify_on", true);
        boolean isWanrnRingtone = PrefUtils.getBoolean(this, "warn_ringtone", true);
        boolean isWanrnVibration = PrefUtils.getBoolean(this, "warn_vibration", true);
        if (isMessageNotified) {
            msgSettingLayout.setVisibility(View.VISIBLE);
            msgSettingCb.setChecked(true);
            if (isWanrnRingtone) {
                msgMusicCb.setChecked(true);
            }
            if (isWanrnVibration) {
                msgShakeCb.setChecked(true);
            }
        }
        // Listeners go on only now. If they were bound first, then with is_notify_on true and
        // warn_ringtone false the master listener would check msgMusicCb and save warn_ringtone as
        // true.
        bindMessageSettingAction();
    }

    private void bindMessageSettingAction() {
        // The master switch drives the others because its setChecked calls on msgShakeCb and
        // msgMusicCb fire their own listeners. Turning it off saves warn_vibration and
        // warn_ringtone as false, and turning it on again saves both as true, whatever they held
        // before.
        msgSettingCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    msgSettingLayout.setVisibility(View.VISIBLE);
                } else {
                    msgSettingLayout.setVisibility(View.GONE);
                }
                msgShakeCb.setChecked(isChecked);
                msgMusicCb.setChecked(isChecked);
                PrefUtils.putBoolean(SetUpActivity.this, "is_notify_on", isChecked);
            }
        });

        msgShakeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtils.putBoolean(SetUpActivity.this, "warn_vibration", isChecked);
            }
        });

        msgMusicCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtils.putBoolean(SetUpActivity.this, "warn_ringtone", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case matches a row id registered in initViews; an id without a case falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.ll_personal_setting://个人资料
                Intent intent = new Intent(this, PersonalDataActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_clear_cache://清除缓存
                clearCache();
                break;
            case R.id.Personal_Data_layout://个人信息
                WebActivity.startToWebActivity(this, "个人信息收集清单",
                        "https://portal.example:8443/ctmsH5/homePage/service_agreement_personal_info.html");
                break;
            case R.id.LinearLayout_third_party_share://第三方信息共享
                WebActivity.startToWebActivity(this, "第三方信息共享清单",
                        "https://portal.example:8443/ctmsH5/homePage/service_agreement_share_info.html");
                break;
            case R.id.user_agreement_layout://用户协议
                WebActivity.startToWebActivity(this, "用户协议",
                        "https://portal.example:8443/ctmsH5/homePage/service_agreement.html");
                break;
            case R.id.LinearLayout_Service_Agreement://隐私政策
                WebActivity.startToWebActivity(this, "隐私政策",
                        "https://portal.example:8443/ctmsH5/homePage/service_agreement_b.html");
                break;
            case R.id.checkUpdateField://检查升级信息
                // Hands circleProgress to the update manager along with fixed flags; this activity
                // never changes the bar itself.
                UpdateSoftwareManager.getInstance(this).checkAppUpdate(circleProgress, true, false, false);
                break;
            case R.id.button_exit:
                doLogout();
                break;
            case R.id.messageSettingField:
                // Flipping the master checkbox goes through its listener, so tapping the row has
                // the same effect as tapping the box.
                msgSettingCb.setChecked(!msgSettingCb.isChecked());
                break;
            case R.id.LinearLayout_Shake_permission://开启震动权限
                // Opens the system settings page through MerchantApp for the vibration-permission
                // row.
                MerchantApp.getInstance().goToSettings();
                break;
            default:
                break;
        }
    }

    private void doLogout() {
        // Logout runs only from the confirm listener passed here.
        DialogMaker.showDefaultConfirmDialog(this, "提示", "您确定退出当前账号？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Log.d(TAG, "退出登录");
                // finish() only schedules the close, so SetUpActivity.this is still a usable
                // Context for the doLogout call that follows.
                SetUpActivity.this.finish();
                MerchantApp.getInstance().doLogout(SetUpActivity.this);
            }
        });
    }

    //清理缓存
    private void clearCache() {
        // The placeholder stays visible until tipHandel handles message 1.
        more_setting_cache_size.setText("清理缓存中...");
        CacheDataManager.clearAllCache(this);//清除所有缓存
        // After 1500 ms the handler reads the cache size again. Earlier messages are not removed,
        // so repeated taps queue one refresh each.
        tipHandel.sendEmptyMessageDelayed(1, 1500);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        Log.v(TAG, "grantResults length=" + grantResults.length);
        // An empty result array comes back when the request is interrupted, so there is nothing to
        // check.
        if (grantResults.length == 0) {
            return;
        }

        // Only request code 819 is handled, and only its first result is checked. The dialog text
        // ties it to storage access for an app download, and its button opens system settings.
        if (requestCode == 819) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DialogMaker.showDefaultTextConfirmDialog(SetUpActivity.this, "无法下载最新的app版本", "请在手机设置->应用->权限中允许访问读取手机存储", "去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MerchantApp.getInstance().goToSettings();
                    }
                });
            }
        }
    }
}
