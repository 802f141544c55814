/*
 * Scroll listener that recomputes the button's visibility on each onScroll; the click handler
 * jumps the list to position 0. It only works once set as the list's scroll listener.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/** Shows the back-to-top button once a list has scrolled past its first screen; the button scrolls it back. */
public class HomeSection implements AbsListView.OnScrollListener {
    private final View backButton;

    public HomeSection(final ListView listView, View backButton) {
        this.backButton = backButton;
        // Hidden until the first onScroll reports the list past its first screen.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 8 rows on screen the button shows once row 8 is the first visible; with no visible
        // rows it stays hidden.
        backButton.setVisibility(visibleItemCount > 0 && firstVisibleItem >= visibleItemCount ? View.VISIBLE : View.GONE);
    }
}
