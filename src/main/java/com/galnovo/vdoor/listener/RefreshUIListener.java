package com.galnovo.vdoor.listener;

import com.seldeto.hlsip.bean.SipMediaInfo;

public interface RefreshUIListener {
    void refreshUI(int state, int callId, SipMediaInfo remoteMedia);
    void closeUI();
}
