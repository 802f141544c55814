/*
 * Shifts each tab's label inside a TabLayout by replacing every tab view's layout params with
 * equal-weight params and computed side margins. The layout is hidden, the work is posted to the
 * view's message queue, and once all margins are set the layout is shown again. The tab strip and
 * each tab's text view are reached through private fields, and the label is measured. The first
 * tab's label is placed x dp from its left edge and the others x dp from their right edge; y only
 * takes part in the too-wide check.
 */
package com.galnovo.tygsmart.util;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class TabLayoutUtils {
    public static void adjustTabMargins(final TabLayout tabLayout, final int x, final int y) {
        // INVISIBLE, unlike GONE, keeps the tabs in layout so they still get widths, while hiding
        // them until run() makes the layout visible again.
        tabLayout.setVisibility(View.INVISIBLE);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // read TabLayout's private tab strip via reflection
                Class<?> tabClass = tabLayout.getClass();
                Field tabStrip = null;
                try {
                    // This relies on the support TabLayout's private strip field (design 28:
                    // slidingTabIndicator). The get below needs it to be non-null.
                    tabStrip = tabClass.getDeclaredField("slidingTabIndicator");
                    tabStrip.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                LinearLayout layout = null;

                try {
                    // If the field lookup failed, tabStrip is null here and this throws
                    // NullPointerException.
                    layout = (LinearLayout) tabStrip.get(tabLayout);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // Converts dp to pixels with the system display metrics; e.g. x = 20 at density 3
                // gives 60.
                int dpLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        x, Resources.getSystem().getDisplayMetrics());
                int dpRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        y, Resources.getSystem().getDisplayMetrics());

                for (int i = 0; i < layout.getChildCount(); i++) {
                    View tabView = layout.getChildAt(i);
                    tabView.setPadding(0, 0, 0, 0);
                    int width = 0;
                    LinearLayout.LayoutParams params;
                    // all tabs share the width equally (match_parent, weight 1)
                    params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1);

                    try {
                        // This relies on the private textView field of the tab view. If it cannot
                        // be read, width stays 0 and the text is treated as empty.
                        Field mTextField = tabView.getClass().getDeclaredField("textView");
                        mTextField.setAccessible(true);
                        TextView textView = (TextView) mTextField.get(tabView);

                        textView.setSingleLine(true);

                        width = textView.getWidth();
                        if (width == 0) {
                            // Before layout the width is 0; measure(0, 0) passes UNSPECIFIED
                            // specs, so the measured width is the label's natural width.
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Half the free space beside the label; e.g. a 360 px tab with a 120 px label
                    // gives 120.
                    int center = (tabView.getWidth() - width) / 2;
                    // When either requested margin is at least the tab width, the label is simply
                    // centered.
                    if (dpLeft >= tabView.getWidth() || dpRight >= tabView.getWidth()) {
                        params.leftMargin = center;
                        params.rightMargin = center;
                    } else {
                        // Both branches give the near margin dpLeft and the far margin 2 * center
                        // - dpLeft, so the two add up to the free space; e.g. center 120 and
                        // dpLeft 60 give 60 and 180. A dpLeft above 2 * center makes the far
                        // margin negative.
                        if (i == 0) {
                            if (dpLeft > center) {
                                params.leftMargin = dpLeft;
                                params.rightMargin = center - (dpLeft - center);

                            } else {
                                params.leftMargin = dpLeft;
                                params.rightMargin = center + (center - dpLeft);
                            }
                        } else {
                            // Later tabs mirror the first: dpLeft goes on the right and the
                            // remainder on the left.
                            if (dpLeft > center) {
                                params.rightMargin = dpLeft;
                                params.leftMargin = center - (dpLeft - center);
                            } else {
                                params.rightMargin = dpLeft;
                                params.leftMargin = center + (center - dpLeft);
                            }
                        }
                    }
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }

                tabLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
