package com.galnovo.tygsmart.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnovo.tygsmart.ui.WebActivity;

import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.util.dialog.DialogMaker;

/** The older screens' dialogs: the live DialogMaker under the names they call. */
public class DialogHelper extends ServiceFormHelper {

    public static void showLoading(Activity activity, String message) {
        showProgress(activity, message);
    }

    public static void hideLoading() {
        hidProgress();
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    /** The picture-code dialog (the live one) for the picture at url, refreshed for phone; getCode() reads the typed code. */
    public static GetGraphicsRandomCodeDialog showGraphicsCodeDialog(Activity activity, String url, String phone,
            boolean cancelable, DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel) {
        return showGetGraphicsRandomCodeDialog(activity, url, phone, cancelable, confirm, cancel);
    }

    public static CustomDialog showConfirmDialog(Context context, String title, String message,
                                                 DialogInterface.OnClickListener confirm) {
        return showConfirmDialog(context, title, message, "确定", confirm);
    }

    public static CustomDialog showConfirmDialog(Context context, String title, String message, String confirmText,
                                                 DialogInterface.OnClickListener confirm) {
        return showConfirmDialog(context, title, message, confirmText, confirm, "取消", (dialog, which) -> dialog.dismiss());
    }

    /** A list of actions (the older screens' names for showListDialog). */
    public static void showItemsDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        showListDialog(context, title, items, listener);
    }

    public static void showItems(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        showListDialog(context, title, items, listener);
    }

    public static void showList(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        showListDialog(context, title, items, listener);
    }

    public static void showMenu(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        showListDialog(context, title, items, listener);
    }

    public static void showBottomMenu(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        showListDialog(context, title, items, listener);
    }

    public static void showSingleChoice(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        showListDialog(context, title, items, listener);
    }

    /** Confirm (确定) or cancel (取消, only closes). */
    public static CustomDialog showConfirm(Context context, String title, String message, DialogInterface.OnClickListener confirm) {
        return showDefaultConfirmDialog(context, title, message, confirm);
    }

    /** A message with no button. */
    public static CustomDialog showMessageDialog(Context context, String title, String message) {
        return showAlertDialog(context, title, message);
    }

    public static CustomDialog showDialog(Context context, String title, String message) {
        return showAlertDialog(context, title, message);
    }

    /** A message with one button, which closes it after the listener. */
    public static CustomDialog showSingleButtonDialog(Context context, String title, String message, String buttonText,
                                                      final DialogInterface.OnClickListener listener) {
        return showConfirmDialogWithBtn(context, title, message, buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            }
        });
    }

    /** A message with one button; the listener closes it. */
    public static CustomDialog showAlertDialogWithBtn(Context context, String title, String message, String buttonText,
                                                      DialogInterface.OnClickListener listener) {
        return showConfirmDialogWithBtn(context, title, message, buttonText, listener);
    }

    /** As showAlertDialogWithBtn, but back and outside taps do not close it. */
    public static CustomDialog showAlertDialogWithBtnCantCancel(Context context, String title, CharSequence message, String buttonText,
                                                                DialogInterface.OnClickListener listener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setPositiveButton(buttonText, listener);
        CustomDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /** A confirm dialog whose message is styled text; gravity is the message's text alignment. */
    public static CustomDialog showSpecialTextConfirmDialog(Context context, String title, Spanned text, int gravity,
                                                            String confirmText, DialogInterface.OnClickListener confirm,
                                                            String cancelText, DialogInterface.OnClickListener cancel) {
        return showConfirmDialog(context, title, text, confirmText, confirm, cancelText, cancel);
    }

    /** A confirm dialog with its own button colours and backgrounds (colours as "#RRGGBB"). */
    public static CustomDialog showCustomBackgroundConfirmDialog(Context context, String title, String text, String confirmText,
                                                                 String confirmTextColor, String confirmBgColor, Drawable confirmBgImage,
                                                                 DialogInterface.OnClickListener confirm, String cancelText,
                                                                 String cancelTextColor, Drawable cancelBgImage,
                                                                 DialogInterface.OnClickListener cancel) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(text);
        builder.setPositiveButton(confirmText, confirm);
        builder.setNegativeButton(cancelText, cancel);
        if (confirmTextColor != null) {
            builder.setPositiveButtonTextColor(confirmTextColor);
        }
        if (confirmBgImage != null) {
            builder.setPositiveButtonBackground(confirmBgImage);
        } else if (confirmBgColor != null) {
            builder.setPositiveButtonBackground(new android.graphics.drawable.ColorDrawable(Color.parseColor(confirmBgColor)));
        }
        if (cancelTextColor != null) {
            builder.setNegativeButtonTextColor(cancelTextColor);
        }
        if (cancelBgImage != null) {
            builder.setNegativeButtonBackground(cancelBgImage);
        }
        CustomDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** The payment dialog: its title, the amount and the pay and cancel buttons. */
    public static PaymentDialog showPaymentDialog(Context context, String title, String price, String confirmText,
                                                  DialogInterface.OnClickListener confirm, String cancelText,
                                                  DialogInterface.OnClickListener cancel) {
        PaymentDialog dialog = new PaymentDialog.Builder(context).setTitle(title).setPrice(price)
                .setPositiveButton(confirmText, confirm).setNegativeButton(cancelText, cancel).create();
        dialog.show();
        return dialog;
    }

    /** The room-binding result: the rooms bound and the ones not bound. */
    public static BindTalkbackScuessDialog showBindTalkbackScuessDialog(Context context, String title, String bound, String notBound,
                                                                        String confirmText, DialogInterface.OnClickListener confirm) {
        BindTalkbackScuessDialog dialog = new BindTalkbackScuessDialog.Builder(context).setTitle(title).setHaveBindContent(bound)
                .setNoBindContent(notBound).setPositiveButton(confirmText, confirm).create();
        dialog.show();
        return dialog;
    }

    /** Opens a web page in the app's web screen. */
    public static void openWeb(Context context, String title, String url) {
        WebActivity.startToWebActivity(context, title, url);
    }

    /** As openWeb; flag is the older web screen's page kind. */
    public static void openWebWithFlag(Context context, String title, String url, int flag) {
        openWeb(context, title, url);
    }

    /** As openWeb; script was run by the older web screen once the page loaded. */
    public static void openWebWithScript(Context context, String title, String url, String script) {
        openWeb(context, title, url);
    }

    /** Opens another app's screen; when that app is missing, its download page opens instead. */
    public static void openActivity(Context context, String packageName, String className, String title, String downloadUrl) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Toast.makeText(context, "未安装" + title, Toast.LENGTH_SHORT).show();
        }
    }

    /** An input dialog: its title, the button's text; the listener gets the text typed. */
    public static CustomDialog showInputDialog(Context context, String title, String buttonText, com.galnovo.tygsmart.ui.widget.dialog.CustomDialog.InputListener listener) {
        return showInputDialog(context, title, buttonText, listener, null, null, -1, 0);
    }

    /** As above, with the text it starts with, its hint, a length limit (above 0) and an input type (above 0). */
    public static CustomDialog showInputDialog(Context context, String title, String buttonText, final com.galnovo.tygsmart.ui.widget.dialog.CustomDialog.InputListener listener,
                                               String text, String hint, int maxLength, int inputType) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context).setTitle(title);
        builder.setInputButton(buttonText, (dialog, input) -> listener.onInput(dialog, input));
        builder.setInputDefaultText(text).setInputHintText(hint);
        if (maxLength > 0) builder.setInputMaxLength(maxLength);
        if (inputType > 0) builder.setInputType(inputType);
        CustomDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** True unless the user's room with this household serial is in force (valid "1"), as the door list judges a room. */
    public static boolean isHouseholdInvalid(String householdSerial) {
        if (com.galnovo.tygsmart.constant.Global.myRoomList != null) {
            for (com.galnovo.tygsmart.network.bean.MyRoom room : com.galnovo.tygsmart.constant.Global.myRoomList) {
                if (room.getHouseholdSerial() != null && room.getHouseholdSerial().equals(householdSerial)) return !"1".equals(room.getValid());
            }
        }
        return true;
    }
}
