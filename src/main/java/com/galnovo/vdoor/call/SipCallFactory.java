/*
 * Exposes the app's call operations through one lazily created instance. Every request goes
 * through a dynamic proxy built over the CallManager singleton, so CallInvocationHandler logs each
 * method name before CallManager runs it. The overloads without a callback supply one that shows
 * the result text as a short toast.
 */
package com.galnovo.vdoor.call;

import com.galnovo.vdoor.call.interfaces.ICallSubject;
import com.galnovo.vdoor.call.obj.MakeCallMsg;
import com.galnovo.vdoor.call.obj.OpenDoorMsg;
import com.galnovo.vdoor.listener.MakeCallCallBack;
import com.galnovo.vdoor.listener.OpenDoorCallBack;
import com.galnovo.vdoor.util.VdToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class SipCallFactory {

    private CallInvocationHandler mInvocationHandler ;
    private ICallSubject mCallSubjectProxy;
    private static SipCallFactory instance ;

    public static SipCallFactory getInstance() {
        if (instance == null) {
            instance = new SipCallFactory();
        }
        return instance;
    }
    /**
     * Building the factory also creates CallManager, which registers itself with the SIP engine.
     */
    private SipCallFactory(){
        mInvocationHandler = new CallInvocationHandler(CallManager.create());
        mCallSubjectProxy = createCallSubjectProxy(mInvocationHandler);
    }
    /**
     * The proxy implements every interface CallManager declares, but it is cast to ICallSubject
     * and only that interface's methods are called on it.
     */
    private ICallSubject createCallSubjectProxy(InvocationHandler mInvocationHandler){

      return   (ICallSubject) Proxy.newProxyInstance(CallManager.class.getClassLoader(),
                CallManager.class.getInterfaces(),mInvocationHandler);
    }

    public void answerVideo(int handle) {

        mCallSubjectProxy.answerVideo(handle);
    }

    public void answerAudio(int handle) {

        mCallSubjectProxy.answerAudio(handle);
    }

    public void reject(int handle) {
        mCallSubjectProxy.reject(handle);
    }

    public void hangUp(int handle) {
        mCallSubjectProxy.hangUp(handle);
    }

    public void makeCall(String number,  String name, int callType) {
        makeCall(number, name, callType, new MakeCallCallBack() {
            @Override
            public void onResult(MakeCallMsg mMackCallMsg) {
            // The default make-call callback shows getMackCallMessage, while the default monitor
            // callback below shows getMonitorMessage, so one result code can be worded differently
            // for each.
            VdToast.showShort(mMackCallMsg.getMackCallMessage());
            }
        });
    }

    public void makeCall(String number,  String name, int callType, MakeCallCallBack makeCallCallBack) {

        mCallSubjectProxy.makeCall(number,  name, callType,  makeCallCallBack);
    }

    public void monitor(String number, String name) {

        monitor(number, name, new MakeCallCallBack() {
            @Override
            public void onResult(MakeCallMsg mMackCallMsg) {
            VdToast.showShort(mMackCallMsg.getMonitorMessage());
            }
        });
    }

    public void monitor(String number, String name, MakeCallCallBack monitorCallBack) {

        mCallSubjectProxy.monitor(number, name, monitorCallBack);

    }

    /**
     *  open door with or without callback function
     */
    public void openDoor(String number, String lockNumber, String scene, String clientType) {
        // Because a callback is always passed here, CallManager reports through it and never sends
        // the result through EventManager.
        openDoor(number, lockNumber, scene, clientType, new OpenDoorCallBack() {
            @Override
            public void onResult(OpenDoorMsg mOpenDoorMsg) {
            VdToast.showShort(mOpenDoorMsg.getMessage());
            }
        });
    }

    public void openDoor(String number, String lockNumber, String scene, String clientType, OpenDoorCallBack openDoorCallBack) {

        mCallSubjectProxy.openDoor(number, lockNumber, scene, clientType, openDoorCallBack);
    }
}
