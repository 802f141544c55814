/*
 * Serves each fragment's root view as a ViewPager page. instantiateItem adds the fragment to the
 * FragmentManager once, without a container, then puts its view into the pager. destroyItem only
 * detaches the view, so the fragment and its view are reused when the page comes back. The
 * constructor wires the adapter to the pager, and onPageSelected records currentPosition for
 * getCurrentPageIndex before forwarding to the extra listener.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Pager adapter whose pages are the views of a fixed fragment list. It registers itself on the
 * pager as adapter and page listener, and reports each selected page to an optional extra
 * listener.
 */
public class VisitorRecordViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    public interface OnExtraPageChangeListener {
        void onExtraPageSelected(int position);
    }

    private final List<Fragment> fragments;
    private final FragmentManager fragmentManager;
    /**
     * Starts at 0 and changes only on a selection event, so it reads 0 until the page is first
     * changed.
     */
    private int currentPosition = 0;
    private OnExtraPageChangeListener extraListener;

    public VisitorRecordViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        // The adapter becomes live during construction, so the fragment list must already be
        // filled.
        viewPager.setAdapter(this);
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnExtraPageChangeListener(OnExtraPageChangeListener listener) {
        this.extraListener = listener;
    }

    public int getCurrentPageIndex() {
        return currentPosition;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            // commitNow runs the add before returning, so the fragment is added before its view is
            // read below. The tag is the class's simple name plus the position, e.g. a class named
            // X at page 1 gets X1.
            fragmentManager.beginTransaction().add(fragment, fragment.getClass().getSimpleName() + position)
                    .commitNowAllowingStateLoss();
        }
        View view = fragment.getView();
        // After destroyItem the view has no parent and is added again; a view that is still
        // attached is not added twice.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        if (extraListener != null) {
            extraListener.onExtraPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
