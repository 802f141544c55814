/*
 * Extends the common response with a list of floor entries, each a floor name and serial.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

/**
 * 告警屏蔽接口，获取楼层数Unit
 * 
 * 
 */

public class FloorInfoUnit extends ResponseJson {

	// 楼层信息list
	private List<FloorInfoListUnit> list;

	public List<FloorInfoListUnit> getList() {
		return list;
	}

	public void setList(List<FloorInfoListUnit> list) {
		this.list = list;
	}

	/**
	 * Not static, so each entry needs an enclosing FloorInfoUnit instance to be created.
	 */
	public class FloorInfoListUnit {

		private String floorName;
		private String serial;

		public String getFloorName() {
			return floorName;
		}

		public void setFloorName(String floorName) {
			this.floorName = floorName;
		}

		public String getSerial() {
			return serial;
		}

		public void setSerial(String serial) {
			this.serial = serial;
		}

	}

}
