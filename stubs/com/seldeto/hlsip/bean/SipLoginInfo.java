/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.bean;

/** The SIP account to register. */
public class SipLoginInfo {
    public String domain;
    public int port;
    public int bakport;
    public String proxy;
    public String num;
    public String password;
}
