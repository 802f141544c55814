/*
 * Adds a list of EnjoyLifeNavigationModel entries to ResponseJson; the list stays null until set
 * and the getter returns the reference held.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.EnjoyLifeNavigationModel;

import java.util.List;

public class LifeNavigationListRsp  extends ResponseJson{
	private List<EnjoyLifeNavigationModel> navigationList;

	public List<EnjoyLifeNavigationModel> getNavigationList() {
		return navigationList;
	}

	public void setNavigationList(List<EnjoyLifeNavigationModel> navigationList) {
		this.navigationList = navigationList;
	}
	
	
}
