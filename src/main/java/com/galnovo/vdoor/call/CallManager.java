/*
 * Drives SIP calls for the app: outgoing calls, monitor sessions, door unlock requests and
 * incoming calls. It registers itself as the SIP engine's call listener, so engine events arrive
 * in the onX callbacks. Those callbacks keep the shared CallList in step and open or close call
 * screens through NotifyManager. A shared timer limits how long an outgoing call or monitor
 * session can stay unanswered. A stored MakeCallCallBack carries one result code back to whoever
 * started the latest call or monitor. Media info from onOpenMedia is held until onCallAccepted
 * uses it to choose the talking screen.
 */
package com.galnovo.vdoor.call;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.seldeto.hlsip.bean.SipMediaInfo;
import com.seldeto.hlsip.core.SipEngine;
import com.seldeto.hlsip.exception.SipResponseException;
import com.seldeto.hlsip.listener.OnSipCallListener;
import com.seldeto.hlsip.listener.OnSipPacketExceptionListener;
import com.seldeto.hlsip.listener.OnSipPacketListener;
import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.packet.message.Header;
import com.seldeto.hlsip.message.packet.message.MessagePacket;
import com.seldeto.hlsip.message.packetx.Unlock;
import com.galnovo.vdoor.VdoorKit;
import com.galnovo.vdoor.call.interfaces.ICallSubject;
import com.galnovo.vdoor.call.interfaces.IPhoneCallEvent;
import com.galnovo.vdoor.call.obj.Call;
import com.galnovo.vdoor.call.obj.MakeCallMsg;
import com.galnovo.vdoor.call.obj.OpenDoorMsg;
import com.galnovo.vdoor.listener.MakeCallCallBack;
import com.galnovo.vdoor.listener.OpenDoorCallBack;
import com.galnovo.vdoor.manager.EventManager;
import com.galnovo.vdoor.manager.NotifyManager;
import com.galnovo.vdoor.manager.PhoneManager;
import com.galnovo.vdoor.util.VdLog;
import com.galnovo.vdoor.util.VdConstants;
import com.galnovo.vdoor.util.VdTimer;
import com.galnovo.vdoor.util.VdToast;
import com.galnovo.vdoor.util.VdTools;

import java.util.UUID;

public class CallManager
        implements ICallSubject,OnSipCallListener,IPhoneCallEvent {

    private CallList mCallList;
    private SipEngine mSipEngine;
    private PhoneManager mPhoneManager;
    private VdTimer mVdTimer;
    /**
     * Set by makeCall and monitor, and fired once then cleared by setCallBackMsg, so a newer
     * request replaces a callback that has not reported yet.
     */
    private MakeCallCallBack mMackCallCallBack;

    private static CallManager instance;

    /**
     * What codes for mHandler. Both hang up the handle in arg1, and MAKECALL_HANG_UP also closes
     * the call UI.
     */
    private static final int MONITOR_HANG_UP=0;
    private static final int MAKECALL_HANG_UP=1;
    /**
     * Written by onOpenMedia and cleared after each onCallAccepted, so every accept needs a fresh
     * media report.
     */
    private SipMediaInfo mMediaInfo;
    //调用下方法实例化
    public static CallManager create(){
        if(instance==null){
            instance = new CallManager();
        }
        return instance;
    }
    /**
     * Registering as the engine's call listener is what routes onNewCall, onCallAccepted and the
     * other events here. release undoes this registration.
     */
    private CallManager(){
        mCallList = CallList.getInstance();
        mPhoneManager = new PhoneManager(VdoorKit.client(),this);
        mSipEngine = SipEngine.get();
        mSipEngine.addOnSipCallListener(this);
        mVdTimer = VdTimer.getIntance();
    }
    /**
     * Dropping the static instance lets the next create build a new manager, which registers with
     * the engine again.
     */
    public void release(){
        mCallList.clear();
        mSipEngine.removeOnSipCallListener(this);
        instance =null;
    }

    private void busyCall(int handle){
        mSipEngine.busyCall(handle);
    }

    @Override
    public void answerVideo(int handle) {
        VdLog.i("answerVideo()");
        if(mSipEngine==null||
                mCallList.getCall(handle)==null){
            VdLog.e("answer video error");
        }else{
            mCallList.getCall(handle).setCallType(VdConstants.SIP_CALL_TYPE_VIDEO);
            // Overwriting the initial callMissed mark keeps updateState from sending a missed-call
            // notice when this call ends.
            mCallList.getCall(handle).setCallLogMark("callReceived");
            mSipEngine.answerCall(handle, VdConstants.SIP_CALL_TYPE_VIDEO);
        }
    }

    @Override
    public void answerAudio(int handle) {
        VdLog.i("answerAudio()");
        if(mSipEngine==null||
                mCallList.getCall(handle)==null){
            VdLog.e("answer audio error");
        }else{
            mCallList.getCall(handle).setCallType(VdConstants.SIP_CALL_TYPE_AUDIO);
            mCallList.getCall(handle).setCallLogMark("callReceived");
            mSipEngine.answerCall(handle, VdConstants.SIP_CALL_TYPE_AUDIO);
        }
    }

    @Override
    public void reject(int handle) {
        VdLog.i("reject handle="+handle);
        if(mCallList.getCall(handle)!=null){
            // Rejected calls are marked as received too, so refusing a call does not count it as
            // missed.
            mCallList.getCall(handle).setCallLogMark("callReceived");
        }
        if(mSipEngine!=null){
            // Signals busy to the far end, then terminates the call locally, which removes it from
            // CallList. It also stops any pending no-answer timer.
            mSipEngine.busyCall(handle);
            mCallList.updateState(handle,Call.State.TERMINATE);
            mVdTimer.cancelTimer();
        }

    }

    @Override
    public void hangUp(int handle) {
        VdLog.i("hang up handle="+handle);
       if(mSipEngine!=null){
           // Same order as reject: end the call on the engine, remove it from CallList through
           // TERMINATE, then cancel the timer.
           mSipEngine.hangUpCall(handle);
           mCallList.updateState(handle,Call.State.TERMINATE);
           mVdTimer.cancelTimer();
       }
    }
    /**
     * Routes the hang-up through the main-looper Handler, so it runs on the main thread whatever
     * thread the timer uses for finish.
     */
    private void sendHangupMsg(int what,int handle){
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = handle;
        mHandler.sendMessage(msg);
    }
    @Override
    public void makeCall(final String number,final String name, final int callType, final MakeCallCallBack mMackCallCallBack) {

        VdLog.i("make call: number="+number+" callType = "+callType);
        // The callback is stored before the login check so that setCallBackMsg can report
        // LOCAL_NOT_ONLINE through it.
        this.mMackCallCallBack = mMackCallCallBack;
        if(mSipEngine==null||!mSipEngine.isLogin()) {
            setCallBackMsg(SipCodeMsg.LOCAL_NOT_ONLINE);
            return;
        }
        // The engine's handle becomes the CallList key. The outgoing call is entered as TALKING at
        // once, so getHandleCall treats it as current ahead of older non-talking calls.
        final int handle = mSipEngine.makeCall(number,callType);
        Call call = new Call();
        call.setHandle(handle);
        call.setState(Call.State.TALKING);
        call.setCallName(name);
        call.setCallNum(number);
        call.setCallType(callType);
        call.setIncoming(false);
        call.setCallLogMark("callDialed");
        mCallList.add(call);
        // The no-answer timer is started with 60. On expiry the caller gets LOCAL_NO_ANSWER and
        // the call is hung up with its UI closed. reject, hangUp, onCallAccepted, onCallClose,
        // onCallTimeout and onCallRefused cancel it.
        mVdTimer.startTimer(60, new VdTimer.TimerCallBack() {
            @Override
            public void finish() {
                mHandler.post(new Runnable() {//主线程中更新ui
                    @Override
                    public void run() {
                        setCallBackMsg(SipCodeMsg.LOCAL_NO_ANSWER);
                    }
                });
                sendHangupMsg(MAKECALL_HANG_UP,handle);
            }
        });
        NotifyManager.getInstance().startDialingActivity(handle,number,name);

    }

    /**
     * @param number 目标号码
     */
    @Override
    public void monitor(String number,  String name, final MakeCallCallBack mMackCallCallBack) {

        VdLog.i("monitor: number="+number);
        this.mMackCallCallBack = mMackCallCallBack;
        if(mSipEngine==null||!mSipEngine.isLogin()){
            setCallBackMsg(SipCodeMsg.LOCAL_NOT_ONLINE);
            return;
        }

        // Unlike makeCall, the monitor call gets no state, no log mark and no dialing screen. When
        // the timer expires it is only hung up, and no result code is sent to the callback.
        final int handle = mSipEngine.makeCall(number,VdConstants.SIP_CALL_TYPE_MONITOR);
        Call call = new Call();
        call.setHandle(handle);
        call.setCallName(name);
        call.setCallNum(number);
        call.setCallType(VdConstants.SIP_CALL_TYPE_MONITOR);
        call.setIncoming(false);
        mCallList.add(call);
        mVdTimer.startTimer(60, new VdTimer.TimerCallBack() {
            @Override
            public void finish() {
                sendHangupMsg(MONITOR_HANG_UP,handle);
            }
        });
    }

    /**
     * 设置监控和呼叫的回调
     * @param resultCode
     */
    private void setCallBackMsg(String resultCode){
        // Delivers at most one result for each stored callback. Later results for the same request
        // find the field null and are dropped.
        if(mMackCallCallBack!=null){
            mMackCallCallBack.onResult(new MakeCallMsg(resultCode));
            mMackCallCallBack  = null;
        }
    }
    private void setOpenDoorResult(OpenDoorCallBack openDoorCallBack,String resultCode){
        // With no callback, the code is parsed as an int and sent through EventManager; a
        // non-numeric code is caught and only printed. The codes used in openDoor are 0 for
        // success, 1 for failure, 2 for offline and 3 for a SIP error response.
        if(openDoorCallBack!=null)
            openDoorCallBack.onResult(new OpenDoorMsg(resultCode));
        else
            try {
                int res = Integer.parseInt(resultCode);
                EventManager.getInstance().sendOpenLockRes(VdoorKit.client(),res);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     *
     * @param number 目标号码
     * @param lockNumber 门锁号
     * @param scene 场景
     * @param clientType 客户类型
     * @param openDoorCallBack 回调接口
     */
    @Override
    public void openDoor(String  number, String lockNumber, String scene, String clientType,final OpenDoorCallBack openDoorCallBack) {

        VdLog.i("open door number: "+number);
        if(mSipEngine==null||!mSipEngine.isLogin()){//sip不在线
            VdLog.e("本地离线（sip不在线）");
            setOpenDoorResult(openDoorCallBack,"2");
            return;
        }

        Unlock unlock = new Unlock(Header.Suffix.REQ);
        unlock.setLockNumber(lockNumber);
        unlock.setScene(scene);
        unlock.setClientType(clientType);
        // When the current call is with this same number, the unlock carries that call's id, set
        // from operateId in onCallAccepted. Otherwise it carries a random UUID.
        if(mCallList.getHandleCall()!=null&&mCallList.getHandleCall().getCallNum().equals(number))
            unlock.setOperateId(mCallList.getHandleCall().getCallId());
        else
            unlock.setOperateId(UUID.randomUUID().toString());

        // The reply listener gives 0 only for a MessagePacket whose result is success, and 1 for
        // any other reply. The exception listener gives 3 for SipResponseException and 1 for any
        // other exception.
        mSipEngine.sendMsgWithReplyCallback(number, unlock, new OnSipPacketListener() {
            @Override
            public void processMessage(TopPacketElement topPacketElement) throws Exception {
                VdLog.e("开门正常回调：1");
                if(topPacketElement instanceof MessagePacket){
                    if(((MessagePacket) topPacketElement).getResult().isSuccess()) {
                        setOpenDoorResult(openDoorCallBack,"0");
                        return;
                    }
                }
                setOpenDoorResult(openDoorCallBack,"1");
            }
        }, new OnSipPacketExceptionListener() {
            @Override
            public void processException(Exception e) {
                VdLog.e("开门异常回调：2");
                VdLog.e("CallManager", "open door exception: "+e.getMessage());
                if(e instanceof SipResponseException)
                {
                    setOpenDoorResult(openDoorCallBack,"3");
                }
                else
                    setOpenDoorResult(openDoorCallBack,"1");
            }
        });

    }

    @Override
    public void onNewCall(int handle,String callNum,int callType) {
        VdLog.i("onNewCall() handle = "+handle+" callNum = "+callNum+" callType = "+callType);
        // An incoming audio or video call gets busy while a phone call is active or SIP calls are
        // forbidden. Monitor-type calls skip both checks.
        if(mPhoneManager.isWorking()&&(callType==VdConstants.SIP_CALL_TYPE_VIDEO||callType==VdConstants.SIP_CALL_TYPE_AUDIO)){
            VdLog.e("Telephone call is handling, so reject this call.");
            busyCall(handle);
            return;
        }
        if(VdTools.isCallForbiden()&&(callType==VdConstants.SIP_CALL_TYPE_VIDEO||callType==VdConstants.SIP_CALL_TYPE_AUDIO)) {
            VdLog.e("Sip call is forbiden now, so reject this call");
            busyCall(handle);
            return;
        }

        // When a call is already current, any non-monitor call ends a current monitor session.
        // Otherwise a caller number of 20 or more characters displaces a current number shorter
        // than 20, and every other case answers the newcomer with busy. For example, a current
        // 8-character number loses to a 20-character caller but keeps out another 8-character one.
        if(mCallList.getHandleCall()!=null){
            if(mCallList.getHandleCall().getCallType()==VdConstants.SIP_CALL_TYPE_MONITOR&&callType!=VdConstants.SIP_CALL_TYPE_MONITOR){
                VdToast.showShort("您有新的来电，监控已结束");
                hangUp(mCallList.getHandleCall().getHandle());
                NotifyManager.getInstance().closeUI();
            }else
            {
                if(mCallList.getHandleCall().getCallNum().length()<20&&callNum.length()>=20){//长号码来电优先于当前短号码通话
                    VdToast.showShort("对讲来电，通话已结束");
                    hangUp(mCallList.getHandleCall().getHandle());
                    NotifyManager.getInstance().closeUI();
                }else
                {
                    busyCall(handle);
                    return;
                }
            }
        }
        Call call = new Call();
        call.setHandle(handle);
        call.setCallNum(callNum);
        call.setCallType(callType);
        call.setState(Call.State.INCOMING);
        call.setIncoming(true);
        // Starts as callMissed. answerAudio, answerVideo and reject overwrite the mark, so only
        // calls that end unanswered send the missed-call notice.
        call.setCallLogMark("callMissed");
        // Audio calls get the audio incoming screen, and every other type, monitor included, gets
        // the video incoming screen.
        if(VdConstants.SIP_CALL_TYPE_AUDIO==call.getCallType()) {
            NotifyManager.getInstance().startAudioIncomingActivity(call);
        }else
            NotifyManager.getInstance().startVideoIncomingActivity(call);
        mCallList.add(call);
    }

    @Override
    public void onCallRinging(int handle,String result) {
        VdLog.i("onCallRinging() handle = "+handle+" result = "+result);
    }

    @Override
    public void onCallAccepted(int handle,String result,String operateId) {
        VdLog.i("onCallAccepted() handle = "+handle+" result = "+result+" operateId = "+operateId);
        // If onOpenMedia has not stored media yet, the accept is ignored: the call keeps its state
        // and the timer keeps running.
        if(mMediaInfo==null ){
            VdLog.e("sip media info is null");
            return;
        }
        // Only the current call from getHandleCall moves to TALKING. For any other handle the call
        // is hung up and the whole list is cleared.
        if(mCallList.isCurrentHandleCall(handle)){
            Call call = mCallList.getCall(handle);
            call.setState(Call.State.TALKING);
            call.setCallId(operateId);
            if(call.getCallType() == VdConstants.SIP_CALL_TYPE_MONITOR){//监视
                NotifyManager.getInstance().startMonitorActivity(call,mMediaInfo);
            }else if(call.getCallType()==VdConstants.SIP_CALL_TYPE_AUDIO){
                NotifyManager.getInstance().startAudioTalkingActivity(call,mMediaInfo);
            }else if(call.getCallType()==VdConstants.SIP_CALL_TYPE_VIDEO){
                // A video call whose remote video direction is "inactive" falls back to the audio
                // talking screen.
                if(mMediaInfo!=null&&mMediaInfo.videodir.equals("inactive")){
                    VdToast.showLong("对方未打开摄像头或设备不支持视频，转入语音通话");
                    NotifyManager.getInstance().startAudioTalkingActivity(call,mMediaInfo);
                }else
                  NotifyManager.getInstance().startVideoTalkingActivity(call,mMediaInfo);
            }

        }else{
            VdLog.e("onCallAccepted handle error");
            mCallList.printCallList();
            VdToast.showShort("通话失败，请重新尝试");
            hangUp(handle);
            mCallList.clear();
        }
        mMediaInfo = null;//清除
        mVdTimer.cancelTimer();
    }

    @Override
    public void onCallClose(final int handle) {
        VdLog.i("onCallClose() handle = "+handle);

        // Only a close of the current call removes it and closes the UI. A close for another
        // handle just stops the timer and leaves that call in the list.
        if(mCallList.isCurrentHandleCall(handle)){
            VdToast.showShort("通话已结束");
            mCallList.updateState(handle,Call.State.TERMINATE);
            NotifyManager.getInstance().closeUI();
        }
        mVdTimer.cancelTimer();

    }

    @Override
    public void onOpenMedia(int handle,SipMediaInfo sipMediaInfo) {
        VdLog.i("onOpenMedia() handle = "+handle);
        VdLog.i(sipMediaInfo.toString());
        this.mMediaInfo = sipMediaInfo;
    }

    @Override
    public void onCloseMedia(int handle) {
        VdLog.i("onCloseMedia() handle = "+handle);
    }

    @Override
    public void onCallTimeout(int handle) {
        VdLog.i("onCallTimeout() handle = "+handle);
        // Reports REQUEST_TIMEOUT to any pending callback before terminating the call. updateState
        // does nothing for an unknown handle.
        setCallBackMsg(SipCodeMsg.REQUEST_TIMEOUT);
        mCallList.updateState(handle,Call.State.TERMINATE);
        NotifyManager.getInstance().closeUI();
        mVdTimer.cancelTimer();
    }

    @Override
    public void onCallRefused(final int handle,final String result) {
        VdLog.i("onCallRefused() handle = "+handle+" resultCode = "+result);
        // The refusal code goes to the callback on the main thread only when the handle is known.
        // The termination steps below run in either case.
        if(mCallList.getCall(handle)!=null)
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setCallBackMsg(result);
                }
            });
        mCallList.updateState(handle,Call.State.TERMINATE);
        NotifyManager.getInstance().closeUI();
        mVdTimer.cancelTimer();

    }

    @Override
    public void onCallCancel(int handle) {
        VdLog.i("onCallCancel() handle = "+handle);
    }

    /**
     * Main-looper Handler that carries out hang-ups triggered by the timer. Being a field
     * initializer, it exists before the constructor body runs.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MONITOR_HANG_UP:
                    hangUp(msg.arg1);
                    break;
                case MAKECALL_HANG_UP:
                    hangUp(msg.arg1);
                    NotifyManager.getInstance().closeUI();
            }
        }
    };

    /**
     * A regular phone call reported by PhoneManager ends whichever SIP call is current and closes
     * its screen.
     */
    @Override
    public void onPhoneCallEvent(int handle,String callNum) {
        if(mCallList.getHandleCall()!=null){
            VdToast.showShort("有电话打入，当前通话已关闭");
            hangUp(mCallList.getHandleCall().getHandle());
            NotifyManager.getInstance().closeUI();
        }
    }
}
