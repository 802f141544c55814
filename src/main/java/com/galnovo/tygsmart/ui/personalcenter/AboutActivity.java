/*
 * Shows the app name and version and toggles the version code on tap. Tapping the address opens it
 * as an http link, and the qualification link opens a web page. Two long presses on the logo
 * within 10 seconds open a debug screen. View fields and click bindings are filled by the
 * `AboutActivity_` subclass, so the handlers here stay package-private for it to call.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.mall.WebActivity2_;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.UrlUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

/**
 * 关于我们
 */
@EActivity
public class AboutActivity extends SlideBaseActivity {
    private static final String TAG = "AboutActivity";

    @ViewById
    TextView addressView, phoneView, versionView, qualificationView;

    @ViewById
    ImageView logoView;

    /**
     * `showingVersion` records whether `versionView` currently includes the version code;
     * `displayText` is the base string without it.
     */
    private boolean showingVersion = false;
    private String displayText = "";

    /**
     * Stays 0 if the package lookup fails.
     */
    private int versionCode = 0;

    /**
     * Set by a first long press and cleared either by `resetDebugRunnable` 10 seconds later or by
     * a second long press.
     */
    private boolean debugPending = false;

    private Handler handler = new Handler();

    private Runnable resetDebugRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.debug(TAG, "debug 0");
            debugPending = false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        setCustomTitle("关于我们");
        PackageManager manager = this.getPackageManager();
        PackageInfo packageInfo = null;

        // If the lookup fails, the name is shown with no version appended.
        String versionName = "";
        try {
            packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // With version name "2.3" and code 15, this shows the app name plus "2.3", and a tap turns
        // it into the app name plus "2.3.15".
        displayText = getResources().getString(R.string.app_name) + versionName;
        versionView.setText(displayText);
        // `setFlags` replaces the paint's whole flag set with underline only.
        qualificationView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Click
    void onVersionClick() {
        if (!showingVersion) {
            versionView.setText(displayText + "." + versionCode);
        } else {
            versionView.setText(displayText);
        }
        showingVersion = !showingVersion;
    }

    @Click
    void onAddressClick() {
        String urlStr = "http://" + addressView.getText().toString();
        if (TextUtils.isEmpty(urlStr)) {
            Toast.makeText(this, "暂无此链接信息", Toast.LENGTH_SHORT).show();
        } else {
            Uri uri = Uri.parse(urlStr);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    @Click(R.id.look_company_qualification)
    void onQualificationClick() {
        openWebPage("公司资质", "user/aptitude.html");
    }

    private void openWebPage(String title, String url) {
        Intent intent = new Intent(mContext, WebActivity2_.class);
        intent.putExtra("title", title);
        // An empty path is passed on as empty; any other path is expanded by `UrlUtil`.
        intent.putExtra("url", "".equals(url) ? "" : UrlUtil.buildUrl(mContext, url));
        startActivity(intent);
    }

    @LongClick(R.id.logo)
    void onLogoLongClick() {
        // This is the second long press inside the window, so the pending reset is cancelled
        // before the debug screen opens.
        if (debugPending) {
            LogUtil.debug(TAG, "debug OK");
            //启动debug
            debugPending = false;
            handler.removeCallbacks(resetDebugRunnable);
            ToastUtil.show(mContext, "进入debug模式");
            startActivity(new Intent(this, DebugActivity_.class));
        } else {
            LogUtil.debug(TAG, "debug 1");
            debugPending = true;
            // Arms the window; `resetDebugRunnable` disarms it after 10 000 ms.
            handler.postDelayed(resetDebugRunnable, 10 * 1000);
        }
    }
}
