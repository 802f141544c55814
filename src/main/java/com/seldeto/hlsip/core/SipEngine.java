/*
 * Wraps a native SIP core as one shared engine: public methods call straight into the native
 * object for setup, registration, calls and message sending. Native callbacks arrive through the
 * SipCallBack methods at the bottom and are turned into SipMethodCall objects. These are queued on
 * a main-thread Handler, which sends them to the state listeners, the call listeners or the packet
 * routing. A send with a reply listener registers a one-shot wrapper and schedules a timeout, and
 * whichever of reply or timeout removes the wrapper first is the one that acts. System packets go
 * to persistent listeners instead; close() clears both listener maps.
 */
package com.seldeto.hlsip.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.seldeto.hlsip.bean.SipLoginInfo;
import com.seldeto.hlsip.bean.SipMediaInfo;
import com.seldeto.hlsip.bean.SipMethodCall;
import com.seldeto.hlsip.exception.NoResponseInTimeException;
import com.seldeto.hlsip.exception.NoSipConnectExcetion;
import com.seldeto.hlsip.hlsipinterface;
import com.seldeto.hlsip.listener.OnSipCallListener;
import com.seldeto.hlsip.listener.OnSipPacketExceptionListener;
import com.seldeto.hlsip.listener.OnSipPacketListener;
import com.seldeto.hlsip.listener.OnSipStateListener;
import com.seldeto.hlsip.listener.SipPacketListenerWrapper;
import com.seldeto.hlsip.message.filter.AndFilter;
import com.seldeto.hlsip.message.filter.PacketFilter;
import com.seldeto.hlsip.message.filter.PacketTypeFilter;
import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.packet.message.MessagePacket;
import com.seldeto.hlsip.message.packet.system.SystemPacket;
import com.seldeto.hlsip.message.packetx.PacketError;
import com.seldeto.hlsip.message.utils.ParseMessageUtils;
import com.seldeto.hlsip.utils.HLConsole;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * HLSip的Android sdk实现
 */
public class SipEngine implements SipCallBack {

    /**
     * the static SipEngine instance
     */
    private static SipEngine SIP;
    /**
     * SipEngine native core
     */
    private hlsipinterface mSipJNICore;
    /**
     * is initial HLSip
     */
    private boolean isSipInited;
    /**
     * Sip的登录状态
     * 200:登录成功
     */
    private String loginCode = "-1";
    //超时后移除消息回调
    private final ScheduledExecutorService removeCallbacksService;
    /**
     * One-shot listeners for message packets, keyed by the listener passed in. Insertion order
     * matters because handleMessagePacketNofity gives a packet to the earliest matching entry. The
     * map is locked on itself because callers, the main thread and the timeout threads all touch
     * it.
     */
    private final Map<OnSipPacketListener, SipPacketListenerWrapper> asyncMessageListenerMap = new LinkedHashMap<>();
    /**
     * Listeners for system packets, keyed the same way and locked on itself; they stay registered
     * until removeAsyncPacketListener or close().
     */
    private final Map<OnSipPacketListener, SipPacketListenerWrapper> asyncSystemListenerSet = new LinkedHashMap<>();
    /**
     * Seconds a reply listener from sendMsgWithReplyCallback waits before the timeout task removes
     * it and reports failure.
     */
    private int mMsgSendTimeout = 60;
    /**
     * 主线程Handler用于接收事件
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only sendMethodCall sends messages here, so obj is always a SipMethodCall; Runnables
            // given to post() run directly and never reach this method.
            SipMethodCall call = (SipMethodCall) msg.obj;
            switch (msg.what) {
                // The codes 10001 to 10003 come from open(), close() and onMsgChange; the success
                // flag picks onInit(true, …) or onInit(false, …), and reason is null on success.
                case 10001:
                    if (call.success) {
                        mStateListener.onInit(true, call.reason);
                    } else {
                        mStateListener.onInit(false, call.reason);
                    }
                    break;
                case 10002:
                    if (call.success) {
                        mStateListener.onClose(true, call.reason);
                    } else {
                        mStateListener.onClose(false, call.reason);
                    }
                    break;
                case 10003:
                    mStateListener.onLogin(call.success, call.result, call.reason);
                    break;
                case 20001://呼入
                    // call.result holds the native callType string and Integer.valueOf parses it,
                    // so a non-numeric string throws NumberFormatException on the main thread; the
                    // number goes through parseSipCallNum first.
                    mCallListener.onNewCall(call.handle, ParseMessageUtils.parseSipCallNum(call.num), Integer.valueOf(call.result));
                    break;
                case 20002://本地响铃
                    mCallListener.onCallRinging(call.handle, call.result);
                    break;
                case 20003://对方接听
                    // call.num is passed as the third argument, which the listener receives as
                    // operateId.
                    mCallListener.onCallAccepted(call.handle, call.result, call.num);
                    break;
                case 20004://挂断
                    mCallListener.onCallClose(call.handle);
                    break;
                case 20005://开启视频流
                    mCallListener.onOpenMedia(call.handle, call.media);
                    break;
                case 20010://timeout
                    mCallListener.onCallTimeout(call.handle);
                    break;
                case 20011:
                    mCallListener.onCallRefused(call.handle, call.result);
                    break;
                // Packet calls from onMsgChange arrive under this code and are split between
                // system and message listeners by notifyPacketListener.
                case 30001:
                    notifyPacketListener(call.packet);
                    break;
            }
        }
    };
    /**
     * Created on the first add; until then the forwarding methods below see null and do nothing.
     * CopyOnWriteArrayList lets a listener remove itself while a loop is running without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<OnSipStateListener> mStateListenerList;
    /**
     * Internal listener the handler calls; each method forwards the event to every registered
     * state listener in the order they were added.
     */
    private OnSipStateListener mStateListener = new OnSipStateListener() {
        @Override
        public void onInit(boolean success, String reason) {
            if (mStateListenerList != null) {
                for (OnSipStateListener listener : mStateListenerList) {
                    listener.onInit(success, reason);
                }
            }
        }

        @Override
        public void onClose(boolean success, String reason) {
            if (mStateListenerList != null) {
                for (OnSipStateListener listener : mStateListenerList) {
                    listener.onClose(success, reason);
                }
            }
        }

        @Override
        public void onLogin(boolean success, String code, String reason) {
            if (mStateListenerList != null) {
                for (OnSipStateListener listener : mStateListenerList) {
                    listener.onLogin(success, code, reason);
                }
            }
        }
    };
    /**
     * Created on the first addOnSipCallListener call; null until then, so call events are dropped.
     */
    private CopyOnWriteArrayList<OnSipCallListener> mCallListenerList;
    /**
     * Internal listener the handler calls for call events; each method forwards to every
     * registered call listener in the order they were added.
     */
    private OnSipCallListener mCallListener = new OnSipCallListener() {
        @Override
        public void onNewCall(int handle, String num, int callType) {
            if (mCallListenerList != null) {
                for (OnSipCallListener listener : mCallListenerList) {
                    listener.onNewCall(handle, num, callType);
                }
            }
        }

        @Override
        public void onCallRinging(int handle, String ringType) {
            if (mCallListenerList != null) {
                for (OnSipCallListener listener : mCallListenerList) {
                    listener.onCallRinging(handle, ringType);
                }
            }
        }

        @Override
        public void onCallAccepted(int handle, String result, String operateId) {
            if (mCallListenerList != null) {
                for (OnSipCallListener listener : mCallListenerList) {
                    listener.onCallAccepted(handle, result, operateId);
                }
            }
        }

        @Override
        public void onCallClose(int handle) {
            if (mCallListenerList != null) {
                for (OnSipCallListener listener : mCallListenerList) {
                    listener.onCallClose(handle);
                }
            }
        }

        @Override
        public void onOpenMedia(int handle, SipMediaInfo media) {
            if (mCallListenerList != null) {
                for (OnSipCallListener listener : mCallListenerList) {
                    listener.onOpenMedia(handle, media);
                }
            }
        }

        @Override
        public void onCloseMedia(int handle) {
            if (mCallListenerList != null) {
                for (OnSipCallListener listener : mCallListenerList) {
                    listener.onCloseMedia(handle);
                }
            }
        }

        @Override
        public void onCallTimeout(int handle) {
            if (mCallListenerList != null) {
                for (OnSipCallListener listener : mCallListenerList) {
                    listener.onCallTimeout(handle);
                }
            }
        }

        @Override
        public void onCallRefused(int handle, String reason) {
            if (mCallListenerList != null) {
                for (OnSipCallListener listener : mCallListenerList) {
                    listener.onCallRefused(handle, reason);
                }
            }
        }

        @Override
        public void onCallCancel(int handle) {
            if (mCallListenerList != null) {
                for (OnSipCallListener listener : mCallListenerList) {
                    listener.onCallCancel(handle);
                }
            }
        }
    };

    /**
     * Creates the single engine on the first call and returns that same instance afterwards; the
     * constructor is private, so this is the only way to get one.
     */
    public static SipEngine get() {
        if (SIP == null) {
            SIP = new SipEngine();
        }
        return SIP;
    }

    /**
     * Only builds the native object and a two-thread scheduler used for reply timeouts; the native
     * stack itself is started by open().
     */
    private SipEngine() {
        mSipJNICore = new hlsipinterface();
        removeCallbacksService = Executors.newScheduledThreadPool(2, new SipExecutorThreadFactory("Remove Callbacks"));
    }

    /**
     * Uses call.type as msg.what; sendToTarget only queues the message, so dispatch happens later
     * even when this is called on the main thread.
     */
    private void sendMethodCall(SipMethodCall call) {
        Message msg = mMainHandler.obtainMessage(call.type);
        msg.obj = call;
        msg.sendToTarget();
    }

    /**
     * Passing null still creates the list but registers nothing; adding the same listener twice
     * makes it receive each event twice.
     */
    public void addOnSipStateListener(OnSipStateListener listener) {
        if (mStateListenerList == null) {
            mStateListenerList = new CopyOnWriteArrayList<>();
        }
        if (listener != null) {
            mStateListenerList.add(listener);
        }
    }

    /**
     * CopyOnWriteArrayList.remove drops only the first occurrence of a listener added more than
     * once.
     */
    public void removeOnSipStateListener(OnSipStateListener listener) {
        if (mStateListenerList != null && listener != null) {
            mStateListenerList.remove(listener);
        }
    }

    public void addOnSipCallListener(OnSipCallListener listener) {
        if (mCallListenerList == null) {
            mCallListenerList = new CopyOnWriteArrayList<>();
        }
        if (listener != null) {
            mCallListenerList.add(listener);
        }
    }

    public void removeOnSipCallListener(OnSipCallListener listener) {
        if (mCallListenerList != null && listener != null) {
            mCallListenerList.remove(listener);
        }
    }

    /**
     * shutdownNow discards pending timeout tasks, so their exception listeners never fire; the
     * finally block makes sure super.finalize always runs.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            removeCallbacksService.shutdownNow();
        } catch (Throwable t) {
            HLConsole.i("finalize() threw trhowable %s", t.getMessage());
        } finally {
            super.finalize();
        }
    }

    /**
     * 初始化Sip
     */
    public void open() {
        // After a successful init, repeated calls do nothing and send no further onInit; a failed
        // init leaves the flag false, so open() can be tried again.
        if (isSipInited) {
            return;
        }
        // A non-zero return counts as failure and is reported through onInit with the code, e.g.
        // ret 3 gives the reason "初始化错误 3".
        int ret = mSipJNICore.InitHlsip();
        android.util.Log.i("sipEddd0", "InitHlsip@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        if (ret != 0) {
            sendMethodCall(SipMethodCall.createStateCall(10001, false, String.format("初始化错误 %d", ret), null));
            return;
        }
        // The log level is set only after init succeeds, and the flag is raised before
        // onInit(true) is queued.
        mSipJNICore.SetLogLevel(5);
        android.util.Log.i("sipEddd0", "SetLogLevel@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        isSipInited = true;
        sendMethodCall(SipMethodCall.createStateCall(10001, true, null, null));
    }

    public boolean isOpen() {
        return isSipInited;
    }

    /**
     * 关闭Sip
     */
    public void close() {
        // The flag is cleared before ReleaseHlsip, so a non-zero release result still leaves the
        // engine closed and the next open() calls InitHlsip again.
        if (isSipInited) {
            isSipInited = false;
            int ret = mSipJNICore.ReleaseHlsip();
            android.util.Log.i("sipEddd0", "ReleaseHlsip@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
            if (ret != 0) {
                sendMethodCall(SipMethodCall.createStateCall(10002, false, String.format("关闭sip错误 %d", ret), null));
            } else {
                sendMethodCall(SipMethodCall.createStateCall(10002, true, null, null));
            }
            // Pending reply wrappers are dropped here, so their scheduled timeouts later find
            // nothing and only log. State and call listener lists and loginCode are kept.
            synchronized (asyncMessageListenerMap) {
                asyncMessageListenerMap.clear();
            }
            synchronized (asyncSystemListenerSet) {
                asyncSystemListenerSet.clear();
            }
        }
    }

    /**
     * 注册Sip
     */
    public void login(String host, SipLoginInfo data) {
        android.util.Log.i("sipEddd0", "SetSipConfig@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        // Both data and its fields are read without checks, and isSipInited is not checked. The
        // outcome arrives later through onMsgChange event 103, which updates loginCode and fires
        // onLogin.
        mSipJNICore.SetSipConfig(data.num, data.domain, data.proxy, data.port, data.bakport, data.password);
        android.util.Log.i("sipEddd0", "RegSip@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        mSipJNICore.RegSip(host);
    }

    public boolean isLogin() {
        // Only the exact code "200" counts as logged in; the starting value "-1" and every other
        // code do not.
        return "200".equals(loginCode);
    }

    /**
     * 注销Sip
     */
    public void unlogin() {
        // "-1" means no code has been received since start or the last unlogin, so a failed code
        // such as "403" still leads to UnRegSip. The reset makes the next event 103 count as a
        // change and fire onLogin again.
        if (!"-1".equals(loginCode)) {
            android.util.Log.i("sipEddd0", "UnRegSip@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
            mSipJNICore.UnRegSip();
            loginCode = "-1";
        }
    }

    /**
     * 电话
     */
    public int makeCall(String num, int callType) {
        // The native handle returned here is the one that hangUpCall, answerCall, busyCall and
        // setVideoRate take, and that call events report; it is logged but not checked.
        int handle = mSipJNICore.Makecall(num, callType);
        android.util.Log.i("sipEddd0", "Makecall@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        HLConsole.i("make call return handle : %d", handle);
        return handle;
    }

    /**
     * 挂断
     */
    public void hangUpCall(int handle) {
        // The native result is only logged. A call-close notification to listeners comes only from
        // onCallChange event 5, which becomes code 20004.
        int ret = mSipJNICore.Handup(handle);
        android.util.Log.i("sipEddd0", "Handup@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        HLConsole.i("hangup call handle: %d", ret);
    }

    /**
     * 应答
     */
    public void answerCall(int handle, int callType) {
        // callType goes to the native layer unchanged, as in makeCall; the log prints the native
        // result in the handle slot.
        int ret = mSipJNICore.Answer(handle, callType);
        android.util.Log.i("sipEddd0", "Answer@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        HLConsole.i("answer call handle=%d and callType=%d", ret, callType);
    }

    /**
     * 繁忙
     */
    public void busyCall(int handle) {
        int ret = mSipJNICore.Busy(handle);
        android.util.Log.i("sipEddd0", "Busy@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        HLConsole.i("i'm busy call handle: %d", ret);
    }

    /**
     * Handle and rate are passed through unchanged; the native result is only logged.
     */
    public void setVideoRate(int handle, int rate) {
        int ret = mSipJNICore.SetBitRate(handle, rate);
        android.util.Log.i("sipEddd0", "SetBitRate@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        HLConsole.i("set video rate [%d] [%d] Result[%d] ", handle, rate, ret);
    }

    /**
     * 接收任意消息
     */
    public void addAsyncMessagePacketListener(OnSipPacketListener listener, PacketFilter packetFilter) {
        // Registers with no exception listener, so error packets matched by this listener are
        // dropped silently.
        addAsyncMessagePacketListener(listener, null, packetFilter);
    }

    /**
     * 接收消息的异常抛出
     */
    public void addAsyncMessagePacketListener(OnSipPacketListener listener, OnSipPacketExceptionListener exceptionListener, PacketFilter packetFilter) {
        // Adding a listener already in the map replaces its wrapper but keeps its original place
        // in the order; the entry is removed after the first matching packet.
        Objects.requireNonNull(listener, "TopPacketElement listener is null.");
        SipPacketListenerWrapper wrapper = new SipPacketListenerWrapper(listener, packetFilter, exceptionListener);
        synchronized (asyncMessageListenerMap) {
            asyncMessageListenerMap.put(listener, wrapper);
        }
    }

    /**
     * Only the first caller gets the wrapper back. The reply path, the timeout task and the error
     * branch of handleMessagePacketNofity use this so that only one of them acts.
     */
    public SipPacketListenerWrapper removeAsyncMessagePacketListener(OnSipPacketListener listener) {
        synchronized (asyncMessageListenerMap) {
            return asyncMessageListenerMap.remove(listener);
        }
    }

    /**
     * 接收系统消息
     */
    public void addAsyncPacketListener(OnSipPacketListener listener, PacketFilter packetFilter) {
        // Same key-replacing put as for message listeners, but these entries are never removed
        // after delivery.
        Objects.requireNonNull(listener, "TopPacketElement listener is null.");
        SipPacketListenerWrapper wrapper = new SipPacketListenerWrapper(listener, packetFilter, null);
        synchronized (asyncSystemListenerSet) {
            asyncSystemListenerSet.put(listener, wrapper);
        }
    }

    public boolean removeAsyncPacketListener(OnSipPacketListener listener) {
        synchronized (asyncSystemListenerSet) {
            return asyncSystemListenerSet.remove(listener) != null;
        }
    }

    /**
     * 发送Sip消息
     */
    public void sendMsg(String xmlstr, MessagePacket xstream_xml) {
        // With no listener nothing is registered and no timeout is scheduled; the message is just
        // sent.
        sendMsgWithReplyCallback(xmlstr, xstream_xml, null, null);
    }

    public void sendMsgWithReplyCallback(String xmlstr, final MessagePacket packet, final OnSipPacketListener listener, OnSipPacketExceptionListener exceptionListener) {
        if (listener != null) {
            // The filter matches only packet.getType() and not getSeq(), so with two pending sends
            // of the same type the earlier registered one takes the first reply of that type.
            AndFilter finalFilter = new AndFilter();
            PacketFilter rfilter = PacketTypeFilter.findOrCreateFilter(packet.getType());
            finalFilter.addFilter(rfilter);
            sendMsgWithReplyCallback(xmlstr, packet, listener, exceptionListener, finalFilter);
        } else {
            sendMsgWithReplyCallback(xmlstr, packet, null, exceptionListener, null);
        }
    }

    /**
     * 发送Sip消息+回调
     */
    public void sendMsgWithReplyCallback(String xmlstr, final MessagePacket packet, final OnSipPacketListener listener, OnSipPacketExceptionListener exceptionListener, PacketFilter packetFilter) {
        // packet is dereferenced here before any check, so it must not be null on any path.
        HLConsole.i("上层请求发送业务消息: (%s) (%s)", packet.getType(), packet.getSeq());
        if (listener == null) {
            mSipJNICore.SendSipMessage(packet.toXml().toString(), xmlstr);
            android.util.Log.i("sipEddd0", "SendSipMessage@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
            return;
        }
        // This wrapper is registered instead of the caller's listener so the timeout task can find
        // and remove it. If removing itself returns null, a timeout or close() already took the
        // entry and the reply is dropped.
        final OnSipPacketListener packetListener = new OnSipPacketListener() {
            @Override
            public void processMessage(final TopPacketElement packet1) throws Exception {
                final SipPacketListenerWrapper wrapper = removeAsyncMessagePacketListener(this);
                if (wrapper == null) {
                    // The final listener might executed asynchronously, so we need to check the listener map.
                    return;
                }
                // The caller's processMessage runs in a later main-loop pass. Any exception it
                // throws goes to the wrapper's exception listener and never back to the sender.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Actually process the packet
                            listener.processMessage(packet1);
                        } catch (Exception e) {
                            OnSipPacketExceptionListener eListener = wrapper.exceptionListener;
                            if (eListener != null) {
                                eListener.processException(e);
                            }
                        }
                    }
                });
            }
        };
        // Runs on a scheduler thread once the timeout ends, e.g. 60 seconds: a reply at 59 s wins,
        // at 61 s it is dropped. The task is never cancelled, so after a reply it just finds no
        // wrapper and logs.
        removeCallbacksService.schedule(new Runnable() {
            @Override
            public void run() {
                final SipPacketListenerWrapper wrapper = removeAsyncMessagePacketListener(packetListener);
                if (wrapper != null && wrapper.exceptionListener != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            HLConsole.i("超时机制通知上层:{%s}{%s}", packet.getType(), packet.getSeq());
                            // Login state is read when the timeout fires, not when the message was
                            // sent.
                            if (isLogin()) {
                                wrapper.exceptionListener.processException(new NoResponseInTimeException());
                            } else {
                                wrapper.exceptionListener.processException(new NoSipConnectExcetion());
                            }
                        }
                    });
                } else {
                    HLConsole.i(wrapper == null ? "已经处理调回调了" : "上层不关心超时结果");
                }
            }
        }, mMsgSendTimeout, TimeUnit.SECONDS);
        // The listener is registered and the timeout scheduled before SendSipMessage, so even an
        // immediate reply finds its listener in the map.
        addAsyncMessagePacketListener(packetListener, exceptionListener, packetFilter);
        mSipJNICore.SendSipMessage(packet.toXml().toString(), xmlstr);
    }

    /**
     * 处理消息
     */
    private void notifyPacketListener(final TopPacketElement packet) {
        // A null packet is logged and dropped.
        if (packet == null) {
            HLConsole.i("Nofity Msg Packet: (NULL)");
            return;
        }
        HLConsole.i("Nofity Msg Packet: (%s)", packet.toXml());
        // SystemPacket goes to the persistent listeners; everything else, including PacketError,
        // goes to the one-shot message listeners.
        if (packet instanceof SystemPacket) {
            handleSystemPacketNotify(packet);
        } else {
            handleMessagePacketNofity(packet);
        }
    }

    /**
     * 处理Message
     */
    private void handleMessagePacketNofity(TopPacketElement packet) {
        Collection<OnSipPacketListener> listenersToNotify = new LinkedList<>();
        synchronized (asyncMessageListenerMap) {
            // The break stops at the first matching wrapper in insertion order, so each packet
            // reaches at most one message listener.
            for (SipPacketListenerWrapper wrapper : asyncMessageListenerMap.values()) {
                if (wrapper.filterMatch(packet)) {
                    listenersToNotify.add(wrapper.listener);
                    break;
                }
            }
        }
        // Notify all async listen packet listeners.
        for (OnSipPacketListener listener : listenersToNotify) {
            try {
                // An error packet removes the listener and passes err.getRawException() to its
                // exception listener; processMessage is not called for it.
                if (packet instanceof PacketError) {
                    HLConsole.i("业务消息{{异常}}通知上层:{%s}{%s}", packet.getType(), packet.getSeq());
                    PacketError err = (PacketError) packet;
                    SipPacketListenerWrapper wrapper = removeAsyncMessagePacketListener(listener);
                    OnSipPacketExceptionListener eListener = wrapper == null ? null : wrapper.exceptionListener;
                    if (eListener != null) {
                        eListener.processException(err.getRawException());
                    }
                } else {
                    HLConsole.i("业务消息通知上层:\n{%s}\n{%s}\n{%s}\n{%s}", packet.getType(), packet.getClass().getSimpleName(), packet.getSeq(), packet.toXml().toString());
                    // For reply-callback sends, this listener is the internal wrapper, which
                    // removes itself and then queues the caller's listener.
                    listener.processMessage(packet);
                }
            } catch (Exception e) {
                // Listener exceptions are printed and swallowed, so the cleanup below still runs.
                e.printStackTrace();
            }
        }
        // Message listeners are one-shot. The listener that matched this packet is removed after
        // notification, including ones added directly through addAsyncMessagePacketListener.
        // System listeners are never removed this way.
        if (!listenersToNotify.isEmpty()) {
            // For error packets and reply wrappers the entry is already gone, so remove does
            // nothing here.
            synchronized (asyncMessageListenerMap) {
                // 清理事件
                for (OnSipPacketListener listener : listenersToNotify) {
                    asyncMessageListenerMap.remove(listener);
                }
            }
            listenersToNotify.clear();
        }
    }

    /**
     * 处理系统消息
     */
    private void handleSystemPacketNotify(TopPacketElement packet) {
        // Every matching system listener is collected, with no break and no removal afterwards.
        Collection<OnSipPacketListener> listenersToNotify = new LinkedList<>();
        synchronized (asyncSystemListenerSet) {
            for (SipPacketListenerWrapper wrapper : asyncSystemListenerSet.values()) {
                if (wrapper.filterMatch(packet)) {
                    listenersToNotify.add(wrapper.listener);
                }
            }
        }
        // Notify all async listen packet listeners.
        HLConsole.i("系统消息通知上层:{%s}{%s}", packet.getType(), packet.getSeq());
        for (OnSipPacketListener listener : listenersToNotify) {
            try {
                // Actually process the packet
                listener.processMessage(packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        listenersToNotify.clear();
    }

    @Override
    public void onCallChange(int event, int handle, String num, String callType) {
        HLConsole.i("电话事件[%d]:  (%d)  (%s)  (%s)", event, handle, num, callType);
        // Native events map as 1→20001 new call, 2→20002 ringing, 3→20003 accepted, 5→20004 close,
        // 6→20010 timeout, 7→20011 refused; any other event is only logged.
        if (event == 1) {
            sendMethodCall(SipMethodCall.createPhoneCall(20001, handle, num, callType));
        } else if (event == 2) {
            sendMethodCall(SipMethodCall.createPhoneCall(20002, handle, num, callType));
        } else if (event == 3) {
            sendMethodCall(SipMethodCall.createPhoneCall(20003, handle, num, callType));
        } else if (event == 5) {
            sendMethodCall(SipMethodCall.createPhoneCall(20004, handle, num, callType));
        } else if (event == 6) {
            sendMethodCall(SipMethodCall.createPhoneCall(20010, handle, num, callType));
        } else if (event == 7) {
            sendMethodCall(SipMethodCall.createPhoneCall(20011, handle, num, callType));
        } else if (event == 5) {
            sendMethodCall(SipMethodCall.createPhoneCall(20004, handle, num, callType));
        }
    }

    @Override
    public void onMsgChange(int event, String message, String code) {
        HLConsole.i("消息事件[%d]:  (%s)  (%s)", event, message, code);
        // onLogin fires only when the code changes: going from "-1" to "200" fires onLogin(true,
        // …), and a second "200" is ignored. Success means code "200".
        if (event == 103) {
            if (!loginCode.equals(code)) {
                loginCode = code;
                sendMethodCall(SipMethodCall.createStateCall(10003, "200".equals(code), code, message));
            }
        } else if (event == 102) {
            // Code "200" is ignored here. Any other code becomes an error packet built from
            // message and code, which then goes through the packet routing.
            if (!"200".equals(code)) {
                sendMethodCall(SipMethodCall.createPacketCall(ParseMessageUtils.parseErrorRequest(message, code)));
            }
        } else if (event == 101) {
            // The incoming message is parsed into a packet; parsed SystemPackets go to system
            // listeners and everything else to message listeners.
            sendMethodCall(SipMethodCall.createPacketCall(ParseMessageUtils.parse(message)));
        }
    }

    @Override
    public void onOpenMedia(int handle, SipMediaInfo info) {
        HLConsole.i("媒体事件[%d]", handle);
        // Queues code 20005, which the handler turns into onOpenMedia on the main thread.
        sendMethodCall(SipMethodCall.createMediaCall(20005, handle, info));
    }
}
