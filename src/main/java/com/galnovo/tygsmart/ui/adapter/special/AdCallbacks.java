/*
 * Binds the advert row of an index list and runs its auto-turning banner. bindView copies the
 * row's datas into the shared ads list, switches to the row's pager, gives it a fresh
 * BannerAdapter over that list and starts the timer. run then advances one page and re-posts
 * itself every TURN_MS on the pager's message queue. pausePlay and resumePlay, or their aliases
 * pause and resume, stop and restart that chain.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.MIndexAdsItem;
import com.galnovo.tygsmart.network.response.SourceList;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of a page's top adverts: a banner that turns to the next advert every few seconds
 * while playing. The page pauses it when hidden and resumes it when shown again.
 */
public class AdCallbacks implements ItemBinder, Runnable {
    /**
     * Delay between turns, in milliseconds: four seconds.
     */
    private static final long TURN_MS = 4000;
    private final Activity activity;
    /**
     * Shared with BannerAdapter, which reads it for the count and the pages, so it is refilled in
     * place rather than replaced.
     */
    private final List<SourceList.SourceBean> ads = new ArrayList<>();
    private ViewPager pager;
    private boolean playing = true;

    public AdCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof MIndexAdsItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_ads;
    }

    @Override
    public void bindView(Context context, int index, Object item, BinderViewHolder viewHolder) {
        ads.clear();
        List<?> datas = ((MIndexAdsItem) item).datas;
        if (datas != null) {
            for (Object ad : datas) {
                // Each element must be a SourceList.SourceBean; any other type makes the cast
                // throw.
                ads.add((SourceList.SourceBean) ad);
            }
        }
        if (pager != null) {
            // Stops a chain still queued on the previously bound pager, so two timers never run at
            // once.
            pager.removeCallbacks(this);
        }
        pager = (ViewPager) viewHolder.findView(R.id.ads_pager);
        pager.setAdapter(new BannerAdapter());
        resumePlay();
    }

    /** The adverts changed: the banner shows them from the first. */
    public void onAdsUpdated() {
        if (pager != null && pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
            pager.setCurrentItem(0, false);
        }
    }

    public void pausePlay() {
        playing = false;
        if (pager != null) {
            pager.removeCallbacks(this);
        }
    }

    public void resumePlay() {
        playing = true;
        if (pager != null) {
            // Removing first keeps a repeated resume from queuing a second chain, which would turn
            // pages twice as often.
            pager.removeCallbacks(this);
            pager.postDelayed(this, TURN_MS);
        }
    }

    public void pause() {
        pausePlay();
    }

    public void resume() {
        resumePlay();
    }

    @Override
    public void run() {
        // With zero or one advert nothing turns, and the chain ends without re-posting until
        // resumePlay starts it again. With 3 adverts, from page 2 the next page is (2+1)%3 = 0,
        // back to the first.
        if (playing && pager != null && ads.size() > 1) {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % ads.size());
            pager.postDelayed(this, TURN_MS);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so onAdsUpdated shows
            // the refilled list.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final SourceList.SourceBean ad = ads.get(position);
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFE0E0E0);
            Glide.with(activity).load(ad.getSourceURL()).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceClickHandler.handleClick(activity, ad);
                }
            });
            // Counted each time the pager creates this page, including when it rebuilds it.
            SourceClickHandler.reportShown(ad);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** An ad view's load result: 1 shown, 2 failed (its fallback picture shows). */
    public interface AdLoadCallback {
        void onAdResult(int result);

        /**
         * The default forwarding lets implementers supply only onAdResult.
         */
        default void onLoadResult(int result) {
            onAdResult(result);
        }
    }
}
