/*
 * Callback contract that receives a phone call event code together with its number.
 */
package com.galnovo.vdoor.call.interfaces;

/**
 * 手机通话事件监听
 */
public interface IPhoneCallEvent {
    void onPhoneCallEvent(int event, String number);
}
