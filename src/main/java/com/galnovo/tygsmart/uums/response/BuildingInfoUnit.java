/*
 * Extends the common response with a list of building entries, each holding name, serial, type and
 * contact phone as strings.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

/**
 * 告警屏蔽接口，获取楼栋Unit
 * 
 * 
 */

public class BuildingInfoUnit extends ResponseJson {

	// 楼栋信息list
	private List<BuildingInfoListUnit> list;

	/**
	 * Returns null until a list is set.
	 */
	public List<BuildingInfoListUnit> getList() {
		return list;
	}

	public void setList(List<BuildingInfoListUnit> list) {
		this.list = list;
	}

	/**
	 * Declared without static, so each entry belongs to an enclosing BuildingInfoUnit instance and
	 * is built as outer.new BuildingInfoListUnit(), not by plain new.
	 */
	public class BuildingInfoListUnit {

		private String buildingName;
		private String serial;
		// 楼栋类型
		private String buildingType;
		// 楼栋联系电话
		private String housePhone;

		public String getBuildingName() {
			return buildingName;
		}

		public void setBuildingName(String buildingName) {
			this.buildingName = buildingName;
		}

		public String getSerial() {
			return serial;
		}

		public void setSerial(String serial) {
			this.serial = serial;
		}

		public String getBuildingType() {
			return buildingType;
		}

		public void setBuildingType(String buildingType) {
			this.buildingType = buildingType;
		}

		public String getHousePhone() {
			return housePhone;
		}

		public void setHousePhone(String housePhone) {
			this.housePhone = housePhone;
		}

	}

}
