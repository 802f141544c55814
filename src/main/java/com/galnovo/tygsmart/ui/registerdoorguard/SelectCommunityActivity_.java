package com.galnovo.tygsmart.ui.registerdoorguard;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnovo.tygsmart.R;

/** The launched form of SelectCommunityActivity: sets its layout, binds its views, then initViews. */
public final class SelectCommunityActivity_ extends SelectCommunityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_community);
        listView = (ListView) findViewById(R.id.listView);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        initViews();
    }
}
