package com.galnovo.tygsmart.widget.brick;

/** A pager adapter that tells its page indicator how many real pages it has and whether it loops. */
public interface PagerDataSource {
    int getDataCount();

    boolean isItemInfinite();
}
