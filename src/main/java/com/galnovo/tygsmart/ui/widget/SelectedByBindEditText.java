/*
 * Wraps a single-line, phone-type EditText that fills the layout's width. setPhone writes the
 * field, and getPhone reads it back with surrounding whitespace trimmed.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/** The phone-number field of the WeChat binding screen. */
public class SelectedByBindEditText extends LinearLayout {
    private final EditText input;

    public SelectedByBindEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setHint("请输入手机号");
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        input.setSingleLine(true);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Gives callers the inner field itself, for listeners or focus.
     */
    public EditText getInput() {
        return input;
    }

    public void setPhone(String phone) {
        input.setText(phone);
    }

    public String getPhone() {
        return input.getText().toString().trim();
    }
}
