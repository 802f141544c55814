/*
 * Response holding one topic's fields, which toTopic copies into a new MTopic model.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.MTopic;

public class TopicDetailResp extends ResponseJson {
    public String cover;
    public String id;
    public String name;
    public String themeDescribe;
    public String tlNum;
    public String ydNum;

    /**
     * Builds a fresh MTopic on each call and copies six fields across. The cover, counts and
     * description strings are copied as references, not duplicated.
     */
    public MTopic toTopic() {
        MTopic topic = new MTopic();
        topic.id = id;
        topic.name = name;
        topic.cover = cover;
        topic.themeDescribe = themeDescribe;
        topic.tlNum = tlNum;
        topic.ydNum = ydNum;
        return topic;
    }

}
