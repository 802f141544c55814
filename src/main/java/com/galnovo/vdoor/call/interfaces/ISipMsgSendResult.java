/*
 * Callback that reports whether a SIP message send succeeded, along with a text.
 */
package com.galnovo.vdoor.call.interfaces;

public interface ISipMsgSendResult {
    void onSendResult(boolean result, String msg);
}
