/*
 * A FrameLayout banner slot that, when bound to a source item, inflates its layout once, sizes the
 * ad from a pixel width and a ratio string, and shows the item's own image when no slot id is set.
 * The chained setters must be called before bindSource, since inflateAdView reads slotId, ratio
 * and adWidth at that moment. The bound item gets a back reference to this view, and its isLoad
 * flag decides whether a rebind starts over or keeps the current content.
 */
package com.galnovo.tygsmart.util.BaiduAd;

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

public class BaiduAdBannerView extends FrameLayout {
    private static final String TAG = "BaiduAdBannerView";

    /**
     * 20:3
     */
    public static final String RATIO_20_3 = "20:3";
    /**
     * 7:3
     */
    public static final String RATIO_7_3 = "7:3";
    /**
     * 3:2
     */
    public static final String RATIO_3_2 = "3:2";
    /**
     * 2:1
     */
    public static final String RATIO_2_1 = "2:1";

    /**
     * 是否加载成功了
     */
    private boolean loaded = false;
    /**
     * 是否展示成功了
     */
    private boolean rendered = false;
    /**
     * 是否请求失败了
     */
    private boolean failed = false;
    /**
     * 广告位id
     */
    private String slotId;
    /**
     * 缺省的图片素材
     */
    private ImageView defaultImage;
    /**
     * 广告根部容器
     */
    private FrameLayout adRoot;
    /**
     * The item currently bound; the fallback image and its click handler both read this field.
     */
    private SourceList.SourceBean sourceBean;
    /**
     * 宽高比
     */
    private String ratio = RATIO_20_3;
    /**
     * Width in pixels; while it stays 0, inflateAdView only logs and loads nothing.
     */
    private int adWidth = 0;

    public BaiduAdBannerView(@NonNull Context context) {
        this(context, null);
    }

    public BaiduAdBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaiduAdBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduAdBannerView setRatio(String ratio) {
        this.ratio = ratio;
        return this;
    }


    public BaiduAdBannerView setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public BaiduAdBannerView setAdWidth(int adWidth) {
        this.adWidth = adWidth;
        return this;
    }

    /**
     * A fresh item (isLoad false) resets rendered and loaded and is marked loaded, so binding it
     * inflates. Binding the same item again skips inflation and only redraws the fallback when
     * failed is set. A null item is stored but otherwise ignored.
     */
    public void bindSource(SourceList.SourceBean sourceBean) {
        this.sourceBean = sourceBean;
        if (this.sourceBean != null) {
            this.sourceBean.setBaiduAdBannerView(this);
            if (!sourceBean.isLoad) {
                rendered = false;
                sourceBean.isLoad = true;
                loaded = false;
            }
            if (!rendered) {
                inflateAdView();
                // rendered is set even when adWidth is 0 and nothing was loaded, so a later bind
                // of the same item does not try again.
                rendered = true;
            } else {
                if (failed) {
                    showFallbackView();
                }
            }
        }
    }

    private void inflateAdView() {
        // Inflates only once; passing this as the root attaches the layout to this view, so the
        // children found below live inside it.
        if (adRoot == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_baidu_banner, this);
            defaultImage = (ImageView) view.findViewById(R.id.ads_default_image);
            adRoot = (FrameLayout) view.findViewById(R.id.fl_baiduadroot);
        }
        if (adWidth != 0) {
            loadAdOrFallback(slotId, adWidth, calcHeight(ratio, adWidth));
        } else {
            LogUtil.debug(TAG, "adWidth=0");
        }
    }

    /**
     * An empty or null vID shows the fallback image.
     */
    private void loadAdOrFallback(String vID, int width, int height) {
        if (TextUtils.isEmpty(vID)) {
            showFallbackView();
        }
    }

    /**
     * 计算对应高度
     */
    private int calcHeight(String ratio, int width) {
        // Integer division rounds down; e.g. width 1080 gives 162 for 20:3 and 462 for 7:3. A
        // ratio outside the four constants returns 0, and a null ratio throws NullPointerException
        // in the string switch.
        int height = 0;
        switch (ratio) {
            case RATIO_20_3:
                height = width * 3 / 20;
                break;
            case RATIO_7_3:
                height = width * 3 / 7;
                break;
            case RATIO_2_1:
                height = width / 2;
                break;
            case RATIO_3_2:
                height = width * 2 / 3;
                break;
        }
        return height;
    }


    private void showFallbackView() {
        LogUtil.error(TAG, "loadAdFail" + this);
        // adRoot and defaultImage are set by inflateAdView, which bindSource always runs before
        // rendered turns true, so both exist on every path into this method.
        adRoot.removeAllViews();
        adRoot.setVisibility(GONE);
        defaultImage.setVisibility(VISIBLE);
        if (sourceBean != null) {
            Glide.with(getContext()).load(Uri.parse(sourceBean.getSourceURL())).into(defaultImage);
            // The listener reads the sourceBean field at click time, so it follows whichever item
            // is bound later.
            defaultImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SourceClickHandler.handleClick(v.getContext(), sourceBean);
                }
            });

            LogUtil.info(TAG, "show source url");
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void release() {
    }
}
