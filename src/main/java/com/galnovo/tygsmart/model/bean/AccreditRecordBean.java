/*
 * Carries a response whose list groups records by household. Each HouseHoldAccreditRecord holds an
 * address, a serial and a list of VoiceOauths entries. Each entry holds a name, three date
 * strings, a phone, a valid-state string, a show flag and a nested VoiceOpenInfoBean. Data only
 * moves downward through getters, and no class here computes anything.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.List;

public class AccreditRecordBean extends ResponseJson {
    /**
     * Null until setList runs. Each element is an inner-class instance, so each needs an
     * AccreditRecordBean to be built.
     */
    private List<HouseHoldAccreditRecord> list;

    public List<HouseHoldAccreditRecord> getList() {
        return list;
    }

    public void setList(List<HouseHoldAccreditRecord> list) {
        this.list = list;
    }

    /**
     * This is a non-static inner class, so new needs an enclosing AccreditRecordBean instance.
     */
    public class HouseHoldAccreditRecord {
        private String householdAddress;
        private String householdSerial;
        /**
         * Null until set. An empty list and a missing list are different states here.
         */
        private List<VoiceOauths> voiceOauths;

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

        public List<VoiceOauths> getVoiceOauths() {
            return voiceOauths;
        }

        public void setVoiceOauths(List<VoiceOauths> voiceOauths) {
            this.voiceOauths = voiceOauths;
        }
    }

    /**
     * Declared static, so entries can be built without an AccreditRecordBean. Its own inner
     * VoiceOpenInfoBean still needs a VoiceOauths instance.
     */
    public static class VoiceOauths {
        private String name;
        /**
         * The begin date, end date and operate date are plain strings. No parsing and no ordering
         * check between them happens in this class.
         */
        private String beginOauthDate;

        public String getVoiceValidState() {
            return voiceValidState;
        }

        public void setVoiceValidState(String voiceValidState) {
            this.voiceValidState = voiceValidState;
        }

        private String endOauthDate;
        private String operateDate;
        private VoiceOpenInfoBean voiceOpenInfo;
        /**
         * This primitive boolean is named isShow, so its accessors are isShow() and setShow(). It
         * starts as false.
         */
        private boolean isShow;
        private String phone;
        private String voiceValidState;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBeginOauthDate() {
            return beginOauthDate;
        }

        public void setBeginOauthDate(String beginOauthDate) {
            this.beginOauthDate = beginOauthDate;
        }

        public String getEndOauthDate() {
            return endOauthDate;
        }

        public void setEndOauthDate(String endOauthDate) {
            this.endOauthDate = endOauthDate;
        }

        public String getOperateDate() {
            return operateDate;
        }

        public void setOperateDate(String operateDate) {
            this.operateDate = operateDate;
        }

        public VoiceOpenInfoBean getVoiceOpenInfo() {
            return voiceOpenInfo;
        }

        public void setVoiceOpenInfo(VoiceOpenInfoBean voiceOpenInfo) {
            this.voiceOpenInfo = voiceOpenInfo;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            this.isShow = show;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * This is a non-static inner class, so creating one with new needs an enclosing
         * VoiceOauths instance.
         */
        public class VoiceOpenInfoBean {
            private String imageUrl;
            /**
             * The field and its accessors all share the spelling targer. A rename has to change
             * the field, getTargerLink and setTargerLink together so they stay in step.
             */
            private String targerLink;
            private String title;
            private String shareContent;
            private String invitationDetail;

            public String getInvitationDetail() {
                return invitationDetail;
            }

            public void setInvitationDetail(String invitationDetail) {
                this.invitationDetail = invitationDetail;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getTargerLink() {
                return targerLink;
            }

            public void setTargerLink(String targerLink) {
                this.targerLink = targerLink;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getShareContent() {
                return shareContent;
            }

            public void setShareContent(String shareContent) {
                this.shareContent = shareContent;
            }
        }

    }
}
