package com.galnovo.tygsmart.controller;

import android.app.Activity;
import android.widget.Toast;

import com.galnovo.tygsmart.util.share.ShareTextBuilder;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** What the app keeps of the signed-in user's session outside the stores: the points activity last shared. */
public class AppStateController {
    private static final AppStateController INSTANCE = new AppStateController();

    private String sharedActivityId;
    private int sharedActivityPoints;

    public static AppStateController getInstance() {
        return INSTANCE;
    }

    /** A points activity's prize was shared: reported and kept until sign-out. */
    public void onShareSuccess(Activity activity, SHARE_MEDIA media, int totalPoints, String activityId) {
        sharedActivityId = activityId;
        sharedActivityPoints = totalPoints;
        ShareTextBuilder.onShareSuccess(activityId, media);
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
    }

    public String getSharedActivityId() {
        return sharedActivityId;
    }

    public int getSharedActivityPoints() {
        return sharedActivityPoints;
    }

    /** Sign-out: nothing of the last user stays. */
    public void reset() {
        sharedActivityId = null;
        sharedActivityPoints = 0;
    }
}
