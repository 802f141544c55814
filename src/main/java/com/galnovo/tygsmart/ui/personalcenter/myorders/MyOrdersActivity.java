package com.galnovo.tygsmart.ui.personalcenter.myorders;

import android.content.Context;

import com.galnovo.tygsmart.ui.mall.WebActivity2;

/** The order lists of the mall: its page (a path on the mall's server) opened under the first of the tab titles. */
public class MyOrdersActivity {

    public static void start(Context context, String tabTitles, String path) {
        WebActivity2.skipToWebActivity2(context, tabTitles.split(",")[0], path, 0, null, WebActivity2.SKIP_MALL_URL);
    }
}
