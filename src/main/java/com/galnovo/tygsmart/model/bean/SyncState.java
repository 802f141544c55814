/*
 * Its public, unchecked fields are filled with whatever data a given kind of update needs; nothing
 * here ties particular fields to particular type values.
 */
package com.galnovo.tygsmart.model.bean;

// 用来刷新各界面状态
public class SyncState {
    public String id;
    public String info;
    public String state;

    public String targetUrl;

    public String orderNo;
    public String safeguardNo;
    public String returnMessage;
    // 用来记录当类型是 DELIVERY_ADDRESS_CHOOSE 界面时，是用来做选择的；
    public int chooseType;

    /**
     * Starts at 0, which matches none of the constants below; those run from 1 to 8.
     */
    public int type;


    //增加订阅类型
    public int followOrNot;

    public static final int SUBJECT_COLLECT = 1;// 话题收藏
    public static final int SUBJECT_ZAN = 2;// 话题点赞
    public static final int BLOG_ZAN = 3;// 话题详情的评论点赞
    public static final int BLOG_DEL = 4;// 话题详情的删除

    public static final int LOGISTICS_SAVE = 5;

    // 用于大V相关的状态传递和修改
    public static final int FOLLOW_CHANGE = 6;// 订阅或取消订阅,followOrNot

    public static final int SUBJECT_PL_NUM = 7;// 评论数加,info

    public static final int BLOG_PL_NUM = 8;// 评论数加,info

}
