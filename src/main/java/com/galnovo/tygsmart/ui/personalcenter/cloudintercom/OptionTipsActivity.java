/*
 * Shows operation tips with an inline icon: once the views are bound, init sets the title and
 * applyTipSpan appends an icon and a fixed sentence to the text already in tipsView.
 */
package com.galnovo.tygsmart.ui.personalcenter.cloudintercom;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 操作提示
 */
@EActivity(R.layout.dialog_opt_tips)
public class OptionTipsActivity extends SlideBaseActivity {

    @ViewById
    TextView tipsView;

    private final String tipsText = "里的\"关联住房 \"，选择身份。";

    @AfterViews
    void init() {
        setCustomTitle("操作秘籍");
        applyTipSpan();
    }

    private void applyTipSpan() {
        Resources res = getResources();
        Drawable drawable = res.getDrawable(R.drawable.ic_mine);

        // Bounds at the drawable's intrinsic size; ImageSpan draws the drawable at its bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The seven-character placeholder "[smile]" comes right after the existing text, and the
        // span draws the icon in its place; for example, existing text of 10 characters puts the
        // span over 10 to 17.
        SpannableString ss = new SpannableString(getTipText() + "[smile]" + tipsText);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(span, getTipText().length(), getTipText().length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        setTipText(ss);
    }

    private String getTipText() {
        // Read twice in applyTipSpan before setTipText replaces the text, so both reads return the
        // layout's original text.
        return (String) tipsView.getText();
    }


    private void setTipText(SpannableString ss) {
        tipsView.setText(ss);
    }

}
