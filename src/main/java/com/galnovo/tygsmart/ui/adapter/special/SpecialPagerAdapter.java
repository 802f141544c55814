/*
 * Base PagerAdapter that recycles page views: pages removed in destroyItem are queued and handed
 * out again before any new view is created, so subclasses only create and bind. instantiateItem
 * reduces the page position modulo the item count, so a subclass reporting more pages than items
 * cycles through the list. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged
 * makes the pager rebuild all its pages.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 复用已销毁页面View的PagerAdapter，子类负责创建页面View并绑定数据
 */
public abstract class SpecialPagerAdapter<T> extends PagerAdapter {
    // 已移除的页面View，供instantiateItem复用
    private Queue<View> recycledViews = new LinkedList<>();
    /**
     * 对外提供items，控制整个adapter
     */
    protected List<T> items;
    /**
     * 上下文
     */
    protected Context context;

    public SpecialPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * 配置新dataset，要求更新
     */
    public void setItems(List<T> items) {
        // Keeps the caller's list itself, not a copy.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 返回指定位置的数据
     *
     * @return 位置越界时返回null
     */
    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View contentView = recycledViews.poll();
        if (contentView == null) {
            contentView = createView(context, container);
        }
        container.addView(contentView);
        // With 3 items, position 7 binds item 1 (7 % 3), while bindView still gets the raw
        // position 7.
        int offsetPosition =position%items.size();
        bindView(position, getItem(offsetPosition), contentView);
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View contentView = (View) object;
        container.removeView(contentView);
        // The removed view goes to the back of the queue and the next instantiateItem takes it
        // from the front.
        recycledViews.offer(contentView);
    }


    /**
     * 创建一个页面View
     */
    protected abstract View createView(Context context, ViewGroup parentView);

    /**
     * 将数据绑定到view
     */
    protected abstract void bindView(int position, T item, View view);

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view, since instantiateItem returns the view as the page
        // object.
        return view == object;
    }
}
