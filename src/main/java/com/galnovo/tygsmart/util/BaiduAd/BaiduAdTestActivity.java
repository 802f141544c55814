/*
 * Activity that shows the banner test layout and adds one blue text label, sized from 22 sp, to
 * its ad container.
 */
package com.galnovo.tygsmart.util.BaiduAd;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

public class BaiduAdTestActivity extends Activity{
    private String logPrefix = "===ww-";
    private RelativeLayout adContainer = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baiduadtest);
        adContainer = (RelativeLayout) findViewById(R.id.adcontainer);

        //修正广告高度
        int adWidth = getResources().getDisplayMetrics().widthPixels ;
        // Banner height for a 20:3 ratio of the screen width; e.g. 1080 px wide gives 162.
        int adHeight = adWidth * 3 / 20;
        // Full-width, 500 px tall params centered in the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 500);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setText("21456");
        textView.setBackgroundColor(0xff0000ff);
        // applyDimension turns 22 sp into pixels with the display's scale, and COMPLEX_UNIT_PX
        // makes setTextSize take that pixel value as is, e.g. 66 px at a scaled density of 3.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics()));
       adContainer.addView(textView, textViewParams);

    }

}
