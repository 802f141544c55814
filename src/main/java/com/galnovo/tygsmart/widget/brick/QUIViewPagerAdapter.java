/*
 * Feeds DataSource items into a ViewPager, optionally as an endless loop whose page positions wrap
 * onto the data by modulo. Page views come from ItemTypeRegistry binders and are kept in
 * viewCache, keyed first by a cache slot and then by view type. A view removed by destroyItem is
 * therefore bound again instead of inflated again. getItemPosition returns POSITION_NONE, so every
 * data change makes the pager drop and re-create all its pages.
 */
package com.galnovo.tygsmart.widget.brick;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.adapter.ItemViewHolder;

/***
 * 基础ViewPagerAdapter
 */

public class QUIViewPagerAdapter extends PagerAdapter implements PagerDataSource {

    private Activity activity;
    private DataSource dataSource;
    private ItemTypeRegistry typeRegistry;

    private boolean infinite;

    /**
     * Starting capacities for the outer SparseArray and for each inner one.
     */
    private int initialCapacity = 5;
    private SparseArray<SparseArray<View>> viewCache;
    private int itemCapacity = 5;

    public QUIViewPagerAdapter(Activity activity, boolean infinite) {
        this.activity = activity;
        this.infinite = infinite;
        viewCache = new SparseArray<>(initialCapacity);
        typeRegistry = new ItemTypeRegistry();
        dataSource = new DataChangeObserver();
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    @Override
    public int getCount() {
        if (dataSource.size() <= 0) {
            return 0;
        }
        // 0x8000 gives 32768 pages in infinite mode. Empty data gives 0 pages in either mode, so
        // paging never reaches toDataPosition's modulo with a size of zero.
        return this.infinite ? 0x8000 : dataSource.size();
    }

    public Object getItem(int position) {
        return dataSource.get(toDataPosition(position));
    }

    public ItemTypeRegistry getTypeRegistry() {
        return typeRegistry;
    }

    /** The name some callers use for getTypeRegistry. */
    public ItemTypeRegistry getAdapterRegistry() {
        return typeRegistry;
    }

    @Override
    public boolean isItemInfinite() {
        return this.infinite;
    }

    public int toDataPosition(int position) {
        if (!this.infinite) {
            return position;
        } else {
            // Example: with 3 items, page 7 maps to item 1.
            return position % dataSource.size();
        }
    }

    @Override
    public int getDataCount() {
        return dataSource.size();
    }

    /**
     * This changes getCount, so notifyDataSetChanged has to follow before the pager uses the
     * adapter again.
     */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    private class DataChangeObserver extends DataSource {

        @Override
        public void onDataChanged(ChangeType type, int start, int count) {
            QUIViewPagerAdapter.this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object data = getItem(position);
        int type = typeRegistry.getViewType(toDataPosition(position), data);
        ItemBinder binder = typeRegistry.getBinderForType(type);

        View view;
        // With 4 or more items, the search starts at the slot for the item's own data position;
        // with fewer, it starts at slot 0.
        boolean needCache = dataSource.size() >= 4;
        int i = needCache ? toDataPosition(position) : 0;
        // Each pass either creates a view in an empty slot or reuses a cached view whose parent is
        // null. A view still attached to a page moves the search on to the next slot. Example:
        // with 2 items of one type, if page 4 already holds slot 0's view, page 5 finds it
        // attached and takes slot 1.
        while (true) {
            SparseArray<View> viewSparseArray = getViewCacheFor(i);
            view = viewSparseArray.get(type);
            if (view == null) {
                // 如果不存在，创建View并返回
                view = createView(container, binder);
                viewSparseArray.put(type, view);
                break;
            } else if (view.getParent() == null) {
                // 如果存在，但未使用，复用View并返回
                break;
            }
            i++;
        }

        // createView stored this holder, so every cached view has one.
        ItemViewHolder holder = (ItemViewHolder) view.getTag(R.id.tag_viewpager_ads);
        binder.bind(this.activity, holder, toDataPosition(position), data);
        container.addView(view);
        return view;
    }

    private SparseArray<View> getViewCacheFor(int position) {
        SparseArray<View> viewSparseArray = this.viewCache.get(position);
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray<>(this.itemCapacity);
            this.viewCache.put(position, viewSparseArray);
        }
        return viewSparseArray;
    }

    private View createView(ViewGroup container, ItemBinder binder) {
        View view = LayoutInflater.from(this.activity).inflate(binder.getLayoutId(), container, false);
        view.setTag(R.id.tag_viewpager_ads, new ItemViewHolder(view));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in viewCache with no parent, which marks it free for the next
        // instantiateItem.
        container.removeView((View) object);
    }

}
