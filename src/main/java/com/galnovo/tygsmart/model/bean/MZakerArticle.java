/*
 * Maps the inherited cover image type code to a picture layout.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.datasource.model.SearchSpecialSubjectRspListBean;

/**
 * Zaker文章
 */
public class MZakerArticle extends SearchSpecialSubjectRspListBean{
    /**
     * 图片排版类型
     */
    public static enum PicDesciption {
        OneSmall,
        OneBig,
        Three,
        NONE }

    public MZakerArticle() {
    }

    public MZakerArticle(int coverType,boolean b) {
        setCoverImgType(coverType);
    }

    /**
     * Codes map 1 to OneBig, 2 to OneSmall and 3 to Three, so 1 is the big layout, not the small
     * one; 0 or any other code gives NONE.
     */
    public PicDesciption getArticlePicDesc(){
        int coverType = getCoverImgType();
        if(coverType==1){
            return PicDesciption.OneBig;
        }else if(coverType==2){
            return PicDesciption.OneSmall;
        }else if(coverType==3){
            return PicDesciption.Three;
        }else{
            return PicDesciption.NONE;
        }
    }

}
