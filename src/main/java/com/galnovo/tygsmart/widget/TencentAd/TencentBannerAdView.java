/*
 * Shows one native express ad inside a RelativeLayout and swaps in a Glide-loaded fallback image
 * from the bound SourceBean when the slot is empty or the SDK reports no ad. Callers set size,
 * margin and listener through the setters, then call bindSource on every list bind; bindSource
 * inflates the layout on first use and starts the request through loadAd. The SDK callbacks set
 * the loaded and loadFailed flags. Later binds read those flags to decide whether to request
 * again, keep the current ad or show the fallback. reset and destroyAdView release the current ad
 * view.
 */
package com.galnovo.tygsmart.widget.TencentAd;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.SourceList;
import com.galnovo.tygsmart.ui.adapter.special.AdCallbacks;
import com.galnovo.tygsmart.ui.adapter.special.SourceClickHandler;
import com.galnovo.tygsmart.util.LogUtil;

import java.util.List;

/**
 * 腾讯广告
 * */
public class TencentBannerAdView extends FrameLayout {

    private static final String logTag = TencentBannerAdView.class.getSimpleName();

    /**
     * Holds the ad view. It stays null until the first inflateView, and that null is also how
     * inflateView knows the layout has not been inflated yet.
     */
    private RelativeLayout rootLayout;

    private ImageView defaultImage;//兜底图标

    /**
     * 广告的大小
     */
    private int adWidth = 0, adHeight = 0;

    /**内容距底部距离参数**/
    private int bottomMargin = 0;

    /**
     * Set by onRenderSuccess, and cleared when a new bean is bound or on reset.
     */
    private boolean rendered = false;
    /**
     * Becomes true once the SDK answers through either onADLoaded or onNoAD. While a request is
     * pending it stays false, so a rebind in that window starts another request.
     */
    private boolean loaded = false;
    /**
     * Set together with loaded in onNoAD and cleared by onADLoaded. bindSource looks at it only
     * once loaded is true.
     */
    private boolean loadFailed = false;

    private SourceList.SourceBean sourceBean;

    private String thirdAdSlot;

    /**
     * Receives 1 after an ad loads and 2 when the SDK returns no ad; it may be null.
     */
    private AdCallbacks.AdLoadCallback listener;

    /**拿到Ad Item**/
    private NativeExpressADView adView;

    /**
     * None of the constructors inflates anything; the layout is inflated lazily by the first
     * bindSource that needs a request.
     */
    public TencentBannerAdView(@NonNull Context context) {
        this(context, null);
    }

    public TencentBannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TencentBannerAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passed unchanged to ADSize on the next request, so it must be set before bindSource; 0 keeps
     * the MATCH_PARENT default.
     */
    public TencentBannerAdView setAdWidth(int adWidth){
        this.adWidth = adWidth;
        return this;
    }
    public TencentBannerAdView setAdHeight(int adHeight){
        this.adHeight = adHeight;
        return this;
    }
    /**
     * Given in dp and converted to pixels in inflateView. A value of 0 or less leaves the root
     * layout's margin as it was.
     */
    public TencentBannerAdView setBottomMargin(int bottomMargin){
        this.bottomMargin = bottomMargin;
        return this;
    }

    public void setListener(AdCallbacks.AdLoadCallback listener){
        this.listener = listener;
    }

    /**
     * Binds a list item to this view. A null source does nothing. The
     * bean's isLoad flag records that a request was already started for it. After that, a rebind
     * shows the fallback image if the earlier request failed, and otherwise keeps the ad that is
     * already shown.
     */
    public void bindSource(SourceList.SourceBean source){

        sourceBean = source;

        if(sourceBean != null){
            thirdAdSlot = sourceBean.getThirdAdSlot();
            // The first bind of a bean clears this view's flags and marks the bean, so later binds
            // of the same bean, for example after list recycling, do not request again.
            if(!sourceBean.isLoad){
                loaded = false;
                sourceBean.isLoad = true;
                rendered = false;
            }
            if( !loaded ){//如果没有加载过
                inflateView();
            }else if( loadFailed ){//已请求，但加载失败的情况
                showFallback();
            }
        }
    }

    private void inflateView(){
        // inflate(..., this) attaches the layout to this FrameLayout, so it must run only once;
        // later calls reuse the stored views.
        if(rootLayout == null){
            View viewRoot = LayoutInflater.from( getContext() ).inflate(R.layout.view_tencent_banner, this);

            defaultImage = (ImageView) viewRoot.findViewById(R.id.ads_default_image);
            rootLayout = (RelativeLayout) viewRoot.findViewById(R.id.rl_tencentroot);
        }

        if(bottomMargin > 0){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            // Example: a bottomMargin of 8 on a screen with density 2.0 gives 16 px, and the int
            // cast drops any fraction.
            int pixSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    bottomMargin, getContext().getResources().getDisplayMetrics());
            layoutParams.setMargins( 0,0,0, pixSpacing );
        }

        loadAd(thirdAdSlot, adWidth);
    }

    /**
     *
     * 加载腾讯广告
     * 
     * **/

    private void loadAd(String thirdAdSlot, int adWidth) {
        LogUtil.d(logTag,thirdAdSlot);
        if( !TextUtils.isEmpty(thirdAdSlot) ){

            // The parameter shadows the field. A width or height of 0 becomes the Android
            // MATCH_PARENT or WRAP_CONTENT constant before the ADSize is built.
            adWidth = (adWidth == 0) ? ViewGroup.LayoutParams.MATCH_PARENT : adWidth ;
            int height = (adHeight == 0) ? ViewGroup.LayoutParams.WRAP_CONTENT : adHeight;
            ADSize adSize = new ADSize(adWidth, height);

            // The listener is an anonymous inner class, so its callbacks write straight into this
            // view's flags and child views.
            NativeExpressAD nativeExpressAD = new NativeExpressAD(getContext(), adSize, thirdAdSlot, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    loaded = true;
                    loadFailed = false;
                    rootLayout.setVisibility(VISIBLE);
                    defaultImage.setVisibility(GONE);

                    LogUtil.d(logTag,"onADLoaded: " + list.size());
                    // 释放前一个 NativeExpressADView 的资源
                    if (adView != null) {
                        // Without this removal, a second load would leave the old ad view stacked
                        // in rootLayout next to the new one.
                        rootLayout.removeView(adView);
                        adView.destroy();
                    }

                    // Only the first element of the returned list is used.
                    adView = list.get(0);

                    adView.render();
                    rootLayout.addView(adView);

                    // After addView, rootLayout has given the ad view RelativeLayout params. That
                    // is what makes this cast hold and lets the ad be centred horizontally.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    adView.setLayoutParams(layoutParams);

                    if(listener != null)
                        listener.onLoadResult(1);
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    LogUtil.d(logTag,"onRenderFail");
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    rendered = true;
                    LogUtil.d(logTag,"onRenderSuccess");
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    LogUtil.d(logTag,"onADExposure");
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    LogUtil.d(logTag,"onADClicked");
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    LogUtil.d(logTag,"onADClosed");
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    LogUtil.i(logTag,"onADLeftApplication");
                }

                @Override
                public void onNoAD(AdError adError) {
                    // Setting loaded as well as loadFailed makes a later bindSource of the same
                    // bean show the fallback instead of requesting again.
                    loaded = true;
                    loadFailed = true;
                    showFallback();
                    if(listener != null)
                        listener.onLoadResult(2);
                    LogUtil.d(logTag, String.format("onADError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));

                }
            });
            nativeExpressAD.loadAD(1);
        }else{
            // An empty or null slot never reaches the SDK. loaded stays false, so every bind of
            // such a bean passes through inflateView and ends here again.
            showFallback();
        }
    }

    /**
     * 显示兜底图片
     */
    private void showFallback(){
        LogUtil.e(logTag,"loadAdFail" + this);

        // Removing all children also detaches any ad view shown so far. The adView reference is
        // kept and is not destroyed here.
        rootLayout.removeAllViews();
        rootLayout.setVisibility(GONE);
        defaultImage.setVisibility(VISIBLE);

        if( sourceBean != null ){
            // The click listener reads the sourceBean field at click time, so it acts on the bean
            // most recently bound.
            Glide.with(getContext()).load(Uri.parse(sourceBean.getSourceURL())).into(defaultImage);
            defaultImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceClickHandler.handleClick(v.getContext(), sourceBean);
                }
            });
            LogUtil.i(logTag,"show source url");
        }
    }

    /**
     * Because loaded is cleared, the next bindSource starts a new request even for a bean already
     * marked isLoad.
     */
    public void reset() {
        loaded = false;
        rendered = false;
        destroyAdView();
    }

    /**
     * Does nothing when no ad has been loaded yet.
     */
    public void destroyAdView(){
        if( adView != null )
            adView.destroy();
    }
}
