/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.bean;

import java.io.Serializable;

/** The media a call negotiated: remote addresses, ports, payload types and directions. */
public class SipMediaInfo implements Serializable {
    public int audiopayload;
    public String audiodir = "sendrecv";
    public int audiolocalport;
    public String audioremIP;
    public int audioremport;
    public int videopayload;
    public String videodir = "sendrecv";
    public int videolocalport;
    public String videoremip;
    public int videoremport;
    public int vwidth;
    public int vheight;
    public int framerate;
    public int bitrate;
    public int bandwidth;
    public int dtmfmode;

    @Override
    public String toString() {
        return "SipMediaInfo{audio " + audiopayload + " " + audiodir + " " + audioremIP + ":" + audioremport
                + ", video " + videopayload + " " + videodir + " " + videoremip + ":" + videoremport
                + " " + vwidth + "x" + vheight + "@" + framerate + "}";
    }
}
