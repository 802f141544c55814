package com.galnovo.vdoor.listener;

public interface SonicMsgListener {
    void onSuccess(String number , String time);
    void onFailure(String reason);
}
