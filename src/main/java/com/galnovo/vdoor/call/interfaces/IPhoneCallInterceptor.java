/*
 * Contract for a hook that is given a SIP call type and a number.
 */
package com.galnovo.vdoor.call.interfaces;

public interface IPhoneCallInterceptor {
    void interceptSipCall(int callType, String number);
}
