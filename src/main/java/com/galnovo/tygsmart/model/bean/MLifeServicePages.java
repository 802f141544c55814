/*
 * Splits a flat service list into pages of eight, each an MLifeServiceList.
 */
package com.galnovo.tygsmart.model.bean;

import java.util.LinkedList;
import java.util.List;

/**
 * 页面分页
 * 
 */
public class MLifeServicePages {

	public List<MLifeServiceList> services;

	/**
	 * 给定数据，构造分页
	 * 
	 * @param datas
	 */
	public void prepareDatas(List<EnjoyLifeNavigationChildModel> datas) {
		// i - index
		int i = 0;
		// p - page
		MLifeServiceList p = null;

		// Each call replaces earlier pages; empty input gives no pages, and null input throws
		// NullPointerException in the loop.
		services = new LinkedList<MLifeServiceList>();

		for (EnjoyLifeNavigationChildModel m : datas) {
			// 无页面，类一个页面实例
			if (p == null) {
				p = new MLifeServiceList();
				p.services = new LinkedList<EnjoyLifeNavigationChildModel>();
			}

			// 添加数据进入
			p.services.add(m);

			// 够了添加页面，然后置空，等下次生成
			if ((i + 1) % 8 == 0 && p != null) {
				// 每页八个
				services.add(p);
				p = null;
			}

			// 数目+1
			i++;
		}

		// 假如没够数，可能最后一个null，添加
		if (p != null) {
			// Example: 19 items close pages after items 8 and 16, and this adds the last 3.
			services.add(p);
		}
	}
}
