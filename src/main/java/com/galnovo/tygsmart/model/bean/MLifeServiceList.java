/*
 * Holds one page of services; isMoreThanOnePage gives false for null or up to eight items, and
 * true from nine.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.List;

public class MLifeServiceList {
	
	/**
	 * item数量大于8的话视为跨页
	 * 
	 * @return
	 */
	public boolean isMoreThanOnePage() {
		return services != null && services.size() > 8;
	}
	
	/**
	 * 最多显示八个，多了要滑动
	 */
	public List<EnjoyLifeNavigationChildModel> services;
}
