/*
 * Holds one page per fragment in a ViewPager and switches those pages on and off. The constructor
 * makes the adapter both the pager's adapter and its page-change listener. instantiateItem lazily
 * adds each fragment to the FragmentManager and puts its view in the container. destroyItem only
 * detaches the view, so the fragment stays added and is reused later. On each page selection, the
 * adapter pauses the previously shown fragment, resumes the new one, and then passes every pager
 * event on to an optional PageChangeCallback.
 */
package com.galnovo.tygsmart.ui.doorguard;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class VisitorRecordViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private List<Fragment> fragments; // 每个Fragment对应一个Page
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    /**
     * Stays at the page that was selected before a switch until onPageSelected reassigns it, so
     * that the outgoing fragment can be paused.
     */
    private int currentPosition; // 当前page的索引（切换之前）


    /**
     * Registering with the pager happens here, so the fragment list must already hold every page;
     * its indexes are the page positions.
     */
    public VisitorRecordViewPagerAdapter(FragmentManager fragmentManager,
                                         ViewPager viewPager, List<Fragment> fragments) {
        currentPosition = 0;
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The fragment itself is not removed from the FragmentManager, so a later instantiateItem
     * skips the add and reuses its existing view.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 移除当前位置的view
        container.removeView(fragments.get(position).getView());

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Fragment fragment = fragments.get(position);
        // 获取fragment的标记（tag），这里简单使用fragment的类名作为tag
        String tag = fragment.getClass().getSimpleName();
        // 如果当前fragment还未被fragmentManager管理，就动态将fragment添加入fragmentManager中，否则仍采用原来的
        if (!fragment.isAdded()) {

            // executePendingTransactions runs the add at once, so the fragment's view has been
            // created before getView is read below.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(fragment, tag);
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();

        }
        // A view that already has a parent cannot be added again (addView throws), so a view still
        // attached from before is left in place.
        if (fragment.getView().getParent() == null) {
            // 如果fragment的视图没有被添加到容器中，则将其添加进去（否则不能显示）
            container.addView(fragment.getView());
        }

        // The view itself is the page key, which isViewFromObject compares by identity.
        return fragment.getView();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    // 页面改变监听器
    private PageChangeCallback listener;

    public PageChangeCallback getListener() {
        return listener;
    }

    // 设置监听器
    public void setListener(PageChangeCallback listener) {
        this.listener = listener;
        if (this.listener == null) {  // 如果监听器为空，就取消ViewPager的页面改变监听

            viewPager.setOnPageChangeListener(null);

        } else {
            // 注册成ViewPager的页面改变监听器
            viewPager.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (this.listener != null) {
            listener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Order matters: pause the old index, resume the new one, then overwrite the index. For
     * example, moving from page 0 to page 2 calls onPause on fragment 0 and onResume on fragment
     * 2, then leaves currentPosition at 2. A fragment that has not been added yet is not resumed.
     */
    @Override
    public void onPageSelected(int position) {
        // 调用切换前Fragment的onPause()
        fragments.get(currentPosition).onPause();

        // 如果Fragment已添加，就调用onResume()进行刷新
        if (fragments.get(position).isAdded()) {
            fragments.get(position).onResume();
        }
        // 对当前Page索引进行更新
        currentPosition = position;

        if (this.listener != null) {
            listener.onExtraPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (this.listener != null) {
            listener.onExtraPageScrollStateChanged(state);
        }
    }

    /**
     * 页面改变监听器的基类
     */
    protected static class PageChangeCallback {

        public void onExtraPageScrolled(int position, float positionOffset,
                                    int positionOffsetPixels) {

        }

        public void onExtraPageSelected(int position) {

        }

        public void onExtraPageScrollStateChanged(int state) {

        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


}
