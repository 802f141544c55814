/*
 * Plain EditText subclass that adds no behaviour; its one constructor lets it be inflated from
 * XML.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The add-friend screen's number field. */
public class ClearEditText extends EditText {
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
