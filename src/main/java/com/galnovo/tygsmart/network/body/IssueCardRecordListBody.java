/*
 * Pages through records by type; it is the only body shown that extends ReqBody3, and its page
 * field is called pageNumber, not pageNum as in the area search.
 */
package com.galnovo.tygsmart.network.body;

/**
 * Body posted to /cpsApi/vdcs/servlet/issueCardRecordList.
 */
public class IssueCardRecordListBody extends ReqBody3 {
    private String type;
    private String pageNumber;
    /**
     * Both paging fields are strings, such as "1" and "10".
     */
    private String pageSize;
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getPageNumber() { return pageNumber; }
    public void setPageNumber(String pageNumber) { this.pageNumber = pageNumber; }
    public String getPageSize() { return pageSize; }
    public void setPageSize(String pageSize) { this.pageSize = pageSize; }
}
