/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.core;

import com.seldeto.hlsip.bean.SipMediaInfo;

/** What the native engine reports. */
public interface SipCallBack {
    void onCallChange(int event, int handle, String num, String callType);

    void onMsgChange(int event, String message, String code);

    void onOpenMedia(int handle, SipMediaInfo info);
}
