/*
 * Extends ResponseJson with a two-level list. Each BindRoomsInfo groups an area's serial and name
 * with its BindRooms. Each BindRooms carries one household's serial, address, code, open type and
 * status, plus a checked flag. All three classes implement Serializable.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.io.Serializable;
import java.util.List;

public class QueryDistributeRoomsUnit extends ResponseJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private  List<BindRoomsInfo> bindRoomsInfo;	

	public List<BindRoomsInfo> getBindRoomsInfo() {
		return bindRoomsInfo;
	}

	public void setBindRoomsInfo(List<BindRoomsInfo> bindRoomsInfo) {
		this.bindRoomsInfo = bindRoomsInfo;
	}

	/**
	 * This is a non-static inner class, so each instance holds a hidden reference to an enclosing
	 * QueryDistributeRoomsUnit, which is serialized along with it. It cannot be created without an
	 * enclosing instance.
	 */
	public class BindRoomsInfo implements Serializable {		
		/**
		 * 序列化ID
		 */
		private static final long serialVersionUID = 1L;
		private String areaSerial;
		private String areaName;
		private List<BindRooms> bindRooms;

		public String getAreaSerial() {
			return areaSerial;
		}

		public void setAreaSerial( String areaSerial ) {
			this.areaSerial = areaSerial;
		}

		public String getAreaName() {
			return areaName;
		}

		public void setAreaName( String areaName ) {
			this.areaName = areaName;
		}

		public List<BindRooms> getBindRooms() {
			return bindRooms;
		}

		public void setBindRooms( List<BindRooms> bindRooms ) {
			this.bindRooms = bindRooms;
		}		
	}
	
	/**
	 * Static nested, so unlike BindRoomsInfo it needs no enclosing instance.
	 */
	public static class BindRooms implements Serializable{
		private String householdSerial;
		private String householdAddress;
		private String householdCode;
		/**
		 * Starts false and sits beside the server-provided values; only setChecked changes it.
		 */
		private boolean isChecked; //是否选中状态
        private String appOpenType;//app开锁
        private String valid; //状态
		
		
		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked( boolean isChecked ) {
			this.isChecked = isChecked;
		}

		public String getHouseholdSerial() {
			return householdSerial;
		}

		public void setHouseholdSerial( String householdSerial ) {
			this.householdSerial = householdSerial;
		}

		public String getHouseholdAddress() {
			return householdAddress;
		}

		public void setHouseholdAddress( String householdAddress ) {
			this.householdAddress = householdAddress;
		}

		public String getHouseholdCode() {
			return householdCode;
		}

		public void setHouseholdCode( String householdCode ) {
			this.householdCode = householdCode;
		}

		public String getAppOpenType() {
			return appOpenType;
		}

		public void setAppOpenType( String appOpenType ) {
			this.appOpenType = appOpenType;
		}

		public String getValid() {
			return valid;
		}

		public void setValid( String valid ) {
			this.valid = valid;
		}
	}
}
