/*
 * Wraps a single list of bound-address units so the list can be stored or passed as one object;
 * the list stays null until set.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.QueryBindAddress;

import java.util.List;

public class MyCommunitiesCacheBean {

	private List<QueryBindAddress.QueryBindAddressInfoListUnit> communityList;

	public List<QueryBindAddress.QueryBindAddressInfoListUnit> getCommunityList() {
		return communityList;
	}

	public void setCommunityList( List<QueryBindAddress.QueryBindAddressInfoListUnit> communityList ) {
		this.communityList = communityList;
	}
	
}
