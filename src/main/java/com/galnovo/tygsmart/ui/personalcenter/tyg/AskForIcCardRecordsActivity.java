/*
 * Shows two swipeable record pages, application records and payment records, each a fragment in a
 * ViewPager, with two radio buttons acting as tabs. Tapping a button moves the pager, and swiping
 * re-checks the matching button. Both paths end in updateTabState, which draws a yellow underline
 * under the selected button only.
 */
package com.galnovo.tygsmart.ui.personalcenter.tyg;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.MyFragmentPagerAdapter;
import com.galnovo.tygsmart.ui.personalcenter.tyg.fragment.ApplicationIcCardFragment;
import com.galnovo.tygsmart.ui.personalcenter.tyg.fragment.PaymentIcCardFragment;

import java.util.ArrayList;

public class AskForIcCardRecordsActivity extends SlideBaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private RadioButton askRecordsBtn, paymentRecordsBtn;
    /**
     * Index 0 is the application fragment and index 1 is the payment fragment, and both onClick
     * and onPageSelected rely on this order.
     */
    ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_for_ic_card_records);

        initViews();
    }

    private void initViews() {
        setCustomTitle("操作记录");

        askRecordsBtn = findViewById(R.id.rdoBtn_ask_for_records);
        paymentRecordsBtn = findViewById(R.id.rdoBtn_payment_records);
        viewPager = findViewById(R.id.vPager);

        askRecordsBtn.setOnClickListener(this::onClick);
        paymentRecordsBtn.setOnClickListener(this::onClick);

        initViewPager();
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new ApplicationIcCardFragment());
        fragments.add(new PaymentIcCardFragment());
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The underline for the starting page is set directly here rather than left to a
        // page-change callback.
        viewPager.setCurrentItem(0);
        updateTabState(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rdoBtn_ask_for_records:
                viewPager.setCurrentItem(0);
                updateTabState(0);
                break;
            case R.id.rdoBtn_payment_records:
                viewPager.setCurrentItem(1);
                updateTabState(1);
                break;
        }
    }

    /**
     * Widens the line_yello drawable 80 pixels beyond its minimum width and sets it as the bottom
     * drawable of the selected button, clearing it from the other. Any position other than 0
     * selects the payment button.
     */
    void updateTabState(int position) {
        Drawable drawable = getResources().getDrawable(R.drawable.line_yello);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() + 80, drawable.getMinimumHeight());
        askRecordsBtn.setCompoundDrawables(null, null, null, position == 0 ? drawable : null);
        paymentRecordsBtn.setCompoundDrawables(null, null, null, position == 0 ? null : drawable);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int position) {
            // Checking the button here keeps the tab buttons in step with swipes, because
            // setChecked does not go through onClick.
            if (position == 0) {
                askRecordsBtn.setChecked(true);
            } else {
                paymentRecordsBtn.setChecked(true);
            }
            updateTabState(position);
        }
    }
}
