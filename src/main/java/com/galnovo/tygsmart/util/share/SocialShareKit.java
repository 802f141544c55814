package com.galnovo.tygsmart.util.share;

import android.content.Intent;

import com.galnovo.tygsmart.model.bean.ShareInfo;

/** What the older screens keep of sharing: the app's share card as the platform last sent it, and the share apps' answers. */
public class SocialShareKit {
    /** The app's own share card (title, text, picture, link) from the last sign-in answer; null until one came. */
    public static ShareInfo shareInfo;

    /**
     * The screens pass their activity results here. Shares go out through ShareHelper (WeChat's SDK or the
     * system's share sheet), whose listener hears the outcome, so no answer waits here.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
