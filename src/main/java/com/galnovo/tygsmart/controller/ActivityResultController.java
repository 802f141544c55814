/*
 * Static helpers for binding a room to an account and for the screens around that. bindByScan and
 * bindByPhone start the scan and phone screens for a result with the same extras.
 * handleActivityResult reads those extras back to switch between the two ways, or sends a scanned
 * code to the server, which leads to the owner's binding form or first to a bound room's notice.
 * Other helpers fill a form's hint row and answer sub-account requests kept as system messages,
 * writing them back through the content provider. The rest confirm a community choice and pull a
 * device id from a scanned link.
 */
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

import android.content.ContentValues;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.db.SystemMessageProvider;
import com.galnovo.tygsmart.model.bean.DistributeSubAccountHouseUnit;
import com.galnovo.tygsmart.network.response.GetRandomCodeBean;
import com.galnovo.tygsmart.model.bean.QueryDistributeRoomsUnit;
import com.galnovo.tygsmart.model.bean.XMPPBindTalkbackMessageBean;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.model.bean.ValidQrcHouseholdInfoBean;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.adapter.CommunityListAdapter;
import com.galnovo.tygsmart.ui.common.ScanerActivity;
import com.galnovo.tygsmart.ui.registerdoorguard.BindDealActivity_;
import com.galnovo.tygsmart.ui.registerdoorguard.PhoneOwnerBindTalkbackActivity_;
import com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerBindActivity_;
import com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerResultHaveBindActivity;
import com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerResultHaveBindActivity_;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.util.JsonUtil;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.FindAreaInfosUnit;

import java.util.List;

import bolts.Task;

/** The room-binding flow: by scan (10), by phone (11), a room bound already (13); each screen can switch to the other way. */
public class ActivityResultController {
    /**
     * REQUEST_SCAN reuses the scanner's own code and REQUEST_PHONE is 11. handleActivityResult
     * tests them in order before REQUEST_CODE_BIND, so if two were equal the earlier branch would
     * take every such result.
     */
    public static final int REQUEST_SCAN = ScanerActivity.REQUEST_CODE, REQUEST_PHONE = 11;

    /**
     * handleActivityResult reads these same four keys from the result intent, so the scanner must
     * return them for a later switch of ways to keep the flags; householdSerial may be null.
     */
    public static void bindByScan(Activity activity, boolean cloudIntercom, boolean forBindTitle, boolean forBind, String householdSerial) {
        activity.startActivityForResult(new Intent(activity, ScanerActivity.class).putExtra("intent_key_scan_for_cloud_intercom", cloudIntercom)
                .putExtra("intent_key_for_bind_title", forBindTitle).putExtra("intent_key_for_bind", forBind)
                .putExtra("householdSerial", householdSerial), REQUEST_SCAN);
    }

    /**
     * The same as bindByScan, under a second name.
     */
    public static void startQrCodeScan(Activity activity, boolean cloudIntercom, boolean forBindTitle, boolean forBind, String householdSerial) {
        bindByScan(activity, cloudIntercom, forBindTitle, forBind, householdSerial);
    }

    /**
     * Unlike the scan way, no intent_key_for_bind extra is sent; when this screen returns OK,
     * handleActivityResult reopens the scan with forBind true.
     */
    public static void bindByPhone(Activity activity, boolean cloudIntercom, boolean forBindTitle, String householdSerial) {
        activity.startActivityForResult(new Intent(activity, PhoneOwnerBindTalkbackActivity_.class).putExtra("intent_key_scan_for_cloud_intercom", cloudIntercom)
                .putExtra("intent_key_for_bind_title", forBindTitle).putExtra("householdSerial", householdSerial), REQUEST_PHONE);
    }

    /** A scan gives its code (none: the phone way was chosen), the phone screen the scan way, the bound room's notice goes on to bind. */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, boolean fromPush) {
        // A cancel, or an OK without an intent, ends the flow silently.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        boolean cloudIntercom = data.getBooleanExtra("intent_key_scan_for_cloud_intercom", false);
        boolean forBindTitle = data.getBooleanExtra("intent_key_for_bind_title", false);
        String serial = data.getStringExtra("householdSerial");
        if (requestCode == REQUEST_SCAN) {
            String code = data.getStringExtra(ScanerActivity.SCAN_RESULT_KEY);
            // TextUtils.isEmpty treats a null code and an empty one alike, so both lead to the
            // phone screen.
            if (TextUtils.isEmpty(code)) {
                bindByPhone(activity, cloudIntercom, forBindTitle, serial);
            } else {
                checkQrCode(activity, code);
            }
        } else if (requestCode == REQUEST_PHONE) {
            // The phone screen's OK switches back to scanning, with forBind set to true whatever
            // the first scan had.
            bindByScan(activity, cloudIntercom, forBindTitle, true, serial);
        } else if (requestCode == ScanOwnerResultHaveBindActivity.REQUEST_CODE_BIND) {
            // The notice's whole result intent is forwarded, so every extra it returned reaches
            // the binding form.
            activity.startActivity(new Intent(activity, ScanOwnerBindActivity_.class).putExtras(data));
        }
    }

    /**
     * The same as handleActivityResult, under another name.
     */
    public static void handleResult(Activity activity, int requestCode, int resultCode, Intent data, boolean fromPush) {
        handleActivityResult(activity, requestCode, resultCode, data, fromPush);
    }

    /**
     * The same as handleActivityResult, under another name.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, boolean fromPush) {
        handleActivityResult(activity, requestCode, resultCode, data, fromPush);
    }

    /** The server names the scanned room: bound already, its notice first; else the owner's binding form. */
    static void checkQrCode(final Activity activity, String code) {
        // validQrcCode runs asynchronously. The onSuccess body runs on the UI thread so it can
        // show toasts and start activities. A faulted task skips it and reaches
        // UUMS.REQUEST_FAILED_CONTINUATION instead.
        MerchantApp.getInstance().getUums().validQrcCode(code).onSuccess(task -> {
            ValidQrcHouseholdInfoBean bean = task.getResult();
            // A rejected code, or one without a household, shows the server's reason, or a fixed
            // invalid-code text when the reason is empty.
            if (!bean.ok() || bean.getHouseholdInfo() == null) {
                Toast.makeText(activity, TextUtils.isEmpty(bean.getReason()) ? "无效的二维码" : bean.getReason(), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(bean.getHouseholdInfo().getBindInfoTip())) {
                activity.startActivity(new Intent(activity, ScanOwnerBindActivity_.class).putExtra(ScanOwnerResultHaveBindActivity.EXTRA_KEY_DATA, bean.getHouseholdInfo()));
            } else {
                // Started for a result so that handleActivityResult's REQUEST_CODE_BIND branch
                // opens the form once the notice returns OK.
                activity.startActivityForResult(new Intent(activity, ScanOwnerResultHaveBindActivity_.class)
                        .putExtra(ScanOwnerResultHaveBindActivity.EXTRA_KEY_DATA, bean.getHouseholdInfo()), ScanOwnerResultHaveBindActivity.REQUEST_CODE_BIND);
            }
            // The continuation must return a value; nothing further uses it, so null.
            return null;
        }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
    }

    /** A hint under a binding form: the text with the error icon. */
    public static void showHint(Context context, String text, LinearLayout layout, ImageView icon, TextView textView) {
        // The row is made visible each time in case it was hidden, and the error icon is always
        // set here.
        layout.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.tips_error);
        textView.setText(text);
    }

    private static void showDone(Context context, String text, LinearLayout layout, ImageView icon, TextView textView) {
        showHint(context, text, layout, icon, textView);
        // The order matters: showHint sets the error icon, so the success icon must come after it.
        icon.setImageResource(R.drawable.tips_success);
    }

    /** A scanned room's binding answered: 0 bound (the rooms are read again), else the server's code. */
    public static void showCodeHint(Context context, int code, LinearLayout layout, ImageView icon, TextView textView) {
        if (code == 0) {
            showDone(context, "关联成功", layout, icon, textView);
            // The bound addresses are queried again only on success, so the new room shows in the
            // rest of the app.
            RxjavaRetrofitNetworkUtils.queryBindAddress();
        } else {
            // For example, code 7 shows the failure text followed by "（7）".
            showHint(context, "关联失败（" + code + "）", layout, icon, textView);
        }
    }

    /** The SMS code asked for: 1 sent (with the rooms the phone may bind), 12 (a wrong picture code) the caller handles, else the server's reason. */
    public static void handleRandomCodeResult(Activity activity, GetRandomCodeBean bean, boolean showRooms, String householdSerial, int type,
                                              LinearLayout layout, ImageView icon, TextView textView, Button okButton, Button getCodeButton,
                                              CountDownTimer timer) {
        // Code 12 returns before any hint or button change, leaving the picture-code step to the
        // caller.
        if (bean.getCodeInt() == 12) {
            return;
        }
        // Any code other than 1 and 12 shows the server's reason as an error hint and leaves the
        // confirm button as it was.
        if (bean.getCodeInt() != 1) {
            showHint(activity, bean.getReason(), layout, icon, textView);
            return;
        }
        String[] rooms = bean.getBindHouseoldInfoList();
        // For example, with showRooms true and rooms {"A","B"}, the sent text is followed by
        // "，可关联：A、B"; with showRooms false, or a null or empty array, only the sent text shows.
        showDone(activity, "验证码已发送" + (showRooms && rooms != null && rooms.length > 0 ? "，可关联：" + TextUtils.join("、", rooms) : ""),
                layout, icon, textView);
        // The confirm button is enabled only once a code has been sent.
        okButton.setEnabled(true);
    }

    /** Rooms bound by phone: 0 with rooms bound shows them (and those not bound) and reads the rooms again, else the hint. */
    public static void handleBindResult(Activity activity, int code, LinearLayout layout, ImageView icon, TextView textView, String bound, String notBound) {
        // Success needs both code 0 and a non-empty bound list; code 0 with nothing bound falls
        // through to the hint row.
        if (code == 0 && !TextUtils.isEmpty(bound)) {
            // The not-bound part is added only when notBound is non-empty, and the result shows as
            // a toast with the success icon rather than in the form's hint row.
            TipsToast.showWithIcon(activity, "关联成功\n" + bound + (TextUtils.isEmpty(notBound) ? "" : "未关联：\n" + notBound), R.drawable.tips_success);
            RxjavaRetrofitNetworkUtils.queryBindAddress();
        } else {
            // Without a not-bound list, the generic failure text shows; otherwise the label and
            // the rooms that were not bound.
            showHint(activity, TextUtils.isEmpty(notBound) ? "关联失败" : "未关联：\n" + notBound, layout, icon, textView);
        }
    }

    // ---- a sub-account request (a stored message) and its answer

    /** The applicant's note under the request, or nothing. */
    public static String getApplyContentText(String applyContent) {
        // A null or empty note gives an empty string, not a bare label.
        return TextUtils.isEmpty(applyContent) ? "" : "验证信息：" + applyContent;
    }

    /** 1 owner, 2 family member, 3 tenant (as the live screens name them). */
    public static String getUserTypeText(int userType) {
        // Any other user type gives an empty string.
        switch (userType) {
            case 1:
                return "业主";
            case 2:
                return "家属";
            case 3:
                return "租客";
            default:
                return "";
        }
    }

    /** One line per room given to the applicant. */
    public static String[] getRoomsHints(List<DistributeSubAccountHouseUnit.DistributeSubAccountHouseFailUnit> rooms) {
        // One line per entry, in list order; an empty list gives an empty array.
        String[] hints = new String[rooms.size()];
        for (int i = 0; i < hints.length; i++) {
            hints[i] = "已分配：" + rooms.get(i).getHouseholdAddress();
        }
        return hints;
    }

    /** Stores the request's new status (-1 open, 0 refused, 1 agreed, 2 closed) in its message, which is then read. */
    public static void updateMessageStatus(Context context, String recordId, XMPPBindTalkbackMessageBean message, int status) {
        // The bean is changed first so the JSON written back carries the new status. The row is
        // matched by its _id, and delivery_status 1 is written with it.
        message.setStatue(status);
        ContentValues values = new ContentValues();
        values.put("json_content", JsonUtil.toJson(message));
        values.put("delivery_status", 1);
        context.getContentResolver().update(SystemMessageProvider.CONTENT_URI, values, "_id = ?", new String[]{recordId});
    }

    /** Gives the chosen rooms to the applicant; the answer is stored in the message, whose page then shows it. */
    public static void bindRooms(final Activity activity, UUMS uums, final XMPPBindTalkbackMessageBean message,
                                 List<QueryDistributeRoomsUnit.BindRooms> rooms, final String recordId, final Button positiveButton) {
        // Only the household serials of the chosen rooms are sent to the server.
        String[] serials = new String[rooms.size()];
        for (int i = 0; i < serials.length; i++) {
            serials[i] = rooms.get(i).getHouseholdSerial();
        }
        // The button stays disabled until the last continuation enables it again, so a second tap
        // cannot start another request while one runs.
        positiveButton.setEnabled(false);
        uums.distributeSubAccountHouse(message.getApplyAccount(), message.getUserType(), serials, message.getApplyType(), message.getId())
                .onSuccess(task -> {
                    DistributeSubAccountHouseUnit unit = task.getResult();
                    if (!unit.ok()) {
                        // A not-ok answer becomes a faulted task, so the failure continuation
                        // shows it and the steps below are skipped.
                        throw new com.galnovo.tygsmart.uums.response.ResponseException(unit.getReason());
                    }
                    int code = unit.getCodeInt();
                    // Code 2 (the sub-account quota is full) only warns. The message's status and
                    // the screen stay as they are, so the owner can delete one and retry.
                    if (code == 2) {
                        Toast.makeText(activity, "分号满额，请删除后重试", Toast.LENGTH_LONG).show();
                        return null;
                    }
                    // Only code 0 copies the success details onto the bean before it is stored.
                    if (code == 0) {
                        message.setSuccessInfos(unit.getSuccessInfos());
                        TipsToast.show(activity, "分配成功", R.drawable.tips_success);
                    } else {
                        // Codes 1, 3 and 5 each have their own text; any other non-zero code shows
                        // the no-permission text.
                        Toast.makeText(activity, code == 1 ? "该用户已关联住房，请勿重复操作" : code == 3 ? "分号申请已过期"
                                : code == 5 ? "正在关联住房" : "暂无权限处理该申请", Toast.LENGTH_LONG).show();
                    }
                    // Codes 0 and 1 store status 1 (agreed), and every other code that reaches
                    // here stores 2 (closed). For example, code 3, an expired request, becomes 2.
                    updateMessageStatus(activity, recordId, message, code == 0 || code == 1 ? 1 : 2);
                    // The request's page reopens by _id and this screen closes, so the page reads
                    // the status just stored.
                    activity.startActivity(new Intent(activity, BindDealActivity_.class).putExtra("_id", recordId));
                    activity.finish();
                    return null;
                }, Task.UI_THREAD_EXECUTOR).continueWith(UUMS.REQUEST_FAILED_CONTINUATION).continueWith(task -> {
                    positiveButton.setEnabled(true);
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    /** The feedback's text with the escaped line breaks it carries as breaks. */
    public static String formatMessage(String message) {
        // The two characters backslash and n become a real newline; null gives an empty string.
        return message == null ? "" : message.replace("\\n", "\n");
    }

    // ---- picking a community (the list and the search)

    public static void onAreaItemClick(Activity activity, FindAreaInfosUnit.FindAreaInfosBean area, CommunityListAdapter adapter,
                                       List<FindAreaInfosUnit.FindAreaInfosBean> areas) {
        // The dialog that showAreaDialog returns is dropped here.
        showAreaDialog(activity, area, adapter, areas);
    }

    /** Asks to switch to the community (not for title rows or hints); yes stores it and opens the main screen. */
    public static CustomDialog showAreaDialog(final Activity activity, final FindAreaInfosUnit.FindAreaInfosBean area,
                                              final CommunityListAdapter adapter, final List<FindAreaInfosUnit.FindAreaInfosBean> areas) {
        // Callers get null when no dialog opens: for a null area, a row with a title name, or an
        // empty organizationSeq.
        if (area == null || !TextUtils.isEmpty(area.getTitleName()) || TextUtils.isEmpty(area.getOrganizationSeq())) {
            return null;
        }
        return DialogHelper.showConfirmDialog(activity, "选择小区", "确定选择" + area.getAreaName() + "？", (dialog, which) -> {
            dialog.dismiss();
            // The comparison is by identity, so only the clicked bean is marked selected and every
            // other row is cleared, even an equal copy.
            for (FindAreaInfosUnit.FindAreaInfosBean a : areas) {
                a.setSelect(a == area);
            }
            adapter.notifyDataSetChanged();
            // Taken before the save, so it tells whether a community had been chosen before this
            // one. The first choice goes through AgreementController; later ones go straight to
            // the main screen.
            boolean first = !SessionManager.hasSelectedCommunity();
            SessionManager.saveSelectedCommunity(area.getAreaName(), area.getOrganizationSeq(), area.getSerial(),
                    area.getLifePageType(), area.getLifePageUrl());
            if (first) {
                AgreementController.getInstance().start(activity);
            } else {
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task forward and
                // closes the activities above it.
                activity.startActivity(new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            // RESULT_OK tells the screen that opened the picker that a community was chosen.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
    }

    // ---- a scanned family machine

    /** A family machine's code as a link: "...id=<32 characters>" (the plain code has no "="). */
    public static boolean isWrappedScanResult(String scanResult) {
        // For example, "x?id=ABC" counts as wrapped, while a plain code or null does not.
        return scanResult != null && scanResult.contains("id=");
    }

    public static String extractDeviceId(String scanResult) {
        // Expects a string that passes isWrappedScanResult. lastIndexOf takes the last "id=", so
        // "x?uid=1&id=ABC&t=2" gives "ABC&t=2" before the cut.
        String id = scanResult.substring(scanResult.lastIndexOf("id=") + 3);
        int end = id.indexOf('&');
        // The id ends at the first '&': "ABC&t=2" becomes "ABC", and a string with no '&' is
        // returned whole.
        return end < 0 ? id : id.substring(0, end);
    }
}
