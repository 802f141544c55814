/*
 * Shows a promotional slot that, as loadAd stands, always displays the fallback image loaded by
 * Glide from the bound SourceBean; clicking it goes to SourceClickHandler. The constructor
 * inflates the layout and finds the ad container and fallback image. setSourceData links the bean
 * back to this view, then uses the bean's isLoad flag and this view's loaded and showFallback
 * flags to choose between calling loadAd and just redisplaying the fallback. showAdView switches
 * between a supplied ad view and the fallback.
 */
package com.galnovo.tygsmart.widget.adhub;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.SourceList;
import com.galnovo.tygsmart.ui.adapter.special.SourceClickHandler;
import com.galnovo.tygsmart.util.LogUtil;

import java.util.List;

/**
 * 广告View
 */
public class AdHubView extends FrameLayout {
    public static final String LOG_TAG = "robin ===";

    private SourceList.SourceBean sourceBean;
    //图片 容器
    private FrameLayout fallbackParent;

    /**
     * Reset to false when a fresh bean is bound; only showAdView's null-ad branch sets it to true.
     */
    private boolean loaded;

    private boolean ready = false;
    private boolean toBeRendered = false;

    private Context context;
    /**
     * Set together with loaded when showAdView gets no ad, so later binds show the fallback
     * without loading again.
     */
    private boolean showFallback;
    private LinearLayout adContainer;

    //广告展示View
    private ImageView fallbackImage;

    private int position;

    private List<? extends View> viewList;

    /**
     * This is the only constructor, so the view is built from XML, and inflation happens once per
     * instance.
     */
    public AdHubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_adhub, this);
        bindViews();

    }

    private void bindViews() {
        adContainer = (LinearLayout) findViewById(R.id.ll_ads_container);
        fallbackImage = (ImageView) findViewById(R.id.ads_image);
        // The image's parent in view_adhub must be a FrameLayout, or this cast throws
        // ClassCastException.
        fallbackParent = (FrameLayout) fallbackImage.getParent();
        loaded = false;
    }


    /**
     * 绑定广告数据，渲染View
     */
    public void setSourceData(SourceList.SourceBean sourceBean, int position) {
        this.position = position;
        this.sourceBean = sourceBean;
        // The bean keeps a reference back to this view.
        if (sourceBean != null) sourceBean.setAdHubView(this);

        if(sourceBean != null){
            String thirdAdSlot = sourceBean.getThirdAdSlot();
            String thirdAppSlot = sourceBean.getPosionCode();
            // The first bind of a bean clears this view's state and marks the bean, so recycled
            // binds of the same bean skip the request.
            if(!sourceBean.isLoad){
                loaded = false;
                sourceBean.isLoad = true;
                ready = false;
                toBeRendered = false;
            }

            if(!loaded){//如果没有加载数据
                // Null slot codes are passed on as empty strings.
                loadAd(
                        thirdAdSlot == null? "": thirdAdSlot,
                        thirdAppSlot == null? "":thirdAppSlot,
                        sourceBean.frameNum
                );
                LogUtil.i(LOG_TAG,"#####=======setSourceData ======");
            }else if( showFallback ){//已请求，但加载失败的情况
                showFallbackImage();
            }
        }
    }

    /**
     * 加载广告，目前直接显示兜底图片
     */
    private void loadAd(String thirdAdSlot, String thirdAppSlot, int frameNum) {
        showFallbackImage();
    }

    /**
     * 展示广告View
     */
    private void showAdView(View ad, String thirdAdSlot, int frameNum) {


        // A non-null ad replaces whatever the container held and hides the fallback. A null ad
        // records the failure, so later setSourceData calls go straight to the fallback.
        if (ad != null) {
            adContainer.setVisibility(VISIBLE);
            fallbackImage.setVisibility(GONE);
            adContainer.removeAllViews();
            LogUtil.i("robin ===","ads = mAdViewList ");
            LogUtil.i("ads", "#####show####### on get view success");
            LogUtil.i("ads","toBeRendered=====" +toBeRendered);
             adContainer.addView(ad);

        } else {
            loaded = true;
            showFallback = true;
            showFallbackImage();
        }

    }

    /**
     * 显示兜底图片
     */
    private void showFallbackImage() {
        adContainer.setVisibility(GONE);
        fallbackImage.setVisibility(VISIBLE);
        if( sourceBean != null ){
            Glide.with(getContext()).load(Uri.parse(sourceBean.getSourceURL())).into(fallbackImage);
            fallbackImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceClickHandler.handleClick(v.getContext(), sourceBean);
                }
            });
            LogUtil.i(LOG_TAG,"show source url");
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void pause() {
    }

    /**
     * Walks viewList only to log, and does nothing when it is null.
     */
    public void resumeViews() {
        if(viewList != null){
            for(View view : viewList){
                LogUtil.d(LOG_TAG,"view.onResume()");
            }
        }
    }

    public void destroy() {
    }
}
