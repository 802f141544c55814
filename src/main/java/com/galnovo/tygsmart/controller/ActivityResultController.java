package com.galnovo.tygsmart.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.GetRandomCodeBean;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.model.bean.ValidQrcHouseholdInfoBean;
import com.galnovo.tygsmart.ui.common.ScanerActivity;
import com.galnovo.tygsmart.ui.registerdoorguard.PhoneOwnerBindTalkbackActivity_;
import com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerBindActivity_;
import com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerResultHaveBindActivity;
import com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerResultHaveBindActivity_;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.uums.UUMS;

import bolts.Task;

/** The room-binding flow: by scan (10), by phone (11), a room bound already (13); each screen can switch to the other way. */
public class ActivityResultController {
    public static final int REQUEST_SCAN = ScanerActivity.REQUEST_CODE, REQUEST_PHONE = 11;

    public static void bindByScan(Activity activity, boolean cloudIntercom, boolean forBindTitle, boolean forBind, String householdSerial) {
        activity.startActivityForResult(new Intent(activity, ScanerActivity.class).putExtra("intent_key_scan_for_cloud_intercom", cloudIntercom)
                .putExtra("intent_key_for_bind_title", forBindTitle).putExtra("intent_key_for_bind", forBind)
                .putExtra("householdSerial", householdSerial), REQUEST_SCAN);
    }

    public static void startQrCodeScan(Activity activity, boolean cloudIntercom, boolean forBindTitle, boolean forBind, String householdSerial) {
        bindByScan(activity, cloudIntercom, forBindTitle, forBind, householdSerial);
    }

    public static void bindByPhone(Activity activity, boolean cloudIntercom, boolean forBindTitle, String householdSerial) {
        activity.startActivityForResult(new Intent(activity, PhoneOwnerBindTalkbackActivity_.class).putExtra("intent_key_scan_for_cloud_intercom", cloudIntercom)
                .putExtra("intent_key_for_bind_title", forBindTitle).putExtra("householdSerial", householdSerial), REQUEST_PHONE);
    }

    /** A scan gives its code (none: the phone way was chosen), the phone screen the scan way, the bound room's notice goes on to bind. */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, boolean fromPush) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        boolean cloudIntercom = data.getBooleanExtra("intent_key_scan_for_cloud_intercom", false);
        boolean forBindTitle = data.getBooleanExtra("intent_key_for_bind_title", false);
        String serial = data.getStringExtra("householdSerial");
        if (requestCode == REQUEST_SCAN) {
            String code = data.getStringExtra(ScanerActivity.SCAN_RESULT_KEY);
            if (TextUtils.isEmpty(code)) {
                bindByPhone(activity, cloudIntercom, forBindTitle, serial);
            } else {
                checkQrCode(activity, code);
            }
        } else if (requestCode == REQUEST_PHONE) {
            bindByScan(activity, cloudIntercom, forBindTitle, true, serial);
        } else if (requestCode == ScanOwnerResultHaveBindActivity.REQUEST_CODE_BIND) {
            activity.startActivity(new Intent(activity, ScanOwnerBindActivity_.class).putExtras(data));
        }
    }

    public static void handleResult(Activity activity, int requestCode, int resultCode, Intent data, boolean fromPush) {
        handleActivityResult(activity, requestCode, resultCode, data, fromPush);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, boolean fromPush) {
        handleActivityResult(activity, requestCode, resultCode, data, fromPush);
    }

    /** The server names the scanned room: bound already, its notice first; else the owner's binding form. */
    static void checkQrCode(final Activity activity, String code) {
        MerchantApp.getInstance().getUums().validQrcCode(code).onSuccess(task -> {
            ValidQrcHouseholdInfoBean bean = task.getResult();
            if (!bean.ok() || bean.getHouseholdInfo() == null) {
                Toast.makeText(activity, TextUtils.isEmpty(bean.getReason()) ? "无效的二维码" : bean.getReason(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(bean.getHouseholdInfo().getBindInfoTip())) {
                activity.startActivity(new Intent(activity, ScanOwnerBindActivity_.class).putExtra(ScanOwnerResultHaveBindActivity.EXTRA_KEY_DATA, bean.getHouseholdInfo()));
            } else {
                activity.startActivityForResult(new Intent(activity, ScanOwnerResultHaveBindActivity_.class)
                        .putExtra(ScanOwnerResultHaveBindActivity.EXTRA_KEY_DATA, bean.getHouseholdInfo()), ScanOwnerResultHaveBindActivity.REQUEST_CODE_BIND);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    /** A hint under a binding form: the text with the error icon. */
    public static void showHint(Context context, String text, LinearLayout layout, ImageView icon, TextView textView) {
        layout.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.tips_error);
        textView.setText(text);
    }

    private static void showDone(Context context, String text, LinearLayout layout, ImageView icon, TextView textView) {
        showHint(context, text, layout, icon, textView);
        icon.setImageResource(R.drawable.tips_success);
    }

    /** A scanned room's binding answered: 0 bound (the rooms are read again), else the server's code. */
    public static void showCodeHint(Context context, int code, LinearLayout layout, ImageView icon, TextView textView) {
        if (code == 0) {
            showDone(context, "关联成功", layout, icon, textView);
            RxjavaRetrofitNetworkUtils.queryBindAddress();
        } else {
            showHint(context, "关联失败（" + code + "）", layout, icon, textView);
        }
    }

    /** The SMS code asked for: 0 sent (with the rooms the phone may bind), 12 (a wrong picture code) the caller handles, else the server's reason. */
    public static void handleRandomCodeResult(Activity activity, GetRandomCodeBean bean, boolean showRooms, String householdSerial, int type,
                                              LinearLayout layout, ImageView icon, TextView textView, Button okButton, Button getCodeButton,
                                              CountDownTimer timer) {
        if (bean.getCodeInt() == 12) {
            return;
        }
        if (bean.getCodeInt() != 0) {
            showHint(activity, bean.getReason(), layout, icon, textView);
            return;
        }
        String[] rooms = bean.getBindHouseoldInfoList();
        showDone(activity, "验证码已发送" + (showRooms && rooms != null && rooms.length > 0 ? "，可关联：" + TextUtils.join("、", rooms) : ""),
                layout, icon, textView);
        okButton.setEnabled(true);
    }

    /** Rooms bound by phone: 0 with rooms bound shows them (and those not bound) and reads the rooms again, else the hint. */
    public static void handleBindResult(Activity activity, int code, LinearLayout layout, ImageView icon, TextView textView, String bound, String notBound) {
        if (code == 0 && !TextUtils.isEmpty(bound)) {
            TipsToast.showWithIcon(activity, "关联成功\n" + bound + (TextUtils.isEmpty(notBound) ? "" : "未关联：\n" + notBound), R.drawable.tips_success);
            RxjavaRetrofitNetworkUtils.queryBindAddress();
        } else {
            showHint(activity, TextUtils.isEmpty(notBound) ? "关联失败" : "未关联：\n" + notBound, layout, icon, textView);
        }
    }
}
