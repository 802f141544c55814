/*
 * Binds one SourceBean as a banner page of item_banner_ad. Glide loads its source URL into
 * ad_image, and a tap on the page hands the advert to SourceClickHandler.handleClick. Loads go
 * through the activity given at construction, not the bind context, so Glide ties them to that
 * activity's lifecycle.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.ui.adapter.ItemViewHolder;
import com.galnovo.tygsmart.ui.widget.cycleadvertisement.AdsPosition;
import com.galnovo.tygsmart.widget.brick.ItemBinder;

/** A banner page of one advert (for a QUIViewPagerAdapter): its picture; a tap opens it. */
public class AdsAdapter implements ItemBinder<ItemViewHolder> {
    private final AdsPosition position;
    private final Activity activity;

    public AdsAdapter(AdsPosition position, Activity activity) {
        this.position = position;
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_banner_ad;
    }

    @Override
    public boolean matches(Object data) {
        return data instanceof SourceList.SourceBean;
    }

    @Override
    public void bind(Context context, ItemViewHolder holder, int index, Object data) {
        final SourceList.SourceBean ad = (SourceList.SourceBean) data;
        Glide.with(activity).load(ad.getSourceURL()).into((ImageView) holder.findView(R.id.ad_image));
        // Reset on every bind, so a reused page opens the advert it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceClickHandler.handleClick(activity, ad);
            }
        });
    }
}
