/*
 * Binds a SourceBean feed row: its title goes into ad_title and Glide loads its picture from the
 * source URL into ad_image. The bind also sends a shown report and sets a row click that opens the
 * advert through SourceClickHandler.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.SourceList;

/** An advert among a feed's rows: its picture and title; shown is counted, a tap opens it. */
public class AdsItemDelegate implements ItemBinder {

    @Override
    public boolean matches(Object item) {
        return item instanceof SourceList.SourceBean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_feed_ad;
    }

    @Override
    public void bindView(final Context context, int index, Object item, BinderViewHolder viewHolder) {
        final SourceList.SourceBean ad = (SourceList.SourceBean) item;
        ((TextView) viewHolder.findView(R.id.ad_title)).setText(ad.getAppAdTitle());
        Glide.with(context).load(ad.getSourceURL()).into((ImageView) viewHolder.findView(R.id.ad_image));
        // Reported on every bind, so a row scrolled away and back counts again.
        SourceClickHandler.reportShown(ad);
        // Set on each bind, so a recycled row opens the advert it now holds.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceClickHandler.handleClick(context, ad);
            }
        });
    }
}
