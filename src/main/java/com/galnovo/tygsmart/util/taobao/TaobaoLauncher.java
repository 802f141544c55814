/*
 * Opens a page link through AppLinkLauncher and shows a short toast when the link is empty or
 * AppLinkLauncher reports it could not launch it. One shared instance serves every caller, and
 * openPage and launch both hand straight to open.
 */
package com.galnovo.tygsmart.util.taobao;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnovo.tygsmart.util.AppLinkLauncher;

/** Opens a Taobao page in the app that handles its link; says so when no app does. */
public class TaobaoLauncher {
    private static final TaobaoLauncher INSTANCE = new TaobaoLauncher();

    public static TaobaoLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * Only activity and url affect the result; source, pid, adzoneId and subPid are passed along
     * by the other two methods but never read. A null or empty url skips the launch attempt,
     * because isEmpty short-circuits the check.
     */
    public void open(Activity activity, String source, String pid, String adzoneId, String subPid, String url) {
        if (TextUtils.isEmpty(url) || !AppLinkLauncher.launch(activity, url)) {
            Toast.makeText(activity, "无法打开淘宝页面", Toast.LENGTH_SHORT).show();
        }
    }

    public void openPage(Activity activity, String source, String pid, String adzoneId, String subPid, String url) {
        open(activity, source, pid, adzoneId, subPid, url);
    }

    public void launch(Activity activity, String source, String pid, String adzoneId, String subPid, String url) {
        open(activity, source, pid, adzoneId, subPid, url);
    }
}
