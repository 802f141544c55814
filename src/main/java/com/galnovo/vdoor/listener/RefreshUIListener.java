package com.galnovo.vdoor.listener;

import com.seldeto.hlsip.bean.SipMediaInfo;

public interface RefreshUIListener {
    void refreshUI(int handle, int type, SipMediaInfo mediaInfo);
    void closeUI();
}
