package com.galnovo.tygsmart.model.bean;

/** What a web page asks to share: title, subtitle, picture and link, and where the share came from. */
public class ActivityShareModel {
    private String title, subTitle, indexPic, url, fromType;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public String getUrl() {
        return url;
    }

    public String getFromType() {
        return fromType;
    }
}
