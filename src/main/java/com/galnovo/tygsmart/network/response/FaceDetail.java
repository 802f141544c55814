/*
 * Extends the envelope with a flat Data record of six String fields for one face entry: userType,
 * mobileType, mobile, name, imgUrl and payFlag. No field is parsed or validated, so any type or
 * flag codes are left to the caller to interpret.
 */
package com.galnovo.tygsmart.network.response;

/**
 * Answer of /cpsApi/faceInfo/faceDetail (payload under "data").
 */
public class FaceDetail extends ResponseJson {
    private Data data;
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String userType;
        private String mobileType;
        private String mobile;
        private String name;
        private String imgUrl;
        /**
         * payFlag is a String like the other flags, so comparisons must use equals rather than
         * reference checks.
         */
        private String payFlag;
        public String getUserType() { return userType; }
        public void setUserType(String userType) { this.userType = userType; }
        public String getMobileType() { return mobileType; }
        public void setMobileType(String mobileType) { this.mobileType = mobileType; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getImgUrl() { return imgUrl; }
        public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
        public String getPayFlag() { return payFlag; }
        public void setPayFlag(String payFlag) { this.payFlag = payFlag; }
    }
}
