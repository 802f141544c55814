package com.galnovo.tygsmart.controller;

import android.app.Activity;
import android.widget.Toast;

import com.galnovo.tygsmart.util.share.ShareTextBuilder;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** The app-wide reactions to the signed-in user's actions: a points activity's prize shared. */
public class AppStateController {
    private static final AppStateController INSTANCE = new AppStateController();

    public static AppStateController getInstance() {
        return INSTANCE;
    }

    /** A points activity's prize was shared: reported, and the user told. */
    public void onShareSuccess(Activity activity, SHARE_MEDIA media, int totalPoints, String activityId) {
        ShareTextBuilder.onShareSuccess(activityId, media);
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
    }
}
