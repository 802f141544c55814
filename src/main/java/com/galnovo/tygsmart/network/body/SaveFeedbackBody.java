/*
 * Carries a feedback text, three device description strings and a list of pictures, each held as
 * an object with one path.
 */
package com.galnovo.tygsmart.network.body;

import java.util.List;

/**
 * Body posted to /ctmsApi/feedback/saveFeedback.
 */
public class SaveFeedbackBody extends ReqBody2 {
    private String content;
    private String systemModel;
    private String systemType;
    private String systemVersion;
    /**
     * Null until set. With Gson's defaults, a null list is left out of the JSON, while an empty
     * list is written as [].
     */
    private List<PictureList> topicPictureList;
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getSystemModel() { return systemModel; }
    public void setSystemModel(String systemModel) { this.systemModel = systemModel; }
    public String getSystemType() { return systemType; }
    public void setSystemType(String systemType) { this.systemType = systemType; }
    public String getSystemVersion() { return systemVersion; }
    public void setSystemVersion(String systemVersion) { this.systemVersion = systemVersion; }
    public List<PictureList> getTopicPictureList() { return topicPictureList; }
    public void setTopicPictureList(List<PictureList> topicPictureList) { this.topicPictureList = topicPictureList; }

    /**
     * Wraps one picture path in its own object, so each list entry becomes an object with a
     * picturePath key rather than a bare string.
     */
    public static class PictureList {
        private String picturePath;
        public String getPicturePath() { return picturePath; }
        public void setPicturePath(String picturePath) { this.picturePath = picturePath; }
    }
}
