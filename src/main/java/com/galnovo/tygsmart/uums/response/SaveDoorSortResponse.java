/*
 * Response holding a list of SaveDoorSortResponseListBean entries, each pairing a sort content
 * string with an area serial and an update time. All fields start null or 0 until a setter or
 * deserializer fills them.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

public class SaveDoorSortResponse extends ResponseJson{

	private List<SaveDoorSortResponseListBean> list = null;

	public List<SaveDoorSortResponseListBean> getList() {
		return list;
	}

	public void setList(List<SaveDoorSortResponseListBean> list) {
		this.list = list;
	}


	public static class SaveDoorSortResponseListBean {

		private String sortContent = null;
		
		private  String areaSerial  = null;
		
		/**
		 * Zero until set, so a bean that was never filled reports update time 0.
		 */
		private  long updateTime = 0L;
		
		
		public String getAreaSerial() {
			return areaSerial;
		}

		public void setAreaSerial(String areaSerial) {
			this.areaSerial = areaSerial;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}

		public String getSortContent() {
			return sortContent;
		}

		public void setSortContent(String sortContent) {
			this.sortContent = sortContent;
		}

		
	}
}
