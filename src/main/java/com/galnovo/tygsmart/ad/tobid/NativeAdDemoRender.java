/*
 * Builds and fills a plain view for a WindMill native ad. createView makes a vertical layout
 * holding two empty TextViews. renderAdView puts the ad's title and description into them in white
 * and makes the whole view the click area.
 */
package com.galnovo.tygsmart.ad.tobid;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.Collections;

/** Draws a self-rendered WindMill feed ad: its title and text, the whole view clickable. */
public class NativeAdDemoRender {

    public View createView(Context context, int adPatternType) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.rgb(200, 100, 0));
        view.addView(new TextView(context));
        view.addView(new TextView(context));
        return view;
    }

    public void renderAdView(View adView, WMNativeAdData ad) {
        // The casts and child indices 0 and 1 rely on createView's layout; any other view throws
        // ClassCastException or a null pointer.
        LinearLayout view = (LinearLayout) adView;
        TextView title = (TextView) view.getChildAt(0);
        TextView desc = (TextView) view.getChildAt(1);
        title.setText(ad.getTitle());
        title.setTextColor(Color.WHITE);
        desc.setText(ad.getDesc());
        desc.setTextColor(Color.WHITE);
        ad.bindViewForInteraction(adView, Collections.singletonList(adView));
    }
}
