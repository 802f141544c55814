/*
 * Asks whether to keep the password, with a checkbox the user can toggle by tapping either the box
 * or its surrounding row. The constructor builds everything in order: it inflates the views, wires
 * the listeners that need them, then attaches the content and sizes the window. Callers read
 * isKeepPassword() from their OnConfirmListener; the confirm button does not dismiss the dialog,
 * while the cancel button only dismisses it.
 */
package com.galnovo.tygsmart.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;

public class KeepPasswordTipDialog extends Dialog {
    private Button negativeButton;
    private Button positiveButton;
    private LinearLayout passwordCheckLayout;
    private CheckBox keepPasswordCheckBox;
    private View contentView;
    private Context context;
    /**
     * Starts true and changes only through the checkbox's change listener, so it ignores the
     * layout's initial checked state until the box is toggled.
     */
    private boolean keepPassword = true;
    private OnConfirmListener confirmListener;

    public KeepPasswordTipDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;

        initViews();
        bindListeners();
        setupWindow();
    }

    private void setupWindow() {
        addContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the width to 80% of the display width, truncated; a 720-pixel display gives 576.
        lp.width = (int) (width * 0.8);
        window.setAttributes(lp);
    }

    private void bindListeners() {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Dismissing is left to the listener; with no listener set, the tap does nothing.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        // Toggling the box from the row fires its change listener, which keeps keepPassword in
        // step.
        passwordCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keepPasswordCheckBox.setChecked(!keepPasswordCheckBox.isChecked());
            }
        });
        keepPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                keepPassword = b;
            }
        });
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_keep_password_layout, null);
        negativeButton = (Button) contentView.findViewById(R.id.negativeButton);
        positiveButton = (Button) contentView.findViewById(R.id.positiveButton);
        keepPasswordCheckBox = (CheckBox) contentView.findViewById(R.id.dialog_keep_pwd_cb);
        passwordCheckLayout = (LinearLayout) contentView.findViewById(R.id.dialog_keep_pwd_cb_layout);
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public boolean isKeepPassword() {
        return keepPassword;
    }
}
