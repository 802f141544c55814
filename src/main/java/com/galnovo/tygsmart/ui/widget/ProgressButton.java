/*
 * Button that shows a spinning loading indicator to the right of its text while it is busy.
 * startLoading saves the current text, optionally swaps in the loadingText attribute, places the
 * spinner just after the centred text and blocks clicks. stopLoading restores the saved text and
 * clicks. onDraw paints the spinner over the normal button, and the spinner is stopped when the
 * view leaves the window.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

import com.galnovo.tygsmart.R;

public class ProgressButton extends Button {
    private ProgressSpinner spinner;
    private String text;
    private String loadingText;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        // Attribute 0 holds the loading text; attribute 1 holds the spinner drawable, which falls
        // back to a bundled spinner.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ProgressButton);

        // 文字的初始化
        loadingText = a.getString(0);

        // LOADING图标
        int drawableId = a.getResourceId(1,
                R.drawable.spinner_16_inner_holo);
        spinner = new ProgressSpinner(this, context.getResources()
                .getDrawable(drawableId));
        spinner.configure(0.5f, 0.5f, 60);

        a.recycle();
    }

    /**
     * 开始进度(loading)
     */
    public void startLoading() {
        text = getText().toString();
        if (null != loadingText) {
            setText(loadingText);
        }
        // 居中状态
        int textWidth = (int) getPaint().measureText(getText().toString());
        // The left edge is the right end of horizontally centred text: a width of 200 and text of
        // 80 put it at x=140, and top centres the spinner vertically.
        int left = (getWidth() + textWidth) / 2;
        int top = (getHeight() - spinner.getHeight()) / 2;
        int right = left + spinner.getWidth();
        int bottom = top + spinner.getHeight();
        Rect bounds = new Rect(left, top, right, bottom);
        spinner.setBounds(bounds);
        spinner.start();
        this.setClickable(false);
    }

    /**
     * 停止进度(显示按钮初始文字)
     */
    public void stopLoading() {
        // Depends on startLoading having saved the text first.
        setText(text); // text实现保存
        spinner.stop();
        this.setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        spinner.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        spinner.stop();
    }
}
