package com.galnovo.tygsmart.controller;

import android.content.Context;
import android.os.SystemClock;

/**
 * The older screens' records of what the user opened (adverts, navigation items, channels,
 * circles, calls, shares, messages read), as usage events through StatisticsController. A page's
 * time on screen is reported when it leaves the foreground.
 */
public class AdvertJumpController {
    private static final AdvertJumpController INSTANCE = new AdvertJumpController();
    private String channelId = "";
    private long resumedAt;

    public static AdvertJumpController getInstance() {
        return INSTANCE;
    }

    private static void record(String event, String label) {
        StatisticsController.getInstance().onEvent(event, label);
    }

    /** The news channel now shown; later records carry it. */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void recordClick(String itemId) {
        record("nav_click", itemId + "@" + channelId);
    }

    public void recordPhoneCall(String phone, String phoneType) {
        record("phone_call", phoneType + ":" + phone);
    }

    public void recordShare(Context context, Object shareModel, Object platform) {
        record("share", platform + ":" + shareModel);
    }

    public void onMessageRead(String messageId) {
        record("message_read", messageId);
    }

    public void onShow(String type, String channel, String id, String name) {
        record("page_show", type + ":" + channel + ":" + id + ":" + name);
    }

    public void onResume() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public void onLoadMore() {
        record("page_load_more", channelId);
    }

    /** Reports the seconds the page was on screen since onResume. */
    public void onPause(String type, String id, String name) {
        long seconds = resumedAt == 0 ? 0 : (SystemClock.elapsedRealtime() - resumedAt) / 1000;
        record("page_stay", type + ":" + id + ":" + name + ":" + seconds);
        resumedAt = 0;
    }
}
