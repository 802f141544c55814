package com.galnovo.vdoor.listener;

public interface RequestCallNameListener {
    void request(String callNum, RequestCallNameCallBack callBack);

    interface RequestCallNameCallBack {
        void onResult(String name);
    }
}
