/*
 * Wraps a list of bound community entries from QueryBindAddress in one object. The getter returns
 * the same list reference that was set, or null before any set.
 */
package com.galnovo.tygsmart.network.bean;

import com.galnovo.tygsmart.network.response.QueryBindAddress;

import java.util.List;

public class MyCommunitiesCacheBean {
    private List<QueryBindAddress.QueryBindAddressInfoListUnit> communityList ;

    public List<QueryBindAddress.QueryBindAddressInfoListUnit> getCommunityList() {
        return communityList;
    }

    public void setCommunityList(List<QueryBindAddress.QueryBindAddressInfoListUnit> communityList) {
        this.communityList = communityList;
    }
}
