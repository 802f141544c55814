/*
 * Wraps one call result code; the two getters turn that same code into text through separate
 * SipCodeMsg lookups for monitoring and for calling.
 */
package com.galnovo.vdoor.call.obj;

import com.galnovo.vdoor.call.SipCodeMsg;

public class MakeCallMsg extends SipMsgBase {
    public MakeCallMsg(String result){
        code = result;
    }

    public String getMonitorMessage(){
        return SipCodeMsg.getMonitorErrorMsg(code);
    }

    public String getMackCallMessage(){
        return SipCodeMsg.getMakeCallErrorMsg(code);
    }

}
