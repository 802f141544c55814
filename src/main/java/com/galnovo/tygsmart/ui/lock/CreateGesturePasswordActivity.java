/*
 * Walks the user through drawing an unlock pattern twice. firstPattern holds the first valid
 * drawing as text. onPatternDetected compares each later valid drawing with it: a match saves the
 * pattern, and a mismatch clears it. The reset button also clears it at any time.
 */
package com.galnovo.tygsmart.ui.lock;

import android.os.Bundle;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.AppSettings;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.widget.LockPatternView;
import com.galnovo.tygsmart.util.PreferenceUtil;

import java.util.List;

/**
 * Sets the gesture password: a pattern of at least 4 dots drawn twice alike is saved and the gesture
 * lock switched on (result OK); a second drawing that differs starts over.
 */
public class CreateGesturePasswordActivity extends SlideBaseActivity implements LockPatternView.PatternListener {
    /** The settings key AppSettings reads the saved pattern from. */
    private static final String KEY_PATTERN = "gesture_password_pattern";

    private LockPatternView patternView;
    private TextView statusText;
    /**
     * Null while the first drawing is still awaited. Otherwise it holds String.valueOf of the
     * pattern list, and later drawings are compared in the same form.
     */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addCommonLayout(R.layout.gesturepassword_create, "设置手势密码");
        statusText = (TextView) findViewById(R.id.gesturepwd_create_text);
        patternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        patternView.setOnPatternListener(this);
        findViewById(R.id.gesturepwd_create_reset).setOnClickListener(v -> restart("绘制解锁图案，至少连接4个点"));
    }

    private void restart(String tip) {
        firstPattern = null;
        statusText.setText(tip);
        patternView.clearPattern();
    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        // A drawing that is too short leaves firstPattern as it is. After a 5-dot first drawing, a
        // 3-dot second only shows the hint, and a matching 5-dot third drawing still saves.
        if (pattern.size() < 4) {
            statusText.setText("至少连接4个点，请重新绘制");
            patternView.clearPattern();
        } else if (firstPattern == null) {
            firstPattern = String.valueOf(pattern);
            statusText.setText("请再次绘制解锁图案");
            patternView.clearPattern();
        } else if (firstPattern.equals(String.valueOf(pattern))) {
            PreferenceUtil.putString(this, KEY_PATTERN, firstPattern);
            AppSettings.getInstance().setGestureLockEnabled(true);
            // RESULT_OK is set before finish so the calling screen learns the lock was turned on.
            setResult(RESULT_OK);
            finish();
        } else {
            restart("与上次绘制不一致，请重新绘制");
        }
    }

    /**
     * Only the finished pattern matters here, so the start, clear and cell-added callbacks do
     * nothing.
     */
    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
    }
}
