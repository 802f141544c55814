/*
 * Header row that takes any MCircleDetail item but shows the name given by the CircleInfoProvider,
 * so the title follows the provider and not the item.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import com.galnovo.tygsmart.model.bean.MCircleDetail;

/** The circle page's header: the circle's name. */
public class CircleHeaderDelegate extends RowDelegate {
    public interface CircleInfoProvider {
        String getCircleId();

        String getCircleName();
    }

    private final CircleInfoProvider provider;

    public CircleHeaderDelegate(CircleInfoProvider provider) {
        this.provider = provider;
    }

    public boolean matches(Object item) {
        return item instanceof MCircleDetail;
    }

    protected String title(Object item) {
        // The item is not read; each bind asks the provider again.
        return provider.getCircleName();
    }
}
