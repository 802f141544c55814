/*
 * Shows two record pages, application records and payment records, in a ViewPager with two radio
 * buttons acting as tabs. A button click moves the pager, a page swipe checks the matching button,
 * and both paths call setCompoundDrawable to place the underline under the active tab.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.MyFragmentPagerAdapter;
import com.galnovo.tygsmart.ui.me.service.fragment.ApplicationIcCardFragment;
import com.galnovo.tygsmart.ui.me.service.fragment.PaymentIcCardFragment;

import java.util.ArrayList;

/**
 * 申请及缴费记录
 */
public class AskForIcCardRecordsActivity extends SlideBaseActivity implements View.OnClickListener{
    /**
     * Order matters: index 0 must be the application page and index 1 the payment page to match
     * the buttons and the page numbers checked below.
     */
    ArrayList<Fragment> fragmentsList;
    private ViewPager vPager;
    private RadioButton rdoBtn_ask_for_records, rdoBtn_payment_records;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        addCommonLayout(R.layout.ask_for_ic_card_records, "操作记录");
        rdoBtn_ask_for_records = (RadioButton) findViewById(R.id.rdoBtn_ask_for_records);
        rdoBtn_payment_records = (RadioButton) findViewById(R.id.rdoBtn_payment_records);
        vPager = (ViewPager) findViewById(R.id.vPager);
        rdoBtn_ask_for_records.setOnClickListener(this::onClick);
        rdoBtn_payment_records.setOnClickListener(this::onClick);
        initFragments();
    }

    private void initFragments() {
        fragmentsList = new ArrayList<Fragment>();
        fragmentsList.add(new ApplicationIcCardFragment());
        fragmentsList.add(new PaymentIcCardFragment());
        vPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
        vPager.setCurrentItem(0);
        // Sets the first tab's underline directly instead of waiting for a page change event.
        setCompoundDrawable(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rdoBtn_ask_for_records:
                vPager.setCurrentItem(0);
                setCompoundDrawable(0);
                break;
            case R.id.rdoBtn_payment_records:
                // Changing the page also fires onPageSelected, which repeats the same underline
                // update and checks the button.
                vPager.setCurrentItem(1);
                setCompoundDrawable(1);
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pagerNum) {
            // Any page other than 0 is treated as the payment page; there are only two pages.
            if (pagerNum == 0) {
                rdoBtn_ask_for_records.setChecked(true);
            } else {
                rdoBtn_payment_records.setChecked(true);
            }
            setCompoundDrawable(pagerNum);
        }
    }


    //设置文字下面的下划线
    void setCompoundDrawable(int num) {
        Drawable drawable = getResources().getDrawable(R.drawable.line_yello);
        // setCompoundDrawables draws with the bounds set here, so they are required. The width is
        // the drawable's minimum width plus 80 pixels, e.g. a 20-pixel minimum gives a 100-pixel
        // line.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() + 80, drawable.getMinimumHeight());
        // One drawable instance goes to exactly one button: num 0 puts it under the first tab, any
        // other value under the second.
        rdoBtn_ask_for_records.setCompoundDrawables(null, null, null, num == 0 ? drawable : null);
        rdoBtn_payment_records.setCompoundDrawables(null, null, null, num == 0 ? null : drawable);
    }
}
