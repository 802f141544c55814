/*
 * Shows two web pages of collections in a ViewPager under a two-button header. The button labels
 * come from the title extra. start packs the url and title extras. After the views are bound,
 * setupHeader reads the extras, splits the title on commas and builds the header and pager only
 * when there are exactly two parts. The header buttons move the pager. The page listener keeps the
 * checked state and indicator colours in step and logs a statistics event.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.MyFragmentPagerAdapter;
import com.galnovo.tygsmart.ui.mall.WebFragment;
import com.galnovo.tygsmart.ui.mall.WebFragment_;
import com.galnovo.tygsmart.util.UrlUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的收藏
 */
@EActivity(R.layout.activity_orders)
public class MyCollectionsActivity extends SlideBaseActivity implements View.OnClickListener {
    /**
     * Extra keys that start writes and setupHeader reads.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    /**
     * Bound by id when the views are injected. setupHeader later points the two header buttons and
     * their indicator views at the inflated header instead.
     */
    @ViewById(R.id.vPager)
    ViewPager viewPager;
    @ViewById(R.id.rdoBtn_realorder)
    RadioButton realOrderButton;
    @ViewById(R.id.rdoBtn_otherorders)
    RadioButton otherOrdersButton;
    @ViewById(R.id.rdoBtn_realorder_view)
    View realOrderView;
    @ViewById(R.id.rdoBtn_otherorders_view)
    View otherOrdersView;

    @ViewById(R.id.rdoBtn_all)
    RadioButton allButton;
    @ViewById(R.id.rdoBtn_obligation)
    RadioButton obligationButton;
    @ViewById(R.id.rdoBtn_no_deliver)
    RadioButton noDeliverButton;
    @ViewById(R.id.rdoBtn_no_receipt)
    RadioButton noReceiptButton;
    @ViewById(R.id.rdoBtn_to_evaluate)
    RadioButton toEvaluateButton;


    /**
     * Index 0 holds the collect page and index 1 the favorites page, matching the pager positions
     * used in onClick and the page listener.
     */
    ArrayList<Fragment> fragments;
    private String url;
    private String title;

    /**
     * Launches MyCollectionsActivity_ so that view binding runs. The title should hold two
     * comma-separated labels, for example "Topics,Goods".
     */
    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, MyCollectionsActivity_.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    public void setupHeader() {
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        url = UrlUtil.completeUrl(mContext, url);
        // A null title throws NullPointerException here. "A,B" splits into ["A","B"] and gives two
        // tabs. "A" or "A,B,C" has a length other than 2, so no header is built and the pager gets
        // no adapter.
        String[] titles = title.split(",");
        if (titles != null && titles.length == 2) {
            // Clears the plain title so that the inflated radio header takes over the title bar.
            setCustomTitle("");
            View view = View.inflate(this, R.layout.head_radio_group, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            titleCustom.addView(view, params);
            // Points the fields at the header's own views, so onClick and the page listener act on
            // the buttons the user sees.
            realOrderButton = (RadioButton) view.findViewById(R.id.rdoBtn_realorder);
            otherOrdersButton = (RadioButton) view.findViewById(R.id.rdoBtn_otherorders);
            realOrderView = view.findViewById(R.id.rdoBtn_realorder_view);
            otherOrdersView = view.findViewById(R.id.rdoBtn_otherorders_view);
            realOrderButton.setText(titles[0]);
            otherOrdersButton.setText(titles[1]);
            realOrderButton.setOnClickListener(this);
            otherOrdersButton.setOnClickListener(this);
            setupPager();
        }
    }

    void setupPager() {
        fragments = new ArrayList<>();
        // The two pages use different helpers: completeWebUrl for the collect page at position 0
        // and completeUrl for the favorites page at position 1.
        String urlcollect = UrlUtil.completeWebUrl(mContext, "user/collect.html");
        String urlorder = UrlUtil.completeUrl(mContext, "html5/mall/favorites.htm");
        WebFragment_ webFragment1 = WebFragment.newInstance(urlcollect);
        WebFragment_ webFragment2 = WebFragment.newInstance(urlorder);
        fragments.add(webFragment1);
        fragments.add(webFragment2);

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // setOnPageChangeListener keeps a single listener, replacing any one set earlier.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        viewPager.setCurrentItem(0);

    }

    public static void setFragments(ArrayList<Fragment> fragments) {

    }


    @Override
    public void onClick(View v) {
        // The two header ids map to pager positions 0 and 1; any other id is ignored.
        switch (v.getId()) {
            case R.id.rdoBtn_realorder:
                viewPager.setCurrentItem(0);
                break;

            case R.id.rdoBtn_otherorders:
                viewPager.setCurrentItem(1);
                break;
        }
    }


    /**
     * Position 0 selects the first tab. Every other position is treated as the second tab. For
     * example, swiping to page 1 checks otherOrdersButton and gives its indicator the textColor_A2
     * colour.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                realOrderButton.setChecked(true);
                otherOrdersButton.setChecked(false);

                realOrderView.setBackgroundColor(ContextCompat.getColor(MyCollectionsActivity.this, R.color.textColor_A2));
                otherOrdersView.setBackgroundColor(ContextCompat.getColor(MyCollectionsActivity.this, R.color.white));
                // Logged on every selection of the page, whether it came from a swipe or a header
                // click.
                StatisticsController.getInstance().onEvent("2.0-click70", "【我的】专题收藏tab按钮点击次数");
            } else {
                realOrderButton.setChecked(false);
                otherOrdersButton.setChecked(true);

                realOrderView.setBackgroundColor(ContextCompat.getColor(MyCollectionsActivity.this, R.color.white));
                otherOrdersView.setBackgroundColor(ContextCompat.getColor(MyCollectionsActivity.this, R.color.textColor_A2));
                StatisticsController.getInstance().onEvent("2.0-click71", "【我的】商品收藏tab按钮点击次数");
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }
}
