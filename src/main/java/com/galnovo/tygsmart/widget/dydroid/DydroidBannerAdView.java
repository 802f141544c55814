/*
 * Shows a banner for a bound source bean, using the bean's own poster when the bean has no
 * third-party slot. The first bind of a bean sets the bean's shared isLoad flag, clears this
 * view's readiness, and inflates the layout. An empty slot then marks the view ready and shown,
 * and Glide draws the bean's image with a click handler. Later binds with a ready view only redraw
 * it if it was shown. The bean also stores a reference back to this view. reset() clears readiness
 * and calls the overridable onAdReset hook.
 */
package com.galnovo.tygsmart.widget.dydroid;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.SourceList;
import com.galnovo.tygsmart.ui.adapter.special.SourceClickHandler;
import com.galnovo.tygsmart.util.LogUtil;

/**
 * Banner广告
 * 维护的两个状态:是否准备好,是否需要展示
 */
public class DydroidBannerAdView extends FrameLayout {

    private static final String TAG = "DydroidBannerAdView";
    // View
    private View rootView;
    // 大图
    private ImageView posterImage;
    // LOGO
    private ImageView logoImage;

    private FrameLayout adContainer;

    /**
     * isAdReady is set only by validateSlot when the slot is empty, and it is cleared by an
     * unloaded bean or by reset(); isAdShown is set alongside it.
     */
    private boolean isAdLoaded = false;
    private boolean isAdReady = false;
    private boolean isAdShown = false;

    private String thirdAdSlot;

    private SourceList.SourceBean sourceBean;
    private Activity activity;

    public DydroidBannerAdView(@NonNull Context context) {
        super(context);
    }

    public DydroidBannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DydroidBannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindSource(SourceList.SourceBean sourceBean, Activity activity) {
        this.sourceBean = sourceBean;
        this.activity = activity;

        if (this.sourceBean != null) {
            thirdAdSlot = sourceBean.getThirdAdSlot();
            // Stores this view on the bean, so code holding the bean can reach the view that
            // displays it.
            sourceBean.setmDydroidBannerAdView(this);
                // 未加载
            if (!sourceBean.isLoad) {
                this.isAdReady = false;
                sourceBean.isLoad = true;
                this.isAdLoaded = false;
            }
            // Example: a fresh bean has isLoad false, so isAdReady becomes false and the layout is
            // inflated; with an empty slot, validateSlot then shows the poster at once.
            if (!isAdReady) {
                inflateView();
            } else {    // 已准备好,准备展示
                if (isAdShown) {
                    showSource();
                }
            }
        }
    }

    private void inflateView() {
        // Passing this as the parent attaches the inflated layout to this FrameLayout, so the
        // returned rootView is this view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_dydroid_banner, this);
        posterImage = (ImageView) rootView.findViewById(R.id.img_poster);
        logoImage = (ImageView) rootView.findViewById(R.id.img_logo);
        validateSlot(thirdAdSlot);
    }

    private void validateSlot(String thirdAdSlot) {
        if (TextUtils.isEmpty(thirdAdSlot)) {
            // No third-party slot: the bean's own poster is the ad, ready and to be shown.
            isAdReady = true;
            isAdShown = true;
            showSource();
        }
    }

    /**
     * Requires inflateView to have run first, because posterImage is only assigned there.
     */
    private void showSource() {
        posterImage.setVisibility(VISIBLE);
        if (sourceBean != null) {
            Glide.with(getContext()).load(Uri.parse(sourceBean.getSourceURL())).into(posterImage);
            posterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceClickHandler.onSourceClick(v.getContext(), sourceBean);
                }
            });
            LogUtil.d(TAG, "show source url");
        }
    }


    /**
     * 重置广告
     */
    public void reset() {
        // Leaves isAdShown and the bean's isLoad flag unchanged; only the view's own readiness is
        // cleared.
        isAdReady = false;
        isAdLoaded = false;
        onAdReset();

    }

    public void onAdReset() {
    }
}
