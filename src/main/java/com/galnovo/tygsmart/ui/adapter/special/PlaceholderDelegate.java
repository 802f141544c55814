package com.galnovo.tygsmart.ui.adapter.special;

/** A row telling that a list is empty, e.g. no photos or no posts yet. */
public class PlaceholderDelegate extends RowDelegate {
    public static class PlaceholderItem {
        public final int icon;
        public final String text;

        public PlaceholderItem() {
            this(-1, "");
        }

        public PlaceholderItem(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }
    }

    public boolean matches(Object item) {
        return item instanceof PlaceholderItem;
    }

    protected String title(Object item) {
        return ((PlaceholderItem) item).text;
    }

    protected int image(Object item) {
        return Math.max(((PlaceholderItem) item).icon, 0);
    }
}
