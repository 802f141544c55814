/*
 * Topic header row: the name wrapped in "#" marks, themeDescribe as detail, hidden by RowDelegate
 * when null.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import com.galnovo.tygsmart.model.bean.MTopic;

/** The topic page's header: the topic's name and description. */
public class TopicDetailDelegate extends RowDelegate {
    public boolean matches(Object item) {
        return item instanceof MTopic;
    }

    protected String title(Object item) {
        // String concatenation turns a null name into "#null#".
        return "#" + ((MTopic) item).name + "#";
    }

    protected String detail(Object item) {
        return ((MTopic) item).themeDescribe;
    }
}
