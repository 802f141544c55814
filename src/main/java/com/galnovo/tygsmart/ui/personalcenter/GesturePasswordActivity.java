/*
 * Turns the gesture lock on or off through AppSettings. On resume, the checkbox, the status label
 * and the edit row follow isGestureEnabled. Checking the box enables the lock only when a gesture
 * password already exists; otherwise it just reveals the row. Tapping that row opens
 * CreateGesturePasswordActivity with request code 105, and when that screen returns, the row and
 * label are refreshed from hasGesturePassword. Unchecking disables the lock and hides the row.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.AppSettings;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.lock.CreateGesturePasswordActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_gesture_password)
public class GesturePasswordActivity extends SlideBaseActivity implements CompoundButton.OnCheckedChangeListener {

    private final String tag = this.getClass().getSimpleName();

    @ViewById(R.id.tv)
    TextView statusText;

    @ViewById(R.id.ll_edit)
    LinearLayout editLayout;

    @ViewById(R.id.cb)
    CheckBox enableCheck;

    @AfterViews
    public void setupViews() {
        setCustomTitle("手势密码");
    }

    @Override
    public void onResume() {
        super.onResume();

        if (AppSettings.getInstance().isGestureEnabled()) {
            enableCheck.setChecked(true);
            statusText.setText("修改手势密码");
            editLayout.setVisibility(View.VISIBLE);
        } else {
            enableCheck.setChecked(false);
            statusText.setText("创建手势密码");
            editLayout.setVisibility(View.GONE);
        }
        // The listener is attached after setChecked, so on the first resume restoring the box does
        // not call setGestureEnabled.
        enableCheck.setOnCheckedChangeListener(this);
    }

    @Click(R.id.ll_edit)
    public void openGesturePasswordSetup() {
        Intent i = new Intent(this, CreateGesturePasswordActivity.class);
        // Request code 105 is the value onActivityResult checks for.
        startActivityForResult(i, 105);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no stored password the lock stays disabled and only the row is shown so one can be
        // created. With a stored password the lock is enabled straight away.
        if (isChecked && !AppSettings.getInstance().isGestureEnabled()) {
            editLayout.setVisibility(View.VISIBLE);
            if (!AppSettings.getInstance().hasGesturePassword()) {
                statusText.setText("创建手势密码");
            } else {
                AppSettings.getInstance().setGestureEnabled(true);
                statusText.setText("修改手势密码");
            }
        } else {
            // Unchecking always disables the lock and hides the edit row.
            AppSettings.getInstance().setGestureEnabled(false);
            editLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is ignored. The state is re-read from AppSettings, so both a cancelled and a
        // completed setup are reflected.
        if (105 == requestCode) {
            // coming back from gesture password
            if (AppSettings.getInstance().hasGesturePassword()) {
                editLayout.setVisibility(View.VISIBLE);
                statusText.setText("修改手势密码");
            } else {
                editLayout.setVisibility(View.GONE);
                statusText.setText("创建手势密码");
            }
        }
    }
}
