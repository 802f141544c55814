package com.galnovo.tygsmart.util.thirdparty;

import android.app.Activity;
import android.widget.Toast;

import com.galnovo.tygsmart.util.AppLinkLauncher;

/** Opens another app's link in that app; says so when no installed app handles it. */
public class ThirdPartyOpener {
    private static final ThirdPartyOpener INSTANCE = new ThirdPartyOpener();

    public static ThirdPartyOpener getInstance() {
        return INSTANCE;
    }

    public void open(Activity activity, String url) {
        if (!AppLinkLauncher.launch(activity, url)) {
            Toast.makeText(activity, "打开失败，请下载安装该应用", Toast.LENGTH_SHORT).show();
        }
    }
}
