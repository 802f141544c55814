/*
 * Text view that draws a horizontal line across its vertical middle after the text is drawn, with
 * the line's visibility, color and width taken from XML attributes. A setter toggles the line at
 * runtime and requests a redraw.
 */
package com.galnovo.tygsmart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.galnovo.tygsmart.R;

/**
 * 自定义TextView ,通过TextView的绘图函数，在TextView 中间画出横线
 */

public class LineTextView extends AppCompatTextView {

    /**
     * Defaults used when no attributes are supplied.
     */
    private boolean showLine = true;
    private Paint paint;
    private int lineColor;
    private int lineWidth=3;

    public LineTextView(Context context) {
        this(context, null);
    }

    public LineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their position in the LineTextView styleable array.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineTextView);
        //获取从xml文件中设置的 showLine 的值
        showLine = ta.getBoolean(2, true);
        //获取从xml文件中设置的 lineColor 的值,默认值是深灰 "#999999"
        lineColor=ta.getColor(0, Color.parseColor("#999999"));
        // Line width in pixels, 3 when the attribute is absent.
        lineWidth=ta.getDimensionPixelSize(1,3);
        ta.recycle();
        //初始化画笔部件
        initPaint();
    }

    private void initPaint() {
        //为防止文字挨到边框
        setPadding(10, 0, 10, 0);
        paint = new Paint();
        // The paint is built once from the values read at construction, so later color or width
        // changes need a new paint.
        paint.setStrokeWidth(lineWidth);
        //实心渲染
        paint.setStyle(Paint.Style.FILL);
        //设置是否抗锯齿
        paint.setAntiAlias(true);
        //从xml配置文件中设置颜色
        paint.setColor(lineColor);
    }

    //TextView绘制函数，先让其执行父类绘制，然后再画线
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing for blank text, including text that is only spaces. The line spans the
        // full measured width, including the padding.
        if(!TextUtils.isEmpty(getText().toString().trim())&&showLine){
            canvas.drawLine(0, getMeasuredHeight()/2, getMeasuredWidth(), getMeasuredHeight()/2, paint);
        }
    }

    /**
     * 设置是否显示横线
     *
     * @param showLine：是否显示横线
     */
    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
        // Queues a redraw so the change shows on the next frame; it can be called from a
        // background thread.
        postInvalidate();
    }
}
