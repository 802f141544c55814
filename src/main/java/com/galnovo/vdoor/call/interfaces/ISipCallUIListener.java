package com.galnovo.vdoor.call.interfaces;

import com.seldeto.hlsip.bean.SipMediaInfo;

/**
 * One callback per call stage; the talking and monitor stages also carry the media info.
 */
public interface ISipCallUIListener {
    void startAudioTalking(int callId, String name, SipMediaInfo mediaInfo);

    void startVideoTalking(int callId, String name, SipMediaInfo mediaInfo);

    void startMonitor(int callId, String name, SipMediaInfo mediaInfo);

    void startDialing(int callId, String name);

    void startAudioIncoming(int callId, String name);

    void startVideoIncoming(int callId, String name);

    void finish();
}
