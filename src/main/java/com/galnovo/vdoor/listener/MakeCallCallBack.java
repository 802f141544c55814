package com.galnovo.vdoor.listener;

import com.galnovo.vdoor.call.obj.MakeCallMsg;

public interface MakeCallCallBack {
    void onResult(MakeCallMsg result);
}
