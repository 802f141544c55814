/*
 * Forwards usage events from native screens and web pages to Baidu Mobstat, using the application
 * context. Every two-string method is another name for onEvent(id, label). The one-string methods
 * first parse a web page's JSON.
 */
package com.galnovo.tygsmart.controller;

import com.baidu.mobstat.StatService;
import com.galnovo.tygsmart.MerchantApp;

import org.json.JSONObject;

/** The older screens' usage statistics: each event (id, label) goes to Baidu Mobstat. */
public class StatisticsController {
    private static final StatisticsController INSTANCE = new StatisticsController();

    public static StatisticsController getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventId, String label) {
        StatService.onEvent(MerchantApp.getInstance(), eventId, label);
    }

    public void recordEvent(String eventId, String label) {
        onEvent(eventId, label);
    }

    public void recordClick(String eventId, String label) {
        onEvent(eventId, label);
    }

    public void trackEvent(String eventId, String label) {
        onEvent(eventId, label);
    }

    public void onClickEvent(String eventId, String label) {
        onEvent(eventId, label);
    }

    public void sendClickEvent(String eventId, String label) {
        onEvent(eventId, label);
    }

    /** A web page's statistics call: JSON {"key": event id, "detail": label}; other text is ignored. */
    public void onEvent(String json) {
        // Example: {"key":"share","detail":"home"} sends event share with label home. Without
        // detail the label is empty. Without key, or for text that is not JSON, the event is only
        // logged as a warning.
        try {
            JSONObject o = new JSONObject(json);
            onEvent(o.getString("key"), o.optString("detail"));
        } catch (Exception e) {
            android.util.Log.w("StatisticsController", "not an event: " + json);
        }
    }

    public void sendEvent(String json) {
        onEvent(json);
    }

    public void report(String json) {
        onEvent(json);
    }
}
