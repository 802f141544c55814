package com.galnovo.tygsmart.util;

import android.app.Activity;

import com.galnovo.tygsmart.controller.PermissionHelper;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;

/**
 * A permission the screen needs: null when granted; otherwise a shown dialog that asks the user
 * to allow it (the platform's request follows) — the caller stops its action.
 */
public class PermissionUtil {
    public static final int REQUEST_CODE = 100;

    public static CustomDialog checkPermission(final Activity activity, final String permission) {
        if (PermissionHelper.hasPermission(activity, permission)) return null;
        CustomDialog dialog = new CustomDialog.Builder(activity).setTitle("权限申请")
                .setMessage("需要" + permission.substring(permission.lastIndexOf('.') + 1) + "权限才能继续")
                .setPositiveButton("允许", (android.content.DialogInterface d, int w) -> {
                    d.dismiss();
                    PermissionHelper.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
                })
                .setNegativeButton("取消", (d, w) -> d.dismiss())
                .create();
        dialog.show();
        return dialog;
    }

    public static CustomDialog requestPermission(Activity activity, String permission) {
        return checkPermission(activity, permission);
    }
}
