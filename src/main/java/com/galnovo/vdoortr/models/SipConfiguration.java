/*
 * Mutable container for a terminal's SIP settings: account, password, domain, proxy host and
 * ports, video bandwidth, alias, dedicated number and resolution. Every value, ports and bandwidth
 * included, is a String, so parsing and range checks fall to whoever reads it. The class defines
 * no toString, so printing it gives Object's default class-and-hash text.
 */
package com.galnovo.vdoortr.models;

public class SipConfiguration {

    /**
     * SIP账号
     */
    private String sipAccount;
    /**
     * SIP密码
     */
    private String sipPassword;
    /**
     * SIP网域地址
     */
    private String sipDomain;
    /**
     * SIP代理地址
     */
    private String sipProxy;
    /**
     * SIP端口
     */
    private String sipProxyPort;
    /**
     * sip备用端口
     */
    private String sipBackUpPort;
    /**
     * 最大视频带宽，支持768、384、192(不带制式，如288) 单位 K
     */
    private String cifRate;
    /**
     * 终端别名
     */
    private String terminalName;
    /**
     * 专用既显号
     */
    private String dedicatedNum;
    /**
     * 分辨率(cif、vga、720p、1080p、4k、360p)
     */
    private String videoSize;

    /**
     * All ten fields start null.
     */
    public SipConfiguration() {
    }

    /**
     * Sets nine of the ten fields in declaration order; videoSize is not a parameter and stays
     * null until setVideoSize is called.
     */
    public SipConfiguration(String sipAccount, String sipPassword, String sipDomain, String sipProxy, String sipProxyPort, String sipBackUpPort, String cifRate, String terminalName, String dedicatedNum) {
        this.sipAccount = sipAccount;
        this.sipPassword = sipPassword;
        this.sipDomain = sipDomain;
        this.sipProxy = sipProxy;
        this.sipProxyPort = sipProxyPort;
        this.sipBackUpPort = sipBackUpPort;
        this.cifRate = cifRate;
        this.terminalName = terminalName;
        this.dedicatedNum = dedicatedNum;
    }

    public String getSipAccount() {
        return sipAccount;
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }

    public String getSipPassword() {
        return sipPassword;
    }

    public void setSipPassword(String sipPassword) {
        this.sipPassword = sipPassword;
    }

    public String getSipDomain() {
        return sipDomain;
    }

    public void setSipDomain(String sipDomain) {
        this.sipDomain = sipDomain;
    }

    public String getSipProxy() {
        return sipProxy;
    }

    public void setSipProxy(String sipProxy) {
        this.sipProxy = sipProxy;
    }

    /**
     * The port comes back as text; Integer.parseInt on it throws NumberFormatException when the
     * text is null or not a number.
     */
    public String getSipProxyPort() {
        return sipProxyPort;
    }

    public void setSipProxyPort(String sipProxyPort) {
        this.sipProxyPort = sipProxyPort;
    }

    public String getSipBackUpPort() {
        return sipBackUpPort;
    }

    public void setSipBackUpPort(String sipBackUpPort) {
        this.sipBackUpPort = sipBackUpPort;
    }

    /**
     * Null unless setVideoSize ran, since neither constructor sets it.
     */
    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    /**
     * Holds the bandwidth figure in K as text, such as 384; the value is not checked against the
     * listed options.
     */
    public String getCifRate() {
        return cifRate;
    }

    public void setCifRate(String cifRate) {
        this.cifRate = cifRate;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getDedicatedNum() {
        return dedicatedNum;
    }

    public void setDedicatedNum(String dedicatedNum) {
        this.dedicatedNum = dedicatedNum;
    }
}
