package com.galnovo.vdoor.listener;

import com.seldeto.hlsip.bean.SipMediaInfo;

public interface SipCallListener {


    /**
     * 远程回应视频通话
     */
    void videoAnswer(int callId, String remoteNum, SipMediaInfo mediaInfo);

    /**
     * 远程回应音频通话
     */
    void audioAnswer(int callId, String remoteNum, SipMediaInfo mediaInfo);

    /**
     * 监控
     */
    void monitor(int callId, String remoteNum, SipMediaInfo mediaInfo);

    /**
     * 来电音频呼入
     */
    void audioCallIncoming(int callId, String remoteNum);


    /**
     * 来电视频呼入
     */
    void videoCallIncoming(int callId, String remoteNum);

}
