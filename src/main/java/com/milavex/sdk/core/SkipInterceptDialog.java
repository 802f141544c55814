/*
 * Shows a non-cancellable translucent dialog that asks the user to continue or exit, loading its
 * layout by resource name when it is created. The constructor used picks one of three text
 * sources: an extras map, a countdown title, or fixed default texts. The continue and exit buttons
 * notify the DownloadCallback listener and then dismiss the dialog. The back key is consumed, so
 * the dialog closes only through a button. Any failure during creation is logged, not thrown.
 */
package com.milavex.sdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Dialog shown before video skip
 */
public class SkipInterceptDialog extends Dialog {
    private static final String TAG = "SkipInterceptDialog";
    private DownloadCallback listener;
    /**
     * Only the countdown constructor sets this; any value other than -1, including 0, shows the
     * countdown title.
     */
    private int countdownSeconds = -1; // 倒计时秒数，-1 表示不显示倒计时
    /**
     * When non-null, this takes priority over the countdown; the keys read are title, continueText
     * and exitText.
     */
    private HashMap extras;
    private TextView titleView;
    private TextView continueView;
    private TextView exitView;

    public SkipInterceptDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try {
            Context context = getContext();
            // An early return here or below leaves the dialog without content, so the text setup
            // and the cancel settings are skipped.
            if (context == null) {
                AdLog.error(TAG, "Context is null in onCreate");
                return;
            }
            
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    AdLog.error(TAG, "Activity is finishing or destroyed in onCreate");
                    return;
                }
            }
            
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The layout is resolved by name at run time, so it must exist in the resources under
            // the context's package name.
            setContentView(context.getResources().getIdentifier("milavex_dialog_skip_intercept", "layout", context.getPackageName()));
            
            bindViews();
            setupListeners();
            
            // 优先用extras
            if (extras != null) {
                titleView.setText((CharSequence) extras.get("title"));
                continueView.setText((CharSequence) extras.get("continueText"));
                // The exit button keeps its layout text unless exitText is non-empty, while the
                // title and continue texts are set even when they are null.
                if (!TextUtils.isEmpty((CharSequence) extras.get("exitText"))) {
                    exitView.setText((CharSequence) extras.get("exitText"));
                }
            } else if (countdownSeconds != -1) {
                // 倒计时逻辑
                showCountdown();
            } else {
                // 默认逻辑
                titleView.setText("打开广告即可获得奖励，退出将无奖励");
                continueView.setText("打开广告");
            }
            
            // 防止返回键关闭对话框
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            AdLog.error(TAG, "Error in onCreate: " + e.getMessage());
        }
    }

    // 支持倒计时的构造函数
    public SkipInterceptDialog(Context context, int countdown) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.countdownSeconds = countdown;
    }

    public SkipInterceptDialog(Context context, HashMap extras) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.extras = extras;
    }

    private void bindViews() {
        titleView = findViewById(ResourceUtil.getId(getContext(), "dialog_title"));
        continueView = findViewById(ResourceUtil.getId(getContext(), "dialog_continue_btn"));
        exitView = findViewById(ResourceUtil.getId(getContext(), "dialog_exit_btn"));
    }

    private void setupListeners() {
        // Views missing from the layout get no listener instead of causing a failure.
        if (continueView != null) {
            continueView.setOnClickListener(view -> {
                AdLog.info(TAG, "Continue watching clicked");
                if (listener != null) {
                    listener.onContinue();
                }
                // In both buttons, dismiss runs after the listener, so the listener can still act
                // while the dialog is showing.
                dismiss();
            });
        }

        if (exitView != null) {
            exitView.setOnClickListener(view -> {
                AdLog.info(TAG, "Exit confirmed clicked");
                if (listener != null) {
                    listener.onExit();
                }
                dismiss();
            });
        }
    }

    // 倒计时显示，秒数和“奖励”标红
    private void showCountdown() {
        if (titleView != null) {
            String text = "再看" + countdownSeconds + "秒，即可获得奖励";
            SpannableString spannableString = new SpannableString(text);
            String countStr = String.valueOf(countdownSeconds);
            // Spans use character positions in the built text; for countdownSeconds 5, the digit
            // is found after the two leading characters and colored red.
            int countIndex = text.indexOf(countStr);
            if (countIndex != -1) {
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), countIndex, countIndex + countStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int rewardIndex = text.indexOf("奖励");
            if (rewardIndex != -1) {
                // The searched word is two characters long, which gives the fixed end offset
                // rewardIndex + 2.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), rewardIndex, rewardIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(spannableString);
        }
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 防止返回键关闭对话框
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AdLog.info(TAG, "Back key pressed, but disabled");
            // Returning true consumes the back key, so it never reaches the default cancel
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
