/*
 * Plain data holder for one door call record: an int id, call and answer details kept as unparsed
 * strings, and two boolean flags, each with a getter and setter and no checks on the values set.
 */
package com.galnovo.tygsmart.db.entities;

public class DoorRecord {
    /**
     * Defaults to 0 until setId is called; nothing here assigns it automatically.
     */
    private int id;
    private String organizationSeq;
    private String areaName;
    private String terminalName;
    private String answerAccount;
    private String answerType;
    private String isAnswer;
    /**
     * duration and callTime are stored as strings exactly as given, with no parsing, unit
     * conversion or format check, so their format depends entirely on whoever fills the record.
     */
    private String duration;
    private String callTime;
    private String callType;
    private String status;
    /**
     * selectFlag and showFlag start as false and change only through their setters. No constructor
     * sets them.
     */
    private boolean selectFlag;
    private boolean showFlag;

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
     * Builds a readable dump of every field. String fields are wrapped in single quotes, so a null
     * one shows as 'null', while id and the two flags appear unquoted.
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
