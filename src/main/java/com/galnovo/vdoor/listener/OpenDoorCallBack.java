package com.galnovo.vdoor.listener;

import com.galnovo.vdoor.call.obj.OpenDoorMsg;

public interface OpenDoorCallBack {
    void onResult(OpenDoorMsg result);
}
