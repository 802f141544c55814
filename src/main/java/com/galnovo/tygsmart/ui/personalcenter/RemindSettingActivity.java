/*
 * Settings screen with three saved switches, for notifications, ringtone and vibration, each on by
 * default. initView loads the saved values into the check boxes before attaching the change
 * listener. After that, every change writes its preference key, and tapping a row flips its check
 * box so the change goes through the same listener. notifyMoreField is visible only while the
 * notification switch is on.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.PreferenceUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_remind_setting)
public class RemindSettingActivity extends SlideBaseActivity
        implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "RemindSettingActivity";

    @ViewById
    RelativeLayout notifyField;

    @ViewById
    RelativeLayout ringtoneField, vibrationField;

    @ViewById
    LinearLayout notifyMoreField;

    @ViewById
    CheckBox notifyChecker, ringtoneChecker, vibrationChecker;

    @AfterViews
    public void initView() {

        setCustomTitle("消息设置");

        // Missing keys read as true, so all three switches start checked until the user changes
        // them.
        boolean notifyOn = PreferenceUtil.getBoolean(this, "is_notify_on", true);
        boolean ringtoneOn = PreferenceUtil.getBoolean(this, "warn_ringtone", true);
        boolean vibrationOn = PreferenceUtil.getBoolean(this, "warn_vibration", true);

        // The checked state is set before the listener is attached, so loading the values does not
        // write them straight back.
        notifyChecker.setChecked(notifyOn);
        notifyChecker.setOnCheckedChangeListener(this);
        ringtoneChecker.setChecked(ringtoneOn);
        ringtoneChecker.setOnCheckedChangeListener(this);
        vibrationChecker.setChecked(vibrationOn);
        vibrationChecker.setOnCheckedChangeListener(this);

        updateNotifyMoreVisibility();
    }

    @Click(R.id.notifyField)
    void toggleNotify() {
        // Flipping the check box goes through onCheckedChanged just as a direct tap does, so the
        // value is saved and the visibility updated.
        notifyChecker.setChecked(!notifyChecker.isChecked());
    }

    @Click(R.id.ringtoneField)
    void toggleRingtone() {
        ringtoneChecker.setChecked(!ringtoneChecker.isChecked());
    }

    @Click(R.id.vibrationField)
    void toggleVibration() {
        vibrationChecker.setChecked(!vibrationChecker.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Picks the case by view id and saves the field's isChecked(), which matches the isChecked
        // argument.
        switch (buttonView.getId()) {
            case R.id.notifyChecker:
                PreferenceUtil.putBoolean(this, "is_notify_on", notifyChecker.isChecked());
                // Only the notification switch changes the extra section; the ringtone and
                // vibration values stay saved while it is hidden.
                updateNotifyMoreVisibility();
                break;

            case R.id.ringtoneChecker:
                PreferenceUtil.putBoolean(this, "warn_ringtone", ringtoneChecker.isChecked());
                break;

            case R.id.vibrationChecker:
                PreferenceUtil.putBoolean(this, "warn_vibration", vibrationChecker.isChecked());
                break;

            default:
        }
    }

    private void updateNotifyMoreVisibility() {

        boolean isChecked = notifyChecker.isChecked();
        // GONE rather than INVISIBLE, so the hidden section takes up no layout space.
        if (isChecked) {
            notifyMoreField.setVisibility(View.VISIBLE);
        } else {
            notifyMoreField.setVisibility(View.GONE);
        }
    }
}
