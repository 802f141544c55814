/*
 * Stand-in for the hlsip SDK's native engine (JNI interface): no network, a plain in-memory SIP
 * endpoint. Registering succeeds with the SIP password IntercomEndpoints hands out; a harness (test or start command) raises calls from door
 * stations with incomingCall(...); answer and hang-up change the call's state and are reported
 * through SipCallBack (SipEngine); an Unlock message gets a reply from the door station (a failure
 * when the backend's door stand-in, OpenDoorEndpoints, has that door offline).
 */
package com.seldeto.hlsip;

import com.seldeto.hlsip.bean.SipMediaInfo;
import com.seldeto.hlsip.core.SipCallBack;
import com.seldeto.hlsip.core.SipEngine;
import com.seldeto.hlsip.message.packet.TopPacketElement;
import com.seldeto.hlsip.message.packet.message.MessagePacket;
import com.seldeto.hlsip.message.packet.system.SystemPacket;
import com.seldeto.hlsip.message.utils.ParseMessageUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stub.backend.IntercomEndpoints;

public class hlsipinterface {
    /** Call states the harness can read. */
    public static final String RINGING = "ringing", TALKING = "talking", BUSY = "busy", ENDED = "ended";

    private static final Map<Integer, String> calls = new LinkedHashMap<>();   // handle -> number
    private static final Map<Integer, String> states = new LinkedHashMap<>();  // handle -> state
    private static final List<String> unlocks = new ArrayList<>();
    private static int nextHandle = 1;
    private static boolean registered;
    private static String account, domain, password;

    private static SipCallBack cb() {
        return SipEngine.get();
    }

    public int InitHlsip() {
        return 0;
    }

    public int SetLogLevel(int level) {
        return 0;
    }

    public int ReleaseHlsip() {
        registered = false;
        return 0;
    }

    public int SetSipConfig(String num, String domain, String proxy, int port, int bakport, String password) {
        account = num;
        hlsipinterface.domain = domain;
        hlsipinterface.password = password;
        return 0;
    }

    public int RegSip(String host) {
        registered = account != null && !account.isEmpty() && IntercomEndpoints.sipPassword(account).equals(password);
        cb().onMsgChange(103, registered ? "registered " + account : "refused " + account, registered ? "200" : "403");
        return 0;
    }

    public int UnRegSip() {
        registered = false;
        return 0;
    }

    /** Calls a door station; a monitor (type 2) is answered by the station at once. */
    public synchronized int Makecall(String num, int callType) {
        int h = nextHandle++;
        calls.put(h, num);
        if (!registered) {
            states.put(h, ENDED);
            cb().onCallChange(7, h, num, "480");
        } else if (callType == 2) {
            states.put(h, TALKING);
            cb().onOpenMedia(h, media(callType));
            cb().onCallChange(3, h, UUID.randomUUID().toString(), "200");
        } else {
            states.put(h, RINGING);
            cb().onCallChange(2, h, num, "180");
        }
        return h;
    }

    public synchronized int Answer(int handle, int callType) {
        if (!RINGING.equals(states.get(handle))) return -1;
        states.put(handle, TALKING);
        cb().onOpenMedia(handle, media(callType));
        cb().onCallChange(3, handle, UUID.randomUUID().toString(), "200");
        return 0;
    }

    public synchronized int Handup(int handle) {
        if (!states.containsKey(handle)) return -1;
        states.put(handle, ENDED);
        return 0;
    }

    public synchronized int Busy(int handle) {
        if (!states.containsKey(handle)) return -1;
        states.put(handle, BUSY);
        return 0;
    }

    public int SetBitRate(int size, int rate) {
        return 0;
    }

    /** A MESSAGE to a door station; it acknowledges (102) and answers a request with its result (101). */
    public int SendSipMessage(String xml, String to) {
        TopPacketElement request = ParseMessageUtils.parse(xml);
        if (request == null || !registered) {
            cb().onMsgChange(102, xml, registered ? "400" : "408");
            return -1;
        }
        cb().onMsgChange(102, xml, "200");
        if ("REQ".equals(request.getSuffix())) {
            MessagePacket reply = new MessagePacket();
            reply.setType(request.getType());
            reply.setSeq(request.getSeq());
            reply.setSuffix("RES");
            if ("Unlock".equals(request.getType())) {
                synchronized (unlocks) {
                    unlocks.add(to);
                }
                reply.setResult(stub.backend.OpenDoorEndpoints.offline(backend).contains(to) ? "1" : "0");
            } else {
                reply.setResult("0");
            }
            cb().onMsgChange(101, reply.toXml().toString(), "200");
        }
        return 0;
    }

    private static SipMediaInfo media(int callType) {
        SipMediaInfo m = new SipMediaInfo();
        m.audiopayload = 0;
        m.audiodir = "sendrecv";
        m.audiolocalport = 40000;
        m.audioremIP = "127.0.0.1";
        m.audioremport = 40002;
        m.videopayload = 99;
        m.videodir = callType == 1 ? "inactive" : callType == 2 ? "recvonly" : "sendrecv";
        m.videolocalport = 40004;
        m.videoremip = "127.0.0.1";
        m.videoremport = 40006;
        m.vwidth = 640;
        m.vheight = 480;
        m.framerate = 15;
        m.bitrate = 512;
        m.bandwidth = 1024;
        m.dtmfmode = 0;
        return m;
    }

    // ---- harness: the door stations' side ----

    /** The backend whose door stand-in (OpenDoorEndpoints) keeps the door stations' state: an offline one refuses an Unlock. */
    public static stub.backend.BackendServer backend;

    /** A door station with this number calls (video or audio); returns the call's handle. */
    public static synchronized int incomingCall(String fromNumber, boolean video) {
        int h = nextHandle++;
        calls.put(h, fromNumber);
        states.put(h, RINGING);
        cb().onCallChange(1, h, "sip:" + fromNumber + "@" + (domain == null ? "localhost" : domain), video ? "3" : "1");
        return h;
    }

    /** The door station hangs up (a call still ringing becomes a missed call). */
    public static synchronized void remoteHangUp(int handle) {
        if (!states.containsKey(handle)) return;
        states.put(handle, ENDED);
        cb().onCallChange(5, handle, calls.get(handle), "");
    }

    /** The platform announces that the door configuration changed. */
    public static void pushConfigUpdate() {
        SystemPacket p = new SystemPacket();
        p.setType("ConfigUpdate");
        cb().onMsgChange(101, p.toXml().toString(), "200");
    }

    public static synchronized String state(int handle) {
        return states.get(handle);
    }

    public static boolean isRegistered() {
        return registered;
    }

    public static String account() {
        return account;
    }

    /** The numbers of the door stations asked to unlock, in order. */
    public static List<String> unlocks() {
        synchronized (unlocks) {
            return new ArrayList<>(unlocks);
        }
    }
}
