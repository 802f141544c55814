// Stand-in for SmartRefreshLayout 1.x's RefreshHeader: the view shown above the content while
// pulling; state is one of SmartRefreshLayout.STATE_*.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void onStateChanged(int state);
}
