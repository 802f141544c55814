/*
 * Tip dialog with two buttons and a checkbox. Confirm only closes the dialog. Cancel closes it and
 * also finishes the host activity. Each toggle of the checkbox stores its checked state under
 * "tyg_payment_tip".
 */
package com.galnovo.tygsmart.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.util.PrefUtils;

public class RechargePaymentTipDialog extends Dialog {

    /**
     * This is held as an `Activity` rather than a plain context because Cancel calls `finish()` on
     * it.
     */
    private Activity context;
    private CheckBox chk_isAgree;
    private Button buttonCancel;
    private Button buttonOk;

    public RechargePaymentTipDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public RechargePaymentTipDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_recharge_payment_tip);

        chk_isAgree = (CheckBox) findViewById(R.id.chk_isAgree);
        buttonOk = (Button) findViewById(R.id.btn_confirm);
        buttonCancel = (Button) findViewById(R.id.btn_cancal);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // Finishing the host after dismissing means cancelling leaves the screen that
                // showed this tip.
                context.finish();
            }
        });

        chk_isAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (checked) {
                    // The stored value mirrors the last toggle. Nothing is written if the box is
                    // never touched.
                    PrefUtils.putBoolean(context, "tyg_payment_tip", true);
                } else {
                    PrefUtils.putBoolean(context, "tyg_payment_tip", false);
                }
            }
        });
    }
}
