/*
 * Response listing building units, each with its name, serial, floor level and households per
 * floor.
 */
package com.galnovo.tygsmart.uums.response;

import java.util.List;

public class  UnitInfoUnit extends ResponseJson {
	/**
	 * Null until set.
	 */
	private List<UnitInfoListUnit> list;

	public List<UnitInfoListUnit> getList() {
		return list;
	}


	public void setList(List<UnitInfoListUnit> list) {
		this.list = list;
	}

	/**
	 * Non-static inner class, so every instance is tied to an enclosing UnitInfoUnit instance.
	 */
	public class UnitInfoListUnit {
		/**
		 * All four values are strings, including floor level and households per floor, so callers
		 * must parse them before doing arithmetic.
		 */
		private String unitName;
		private String serial;
		private String floorLevel;
		private String householdsPerFloor;

		public String getUnitName() {
			return unitName;
		}

		public void setUnitName(String unitName) {
			this.unitName = unitName;
		}

		public String getSerial() {
			return serial;
		}

		public void setSerial(String serial) {
			this.serial = serial;
		}

		public String getFloorLevel() {
			return floorLevel;
		}

		public void setFloorLevel(String floorLevel) {
			this.floorLevel = floorLevel;
		}

		public String getHouseholdsPerFloor() {
			return householdsPerFloor;
		}

		public void setHouseholdsPerFloor(String householdsPerFloor) {
			this.householdsPerFloor = householdsPerFloor;
		}
	}

}
