package com.galnovo.vdoor.call.interfaces;

import com.galnovo.vdoor.listener.MakeCallCallBack;
import com.galnovo.vdoor.listener.OpenDoorCallBack;

/**
 * Results of openDoor, makeCall and monitor come back through the callback; the other methods act
 * on the id of a call that already exists.
 */
public interface ICallSubject {
    void openDoor(String devCode, String devName, String lockCode, String lockName, OpenDoorCallBack callBack);

    void makeCall(String callNum, String callName, int callType, MakeCallCallBack callBack);

    void monitor(String devCode, String devName, MakeCallCallBack callBack);

    void hangUp(int callId);

    void answerVideo(int callId);

    void answerAudio(int callId);

    void reject(int callId);

}
