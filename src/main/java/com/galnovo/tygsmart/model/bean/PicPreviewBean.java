package com.galnovo.tygsmart.model.bean;

import java.util.List;

/** Pictures a web page asks to show full screen, and which one first. */
public class PicPreviewBean {
    private List<PicUrl> picList;
    private int selectedIndex;

    public List<PicUrl> getPicList() {
        return picList;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public static class PicUrl {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
