package com.galnovo.tygsmart.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.util.PreferenceUtil;

import java.util.List;

/**
 * The gesture-password settings (in the app's settings file). Once the screen went off, the next
 * screen that resumes asks for the gesture first, if one is set and switched on.
 */
public class AppSettings {
    private static final String KEY_ENABLED = "gesture_password_enabled";
    private static final String KEY_PATTERN = "gesture_password_pattern";
    private static final AppSettings INSTANCE = new AppSettings();
    private final PatternManager patternManager = new PatternManager();
    private boolean verifyPending;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return MerchantApp.getInstance();
    }

    /** The saved gesture (its cells in order). */
    public static class PatternManager {
        public boolean hasSavedPattern() {
            return !PreferenceUtil.getString(context(), KEY_PATTERN, "").isEmpty();
        }

        public boolean checkPattern(List<?> pattern) {
            return hasSavedPattern() && String.valueOf(pattern).equals(PreferenceUtil.getString(context(), KEY_PATTERN, ""));
        }

        public void clearSavedPattern() {
            PreferenceUtil.putString(context(), KEY_PATTERN, "");
        }
    }

    public PatternManager getPatternManager() {
        return patternManager;
    }

    public boolean hasGesturePassword() {
        return patternManager.hasSavedPattern();
    }

    /** Switched on and a gesture saved. */
    public boolean isGesturePasswordEnabled() {
        return PreferenceUtil.getBoolean(context(), KEY_ENABLED, false) && hasGesturePassword();
    }

    public boolean isGestureEnabled() {
        return isGesturePasswordEnabled();
    }

    public boolean isGestureLockEnabled() {
        return isGesturePasswordEnabled();
    }

    public void setGesturePasswordEnabled(boolean enabled) {
        PreferenceUtil.putBoolean(context(), KEY_ENABLED, enabled);
    }

    public void setGestureEnabled(boolean enabled) {
        setGesturePasswordEnabled(enabled);
    }

    public void setGestureLockEnabled(boolean enabled) {
        setGesturePasswordEnabled(enabled);
    }

    public void onScreenOff() {
        verifyPending = true;
    }

    /** The login screen verifies an automatic login itself. */
    public void autoLogin() {
        verifyPending = false;
    }

    /** A new session starts unlocked. */
    public void reset() {
        verifyPending = false;
    }

    /** After the screen went off: the resumed screen shows the gesture check. */
    public void onActivityResumed() {
        Activity top = MerchantApp.topActivity;
        if (!verifyPending || !isGesturePasswordEnabled() || top == null) return;
        verifyPending = false;
        top.startActivity(new Intent().setClassName(top, "com.galnovo.tygsmart.ui.lock.UnlockGesturePasswordActivity"));
    }
}
