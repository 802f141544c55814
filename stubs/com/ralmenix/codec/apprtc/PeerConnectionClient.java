/* Stand-in for the codec library (com.ralmenix.codec: AppRTC peer-connection layer over WebRTC): written from the app's calls; no media runs. */
package com.ralmenix.codec.apprtc;

import android.content.Context;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * A peer connection that goes through the signalling steps without media: the offer it makes
 * holds the parameters' codecs and directions, one host candidate per media line follows, and
 * once the answer and a remote candidate are in, ICE counts as connected.
 */
public class PeerConnectionClient {

    public static class PeerConnectionParameters {
        public final boolean videoCallEnabled, loopback, tracing;
        public final int videoWidth, videoHeight, videoFps, videoStartBitrate;
        public final String videoCodec;
        public final boolean videoCodecHwAcceleration, captureToTexture;
        public final int audioStartBitrate;
        public final String audioCodec;
        public final boolean noAudioProcessing, aecDump, useOpenSLES, disableBuiltInAEC, disableBuiltInAGC,
                disableBuiltInNS, enableLevelControl, disableWebRtcAGCAndHPF;
        public final int videoMaxBitrate;
        public final boolean videoSendEnabled, videoReceiveEnabled, audioCallEnabled;

        public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing, int videoWidth,
                                        int videoHeight, int videoFps, int videoStartBitrate, String videoCodec,
                                        boolean videoCodecHwAcceleration, boolean captureToTexture, int audioStartBitrate,
                                        String audioCodec, boolean noAudioProcessing, boolean aecDump, boolean useOpenSLES,
                                        boolean disableBuiltInAEC, boolean disableBuiltInAGC, boolean disableBuiltInNS,
                                        boolean enableLevelControl, boolean disableWebRtcAGCAndHPF, int videoMaxBitrate,
                                        boolean videoSendEnabled, boolean videoReceiveEnabled, boolean audioCallEnabled) {
            this.videoCallEnabled = videoCallEnabled;
            this.loopback = loopback;
            this.tracing = tracing;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoStartBitrate = videoStartBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.captureToTexture = captureToTexture;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.aecDump = aecDump;
            this.useOpenSLES = useOpenSLES;
            this.disableBuiltInAEC = disableBuiltInAEC;
            this.disableBuiltInAGC = disableBuiltInAGC;
            this.disableBuiltInNS = disableBuiltInNS;
            this.enableLevelControl = enableLevelControl;
            this.disableWebRtcAGCAndHPF = disableWebRtcAGCAndHPF;
            this.videoMaxBitrate = videoMaxBitrate;
            this.videoSendEnabled = videoSendEnabled;
            this.videoReceiveEnabled = videoReceiveEnabled;
            this.audioCallEnabled = audioCallEnabled;
        }
    }

    public interface PeerConnectionEvents {
        void onLocalDescription(SessionDescription sdp);

        void onLocalSDPUpdate(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onPeerConnectionClosed();

        void onPeerConnectionStatsReady(StatsReport[] reports);

        void onPeerConnectionError(String description);

        void onDtmf(String dtmf);
    }

    private PeerConnectionParameters params;
    private PeerConnectionEvents events;
    private VideoCapturer videoCapturer;
    private SessionDescription remoteDescription;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private boolean connected, closed;
    private boolean audioEnabled = true, videoEnabled = true;

    /**
     * Each call makes a new client here, while the AppRTC client's getInstance hands back one
     * shared instance.
     */
    public static PeerConnectionClient getInstance() {
        return new PeerConnectionClient();
    }

    public void setPeerConnectionFactoryOptions(PeerConnectionFactory.Options options) {
    }

    public void disableOrientationExtend() {
    }

    /**
     * Only stores the parameters and listener, with no PeerConnectionFactory created, unlike the
     * AppRTC client.
     */
    public void createPeerConnectionFactory(Context context, PeerConnectionParameters params, PeerConnectionEvents events) {
        this.params = params;
        this.events = events;
    }

    /**
     * The EGL context, renderers and signalling parameters go unused here, while the AppRTC client
     * takes ICE servers from those parameters and shows video in the renderers.
     */
    public void createPeerConnection(EglBase.Context eglContext, VideoRenderer.Callbacks localRender,
                                     VideoRenderer.Callbacks remoteRender, VideoCapturer videoCapturer,
                                     AppRTCClient.SignalingParameters signalingParameters) {
        this.videoCapturer = videoCapturer;
        if (videoCapturer != null) {
            videoCapturer.startCapture(params.videoWidth, params.videoHeight, params.videoFps);
        }
    }

    /**
     * Every event is raised at once on the calling thread, while the AppRTC client makes the offer
     * through WebRTC and reports the description and gathered candidates later from its own
     * executor thread.
     */
    public void createOffer() {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        if (params.audioCallEnabled) {
            sdp.append("m=audio 9 RTP/AVP 0\r\na=rtpmap:0 ").append(params.audioCodec).append("/8000\r\na=sendrecv\r\n");
        }
        if (params.videoCallEnabled) {
            String dir = params.videoSendEnabled && params.videoReceiveEnabled ? "sendrecv"
                    : params.videoSendEnabled ? "sendonly" : "recvonly";
            // The video line always names H264, whatever params.videoCodec holds.
            sdp.append("m=video 9 RTP/AVP 99\r\na=rtpmap:99 H264/90000\r\na=").append(dir).append("\r\n");
        }
        events.onLocalDescription(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
        int index = 0;
        if (params.audioCallEnabled) {
            events.onIceCandidate(new IceCandidate("audio", index++, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
        }
        if (params.videoCallEnabled) {
            events.onIceCandidate(new IceCandidate("video", index, "candidate:2 1 udp 2122260223 127.0.0.1 9 typ host"));
        }
    }

    public synchronized void setRemoteDescription(SessionDescription sdp) {
        remoteDescription = sdp;
        checkConnected();
    }

    public synchronized void addRemoteIceCandidate(IceCandidate candidate) {
        remoteCandidates.add(candidate);
        checkConnected();
    }

    private void checkConnected() {
        if (!connected && !closed && remoteDescription != null && !remoteCandidates.isEmpty()) {
            connected = true;
            events.onIceConnected();
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public List<IceCandidate> getRemoteCandidates() {
        return remoteCandidates;
    }

    public void startDtmfDetect() {
    }

    public void initDtmfInbandSender() {
    }

    public void sendDtmf(int code, int duration) {
    }

    /**
     * Only the flag changes here, while the AppRTC client also turns its local audio track on or
     * off.
     */
    public void setAudioEnabled(boolean enable) {
        audioEnabled = enable;
    }

    public void setVideoEnabled(boolean enable) {
        videoEnabled = enable;
    }

    public void stopVideoSource() {
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException ignored) {
            }
        }
    }

    public void startVideoSource() {
        if (videoCapturer != null) {
            videoCapturer.startCapture(params.videoWidth, params.videoHeight, params.videoFps);
        }
    }

    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    /**
     * Does nothing here, while the AppRTC client switches to the other camera.
     */
    public void switchCamera() {
    }

    public synchronized void close() {
        if (closed) return;
        closed = true;
        connected = false;
        if (videoCapturer != null) videoCapturer.dispose();
        events.onPeerConnectionClosed();
    }
}
