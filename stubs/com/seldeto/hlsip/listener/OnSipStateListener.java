/* Stand-in for the hlsip SIP SDK (native intercom engine): written from its callers in this app. */
package com.seldeto.hlsip.listener;

public interface OnSipStateListener {
    void onInit(boolean success, String reason);

    void onClose(boolean success, String reason);

    void onLogin(boolean success, String code, String reason);
}
