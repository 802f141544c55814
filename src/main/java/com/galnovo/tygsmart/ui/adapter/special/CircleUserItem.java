/*
 * Member row with the nickname as title and signTrue as detail; RowDelegate hides the detail line
 * when signTrue is null.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import com.galnovo.tygsmart.model.bean.MCircleDetail;

/** A member of a circle. */
public class CircleUserItem extends RowDelegate {
    public boolean matches(Object item) {
        return item instanceof MCircleDetail.MUser;
    }

    protected String title(Object item) {
        return ((MCircleDetail.MUser) item).nickName;
    }

    protected String detail(Object item) {
        return ((MCircleDetail.MUser) item).signTrue;
    }
}
