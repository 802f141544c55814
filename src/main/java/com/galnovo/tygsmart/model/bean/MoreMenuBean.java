package com.galnovo.tygsmart.model.bean;

import java.util.List;

/** The entries a web page puts in the "more" menu. */
public class MoreMenuBean {
    private List<MenuItem> itemList;

    public List<MenuItem> getItemList() {
        return itemList;
    }

    public static class MenuItem {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
