/*
 * Pairs one AreaRoom from QueryOpenHouseholdList with its community name and organizationSeq,
 * which are stored beside it.
 */
package com.galnovo.tygsmart.network.bean;

import com.galnovo.tygsmart.network.response.QueryOpenHouseholdList;

/**
 * One room the user may open doors of, with its community's name and organisation.
 */
public class OpenHouseholdListBean {
    private String areaName;
    private String organizationSeq;
    /**
     * The setter stores the given AreaRoom reference, so changes made through either holder show
     * in both.
     */
    private QueryOpenHouseholdList.AreaRoom areaRoom;

    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public String getOrganizationSeq() { return organizationSeq; }
    public void setOrganizationSeq(String organizationSeq) { this.organizationSeq = organizationSeq; }
    public QueryOpenHouseholdList.AreaRoom getAreaRoom() { return areaRoom; }
    public void setAreaRoom(QueryOpenHouseholdList.AreaRoom areaRoom) { this.areaRoom = areaRoom; }
}
