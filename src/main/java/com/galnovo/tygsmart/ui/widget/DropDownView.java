package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import java.util.List;

/** A text that opens its list of choices below itself when tapped; a choice becomes its text. */
public class DropDownView extends TextDropDownListView {

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> items, AdapterView.OnItemClickListener listener) {
        setData(items, listener);
    }
}
