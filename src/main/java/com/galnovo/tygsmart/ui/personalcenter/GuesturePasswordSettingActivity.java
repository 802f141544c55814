/*
 * Settings screen that turns the gesture lock on or off and opens the screen that creates or
 * changes the gesture password. initViews reads the saved lock state into the check box, and
 * onCheckedChanged writes changes back to AppSettings. setModifyEntryEnabled ties the "modify
 * password" row to the box: the row is clickable and coloured only while the box is checked.
 * Turning the lock on when no password exists yet opens the password-creation screen and leaves
 * the stored flag unchanged.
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
import com.galnovo.tygsmart.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 手势解锁Activity
 *
 */
@EActivity(R.layout.activity_guesture_password_setting)
public class GuesturePasswordSettingActivity extends SlideBaseActivity implements View.OnClickListener, CheckBox.OnCheckedChangeListener {
    /**
     * Reflects and controls the stored gesture-lock flag.
     */
    @ViewById(R.id.guestureChecker)
    CheckBox guestureChecker;

    /**
     * Row that opens password creation. It only has a click listener while the lock is checked.
     */
    @ViewById(R.id.ll_modify_guesture_password)
    LinearLayout modifyPasswordLayout;
    @ViewById(R.id.textView)
    TextView modifyPasswordText;
    private final String tag = this.getClass().getSimpleName();

    @AfterViews
    public void initViews() {
        setCustomTitle("手势密码");
        // The saved flag is the single source for the box's first state and for whether the modify
        // row starts enabled.
        boolean hasLocked = AppSettings.getInstance().isGestureLockEnabled();
        guestureChecker.setChecked(hasLocked);
        // The listener is attached after setChecked so the initial state is not written back to
        // AppSettings.
        guestureChecker.setOnCheckedChangeListener(this);
        setModifyEntryEnabled(hasLocked);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the lock on with no password yet opens CreateGesturePasswordActivity instead of
        // saving the flag. Every other case, including turning it off, stores isChecked directly.
        if (isChecked && !AppSettings.getInstance().hasGesturePassword()) {
            Intent intent = new Intent(this, CreateGesturePasswordActivity.class);
            startActivity(intent);
        } else {
            LogUtil.d(tag, "turnOnOffGesturePwd() " + isChecked);
            AppSettings.getInstance().setGestureLockEnabled(isChecked);
        }
        // This runs in both branches, so the modify row follows the box even when the flag was not
        // saved because creation was opened instead.
        setModifyEntryEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        // Changing the password reuses the creation screen.
        Intent intent = new Intent(this, CreateGesturePasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Swaps the row's click listener and text colour together, so a greyed row never reacts to
     * taps.
     */
    private void setModifyEntryEnabled(boolean hasLock) {
        if (hasLock) {
            modifyPasswordLayout.setOnClickListener(this);
            modifyPasswordText.setTextColor(getResources().getColor(R.color.grey_to_red_selector));
        } else {
            modifyPasswordLayout.setOnClickListener(null);
            modifyPasswordText.setTextColor(getResources().getColor(R.color.hint_text_color));
        }
    }
}
