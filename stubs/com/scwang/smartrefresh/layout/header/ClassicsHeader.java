// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: an arrow and a line of state text.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Shows only an arrow and a title per state; the library's header also has a progress spinner and
 * a last-update time.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final ImageView arrow;
    private final TextView title;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        title = new TextView(context);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onStateChanged(SmartRefreshLayout.STATE_PULLING);
    }

    public ClassicsHeader setArrowResource(int resId) {
        arrow.setImageResource(resId);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        arrow.setVisibility(state == SmartRefreshLayout.STATE_REFRESHING ? GONE : VISIBLE);
        arrow.setRotation(state == SmartRefreshLayout.STATE_RELEASE ? 180 : 0);
        title.setText(state == SmartRefreshLayout.STATE_REFRESHING ? "正在刷新…"
                : state == SmartRefreshLayout.STATE_RELEASE ? "松开刷新" : "下拉刷新");
    }
}
