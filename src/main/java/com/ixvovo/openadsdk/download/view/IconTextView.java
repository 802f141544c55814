/*
 * Text view that reads two optional dimension attributes from XML and, when both are positive,
 * resizes each compound drawable that the superclass constructor already set to that box.
 */
package com.ixvovo.openadsdk.download.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.wangmai.appsdkdex.R;

public class IconTextView extends AppCompatTextView {

    public int iconWidth;
    public int iconHeight;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // getDimension converts each value to pixels and the cast truncates it, so 31.7px becomes
        // 31. An attribute that is absent leaves its field at 0, which skips the resize below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.fanti_IconTextView);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.fanti_IconTextView_iconWidth) {
                iconWidth = (int) typedArray.getDimension(i, 0);
            } else if (attr == R.styleable.fanti_IconTextView_iconHeight) {
                iconHeight = (int) typedArray.getDimension(i, 0);
            }
        }

        if (iconWidth > 0 && iconHeight > 0) {
            // Any drawables come from XML already applied by the super constructor.
            // setCompoundDrawables, unlike the intrinsic-bounds variant, keeps the bounds set
            // here, taken in left, top, right, bottom order.
            Drawable[] drawables = getCompoundDrawables();
            for (Drawable dr : drawables) {
                if (dr != null) {
                    dr.setBounds(0, 0, iconWidth, iconHeight);
                }
            }
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        typedArray.recycle();
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }
}
