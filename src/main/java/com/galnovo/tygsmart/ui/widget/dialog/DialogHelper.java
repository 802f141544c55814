package com.galnovo.tygsmart.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.util.dialog.DialogMaker;

/** The older screens' dialogs: the live DialogMaker under the names they call. */
public class DialogHelper extends ServiceFormHelper {

    public static void showLoading(Activity activity, String message) {
        showProgress(activity, message);
    }

    public static void dismissLoading() {
        hidProgress();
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

    public static CustomDialog showConfirmDialog(Context context, String title, String message,
                                                 DialogInterface.OnClickListener confirm) {
        return showConfirmDialog(context, title, message, "确定", confirm);
    }

    public static CustomDialog showConfirmDialog(Context context, String title, String message, String confirmText,
                                                 DialogInterface.OnClickListener confirm) {
        return showConfirmDialog(context, title, message, confirmText, confirm, "取消", (dialog, which) -> dialog.dismiss());
    }
}
