/*
 * Holds an account and a list of entries, each pairing an area serial with a sort label, matching
 * the JSON sample in the class comment. Fields start null, so an unset list stays null rather than
 * empty.
 */
package com.galnovo.tygsmart.uums.post;

import java.util.List;

/**
 * 保存门禁分类请求bean
 * 
 */
public class SaveDoorSortPost {
	/**
	 * "account":"...", "list":[ { "areaSerial":"b15a7491031a4d5f9560f1940ff7d858",
	 * "sortContent":"澳大利亚" }, { "areaSerial":"b15a7491031a4d5f9560f1940ff7d858",
	 * "sortContent":"英国 " } ]
	 */

	private String account = null;
	/**
	 * The getter returns this same list object, not a copy, so changes a caller makes to it show
	 * in the request.
	 */
	private List<SaveDoorSortPostListBean> list = null;

	/**
	 * 用户手机号码 --String
	 */
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * 门禁信息列表 --List<SaveDoorSortPostListBean>
	 */
	public List<SaveDoorSortPostListBean> getList() {
		return list;
	}

	public void setList(List<SaveDoorSortPostListBean> list) {
		this.list = list;
	}

	/**
	 * 保存门禁分类请求 listbean
	 * 
	 */
	public static class SaveDoorSortPostListBean {
		/**
		 * 设备 序列号 --String
		 */
		private String areaSerial = null;
		/**
		 * 设备自定义名称 --String
		 */
		private String sortContent = null;

		public String getAreaSerial() {
			return areaSerial;
		}

		public void setAreaSerial(String areaSerial) {
			this.areaSerial = areaSerial;
		}

		public String getSortContent() {
			return sortContent;
		}

		public void setSortContent(String sortContent) {
			this.sortContent = sortContent;
		}

	}
}
