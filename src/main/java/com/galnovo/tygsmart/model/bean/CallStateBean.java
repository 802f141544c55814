/*
 * Adds a single callState string to the ResponseJson base. It stays null until setCallState is
 * called.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

public class CallStateBean extends ResponseJson {
    private String callState;

    public String getCallState() {
        return callState;
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }
}
