/*
 * Holds one prize record, whose shape the block comment below describes as an element of a JSON
 * array. All ten values are strings, including the times and the status, and are stored without
 * parsing. Objects are built either empty and filled through setters, or in one call through the
 * ten-argument constructor.
 */
package com.galnovo.tygsmart.model.bean;

public class PrizeModel {
/*
 * [
 *   {
 *      "id" :                                                      // 编号：检票依赖凭证（必填）
 *      "awardId":                                                  // 奖品Id
 *      "awardName":                                                // 奖品简称
 *      "attribute":                                                // 奖品属性
 *      "awardCode":                                                // 奖品码
 *      "status":                                                   // 奖品状态
 *      "prizedrawTime":                                            //发奖时间
 *      "effectiveEndTime":                                         // 结束时间
 *      "picThumbUrl":                                              // 图片
 *      "picOriginalUrl":                                           // 大图
 *   }
 * ]
 */

    private String id;
    private String awardId;
    private String awardName;
    private String attribute;
    private String awardCode;
    /**
     * Status is free text, not an enum, so unexpected values pass through unchecked.
     */
    private String status;
    /**
     * Both times are kept as raw text; any date parsing or comparison must happen where they are
     * read.
     */
    private String prizedrawTime;
    private String effectiveEndTime;
    /**
     * Thumbnail and full-size picture links are separate fields; either may be set without the
     * other.
     */
    private String picThumbUrl;
    private String picOriginalUrl;

    /**
     * Leaves every field null.
     */
    public PrizeModel() {
    }

    /**
     * Parameters follow the field order. Because all ten are String, swapping two arguments still
     * compiles, so match positions carefully.
     */
    public PrizeModel(String id, String awardId, String awardName, String attribute, String awardCode, String status, String prizedrawTime, String effectiveEndTime, String picThumbUrl, String picOriginalUrl) {
        this.id = id;
        this.awardId = awardId;
        this.awardName = awardName;
        this.attribute = attribute;
        this.awardCode = awardCode;
        this.status = status;
        this.prizedrawTime = prizedrawTime;
        this.effectiveEndTime = effectiveEndTime;
        this.picThumbUrl = picThumbUrl;
        this.picOriginalUrl = picOriginalUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAwardId() {
        return awardId;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getAwardCode() {
        return awardCode;
    }

    public void setAwardCode(String awardCode) {
        this.awardCode = awardCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrizedrawTime() {
        return prizedrawTime;
    }

    public void setPrizedrawTime(String prizedrawTime) {
        this.prizedrawTime = prizedrawTime;
    }

    public String getEffectiveEndTime() {
        return effectiveEndTime;
    }

    public void setEffectiveEndTime(String effectiveEndTime) {
        this.effectiveEndTime = effectiveEndTime;
    }

    public String getPicThumbUrl() {
        return picThumbUrl;
    }

    public void setPicThumbUrl(String picThumbUrl) {
        this.picThumbUrl = picThumbUrl;
    }

    public String getPicOriginalUrl() {
        return picOriginalUrl;
    }

    public void setPicOriginalUrl(String picOriginalUrl) {
        this.picOriginalUrl = picOriginalUrl;
    }
}
