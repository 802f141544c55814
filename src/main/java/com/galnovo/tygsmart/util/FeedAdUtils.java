/*
 * Builds a plain vertical layout for a bytedance feed ad: the ad's title and description in white
 * on an orange background, followed by a button. The whole layout is registered as the click view
 * and the button as the creative view, so the SDK routes touches on either to the listener.
 * Returns null without an ad or an activity.
 */
package com.galnovo.tygsmart.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.Collections;

/** Draws a self-rendered CSJ feed ad: its title, its text and a button, bound to the listener. */
public class FeedAdUtils {

    public static View getFeedAdFromFeedInfo(TTFeedAd ad, Activity activity, TTNativeAd.AdInteractionListener listener) {
        if (ad == null || activity == null) {
            return null;
        }
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.rgb(230, 120, 20));
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        title.setTextColor(Color.WHITE);
        TextView desc = new TextView(activity);
        desc.setText(ad.getDescription());
        desc.setTextColor(Color.WHITE);
        Button creative = new Button(activity);
        creative.setText("查看详情");
        view.addView(title);
        view.addView(desc);
        view.addView(creative);
        // The views must be registered with the SDK after they are added to the layout. Without
        // this call, taps on the ad would not reach the listener.
        ad.registerViewForInteraction(view, Collections.<View>singletonList(view),
                Collections.<View>singletonList(creative), listener);
        return view;
    }
}
