/*
 * Supplies the images for an advertisement carousel and shows a single placeholder until
 * setAdvertises receives a non-empty list. Each ad gets one ImageView that its picture is loaded
 * into. When there is more than one view, getCount reports Integer.MAX_VALUE and instantiateItem
 * maps each pager position back onto the view array with a modulo, so the pages repeat without
 * end.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.uums.response.SearchAdvertisesUnit.SearchAdvertisesBean;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.util.LogUtil;

import java.util.List;

/**
 * 轮播广告图片的数据适配器
 *
 */
public class CycleAdvAdapter extends PagerAdapter {
    /**
     * Holds one reusable view per slot; instantiateItem hands out these same instances rather than
     * creating new views.
     */
    private ImageView[] pageViews;
    private List<SearchAdvertisesBean> advertises;
    private Context context;
    private int[] defaultImages;

    public CycleAdvAdapter(Context context) {
        super();
        this.context = context;
        showDefaultImage();
    }

    /**
     * Also used to reset after a null or empty list, which leaves one page, so getCount returns 1
     * and the carousel does not loop.
     */
    private void showDefaultImage() {
        defaultImages = new int[]{R.drawable.pictures_no_big};
        pageViews = new ImageView[defaultImages.length];
        ImageView imagView0 = new ImageView(context);
        imagView0.setBackgroundResource(defaultImages[0]);
        pageViews[0] = imagView0;
        notifyDataSetChanged();
    }

    public void setAdvertises(List<SearchAdvertisesBean> advertises) {
        if (advertises == null || advertises.isEmpty()) {
            this.advertises = null;
            showDefaultImage();
            return;
        }
        this.advertises = advertises;
        // 2 或 3 条广告时视图数翻倍，后一半重复前面的图片
        if (this.advertises.size() == 2 || this.advertises.size() == 3) {
            pageViews = new ImageView[this.advertises.size() * 2];
            for (int i = 0; i < pageViews.length; i++) {
                ImageView imagView = new ImageView(context);
                pageViews[i] = imagView;
                imagView.setScaleType(ScaleType.FIT_XY);
                // With 3 ads the array has 6 views, and i = 4 maps to ad index 1. With the pager's
                // default of one loaded page on each side, 2 or 3 views alone would make two
                // loaded positions map to the same ImageView.
                int index = i > advertises.size() - 1 ? i
                        - this.advertises.size() : i;
                ImageLoader.loadImage(imagView,
                        this.advertises.get(index).getPicAddress(), R.drawable.pictures_no_big, context);
            }
        } else {
            pageViews = new ImageView[this.advertises.size()];
            for (int i = 0; i < pageViews.length; i++) {
                ImageView imagView = new ImageView(context);
                pageViews[i] = imagView;
                imagView.setScaleType(ScaleType.FIT_XY);
                ImageLoader.loadImage(imagView,
                        this.advertises.get(i).getPicAddress(), R.drawable.pictures_no_big, context);
            }
        }
        LogUtil.d("CycleAdvAdapter", "notifyDataSetChanged"
        );
        notifyDataSetChanged();
    }

    public int getAdvertiseCount() {
        if (advertises == null) {
            // Without ads this is the placeholder count of 1. With ads it is the real ad count,
            // not the view count: for example, 3 for 3 ads backed by 6 views.
            return pageViews.length;
        }
        return advertises.size();
    }

    @Override
    public int getCount() {
        // 多于一页时无限循环
        if (pageViews.length > 1) {
            return Integer.MAX_VALUE;
        }
        return pageViews.length;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View view, int position) {
        int new_position = position % pageViews.length;
        ImageView imageView = pageViews[new_position];
        // Views are shared across positions, so the wanted view may still be attached from an
        // earlier position. Android rejects adding a child that already has a parent, so it is
        // detached first.
        if (imageView.getParent() != null) {
            ((ViewPager) view).removeView(imageView);
        }
        ((ViewPager) view).addView(imageView, 0);
        return imageView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
        // which is how a new view array takes effect.
        return POSITION_NONE;
    }
}
