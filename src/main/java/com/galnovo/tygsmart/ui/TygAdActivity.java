package com.galnovo.tygsmart.ui;

import android.app.Activity;
import android.os.Bundle;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ad.tobid.ScreenToBidAdView;
import com.galnovo.tygsmart.ad.ttad.ScreenTTAdView;

/**
 * Hosts the door-open full-screen ad: extra "type" 2 shows the CSJ ad, 11 the WindMill one. The
 * ad's close callbacks finish this page.
 */
public class TygAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tyg_ad_layout);
        int type = getIntent().getIntExtra("type", 0);
        if (type == 2) {
            ScreenTTAdView.getInstance(this).showTTAdView(this);
        } else if (type == 11) {
            ScreenToBidAdView.getInstance(this).showTTAdView(this);
        } else {
            finish();
        }
    }
}
