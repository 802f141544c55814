/*
 * Builds a floating dialog anchored to the top of the screen. Its body is a layout supplied by the
 * caller, placed inside a shared frame with an optional title bar, close button and positive
 * button. The Builder inflates the frame and the body, builds the dialog around the body view,
 * applies its style settings and wires the close button. The dialog reads the screen size once
 * from the Activity when it is constructed. Each show overload turns that size and its fractional
 * arguments into the window's top offset, width and sometimes height, then calls Dialog.show().
 */
package com.galnovo.tygsmart.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galnovo.tygsmart.R;

public class FloatingDialog extends Dialog {

    /**
     * Filled in once by init() from the Activity's default display. Every show overload sizes the
     * window from these pixel values.
     */
    private int SCREEN_WIDTH = 0; // 屏幕宽度
    private int SCREEN_HEGHT = 0; // 屏幕高度

    private View convertView;

    /**
     * 构造方法
     *
     * @param context
     * @param convertView 为dialog容器，是generaldialog的子视图
     */
    public FloatingDialog(Context context, View convertView) {
        super(context, R.style.Dialog);
        this.convertView = convertView;
        // init() casts the context to Activity, so this dialog must be constructed with an
        // Activity context.
        init(context);
    }

    public View getView(int id) {
        // Searches only within the body layout passed to the constructor, not the surrounding
        // frame with its buttons.
        return convertView.findViewById(id);
    }

    public void show() {
        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        // Fixed proportions: on a 1080 by 1920 screen the dialog sits 240 px below the top and is
        // 756 px wide.
        params.gravity = Gravity.TOP;
        params.y = SCREEN_HEGHT / 8;
        params.width = (int) (SCREEN_WIDTH * 0.7);
        window.setAttributes(params);

        super.show();
    }

    public void show(float widthScale) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        // Uses a larger offset than show(), one sixth of the height: 320 px on a 1920 px screen. A
        // widthScale of 0.9 on 1080 px gives 972 px.
        params.y = SCREEN_HEGHT / 6;
        params.width = (int) (SCREEN_WIDTH * widthScale);
        window.setAttributes(params);

        super.show();
    }

    /**
     * show出dialog
     *
     * @param widthScale 对话框宽度所占屏幕宽度比
     * @param zoomScale  顶部偏移量参数，偏移为屏幕高度除以(zoomScale * 10)
     */
    public void show(float widthScale, float zoomScale) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        // The offset divides the height by zoomScale * 10. A zoomScale of 0.5 on a 1920 px screen
        // gives 1920 / 5 = 384 px.
        params.y = (int) (SCREEN_HEGHT / (zoomScale * 10));
        params.width = (int) (SCREEN_WIDTH * widthScale);
        window.setAttributes(params);
        super.show();
    }

    /**
     * show出dialog
     *
     * @param widthScale  对话框宽度所占屏幕宽度比
     * @param heightScale 对话框高度所占屏幕高度比
     * @param zoomScale   顶部偏移量参数，偏移为屏幕高度除以(zoomScale * 10)
     */
    public void show(float widthScale, float heightScale, float zoomScale) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.y = (int) (SCREEN_HEGHT / (zoomScale * 10));
        // A scale of 0 leaves that dimension as the window already has it, so a caller can set
        // only the width or only the height.
        if (heightScale != 0) {
            params.height = (int) (SCREEN_HEGHT * heightScale);
        }
        if (widthScale != 0) {
            params.width = (int) (SCREEN_WIDTH * widthScale);
        }
        window.setAttributes(params);
        super.show();
    }

    /**
     * 初始化屏幕信息
     *
     * @param context
     */
    private void init(Context context) {
        WindowManager wManager = ((Activity) context).getWindowManager();
        DisplayMetrics m = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(m);
        SCREEN_HEGHT = m.heightPixels;
        SCREEN_WIDTH = m.widthPixels;
    }

    public int getScreenHight() {
        return SCREEN_HEGHT;
    }

    public static class Builder {

        private Context mContext;

        private RelativeLayout containerRootLayout;
        private RelativeLayout titleLayout;
        private LinearLayout containerLayout;
        private LinearLayout convertViewLayout;
        private Button positiveButton;
        private ImageView closeBtn;
        /**
         * Layout resource that init() inflates as the dialog body.
         */
        private int containerLayoutID;
        /**
         * -1 means no shift. Any other value is subtracted from the root frame's top margin in
         * create().
         */
        private int convertviewTop = -1;
        private String positiveButtonText;
        private String nativeButtonText;
        /**
         * -1 keeps the close icon declared in the layout.
         */
        private int closeButtonImageResource = -1;

        private int positiveButtonBackgroud = R.drawable.btn_red_selector;
        private int nativeButtonBackgroud = R.drawable.btn_lightgray_selector;
        private int positiveButtonTextColor = Color.WHITE;
        private int nativeButtonTextColor = R.color.textColor_A3;

        private int backgroud = Color.WHITE;

        private View convertView;
        private View dialogView;

        /**
         * Starts false, so the positive button stays hidden unless a setter that takes a click
         * listener is called.
         */
        private boolean isHavePositiveBtn = false;
        private boolean isCloseBtn = true;
        private boolean isHaveNativeBtn = true;
        private View.OnClickListener postiveButtClickListener;
        private View.OnClickListener nativeButtClickListener;

        public Builder(Context context, int containerLayoutID) {
            this.mContext = context;
            this.containerLayoutID = containerLayoutID;
        }

        public Builder setCloseButtonDrawable(int resID) {
            closeButtonImageResource = resID;
            return this;
        }

        public Builder setHaveCloseBtn(boolean isHave) {
            isCloseBtn = isHave;
            return this;
        }

        public Builder setConvertviewTop(int convertviewTop) {
            this.convertviewTop = convertviewTop;
            return this;
        }

        /**
         * Stores only the text and does not set isHavePositiveBtn, so on its own it leaves the
         * button hidden.
         */
        public Builder setPostiveButton(String positiveButtonTitle) {
            positiveButtonText = positiveButtonTitle;
            return this;
        }


        /**
         * 给positiveButton 设置文字和可用状态
         *
         * @param positiveButtonTitle
         * @param isPremission
         */
        public void setPostiveButtonText(String positiveButtonTitle, boolean isPremission) {
            // positiveButton is assigned in init(), so this may only be called after create(). It
            // then reapplies the whole style to the live views.
            positiveButtonText = positiveButtonTitle;
            this.positiveButton.setEnabled(isPremission);
            bindViewStyle();
        }

        public Builder setPostiveButton(String positiveButtonTitle, View.OnClickListener clickListener) {
            positiveButtonText = positiveButtonTitle;
            postiveButtClickListener = clickListener;
            isHavePositiveBtn = true;
            return this;
        }

        /**
         * 设置Postive button，包括文字，文字颜色，背景资源，点击事件
         */
        public Builder setPostiveButton(String positiveButtonTitle, int titleTextColor, int backgroud, View.OnClickListener clickListener) {
            positiveButtonText = positiveButtonTitle;
            postiveButtClickListener = clickListener;

            positiveButtonTextColor = titleTextColor;
            positiveButtonBackgroud = backgroud;
            isHavePositiveBtn = true;
            return this;
        }


        public Builder setBackgroud(int backgroud) {
            this.backgroud = backgroud;
            return this;
        }

        private FloatingDialog init() {
            // Inflates the frame, looks up its parts, inflates the caller's layout into the
            // frame's container and wraps it in a new dialog. The body view is both added to the
            // frame and passed to the dialog constructor, which is how getView on the dialog
            // reaches the body's ids.
            LayoutInflater inflater = LayoutInflater.from(mContext);
            dialogView = inflater.inflate(R.layout.dialog_floating_layout, null);

            convertViewLayout = (LinearLayout) dialogView
                    .findViewById(R.id.dialog_frame_container);
            containerLayout = (LinearLayout) dialogView
                    .findViewById(R.id.dialog_container);

            containerRootLayout = (RelativeLayout) dialogView
                    .findViewById(R.id.dialog_frame_root);

            positiveButton = (Button) dialogView
                    .findViewById(R.id.dialog_frame_positiveButton);

            closeBtn = (ImageView) dialogView
                    .findViewById(R.id.dialog_frame_close_btn);

            titleLayout = (RelativeLayout) dialogView
                    .findViewById(R.id.dialog_frame_title_layout);
            convertView = LayoutInflater.from(mContext).inflate(containerLayoutID, null);
            convertViewLayout.addView(convertView);
            FloatingDialog dia = new FloatingDialog(mContext, convertView);

            // The frame fills the window's width and takes its own height. The window size itself
            // is set later by the show overloads.
            dia.addContentView(dialogView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            bindViewStyle();
            return dia;
        }

        private void bindViewStyle() {
            // containerLayout is made visible only in this branch. Without a positive button, its
            // visibility stays as the layout declares it.
            if (isHavePositiveBtn) {
                containerLayout.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveButtonText);
                positiveButton.setOnClickListener(postiveButtClickListener);
                positiveButton.setBackgroundResource(positiveButtonBackgroud);
                positiveButton.setTextColor(positiveButtonTextColor);
            } else {
                positiveButton.setVisibility(View.GONE);
            }

            // -1 is also the int value of Color.WHITE, so both the default background and an
            // explicit white leave the layout's own background in place.
            if (backgroud != -1) {
                containerLayout.setBackgroundColor(backgroud);

            }

            if (closeButtonImageResource != -1) {
                closeBtn.setImageResource(closeButtonImageResource);
            }

            // Hiding the close button hides the whole title bar along with it.
            if (!isCloseBtn) {
                closeBtn.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
            } else {
                closeBtn.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * dialog 距离屏幕顶端平移一定高度
         *
         * @param top 平移尺寸
         */
        private void setTop(int top) {
            // The cast requires the root frame's parent in the layout to be a LinearLayout. The
            // shift is relative to the current margin: a top margin of 40 px with top 100 becomes
            // -60 px, which pulls the frame upward.
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) containerRootLayout.getLayoutParams();
            lp.setMargins(0, ((ViewGroup.MarginLayoutParams) containerRootLayout.getLayoutParams()).topMargin
                            - top, 0, 0);
            containerRootLayout.setLayoutParams(lp);
        }



        public FloatingDialog create() {
            final FloatingDialog dialog = init();
            if (convertviewTop != -1) {
                setTop(convertviewTop);
            }
            // The listener is set even when the close button is hidden. It only dismisses the
            // dialog and gives the caller no callback.
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return dialog;
        }
    }
}
