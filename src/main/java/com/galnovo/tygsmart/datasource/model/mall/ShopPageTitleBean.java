package com.galnovo.tygsmart.datasource.model.mall;

/** The title the shop page asks the screen to show. */
public class ShopPageTitleBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
