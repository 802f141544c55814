/*
 * Plain data holder for one door-intercom call record whose fields mirror the door_record columns.
 * DoorRecordDao copies the stored fields in from query cursors and out into ContentValues on
 * insert. The two boolean flags are never written or read by DoorRecordDao, so they live only in
 * memory.
 */
package com.galnovo.tygsmart.db;

public class DoorRecord {

    /**
     * Filled from the _id column on query; DoorRecordDao's insert does not write it, so the
     * provider assigns the row id.
     */
    private int id;                         //主键
    private String organizationSeq;     //机构编号
    private String areaName;            //小区楼栋名称
    private String terminalName;        //终端名称
    private String answerAccount;       //接听终端账号
    private String answerType;          //接听终端类型
    private String isAnswer;            //是否有人接听
    private String duration;            //通话时长
    private String callTime;            //通话时间
    private String callType;            //拨打类型
    /**
     * DoorRecordDao's update methods set this to "1", and its unread count selects rows where it
     * equals '0'.
     */
    private String status;              //处理状态（0未处理，1已处理）
    private boolean selectFlag;         //是否选中
    /**
     * Starts false like selectFlag, which gets false by Java's default.
     */
    private boolean showFlag=false;     //是否显示删除选择框

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrganizationSeq() {
        return organizationSeq;
    }

    public void setOrganizationSeq(String organizationSeq) {
        this.organizationSeq = organizationSeq;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getAnswerAccount() {
        return answerAccount;
    }

    public void setAnswerAccount(String answerAccount) {
        this.answerAccount = answerAccount;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    /**
     * DoorRecordDao logs each queried record through this string.
     */
    @Override
    public String toString() {
        return "DoorRecord{" +
                "id=" + id +
                ", organizationSeq='" + organizationSeq + '\'' +
                ", areaName='" + areaName + '\'' +
                ", terminalName='" + terminalName + '\'' +
                ", answerAccount='" + answerAccount + '\'' +
                ", answerType='" + answerType + '\'' +
                ", isAnswer='" + isAnswer + '\'' +
                ", duration='" + duration + '\'' +
                ", callTime='" + callTime + '\'' +
                ", callType='" + callType + '\'' +
                ", status='" + status + '\'' +
                ", selectFlag=" + selectFlag +
                ", showFlag=" + showFlag +
                '}';
    }
}
