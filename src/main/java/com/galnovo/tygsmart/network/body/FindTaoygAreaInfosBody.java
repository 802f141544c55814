/*
 * Searches areas by name one page at a time. pageNum and pageSize are strings, so page 1 of 20
 * rows must be set as "1" and "20".
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/cms/servlet/findTaoygAreaInfos.
 */
public class FindTaoygAreaInfosBody extends ReqBody2 {
    private String areaName;
    private String pageNum;
    private String pageSize;
    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public String getPageNum() { return pageNum; }
    public void setPageNum(String pageNum) { this.pageNum = pageNum; }
    public String getPageSize() { return pageSize; }
    public void setPageSize(String pageSize) { this.pageSize = pageSize; }
}
