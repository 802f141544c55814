/*
 * Callbacks for the call screen states; each start method gets the call handle and number, the
 * talking and monitor states also get SIP media info, and finish takes no arguments.
 */
package com.galnovo.vdoor.call.interfaces;

import com.seldeto.hlsip.bean.SipMediaInfo;

public interface ISipCallUIListener {
    void startAudioTalking(int handle, String callNum, SipMediaInfo mediaInfo);

    void startVideoTalking(int handle, String callNum, SipMediaInfo mediaInfo);

    void startMonitor(int handle, String callNum, SipMediaInfo mediaInfo);

    void startDialing(int handle, String callNum);

    void startAudioIncoming(int handle, String callNum);

    void startVideoIncoming(int handle, String callNum);

    void finish();
}
