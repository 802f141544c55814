/*
 * Carries the reply to a check of whether the cloud intercom business is opened. On top of what
 * ResponseJson holds, it keeps a caller-type string, an open flag and an optional nested Param
 * with area, property, household and card details. Every accessor only stores or returns its
 * field, with no checks or conversion.
 */
package com.galnovo.tygsmart.uums.response;

/**
 * @描述: 是否开通了云对讲业务
 */
public class IsOpenTalkBusinessUnit extends ResponseJson {

	private String accountType; // 调用方标识
	/**
	 * Null when the reply does not include it, so check it before reading any of its fields.
	 */
	private Param param;        // 如果accountType =BUS001 有此值（调用云对讲时需要的参数）
	/**
	 * The flag is a string, so the test is against "1"; any other value, null included, means not
	 * opened.
	 */
	private String isOpenTalk;  // =1开通了业务 ！=1 没有开通

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public Param getParam() {
		return param;
	}

	public void setParam(Param param) {
		this.param = param;
	}

	public String getIsOpenTalk() {
		return isOpenTalk;
	}

	public void setIsOpenTalk(String isOpenTalk) {
		this.isOpenTalk = isOpenTalk;
	}

	/**
	 * Param is an inner, non-static class, so an instance can only be created through an enclosing
	 * IsOpenTalkBusinessUnit, as outer.new Param().
	 */
	public class Param {

		private String areaName;
		private String areaPhone; //  	物业信息
		private String propertyName;
		private String dedicatedNumber;
		private String householdSerial;
		private String houseAddress;
		private String cardId; // 绑定宅的id

		public String getAreaName() {
			return areaName;
		}

		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}

		public String getAreaPhone() {
			return areaPhone;
		}

		public void setAreaPhone(String areaPhone) {
			this.areaPhone = areaPhone;
		}

		public String getPropertyName() {
			return propertyName;
		}

		public void setPropertyName(String propertyName) {
			this.propertyName = propertyName;
		}

		public String getDedicatedNumber() {
			return dedicatedNumber;
		}

		public void setDedicatedNumber(String dedicatedNumber) {
			this.dedicatedNumber = dedicatedNumber;
		}

		public String getHouseholdSerial() {
			return householdSerial;
		}

		public void setHouseholdSerial(String householdSerial) {
			this.householdSerial = householdSerial;
		}

		public String getHouseAddress() {
			return houseAddress;
		}

		public void setHouseAddress(String houseAddress) {
			this.houseAddress = houseAddress;
		}

		public String getCardId() {
			return cardId;
		}

		public void setCardId(String cardId) {
			this.cardId = cardId;
		}
	}

}
