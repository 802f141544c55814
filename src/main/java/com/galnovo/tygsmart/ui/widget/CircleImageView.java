/*
 * Clips the view's bitmap to a circle with a BitmapShader scaled to cover the view, and draws it 6
 * px inside a white disc of full radius, which leaves a white ring. Every image setter and
 * onSizeChanged pull the bitmap out again and call setup, which rebuilds the shader, radius and
 * matrix from the current size. Until setup has a bitmap, paint stays null and onDraw draws
 * nothing.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws a BitmapDrawable's bitmap as a circle over a white disc. Any other drawable type leaves
 * mBitmap null, so nothing is drawn for it.
 */
public class CircleImageView extends ImageView {

    private float radius;
    private final String TAG = "MyCircleImageView";
    private final ScaleType SCALETYPE = ScaleType.CENTER_CROP;
    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private int mBitmapWidth;
    private int mBitmapHeight;
    private Paint paintWhith = null;
    private Paint paint = null;
    private RectF drawableRectF = null;
    private Matrix mShaderMatrix = null;

    public CircleImageView(Context context) {
        super(context);
        log("CircleImageView(Context context)");
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        log("CircleImageView(Context context, AttributeSet attrs, int defStyle)");
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        log("CircleImageView(Context context, AttributeSet attrs)");
    }

    private void init() {
        log("init");
        setScaleType(SCALETYPE);
        // This setup call runs after the field initializers have set paint back to null. If a
        // bitmap was already stored while the superclass constructor ran, this call builds the
        // paint again.
        setup();
    }

    private void setup() {
        log("setup");
        if (mBitmap == null) {
            paint = null;
            return;
        }

        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        if (paint == null) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setShader(mBitmapShader);

        mBitmapWidth = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();

        if (drawableRectF == null) {
            drawableRectF = new RectF();
        }
        // Before layout, getWidth() and getHeight() are 0, so radius comes out as 0 here;
        // onSizeChanged runs setup again with the real size.
        drawableRectF.set(0, 0, getWidth(), getHeight());

        // The radius fits the shorter side: a 120 x 80 view gives min(60, 40) = 40.
        radius = Math.min(drawableRectF.width() / 2.0f, drawableRectF.height() / 2.0f);

        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        if (mShaderMatrix == null) {
            mShaderMatrix = new Matrix();
        }
        mShaderMatrix.set(null);

        float scale;
        // Picks the scale that makes the bitmap cover the view on both axes. A 200 x 100 bitmap
        // (ratio 2) in a 100 x 100 view (ratio 1) takes scale 100 / 100 = 1 from the height,
        // leaving 200 px of width. A 100 x 200 bitmap takes the width branch with the same scale
        // of 1.
        if ((float) mBitmapWidth / mBitmapHeight > drawableRectF.width() / drawableRectF.height()) {
            // 图片宽高比大于显示空间的宽高比
            scale = drawableRectF.height() / (float) mBitmapHeight;
        } else {
            // 图片宽高比小于显示控件宽高比
            scale = drawableRectF.width() / (float) mBitmapWidth;
        }

        // Only a scale is set, with no translation, so the scaled bitmap starts at the view's
        // top-left corner and any excess is cut at the right or bottom.
        mShaderMatrix.setScale(scale, scale);
        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        log("onDraw");
        // paint is null whenever the last setup found no bitmap, so this also skips drawables that
        // are not BitmapDrawable.
        if (getDrawable() == null || paint == null) {
            return;
        }

        paintWhith = new Paint();
        paintWhith.setColor(Color.WHITE);

        if (isEnableEdge()) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paintWhith);
        }

        // The image circle is 6 px smaller than the white one: in a 100 x 100 view the white disc
        // has radius 50 and the image 44, leaving a 6 px ring.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - 6, paint);

    }

    /**
     * A subclass can return false to leave out the white disc; the image keeps its 6 px inset
     * either way.
     */
    protected boolean isEnableEdge() {
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        log("onSizeChanged");
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        log("setImageDrawable");
        super.setImageDrawable(drawable);
        mBitmap = getBitmapFromDrawable(drawable);
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Reads the bitmap back from getDrawable() instead of bm, so every setter takes the same
        // path through getBitmapFromDrawable.
        mBitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mBitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mBitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        return null;
    }

    private void log(String msg) {
    }
}
