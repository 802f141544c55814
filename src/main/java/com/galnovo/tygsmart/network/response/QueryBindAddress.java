/*
 * Holds the result of an address-binding query: an account type, two URLs, a share object and a
 * list of bound areas, where each area carries its own list of households.
 * QueryBindAddressInfoListUnit describes one area with its community flags, identifiers and page
 * settings; QueryBindAddressRoomListUnit describes one household with its role, validity, call
 * settings and QR string. Nearly every member is a plain field behind accessors that store and
 * return values unchanged. The exception, getOrganizationSeq, falls back to the shared static
 * Global.organizationSeq, so its result depends on global state as well as on the entry.
 */
package com.galnovo.tygsmart.network.response;

import android.text.TextUtils;

import com.galnovo.tygsmart.constant.Global;

import java.util.List;

public class QueryBindAddress extends ResponseJson {

    /** The invitation share the older screens offer (read by service.MainService). */
    private com.galnovo.tygsmart.model.bean.ShareInfo shareInfo;

    /**
     * No setter for shareInfo is declared in this class, so only the getter is offered here.
     */
    public com.galnovo.tygsmart.model.bean.ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * 1 == 普通用户;2 == 业主;3 == 租客
     */
    private String accountType = null;

    /**
     * Starts null, so a response that never set it gives null rather than an empty list; check
     * before iterating.
     */
    private List<QueryBindAddressInfoListUnit> list = null;
    //快捷导航跳转url
    private String guidanceUrl;
    //直接展示URL
    private String operateDirectUrl;

    /**
     * @return the accountType
     */
    public String getAccountType() {
        // Returned as the raw string, so the role codes in the field comment are matched as text
        // such as "2", not as numbers.
        return accountType;
    }

    /**
     * @param accountType the accountType to set
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * @return the list
     */
    public List<QueryBindAddressInfoListUnit> getList() {
        return list;
    }

    /**
     * @param list the list to set
     */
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

    /**
     * Static nested, so it can be built without an enclosing QueryBindAddress, unlike the room
     * class further down.
     */
    public static class QueryBindAddressInfoListUnit{


        /**
         * 代表当前社区所在级别，即获取到相应社区所在列表。是一级目录，或二级目录，默认为一级目录。取值范围为0,1,2
         * 该项为0时，需要走之前的逻辑，即直接获取门口机或视频门禁信息，然后请求其他接口。
         * 该项不为0时，需要走按照目录结构的加载方式。
         */
        private int lifePageType;
        private String lifePageUrl;

        /**
         * 长期人脸标示
         */
        private String isLongTimeFace = null;

        /**
         * 人脸标示
         */
//        0：不支持人脸，1：支持人脸
        private String isFace = null;

        /**
         * 用地serial
         */
        private String areaId = null;

        /**
         * 住户的电话
         * */
        private String areaPhone =null;

        /**
         * 当前状态是否选中
         * */
        private boolean selectFlag = false;
        /**
         * 第二次登录时是否需要显示
         * */
        private boolean showFlag = false;

        //获取名字
        private String areaName = null;
        //控制器Serial
        private String areaSerial =null;
        //获取社区地址
        private String areaAddress = null;
        //打开方式
        private String appOpenType =null;

        /**
         * A primitive int, so an entry that never had it set reads 0, the value the field comment
         * ties to the older direct lookup.
         */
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

        /**
         * 所属小区名称
         */
        private String propertyName = null;

        /**
         * 所属的小区的seq
         */
        private String organizationSeq = null;

        /**
         * 服务帐号
         */
        private String serviceAccount = null;
        /**
         * 每页显示小区的列表
         * */
        private List<QueryBindAddressRoomListUnit> list = null;

        private String lifePlateAddrLevel = null;

        private String lifePlateAddrVertical = null;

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

        /**
         * Starts false; no code here ties one entry's flag to another's, so any number of entries
         * can be selected at once.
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

        /**
         * Resolves in order: this entry's own value if non-empty, else Global.organizationSeq if
         * non-empty, else "". TextUtils.isEmpty treats null and zero length alike, so the result
         * is never null. Example: own value null and Global holding "A1" returns "A1"; own value
         * "B2" returns "B2" whatever Global holds.
         */
        public String getOrganizationSeq() {
            if (TextUtils.isEmpty(organizationSeq)) {
                // Global.organizationSeq is static and shared, so two calls on an unchanged entry
                // can return different values if it is reassigned in between.
                if (!TextUtils.isEmpty(Global.organizationSeq)) {
                    return Global.organizationSeq;
                }
                // Returns empty text rather than null so callers can use the result without a null
                // check.
                return "";
            }
            return organizationSeq;
        }

        /**
         * Stores the raw value; clearing it with null or "" makes the getter fall back to Global
         * rather than return empty.
         */
        public void setOrganizationSeq(String organizationSeq) {
            this.organizationSeq = organizationSeq;
        }

        public String getServiceAccount() {
            return serviceAccount;
        }

        public void setServiceAccount(String serviceAccount) {
            this.serviceAccount = serviceAccount;
        }

        /**
         * Households under this area; starts null like the outer list.
         */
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
     * Declared without static, so it is an inner class: each instance needs an enclosing
     * QueryBindAddress to be created and keeps a reference to it.
     */
    public class QueryBindAddressRoomListUnit{

        /**
         * 具体的业主有效标示0无效;1有效
        */
        private String valid;
        /**
         * 账号是否处于白名单中，0为不是白名单用户（正常用户），1为白名单用户
         */
        private String accountIdentity;

        /**
         * 长期授权时长
         */
        private String validDate;

        /**
         * 业主1 == 业主普通用户；2 == 业主租户;3 ==租户(有有效期的租户);4 == 租户（长期有授权的租户）
        */
        private String accountType = null;
    	/**
         * 具体的业主（户号）对应的小区名称
         */
        private String householdAddress = null;

		/**
         * 具体的业主（户号）Serial
         */
        private String householdSerial = null;

        private String dedicatedNumber = null;
        //卡号
        private String cardId = null;
        //是否转移
        private String callRegex = null;
        //是否停机
        private String callState = null;
        /**
         *  前端生成二维码的字符串
        */
        private String qrcCodeData = null;

        /**
        *  后端自定义类型(1,aceess;)
        */
        private String areaOauthType = null;

		/**
		 * A primitive boolean starting false, unlike the string flags above, which hold their
		 * codes such as "0" and "1" as text.
		 */
		private boolean isChecked;

		public String getValid() {
			return valid;
		}

		public void setValid(String valid) {
			this.valid = valid;
		}

		/**
		 * @return the callRegex
		 */
		public String getCallRegex() {
			return callRegex;
		}

		/**
		 * @param callRegex the callRegex to set
		 */
		public void setCallRegex(String callRegex) {
			this.callRegex = callRegex;
		}

		/**
		 * @return the dedicatedNumber
		 */
		public String getDedicatedNumber() {
			return dedicatedNumber;
		}

		/**
		 * @param dedicatedNumber the dedicatedNumber to set
		 */
		public void setDedicatedNumber(String dedicatedNumber) {
			this.dedicatedNumber = dedicatedNumber;
		}

		/**
		 * @return the cardId
		 */
		public String getCardId() {
			return cardId;
		}

		/**
		 * @param cardId the cardId to set
		 */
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

        /**
         * This accountType is a separate field from the outer QueryBindAddress.accountType, and
         * their field comments give the two different code sets.
         */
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
         * Kept as a string with no parsing, so its format is whatever was set.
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
