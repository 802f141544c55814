/*
 * Custom view that draws a horizontal step-progress bar, with an icon and a label for each step
 * and lines joining them; steps up to currentStep use the active icon and colours. Styled
 * attributes supply the icons, labels, sizes and colours. onMeasure fixes the height from padding,
 * text height and icon size, then layoutItems computes fixed x positions for 1 to 6 steps from the
 * horizontal centre. onDraw then walks the labels and draws each line, icon and label at those
 * positions. A self-reposting task started in the constructor redraws the view every 200 ms, so
 * setCurrentStep does not call invalidate itself.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.util.LogUtil;

public class ProgressStep extends View {
    private final String tag = getClass().getSimpleName();
    private Context context = null;

    /**
     * Default sizes in dp; each is converted to pixels only when the matching attribute is absent.
     */
    private final int defaultPaddingTop = 16;
    private final int defaultTextSize = 15;
    private final int defaultIconSize = 35;
    private final int defaultLineOffset = 10;
    private final int defaultLineWidth = 5;

    BitmapDrawable activeDrawable;
    BitmapDrawable inactiveDrawable;

    private int lineColor;
    private int completedLineColor;
    private int activeTextColor;
    private int inactiveIconColor;
    private float lineWidth;
    private float lineOffset;
    private float iconSize;
    private float textHeight;
    private float topPadding;

    private Paint linePaint = null;
    /**
     * Index 0 is drawn for steps after currentStep and index 1 for steps up to it, so the icon
     * array needs at least two entries.
     */
    private Drawable[] iconDrawables = null;
    private String[] labels = null;
    /**
     * Per-step x translation for the icons, which drawIcon otherwise centres at centerX.
     */
    private int[] iconOffsets = null;
    /**
     * Per-step x centres, used as line endpoints and to centre the labels.
     */
    private int[] stepPositions = null;
    private int itemCount;
    private int viewHeight;
    private int viewWidth;
    private int currentStep = 0;
    private int centerX;
    private int centerY;
    private float labelY;

    public ProgressStep(Context context, AttributeSet attrs) {
        super(context, attrs);

        LogUtil.d(tag, "-- ProgressStep init--");
        init(context);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressStep);

        // Attribute 3 names an array resource of drawables; -1 means it is unset, which leaves
        // iconDrawables null.
        final int iconsResId = a.getResourceId(3, -1);
        if (iconsResId != -1) {
            TypedArray iconsArr = getResources().obtainTypedArray(iconsResId);
            Drawable[] icons = new Drawable[iconsArr.length()];
            for (int i = 0; i < iconsArr.length(); i++) {
                icons[i] = iconsArr.getDrawable(i);
            }
            iconsArr.recycle();
            iconDrawables = icons;
        }

        // Attribute 7 names the label array in the same way.
        final int labelsResId = a.getResourceId(7, -1);
        if (labelsResId != -1) {
            TypedArray labelsArr = getResources().obtainTypedArray(labelsResId);
            String[] labels = new String[labelsArr.length()];
            for (int i = 0; i < labelsArr.length(); i++) {
                labels[i] = labelsArr.getString(i);
            }
            labelsArr.recycle();
            this.labels = labels;
        }
        // Each missing dimension becomes its dp default scaled by screen density; for example,
        // 16dp is 32px at density 2.
        topPadding = a.getDimension(11, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultPaddingTop, context.getResources().getDisplayMetrics()));
        textHeight = a.getDimension(10, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultTextSize, context.getResources().getDisplayMetrics()));
        iconSize = a.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultIconSize, context.getResources().getDisplayMetrics()));
        lineOffset = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultLineOffset, context.getResources().getDisplayMetrics()));
        lineWidth = a.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultLineWidth, context.getResources().getDisplayMetrics()));
        inactiveIconColor = a.getColor(8, Color.GRAY);
        activeTextColor = a.getColor(9, Color.GRAY);
        completedLineColor = a.getColor(6, Color.GRAY);
        lineColor = a.getColor(5, Color.RED);
        a.recycle();

        // This one paint draws every connecting line; onDraw switches its colour for each segment.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // 设置画笔的颜色
        linePaint.setColor(lineColor);
        // 设置画笔风格为空心或者实心
        linePaint.setStyle(Paint.Style.STROKE);
        //设置画笔粗细
        linePaint.setStrokeWidth(lineWidth);

        startInvalidating();
    }

    private void init(Context context) {
        viewHeight = 0;
        viewWidth = 0;
        this.context = context;
        itemCount = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored: a padding of 32, text of 30 and icon of 70 px give 132.
        int desiredHeight = (int) (topPadding + textHeight + iconSize);
        viewHeight = desiredHeight;
        centerX = viewWidth / 2;
        // Lines and icons sit lineOffset above the vertical middle, and labels sit one textHeight
        // below that: a height of 132 and an offset of 20 give centerY 46 and labelY 76.
        centerY = viewHeight / 2 - (int) lineOffset;

        labelY = centerY + textHeight;

        // The positions depend on centerX, so they are recomputed on every measure.
        layoutItems(labels);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //初始化label字体大小
        int labelSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, viewWidth / 6, context.getResources().getDisplayMetrics());

        // Nothing is drawn until layoutItems has run with labels.
        if (this.stepPositions == null)
            return;
        if (itemCount == 0)
            return;

        for (int i = 0; i < labels.length; i++) {
            int textColor;
            Drawable icon;

            if (i <= currentStep) {
                icon = iconDrawables[1];
                textColor = activeTextColor;
            } else {
                icon = iconDrawables[0];
                textColor = inactiveIconColor;
            }

            // Each step except the last draws a line to the next step; segments before currentStep
            // use completedLineColor, and the rest use lineColor.
            if (i < labels.length - 1) {
                linePaint.setColor(lineColor);
                if (i < currentStep) {
                    linePaint.setColor(completedLineColor);
                }

                float lineStartX = stepPositions[i];
                float lineStopX = stepPositions[i + 1];
                canvas.drawLine(lineStartX, centerY, lineStopX, centerY, linePaint);
            }
            // Draw the progress icon at the appropriate offset.
            drawIcon(canvas, icon, iconOffsets[i], 0, iconSize, iconSize, centerX, centerY);
            // topPadding fills drawLabel's textHeight parameter, so it sets the label font size.
            drawLabel(canvas, labels[i], textColor, stepPositions[i], labelY, labelSize, topPadding);
        }
    }

    private void drawIcon(Canvas canvas, Drawable drawable, int xOffset, int yOffset, float sizeW, float sizeH, int centerX, int centerY) {
        // The cast requires every icon to be a BitmapDrawable.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        int intrinsicWidth = bitmapDrawable.getIntrinsicWidth();
        int intrinsicHeight = bitmapDrawable.getIntrinsicHeight();

        canvas.save();
        canvas.translate(xOffset, yOffset);
        // Determine if the images need to be scaled.
        if ((intrinsicWidth < sizeW) || (intrinsicHeight < sizeH)) {
            float scaleX = intrinsicWidth / sizeW;
            float scaleY = intrinsicHeight / sizeH;
            float scale = Math.min(scaleX, scaleY);
            canvas.scale(scale, scale, centerX, centerY);
        }
        int halfIconWidth = (int) sizeW / 2;
        int halfIconHeight = (int) sizeH / 2;

        // The bounds are a sizeW by sizeH box around the centre; the earlier translate moves it to
        // the step.
        bitmapDrawable.setBounds(centerX - halfIconWidth, centerY - halfIconHeight, centerX + halfIconWidth, centerY + halfIconHeight);
        bitmapDrawable.draw(canvas);
        canvas.restore();
    }

    private void drawLabel(Canvas canvas, String tipString, int textColor, int xOffset, float yOffset, int textSize, float textHeight) {
        // Null or empty labels draw nothing.
        if (TextUtils.isEmpty(tipString)) {
            return;
        }
        canvas.save();
        TextPaint paint = new TextPaint();
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textHeight);
        // Half of the text width, which is subtracted from xOffset to centre the label on its
        // step.
        float lableWidth = paint.measureText(tipString) / 2.0f;
        // The bar has room for one line: the label wraps no narrower than itself.
        StaticLayout layout = new StaticLayout(tipString, paint, Math.max(textSize, (int) Math.ceil(lableWidth * 2)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        float dx = xOffset - lableWidth;
        canvas.translate(dx, yOffset);
        layout.draw(canvas);
        canvas.restore();
    }

    private Runnable invalidateTask = new Runnable() {
        public void run() {
            postInvalidate();
            // Reposting itself makes the redraw repeat every 200 ms.
            postDelayed(invalidateTask, 200);
        }
    };

    public void startInvalidating() {
        post(invalidateTask);
    }

    /**
     * Get the current step index.
     */
    public int getCurrentStep() {
        return currentStep;
    }

    /** The steps' labels, in order; the bar is laid out again. */
    public void setSteps(String... steps) {
        labels = steps;
        // The new labels get positions on the onMeasure that requestLayout triggers.
        requestLayout();
    }

    /**
     * Set the current step index.
     *
     * @param step the new step index (non-negative, not greater than the total step count).
     */
    public void setCurrentStep(int step) {
        if (labels == null)
            return;
        // Accepts 0 through labels.length inclusive; other values are only logged. The next timed
        // redraw shows the change.
        if (step < 0 || step > labels.length) {
            LogUtil.d(tag, "设置进度超过范围");
            return;
        }
        currentStep = step;
        LogUtil.d(tag, "setStep mStep = " + currentStep);
    }

    /**
     * 得到ProgressStep的总步数
     */
    public int getItemCount() {
        // Zero until layoutItems has run.
        return itemCount;
    }

    /**
     * 设置ProgressStep步骤顺序的names
     *
     * @param names
     */
    public void setLabels(String... names) {
        LogUtil.d(tag, "names length = " + names.length);
        // Only 1 to 6 names are accepted, which matches the cases layoutItems handles.
        if (names.length < 1 || names.length > 6) {
            LogUtil.d(tag, "超出处理范围");
            return;
        }

        labels = names;

        // Before the first measure centerX is 0, so layout is left to onMeasure, which calls
        // layoutItems itself.
        if (0 == centerX) {
            LogUtil.d(tag, "0 == mCenterX");
            return;
        }
        layoutItems(labels);
    }

    /**
     * 配置items
     *
     * @param names
     */
    private void layoutItems(String... names) {
        if (names == null) {
            return;
        }

        // A count outside 1 to 6 matches no case and leaves the previous position arrays as they
        // were.
        itemCount = names.length;
        switch (itemCount) {
            case 1:
                LogUtil.d(tag, "mItemNumber==1");
                iconOffsets = new int[]{0};
                stepPositions = new int[]{centerX};
                break;
            case 2:
                LogUtil.d(tag, "mItemNumber==2");
                iconOffsets = new int[]{(-centerX + centerX / 4) / 2, (centerX - centerX / 4) / 2};
                // Positions are fractions of centerX: with centerX 400, two steps sit at 250 and
                // 550, and icon offsets of -150 and 150 move the centred icon onto them.
                stepPositions = new int[]{5 * centerX / 8, 11 * centerX / 8};
                break;
            case 3:
                LogUtil.d(tag, "mItemNumber==3");
                iconOffsets = new int[]{-centerX + centerX / 4, 0, centerX - centerX / 4};
                stepPositions = new int[]{centerX / 4, centerX, 7 * centerX / 4};
                break;
            case 4:
                LogUtil.d(tag, "mItemNumber==4");
                iconOffsets = new int[]{-centerX + centerX / 4, -centerX / 4, centerX / 4, centerX - centerX / 4};
                stepPositions = new int[]{centerX / 4, 3 * centerX / 4, 5 * centerX / 4, 7 * centerX / 4};
                break;
            case 5:
                LogUtil.d(tag, "mItemNumber==5");
                iconOffsets = new int[]{-centerX + centerX / 4, (-centerX + centerX / 4) / 2, 0, (centerX - centerX / 4) / 2, centerX - centerX / 4};
                stepPositions = new int[]{centerX / 4, 5 * centerX / 8, centerX, 11 * centerX / 8, 7 * centerX / 4};
                break;
            case 6:
                LogUtil.d(tag, "mItemNumber==6");
                // Six steps are spaced by a third of centerX, starting at one sixth: with centerX
                // 600, the positions run 100 to 1100, and the first offset of -500 lands its icon
                // at 100.
                iconOffsets = new int[]{-(centerX / 3 * 2 + centerX / 6), -(centerX / 3 + centerX / 6), -centerX / 6, centerX / 6, centerX / 3 + centerX / 6, centerX / 3 * 2 + centerX / 6};
                stepPositions = new int[]{centerX / 6, 3 * centerX / 6, 5 * centerX / 6, 7 * centerX / 6, 9 * centerX / 6, 11 * centerX / 6};
                break;
        }
    }
}
