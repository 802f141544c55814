/*
 * Holds the detail of one complaint as returned in a response. The outer object carries a single
 * detail, which holds the original complaint, a schedule list, a list of replies, household
 * contact data and an evaluation. Complaint bodies and reply bodies share one shape: text
 * contents, picture files and voice files. The satisfaction rating is the only field with logic.
 * Its setter takes a label string and stores a numeric code, and its getter returns that code.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.FileListUnit;
import com.galnovo.tygsmart.model.bean.ScheduleListUnit;

import java.util.List;

public class QueryComplaintsInfoUnit extends ResponseJson {
    
    /**
     * Has no initializer, so it stays null until setDetail is called, and every read of nested
     * fields should check it first.
     */
    private QueryComplaintsInfoDetail detail;

    public QueryComplaintsInfoDetail getDetail() {
        return detail;
    }

    public void setDetail(QueryComplaintsInfoDetail detail) {
        this.detail = detail;
    }

    /**
     * Static, so it can be built without an outer instance, unlike the detail class and Reply. All
     * four fields start null, so a getter returns null, not an empty list, for anything never set.
     */
    public static class ComplaintsListUnit {
        private List<FileListUnit> pics = null;
        private String complaintTime = null;
        private List<String> contents = null;
        private List<FileListUnit> voices = null;

        public String getComplaintTime() {
            return complaintTime;
        }

        public void setComplaintTime(String complaintTime) {
            this.complaintTime = complaintTime;
        }

        public List<String> getContents() {
            return contents;
        }

        public void setContents(List<String> contents) {
            this.contents = contents;
        }

        public List<FileListUnit> getPics() {
            return pics;
        }

        public void setPics(List<FileListUnit> pics) {
            this.pics = pics;
        }

        public List<FileListUnit> getVoices() {
            return voices;
        }

        public void setVoices(List<FileListUnit> voices) {
            this.voices = voices;
        }
    }
    
    /**
     * Not static, so constructing one in code needs an instance of QueryComplaintsInfoUnit. Reply,
     * further down, has the same rule.
     */
    public  class QueryComplaintsInfoDetail{
        /**
         * These five labels are the only inputs setSatisfaction turns into a rating, and a match
         * must be exact, since String.equals is used.
         */
        public final static String DEFINE_VERY_SATISFACTION = "非常满意";
        public final static String DEFINE_SATISFACTION = "满意"; 
        public final static String DEFINE_SATISFACTION_NORMAL ="一般"; 
        public final static String DEFINE_UNSATISFACTION = "不满意";
        public final static String DEFINE_VERY_UNSATISFACTION = "非常不满意";
        
        private String id = null;
    
        private int currentState = 0;
        private String billsNo = null;
        /**
         * Stays 0 only until setSatisfaction runs, because the setter never produces 0. It yields
         * 1 to 5, or -1, so a 0 read back shows the setter was never called.
         */
        private int satisfaction = 0;//0:有默认值
        private String evaluateRemark = null;
        
        private ComplaintsListUnit complaint = null;
        
        private String householdName=null;
        
        private String householdAddress=null;
        
        private String householdPhone=null;
        
        public String getHouseholdName() {
            return householdName;
        }

        public void setHouseholdName(String householdName) {
            this.householdName = householdName;
        }

        public String getHouseholdAddress() {
            return householdAddress;
        }

        public void setHouseholdAddress(String householdAddress) {
            this.householdAddress = householdAddress;
        }

        public String getHouseholdPhone() {
            return householdPhone;
        }

        public void setHouseholdPhone(String householdPhone) {
            this.householdPhone = householdPhone;
        }

        /**
         * Returns the stored code, not the label given to the setter, so text passed in comes back
         * as a number.
         */
        public int getSatisfaction() {
            return satisfaction;
        }

        /**
         * Tests the constants in order, DEFINE_VERY_SATISFACTION first (1) through
         * DEFINE_VERY_UNSATISFACTION last (5). For example, passing DEFINE_SATISFACTION_NORMAL
         * stores 3. These codes match the 1-to-5 scale noted on the repair bill detail.
         */
        public void setSatisfaction(String tempSatisfaction) {
            // Calling equals on the constant rather than on the argument means a null argument
            // falls through the chain without an exception.
            if(DEFINE_VERY_SATISFACTION.equals(tempSatisfaction)){
               this.satisfaction = 1;
            }else if(DEFINE_SATISFACTION.equals(tempSatisfaction)){
                this.satisfaction = 2;
            }else if(DEFINE_SATISFACTION_NORMAL.equals(tempSatisfaction)){
                this.satisfaction = 3;
            }else if(DEFINE_UNSATISFACTION.equals(tempSatisfaction)){
                this.satisfaction = 4;
            }else if(DEFINE_VERY_UNSATISFACTION.equals(tempSatisfaction)){
                this.satisfaction = 5;
            }else{
                this.satisfaction = -1;
            }
        }

        public String getEvaluateRemark() {
            return evaluateRemark;
        }

        public void setEvaluateRemark(String evaluateRemark) {
            this.evaluateRemark = evaluateRemark;
        }

        /**
         * Declared below the accessors but still initialized with the other fields. Like
         * replyList, it stays null until set.
         */
        private List<ScheduleListUnit> scheduleList = null;

        private List<ReplyListUnit> replyList = null;
        
        public String getId() {
            return id;
        }
    
        public void setId(String id) {
            this.id = id;
        }
        
    
        public List<ScheduleListUnit> getScheduleList() {
            return scheduleList;
        }

        public void setScheduleList(List<ScheduleListUnit> scheduleList) {
            this.scheduleList = scheduleList;
        }

        public List<ReplyListUnit> getReplyList() {
            return replyList;
        }
    
        public void setReplyList(List<ReplyListUnit> replyList) {
            this.replyList = replyList;
        }

        public ComplaintsListUnit getComplaint() {
            return complaint;
        }
    
        public void setComplaint(ComplaintsListUnit complaint) {
            this.complaint = complaint;
        }

        public int getCurrentState() {
            return currentState;
        }

        public void setCurrentState(int currentState) {
            this.currentState = currentState;
        }

        public String getBillsNo() {
            return billsNo;
        }

        public void setBillsNo(String billsNo) {
            this.billsNo = billsNo;
        }
       
    }
    
    /**
     * Static wrapper holding one Reply per list entry. Because Reply is an inner class, building
     * an entry by hand still needs a QueryComplaintsInfoUnit to create its Reply.
     */
    public static class ReplyListUnit{
        private Reply reply = null;

        public Reply getReply() {
            return reply;
        }

        public void setReply(Reply reply) {
            this.reply = reply;
        }
        
    }
    
    /**
     * Same content fields as ComplaintsListUnit, with a reply time in place of the complaint time.
     * As a separate type, it cannot be passed where a complaint is expected.
     */
    public class Reply{
        private String replyTime = null;
    
        private List<FileListUnit> pics = null;
        private List<FileListUnit> voices = null;
        private List<String> contents=null;

        public String getReplyTime() {
            return replyTime;
        }
    
        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }
        public List<FileListUnit> getPics() {
            return pics;
        }
        public void setPics(List<FileListUnit> pics) {
            this.pics = pics;
        }
        public List<FileListUnit> getVoices() {
            return voices;
        }
        public void setVoices(List<FileListUnit> voices) {
            this.voices = voices;
        }
        public List<String> getContents() {
            return contents;
        }
        public void setContents(List<String> contents) {
            this.contents = contents;
        }
    }

}
