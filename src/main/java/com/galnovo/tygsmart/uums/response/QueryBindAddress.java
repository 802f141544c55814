/*
 * Describes the addresses bound to the account in three levels. The reply holds an account type,
 * guidance and operation URLs, share information and a list of areas. Each area
 * (QueryBindAddressInfoListUnit) carries area and property details, display flags and its own list
 * of rooms (QueryBindAddressRoomListUnit), with household, calling, QR code and validity data.
 * getOrganizationSeq falls back to the value kept in UserSession; every other accessor stores or
 * returns its field as is.
 */
package com.galnovo.tygsmart.uums.response;

import android.text.TextUtils;

import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.model.bean.ShareInfo;

import java.util.List;

/**
 * 获取绑定地址
 */
public class QueryBindAddress extends ResponseJson {

	private String accountType = null;
	/**
	 * Null until set; callers should handle an absent list separately from an empty one.
	 */
	private List<QueryBindAddressInfoListUnit> list = null;
	private String guidanceUrl;
	private String operateDirectUrl;
	private ShareInfo shareInfo;

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public List<QueryBindAddressInfoListUnit> getList() {
		return list;
	}

	public void setList(List<QueryBindAddressInfoListUnit> list) {
		this.list = list;
	}

	public String getGuidanceUrl() {
		return guidanceUrl;
	}

	public void setGuidanceUrl(String guidanceUrl) {
		this.guidanceUrl = guidanceUrl;
	}

	public String getOperateDirectUrl() {
		return operateDirectUrl;
	}

	public void setOperateDirectUrl(String operateDirectUrl) {
		this.operateDirectUrl = operateDirectUrl;
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	/**
	 * Static nested, so area entries can be created without an enclosing QueryBindAddress, unlike
	 * the room class further down.
	 */
	public static class QueryBindAddressInfoListUnit {

		private String isLongTimeFace = null;// 是否永久面对面标志
		private String isFace = null;// 0=的地址是可以选择的，1=面对面进来只可访问该小区
		private String areaId = null;
		private String areaPhone = null;
		private String areaName = null;
		private String areaAddress = null;
		private String appOpenType = null;// APP开放程度 1=正式上架，2=无价格And无在线支付正式上架
		private String propertyName = null;
		private String organizationSeq = null;
		private String areaSerial = null;
		private String serviceAccount = null;// 第三方服务账户
		private String lifePlateAddrLevel = null;// 接口：跳转新版品质生活的地址级别
		private String lifePlateAddrVertical = null;// 接口：跳转新版品质生活的房间id集合

		/**
		 * The rooms of this area; null until set.
		 */
		private List<QueryBindAddressRoomListUnit> list = null;
		/**
		 * Both flags start false and change only through their setters.
		 */
		private boolean selectFlag = false;
		private boolean showFlag = false;// 是否显示栏

		/**
		 * A primitive int, so it reads 0 when never set, and by the rule noted on this field that
		 * means the house cannot be chosen.
		 */
		private int lifePageType;// 是否能够在品质生活界面选择房屋，1=可以，其他=不可以
		private String lifePageUrl;// 品质生活界面的跳转地址

		public int getLifePageType() {
			return lifePageType;
		}

		public void setLifePageType(int lifePageType) {
			this.lifePageType = lifePageType;
		}

		public String getLifePageUrl() {
			return lifePageUrl;
		}

		public void setLifePageUrl(String lifePageUrl) {
			this.lifePageUrl = lifePageUrl;
		}

		public String getIsLongTimeFace() {
			return isLongTimeFace;
		}

		public void setIsLongTimeFace(String isLongTimeFace) {
			this.isLongTimeFace = isLongTimeFace;
		}

		public String getIsFace() {
			return isFace;
		}

		public void setIsFace(String isFace) {
			this.isFace = isFace;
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

		public String getAppOpenType() {
			return appOpenType;
		}

		public void setAppOpenType(String appOpenType) {
			this.appOpenType = appOpenType;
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

		// 未返回时取会话中保存的组织编号
		public String getOrganizationSeq() {
			// TextUtils.isEmpty treats null and "" alike. If the field has text it is returned;
			// otherwise the session value is used when it has text. For example, field null and
			// session "A1" gives "A1", and field "B2" gives "B2" whatever the session holds. The
			// method never returns null.
			if (TextUtils.isEmpty(organizationSeq)) {
				if (!TextUtils.isEmpty(UserSession.organizationSeq)) {
					return UserSession.organizationSeq;
				}
			} else {
				return organizationSeq;
			}
			// Reached only when both the field and the session value are empty, so callers get ""
			// instead of null.
			return "";
		}

		public void setOrganizationSeq(String organizationSeq) {
			this.organizationSeq = organizationSeq;
		}

		public String getServiceAccount() {
			return serviceAccount;
		}

		public void setServiceAccount(String serviceAccount) {
			this.serviceAccount = serviceAccount;
		}

		public List<QueryBindAddressRoomListUnit> getList() {
			return list;
		}

		public void setList(List<QueryBindAddressRoomListUnit> list) {
			this.list = list;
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

		public String getAreaSerial() {
			return areaSerial;
		}

		public void setAreaSerial(String areaSerial) {
			this.areaSerial = areaSerial;
		}

	}

	/**
	 * Inner and non-static, unlike the area class, so building a room needs an enclosing
	 * QueryBindAddress instance, as outer.new QueryBindAddressRoomListUnit().
	 */
	public class QueryBindAddressRoomListUnit {

		private String accountType = null;
		private String householdAddress = null;
		private String householdSerial = null;
		private String dedicatedNumber = null;
		private String cardId = null;
		/**
		 * Stored as given; no pattern is compiled or checked here.
		 */
		private String callRegex = null;
		private String callState = null;// 拨号号码
		private String accountIdentity;// 账户标识
		/**
		 * The accessors are isChecked and setChecked, so the bean property name is "checked"; it
		 * starts false.
		 */
		private boolean isChecked;
		private String validDate;
		private String valid;// 是否有效.有效为1,无效为0
		private String qrcCodeData = null;
		private String areaOauthType = null;// 授权类型

		/**
		 * Returns the raw string, so a validity test should compare it with "1"; null fails that
		 * test just as "0" does.
		 */
		public String getValid() {
			return valid;
		}

		public void setValid(String valid) {
			this.valid = valid;
		}

		public String getCallRegex() {
			return callRegex;
		}

		public void setCallRegex(String callRegex) {
			this.callRegex = callRegex;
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

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		public String getAccountType() {
			return accountType;
		}

		public void setAccountType(String accountType) {
			this.accountType = accountType;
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
		 * The date is plain text with no parsing or range check here.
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

	}
}
