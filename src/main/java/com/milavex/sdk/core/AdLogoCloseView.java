/*
 * Builds a horizontal ad strip with three children layered in one FrameLayout: a logo at the left,
 * an empty square container just to its right, and a clickable close icon at the right. The
 * children are only added when initLayout runs, so getContainer returns null until that call has
 * been made, and callers fill the container afterwards.
 */
package com.milavex.sdk.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milavex.sdk.R;

public class AdLogoCloseView extends FrameLayout {
    private FrameLayout container;

    public AdLogoCloseView(Context context) {
        super(context);
    }

    /**
     * Returns null until initLayout has created the container.
     */
    public FrameLayout getContainer() {
        return container;
    }

    /**
     * Each call appends three new children, so a second call stacks duplicates on top of the first
     * set.
     */
    public void initLayout(OnClickListener onClickListener, int oritations) {
        ImageView iv_left_logo = new ImageView(getContext());
        iv_left_logo.setImageResource(R.drawable.milavex_image_ad_logo);
        iv_left_logo.setAdjustViewBounds(true);
        iv_left_logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dp2px(12));
        layoutParams.gravity=Gravity.LEFT|Gravity.CENTER;
        addView(iv_left_logo,layoutParams);
        container = new FrameLayout(getContext());
        LayoutParams adContainerParams = new LayoutParams(
                DisplayUtil.dp2px(22), DisplayUtil.dp2px(22));
        adContainerParams.gravity=Gravity.LEFT|Gravity.CENTER;
        // A 34dp left margin places the 22dp container after the logo area instead of covering it.
        adContainerParams.leftMargin=DisplayUtil.dp2px(34);
        addView(container,adContainerParams);

        ImageView iv_right_close = new ImageView(getContext());
        iv_right_close.setImageResource(R.drawable.milavex_image_ad_close);
        addView(iv_right_close);
        // addView without params gives FrameLayout default params, which are
        // FrameLayout.LayoutParams, so this cast holds and only the size and gravity need
        // overriding.
        LayoutParams params = (LayoutParams) iv_right_close.getLayoutParams();
        // For example, oritations 2 gives a 20dp square close icon, and any other value gives
        // 25dp.
        float width = oritations == 2 ?20:25 ;
        params.width=DisplayUtil.dp2px(width);
        params.height=DisplayUtil.dp2px(width);
        params.gravity=Gravity.RIGHT;
        iv_right_close.setLayoutParams(params);
        iv_right_close.setOnClickListener(onClickListener);
    }
}
