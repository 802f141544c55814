/*
 * Lists regions within an organization, given its serial and a keyword; it is the top of the
 * region, building, unit and room lookups, each taking the serial of the level above.
 */
package com.galnovo.tygsmart.network.body;

public class QueryTygRegionBody extends ReqBody2 {

    /**
     * organizationSeq : 组织SERIAL
     * keyword : 关键字
     */

    private String organizationSeq;
    private String keyword;

    public String getOrganizationSeq() {
        return organizationSeq;
    }

    public void setOrganizationSeq(String organizationSeq) {
        this.organizationSeq = organizationSeq;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
