package com.galnovo.vdoortr.core.process.events;

import android.os.Bundle;

import com.galnovo.vdoortr.managers.ProcessManager;

/** Turns a step's outcome into result codes for the listener bound to it. */
public interface IEvent {
    IEvent bindUserCallback(ProcessManager.IProcessResult result);

    void onSuccess();

    void onFailed(Exception e, String javaErrorMessage, String originErrorMessage);

    void onDispatch(int eventMessage, Bundle extra);
}
