package com.galnovo.tygsmart.ui.adapter.special;

import com.galnovo.tygsmart.model.bean.MTag;

/** A heading in the circle member list. */
public class TagItem extends RowDelegate {
    public boolean matches(Object item) {
        return item instanceof MTag;
    }

    protected String title(Object item) {
        return ((MTag) item).getName();
    }
}
