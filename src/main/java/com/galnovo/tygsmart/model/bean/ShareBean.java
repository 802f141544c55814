/*
 * Serializable holder for an activity id, a total count, a picture link and an award name, with
 * getters and setters only.
 */
package com.galnovo.tygsmart.model.bean;

import java.io.Serializable;

public class ShareBean implements Serializable{
  private String fufenActivityId;//福分活动id
  /**
   * An int, so it reads 0 until set, whereas the string fields read null.
   */
  private int totalFufen;
  private String  picOriginalUrl;
  private String awardName;

    public String getPicOriginalUrl() {
        return picOriginalUrl;
    }

    public void setPicOriginalUrl(String picOriginalUrl) {
        this.picOriginalUrl = picOriginalUrl;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getFufenActivityId() {
        return fufenActivityId;
    }

    public void setFufenActivityId(String fufenActivityId) {
        this.fufenActivityId = fufenActivityId;
    }

    public int getTotalFufen() {
        return totalFufen;
    }

    public void setTotalFufen(int totalFufen) {
        this.totalFufen = totalFufen;
    }
}
