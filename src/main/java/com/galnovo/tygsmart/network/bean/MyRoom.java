/*
 * Carries what the app keeps about one room a user belongs to: community details, building and
 * unit, account role, validity, call and card data, plus two boolean flags. It is Serializable, so
 * a whole MyRoom can be written out as a byte stream and restored later. Every text field starts
 * as null and both flags as false. There is no constructor, equality or validation logic, only
 * getters and setters.
 */
package com.galnovo.tygsmart.network.bean;

import java.io.Serializable;

public class MyRoom implements Serializable{
	/**
	 * The fixed value keeps serialized instances readable after compatible field changes. Altering
	 * it makes earlier stored data fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -7921245085802034378L;

	/**
	 * The explicit null initializers here and below repeat Java's default for object fields, so
	 * removing them would change nothing.
	 */
	private String isFace = null; // 是否面部开锁：1是 0否
	private String areaId = null; // 小区id
	private String areaName = null; // 小区名
	private String areaAddress = null; // 小区地址
	private String propertyName = null; // 小区物业名
	private String areaPhone = null; // 小区物业电话
	private String appOpenType = null; // 小区开门策略
	private String organizationSeq = null; // 小区频道号
	private String areaSerial = null; // 小区serial
	private String serviceAccount = null; // 服务器账号
	/**
	 * 新增住宅相关属性
	 */
	private String lifePlateAddrLevel = null; // 楼栋名
	private String lifePlateAddrVertical = null; // 单元
	private String accountType = null; // 1:业主 2：租客

	/**
	 * 房间信息
	 */
	private String validDate = null; // 有效期截止时间
	/**
	 * The three states are stored as strings, so code testing for an expired room must compare
	 * with "0", not the number 0.
	 */
	private String valid = null; // 是否有效 0过期 1正常 2未到有效期
	private String householdAddress = null; // 房间地址
	private String householdSerial = null; // 房间serial
	private String dedicatedNumber = null; // 专属号码
	private String cardId = null; // 电子卡号
	private String callRegex = null; // 规则信息 0是有规则,1是没规则
	private String callState = null; // 0是正常, 1是欠费,2是停用
	private String qrcCodeData = null; // 扫一扫数据
	private String areaOauthType = null; // 小区对接认证类型
	/**
	 * One field covers both the permanent roles and the two-digit temporary ones listed below. A
	 * check must therefore look at the whole string: for example "1" and "12" share a first
	 * character but are different identities.
	 */
	private String accountIdentity = null; // 账号身份1：小业 2：大业 3:家人
											// 11,12,13:临时用户
											// 21,22,23:公高户
											// 装修11;看房12;选房13
											// 借住21;换房22;进宾23

	private boolean selectFlag = false; // 是否选择标识
	/**
	 * Unlike the text fields, the two flags are primitive booleans, so they are never null and
	 * default to false.
	 */
	private boolean showFlag = false; // 用于大小区业主是否显示同步图标

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getAppOpenType() {
		return appOpenType;
	}

	public void setAppOpenType(String appOpenType) {
		this.appOpenType = appOpenType;
	}

	public String getCallRegex() {
		return callRegex;
	}

	public void setCallRegex(String callRegex) {
		this.callRegex = callRegex;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaPhone() {
		return areaPhone;
	}

	public void setAreaPhone(String areaPhone) {
		this.areaPhone = areaPhone;
	}

	public String getDedicatedNumber() {
		return dedicatedNumber;
	}

	public void setDedicatedNumber(String dedicatedNumber) {
		this.dedicatedNumber = dedicatedNumber;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaAddress() {
		return areaAddress;
	}

	public void setAreaAddress(String areaAddress) {
		this.areaAddress = areaAddress;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getOrganizationSeq() {
		return organizationSeq;
	}

	public void setOrganizationSeq(String organizationSeq) {
		this.organizationSeq = organizationSeq;
	}

	public String getHouseholdAddress() {
		return householdAddress;
	}

	public void setHouseholdAddress(String householdAddress) {
		this.householdAddress = householdAddress;
	}

	public String getHouseholdSerial() {
		return householdSerial;
	}

	public void setHouseholdSerial(String householdSerial) {
		this.householdSerial = householdSerial;
	}

	/**
	 * Boolean getters use the is prefix, so bean tools see these as the selectFlag and showFlag
	 * properties.
	 */
	public boolean isSelectFlag() {
		return selectFlag;
	}

	public void setSelectFlag(boolean selectFlag) {
		this.selectFlag = selectFlag;
	}

	public boolean isShowFlag() {
		return showFlag;
	}

	public void setShowFlag(boolean showFlag) {
		this.showFlag = showFlag;
	}

	public String getServiceAccount() {
		return serviceAccount;
	}

	public void setServiceAccount(String serviceAccount) {
		this.serviceAccount = serviceAccount;
	}

	public String getLifePlateAddrLevel() {
		return lifePlateAddrLevel;
	}

	public void setLifePlateAddrLevel(String lifePlateAddrLevel) {
		this.lifePlateAddrLevel = lifePlateAddrLevel;
	}

	public String getLifePlateAddrVertical() {
		return lifePlateAddrVertical;
	}

	public void setLifePlateAddrVertical(String lifePlateAddrVertical) {
		this.lifePlateAddrVertical = lifePlateAddrVertical;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getAreaSerial() {
		return areaSerial;
	}

	public void setAreaSerial(String areaSerial) {
		this.areaSerial = areaSerial;
	}

	public String getQrcCodeData() {
		return qrcCodeData;
	}

	public void setQrcCodeData(String qrcCodeData) {
		this.qrcCodeData = qrcCodeData;
	}

	public String getAreaOauthType() {
		return areaOauthType;
	}

	public void setAreaOauthType(String areaOauthType) {
		this.areaOauthType = areaOauthType;
	}

	/**
	 * Returns the expiry exactly as the text that was stored, with no parsing or format check
	 * here.
	 */
	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getCallState() {
		return callState;
	}

	public void setCallState(String callState) {
		this.callState = callState;
	}

	public String getAccountIdentity() {
		return accountIdentity;
	}

	public void setAccountIdentity(String accountIdentity) {
		this.accountIdentity = accountIdentity;
	}

	public String getIsFace() {
		return isFace;
	}

	public void setIsFace(String isFace) {
		this.isFace = isFace;
	}

	/**
	 * A static accessor over serialVersionUID that reads no instance state and returns the same
	 * constant for every room.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
