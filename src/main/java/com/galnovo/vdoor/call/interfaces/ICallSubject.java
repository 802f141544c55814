/*
 * Declares the call operations a caller can request: opening a lock, placing or monitoring a call,
 * and acting on an established call by its integer handle.
 */
package com.galnovo.vdoor.call.interfaces;

import com.galnovo.vdoor.listener.MakeCallCallBack;
import com.galnovo.vdoor.listener.OpenDoorCallBack;

public interface ICallSubject {
    void openDoor(String number, String lockNumber, String scene, String clientType, OpenDoorCallBack callBack);

    void makeCall(String callNum, String callName, int callType, MakeCallCallBack callBack);

    void monitor(String callNum, String callName, MakeCallCallBack callBack);

    void hangUp(int handle);

    void answerVideo(int handle);

    void answerAudio(int handle);

    void reject(int handle);

}
