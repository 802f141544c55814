/*
 * LauncherActivity shows the agreement screen only until the user has agreed once; the stored flag
 * makes onCreate skip straight to InitSDK.initSdk. Otherwise statistics are switched off, and the
 * two titles in the agreement sentence become tappable links to web pages. The OK button stores
 * the flag and starts the SDK only when the box is ticked, and cancel just closes the screen.
 */
package com.galnovo.tygsmart.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mobstat.StatService;
import com.galnovo.tygsmart.InitSDK;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.util.PrefUtils;

/**
 * The launcher: the splash with the user agreement. Once the user has agreed (now or on an earlier
 * start), InitSDK.initSdk runs, which opens MainActivity and closes this screen.
 */
public class LauncherActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The preferences key of the agreement flag; only onClick writes it, once the box is ticked.
     */
    public static final String PREF_AGREED = "AGREE_USER_PROTOCOL";

    private CheckBox chk_isAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.synopsi_layout);
        // Returns before the buttons get their listeners, so onClick never runs on this path.
        if (PrefUtils.getBoolean(this, PREF_AGREED, false)) {
            findViewById(R.id.privacy_agreement).setVisibility(View.GONE);
            InitSDK.initSdk(this);
            return;
        }
        // No statistics before the user agrees.
        StatService.setAuthorizedState(this, false);
        TextView tv_protocol = findViewById(R.id.tv_protocol);
        SpannableString text = new SpannableString("我已阅读并同意《用户协议》和《隐私政策》");
        // The offsets cover the bracketed titles: in the 20-character sentence, 7 to 13 is 《用户协议》
        // and 14 to 20 is 《隐私政策》, end exclusive.
        text.setSpan(link("用户协议", "https://portal.example:8443/ctmsH5/homePage/service_agreement.html"), 7, 13,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(link("隐私政策", "https://portal.example:8443/ctmsH5/homePage/service_agreement_b.html"), 14, 20,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_protocol.setText(text);
        // Without LinkMovementMethod the spans would be drawn but would not react to taps.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        chk_isAgree = findViewById(R.id.chk_isAgree);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancal).setOnClickListener(this);
    }

    private ClickableSpan link(final String title, final String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startToWebActivity(LauncherActivity.this, title, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link without underline and in a fixed colour instead of the theme's
                // link colour.
                ds.setUnderlineText(false);
                ds.setColor(Color.rgb(252, 145, 83));
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancal) {
            finish();
            return;
        }
        if (!chk_isAgree.isChecked()) {
            Toast.makeText(this, "请先阅读并勾选同意《用户协议》和《隐私政策》", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is stored before initSdk runs, so the next start skips the agreement.
        PrefUtils.putBoolean(this, PREF_AGREED, true);
        findViewById(R.id.privacy_agreement).setVisibility(View.GONE);
        InitSDK.initSdk(this);
    }
}
