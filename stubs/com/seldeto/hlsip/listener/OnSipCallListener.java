/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.listener;

import com.seldeto.hlsip.bean.SipMediaInfo;

public interface OnSipCallListener {
    void onNewCall(int handle, String num, int callType);

    void onCallRinging(int handle, String ringType);

    void onCallAccepted(int handle, String result, String operateId);

    void onCallClose(int handle);

    void onOpenMedia(int handle, SipMediaInfo media);

    void onCloseMedia(int handle);

    void onCallTimeout(int handle);

    void onCallRefused(int handle, String reason);

    void onCallCancel(int handle);
}
