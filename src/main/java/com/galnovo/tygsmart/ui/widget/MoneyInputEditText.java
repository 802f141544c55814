/*
 * Limits the field to an unsigned decimal with at most two fraction digits by checking each edit
 * against the text it would produce.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/** A field for an amount of money: digits and at most two decimals. */
public class MoneyInputEditText extends EditText {

    public MoneyInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would be after the edit: the part before dstart, then the
                // inserted source, then the part after dend.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                // Null accepts the edit and "" rejects it. "12.3" plus "4" gives "12.34", which
                // passes; a third decimal or a second point fails. Results such as "." or "" still
                // match.
                return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
            }
        }});
    }
}
