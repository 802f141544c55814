/*
 * Wraps a PopupWindow that is built through the nested Builder and shown pinned to the bottom
 * centre of the hosting activity's window. A caller sets content, background colour and animation
 * on the Builder, calls create() to get a full-width, content-height, focusable popup, then calls
 * show() on it. The Context passed to either constructor is cast to Activity whenever the window
 * is touched, so it must be an Activity. The Builder keeps the last popup it created so that its
 * own dismiss() can close it.
 */
package com.galnovo.tygsmart.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class NearbyPopView extends PopupWindow {

    /**
     * Kept so show() and setWindowAlpha can reach the activity window; the cast to Activity throws
     * ClassCastException for any other kind of Context.
     */
    private Context context;

    public NearbyPopView(Context context) {
        super(context);
        this.context = context;
    }

    public NearbyPopView show() {
        // A popup that is already visible is not shown again; the call still returns this for
        // chaining.
        if (isShowing()) {
            return this;
        }
        // The decor view serves only as the anchor for the window token; BOTTOM|CENTER_HORIZONTAL
        // with zero offsets places the popup flush against the bottom edge.
        showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 寻找view
     */
    public View findView(int rid) {
        return getContentView().findViewById(rid);
    }

    /**
     * 设置背景透明度
     */
    private void setWindowAlpha(float alpha) {
        // The alpha applies to the whole activity window, for example 0.5f dims it to half
        // opacity; the attributes must be set back on the window for the change to take effect.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public static class Builder {

        private Context context;
        private int layoutId;
        private View contentView;
        /**
         * The default 0 becomes a fully transparent ColorDrawable in create().
         */
        private int backgroundColor = 0;
        private int animationStyle;
        private boolean focusable = true;
        /**
         * Set by create(), so dismiss() reaches the most recently created popup; null until then.
         */
        private NearbyPopView popView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            // Inflated with a null parent, so the popup's size comes from create() rather than
            // from the layout root's params.
            contentView = LayoutInflater.from(context)
                    .inflate(this.layoutId, null);

            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;

            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;

            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;

            return this;
        }

        /**
         * Call this only after a setContentView call, because the lookup runs on contentView at
         * once.
         */
        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            contentView.findViewById(viewId).setOnClickListener(listener);

            return this;
        }

        public void dismiss() {
            if (popView != null)
                popView.dismiss();
        }

        public NearbyPopView create() {
            // Each call builds a new popup and replaces the one that dismiss() targets.
            popView = new NearbyPopView(context);
            popView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            if (contentView != null)
                // 设置PopupWindow的View
                popView.setContentView(contentView);
            ColorDrawable dw = new ColorDrawable(backgroundColor);
            // 设置背景色
            popView.setBackgroundDrawable(dw);
            // 设置PopupWindow是否能响应点击事件
            popView.setFocusable(true);

            if (animationStyle >= 0)
                popView.setAnimationStyle(animationStyle);

            return popView;
        }
    }
}
