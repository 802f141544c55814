package com.galnovo.tygsmart.ui.widget.dialog;

import android.content.Context;

import com.galnovo.tygsmart.ui.widget.CustomProgressDialog;

/** The old screens' "please wait" dialog: a spinner with a message (the live CustomProgressDialog). */
public class LoadingDialog extends CustomProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context, message);
    }

    public LoadingDialog(Context context, int style, String message) {
        super(context, style, message);
    }
}
