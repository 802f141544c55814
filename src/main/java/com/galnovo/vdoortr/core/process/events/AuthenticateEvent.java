package com.galnovo.vdoortr.core.process.events;

import android.os.Bundle;

import com.galnovo.vdoortr.managers.ProcessManager;

/** The AUTH step: result 1 with code 0 when the platform accepted the account, 3 with its code when not. */
public class AuthenticateEvent implements IEvent {
    private ProcessManager.IProcessResult result;

    @Override
    public IEvent bindUserCallback(ProcessManager.IProcessResult result) {
        this.result = result;
        return this;
    }

    @Override
    public void onSuccess() {
        if (result != null) result.onResult(1, "0", "鉴权成功");
    }

    @Override
    public void onFailed(Exception e, String javaErrorMessage, String originErrorMessage) {
        if (result != null) result.onResult(3, javaErrorMessage, originErrorMessage);
    }

    @Override
    public void onDispatch(int eventMessage, Bundle extra) {
    }
}
