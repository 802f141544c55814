/*
 * Carries an author's display data plus the article count on top of ResponseJson; isFollowed is
 * true only when followStatus is 1.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

/**
 * 专栏的作者详细信息
 */
public class MZakerAuthorDetail extends ResponseJson{
    public int followStatus;
    public String  name;
    public String  content;
    public String picturePath;
    public String id;
    public int articleNum;  // 文章总数

    public boolean isFollowed(){
        return followStatus==1;
    }
}
