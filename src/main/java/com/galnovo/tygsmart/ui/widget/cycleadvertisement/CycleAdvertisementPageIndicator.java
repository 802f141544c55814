/*
 * Shows one dot for each real item of the adapter on a ViewPager and colors the dot of the current
 * item. setViewPager registers this view as a page-change listener, requires the adapter to
 * implement PagerDataSource and builds the dots through reflash. After that, each onPageSelected
 * maps the pager position to a dot index and recolors all the dots. With one item or none, no dots
 * are shown.
 */
package com.galnovo.tygsmart.ui.widget.cycleadvertisement;

import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.widget.brick.PagerDataSource;

public class CycleAdvertisementPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private PagerDataSource mPagerAdapter;
    private ImageView[] mDots;
    private Context mContext;

    public CycleAdvertisementPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setGravity(Gravity.CENTER);
        // The alpha byte of this color is 00, so the background is fully transparent.
        setBackgroundColor(Color.parseColor("#00ff661b"));
        setOrientation(LinearLayout.HORIZONTAL);
        removeAllViews();
    }

    public void setViewPager(ViewPager viewPager) {
        // The listener is removed from the previous pager first, so an old pager no longer drives
        // these dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        this.mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // The adapter must already be set on the pager, or this throws.
        PagerAdapter adapter = this.mViewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("PageAdapter 不能为空");
        }
        if (!(adapter instanceof PagerDataSource)) {
            throw new IllegalStateException("PageAdapter 必须实现接口: IInfiniteAdapter");
        }
        mPagerAdapter = (PagerDataSource) adapter;
        reflash();
    }

    /**
     * Dots are created only here, sized from getDataCount, so this must be called again whenever
     * the adapter's item count changes.
     */
    public void reflash() {
        this.removeAllViews();
        mDots = null;
        //真实数据为1个则不滚动，2个滚动其中一个
        if (mPagerAdapter.getDataCount() <= 1) {
            return;
        }
        mDots = new ImageView[mPagerAdapter.getDataCount()];
        // Each dot gets SmallerPadding as its left and right margin, so neighbouring dots are two
        // margins apart.
        int margin = (int) mContext.getResources().getDimension(R.dimen.SmallerPadding);
        for (int i = 0; i < mDots.length; i++) {
            mDots[i] = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, 0, margin, 0);
            mDots[i].setLayoutParams(layoutParams);
            //默认都设置为灰色
            mDots[i].setBackgroundResource(R.drawable.page_indicator_focused);
            this.addView(mDots[i]);
        }
        // The initial background is replaced here, because setCurrentDot paints each dot orange or
        // black.
        setCurrentDot(mViewPager.getCurrentItem());
    }

    private void setCurrentDot(int currentItem) {
        if (mDots == null) {
            return;
        }
        if (mPagerAdapter.getDataCount() <= 1) {
            return;
        }
        mPagerAdapter.isItemInfinite();
        // CycleAdvertisementAdapter puts one extra page first (page 1 shows item 0), so its
        // position steps back one page. The position is then reduced modulo the data count, so
        // the dot index always stays within 0..n-1.
        if (mPagerAdapter instanceof CycleAdvertisementAdapter) {
            currentItem += mPagerAdapter.getDataCount() - 1;
        }
        // With 3 items, pager position 1 gives (1 + 2) % 3 = 0, the trailing duplicate page 4
        // gives 6 % 3 = 0, and the leading duplicate page 0 gives 2 % 3 = 2, so each copy lights
        // the dot of the item it shows.
        currentItem = currentItem % mPagerAdapter.getDataCount();
        int currentIndex = currentItem;
        for (int i = 0; i < mDots.length; i++) {
            if (mDots[i] == null) {
                return;
            }
            if (i == currentIndex) {
                mDots[i].setBackgroundResource(R.drawable.ic_dot_orange_5);
            } else {
                mDots[i].setBackgroundResource(R.drawable.ic_dot_black_5);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Only selection changes recolor the dots; scroll offsets and state changes are ignored.
        setCurrentDot(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
