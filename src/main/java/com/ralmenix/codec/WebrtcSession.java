/*
 * Runs one WebRTC media session on Android. Callers first set renderers, screen-capture data and
 * options. startWebrtcSession then sets up the EGL context and renderers and passes call setup to
 * a LooperExecutor thread. On that thread the MediaParameter becomes PeerConnectionParameters, a
 * PeerConnectionClient is created and asked for an offer, and the thread waits for the local
 * description that arrives through onLocalDescription; that description, rewritten by SdpFactory,
 * is applied as the remote answer. Local ICE candidates get the remote addresses and ports from
 * MediaParameter and are added back as remote candidates. stopWebrtcSession tears it all down and
 * detaches the listener.
 */
package com.ralmenix.codec;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ralmenix.codec.apprtc.AppRTCClient;
import com.ralmenix.codec.apprtc.PeerConnectionClient;
import com.ralmenix.codec.apprtc.PeerConnectionClient.PeerConnectionEvents;
import com.ralmenix.codec.apprtc.PeerConnectionClient.PeerConnectionParameters;
import com.ralmenix.codec.apprtc.util.LooperExecutor;
import com.ralmenix.codec.ice.Candidate;
import com.ralmenix.codec.sdp.SDP;
import com.ralmenix.codec.sdp.SdpException;
import com.ralmenix.codec.sdp.SdpFactory;
import com.ralmenix.codec.util.BlackDevices;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.FileVideoCapturer;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;

public class WebrtcSession implements PeerConnectionEvents{
    private static final String TAG = WebrtcSession.class.getSimpleName();
    /**
     * Returned by captureToTexture(), which decides whether Camera2 may be used and how
     * Camera1Enumerator captures; createParametersForCall passes its own local false to
     * PeerConnectionParameters instead.
     */
    private static final boolean captureToTexture = true;
    private static final boolean decodeToTexure = true;  				//是否使用texture硬件解码
    /**
     * Milliseconds that waitForLocalSDP blocks for the local description before createMediaSession
     * logs and gives up.
     */
    private static final int WAIT_TIMEOUT = 10000;
    /**
     * Maps the audio payload number from MediaParameter to the codec name given to
     * PeerConnectionParameters; a payload that is not a key yields a null codec name.
     */
    private static Map<Integer,String> CODEC_MAP = new HashMap<>();
    private SurfaceViewRenderer fullscreenRenderer;
    private EglBase rootEglBase;
    private SurfaceViewRenderer pipRenderer;
    /**
     * Each local candidate reported through onIceCandidate is appended under iceCandidateEvent,
     * and the list size numbers the log line.
     */
    private List<IceCandidate> iceCandidates= new LinkedList<IceCandidate>();
    private boolean isIceConnected = false;
    /**
     * Set by onLocalDescription and onLocalSDPUpdate under localSdpEvent and read by
     * waitForLocalSDP and createMediaSession; null until the first description arrives.
     */
    private SessionDescription localSdp;
    /**
     * Each of these objects is locked and notified by the callback that changes the matching
     * state; waitForLocalSDP waits on localSdpEvent.
     */
    private final Object localSdpEvent = new Object();
    private final Object iceCandidateEvent = new Object();
    private final Object iceConnectedEvent = new Object();
    private final Object closeEvent = new Object();
    private boolean isClosed;
    private boolean isSwappedFeeds;
    /**
     * Both proxies are handed to PeerConnectionClient once at creation, so swapping feeds only
     * retargets them to the other SurfaceViewRenderer and never touches the connection.
     */
    private final ProxyRenderer remoteProxyRenderer = new ProxyRenderer();
    private final ProxyRenderer localProxyRenderer = new ProxyRenderer();
    private boolean screencaptureEnabled = false;
    private int mediaProjectionPermissionResultCode;
    private Intent mediaProjectionPermissionResultData;
    private boolean useCamera2 = true;
    /**
     * Read only by init(), so it must be set before startWebrtcSession to decide the starting
     * layout.
     */
    private boolean isSwappedFeedsWhenInit = false;
    private RendererCommon.ScalingType pipRendererScalingType;
    private RendererCommon.ScalingType fullscreenRendererScalingType;
    /**
     * When non-null, createVideoCapturer reads frames from this file in place of a screen or
     * camera capturer.
     */
    private String videoFileAsCamera= null;
    private MediaParameter mediaParameter;
    static {
        CODEC_MAP.put(0, "PCMU");
        CODEC_MAP.put(8, "PCMA");
        CODEC_MAP.put(118, "ILBC");
    }
    /**
     * Set by startWebrtcSession and cleared by stopWebrtcSession; a second start without a stop is
     * logged and ignored.
     */
    private boolean started = false;

    /**
     * Read when the client is created, so disableOrientationExtend only takes effect if called
     * before the session starts.
     */
    private boolean isOrientationExtendDisabled =false;

    private PeerConnectionClient peerConnectionClient = null;
    private LooperExecutor signalingExecutor;
    private Context mContext;
    private WebrtcListener listener;
    /**
     * Stores only the context and listener; the executor, EGL context and renderer setup come
     * later in init().
     */
    protected WebrtcSession(Context context,WebrtcListener listener) {
        this.mContext = context;
        this.listener = listener;
        Log.d(TAG, "手机型号 model:" + android.os.Build.MODEL);
    }
    /**
     * Called by startWebrtcSession before the signaling task is queued. Starts the executor
     * thread, creates the shared EGL context and initializes whichever renderers were set
     * beforehand. The pip view is made a media overlay so it draws above the fullscreen view, and
     * only pip uses the hardware scaler. Last, the proxies are routed by isSwappedFeedsWhenInit.
     */
    protected void init() {
        this.signalingExecutor = new LooperExecutor();
        signalingExecutor.requestStart();

        // Create video renderers.
        rootEglBase = EglBase.create();
        // Either renderer may be null if its setter was never called; every step checks for null,
        // so a session can run with one view or none.
        if(null!=pipRenderer){
        	if(BlackDevices.isBlackOpenGLModel()){ 	//否则黑屏
        		pipRenderer.init(null, null);
        	}else{
        		pipRenderer.init(rootEglBase.getEglBaseContext(), null);
        	}
            pipRenderer.setScalingType(pipRendererScalingType);
        }
        if(null!=fullscreenRenderer){
        	if(BlackDevices.isBlackOpenGLModel() ){
        		fullscreenRenderer.init(null, null);
        	}else{
        		fullscreenRenderer.init(rootEglBase.getEglBaseContext(), null);
        	}
        	fullscreenRenderer.setScalingType(fullscreenRendererScalingType);
        }
        if(null!=pipRenderer){
        	pipRenderer.setZOrderMediaOverlay(true);
        	pipRenderer.setEnableHardwareScaler(true /* enabled */);
        }

        if(null!=fullscreenRenderer){
        	fullscreenRenderer.setEnableHardwareScaler(false /* enabled */);
        }
        setSwappedFeeds(isSwappedFeedsWhenInit);
    }

    protected void setSwappedFeedsExchange() {
        setSwappedFeeds(!isSwappedFeeds);
    }

    protected void setSwappedFeedsWhenInit(boolean isSwappedFeedsWhenInit) {
        this.isSwappedFeedsWhenInit = isSwappedFeedsWhenInit;
    }

    /**
     * Unswapped, local frames go to pip and remote frames to fullscreen; swapped reverses both.
     * Mirroring follows the local view: with isSwappedFeeds true, fullscreen is mirrored and pip
     * is not. If the wanted renderer is null, that proxy keeps its previous target.
     */
    protected void setSwappedFeeds(boolean isSwappedFeeds) {
        Logging.d(TAG, "setSwappedFeeds: " + isSwappedFeeds);
        this.isSwappedFeeds = isSwappedFeeds;
        if (isSwappedFeeds) {
        	if(null!=fullscreenRenderer){
        		localProxyRenderer.setTarget(fullscreenRenderer);
        	}
        } else {
        	if(null!=pipRenderer){
        		localProxyRenderer.setTarget(pipRenderer);
        	}
        }
        if (isSwappedFeeds) {
        	if(null!=pipRenderer){
        		remoteProxyRenderer.setTarget(pipRenderer);
        	}
        } else {
        	if(null!=fullscreenRenderer){
        		remoteProxyRenderer.setTarget(fullscreenRenderer);
        	}
        }
        if (null!=fullscreenRenderer) {
        	fullscreenRenderer.setMirror(isSwappedFeeds);
        }
        if (null!=pipRenderer) {
        	pipRenderer.setMirror(!isSwappedFeeds);
        }
    }

    /**
     * Must be called before startWebrtcSession, because init() reads this renderer and scaling
     * type to initialize the view.
     */
    protected void setLocalRender(SurfaceViewRenderer pipRender,RendererCommon.ScalingType pipRendererScalingType) {
    	this.pipRenderer = pipRender;
    	this.pipRendererScalingType = pipRendererScalingType;
    }

    /**
     * Same rule as setLocalRender: init() is the only place the fullscreen renderer is
     * initialized.
     */
    protected void setRemoteRender(SurfaceViewRenderer fullscreenRenderer,RendererCommon.ScalingType fullscreenRendererScalingType) {
    	this.fullscreenRenderer = fullscreenRenderer;
    	this.fullscreenRendererScalingType = fullscreenRendererScalingType;
    }

    /**
     * Tries sources in order: the video file, then screen capture, then Camera2 when supported,
     * else Camera1. Any failure returns null, and createPeerConnectionClient then passes a null
     * capturer on.
     */
    private VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer = null;
        if (videoFileAsCamera != null) {
            try {
                videoCapturer = new FileVideoCapturer(videoFileAsCamera);
            } catch (IOException e) {
                Logging.e(TAG, "Failed to open video file for emulated camera");
                return null;
            }
        } else if (screencaptureEnabled) {
            return createScreenCapturer();
        } else if (useCamera2()) {
            // Camera2 needs texture capture; with the constant set to true this check passes.
            if (!captureToTexture()) {
            	Logging.e(TAG, "Camera2 only supports capturing to texture. Either disable Camera2 or enable capturing to texture in the options.");
                return null;
            }
            Logging.d(TAG, "Creating capturer using camera2 API.");
            videoCapturer = createCameraCapturer(new Camera2Enumerator(mContext));
        } else {
        	Logging.d(TAG, "Creating capturer using camera1 API.");
        	videoCapturer = createCameraCapturer(new Camera1Enumerator(captureToTexture()));
        }
        if (videoCapturer == null) {
        	Logging.e(TAG, "Failed to open camera");
            return null;
        }
        return videoCapturer;
    }

    private boolean captureToTexture() {
		return captureToTexture;
	}

    /**
     * Needs setScreenCaptureData to have stored RESULT_OK and the permission Intent, else it
     * returns null; the callback only logs when the projection stops.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private VideoCapturer createScreenCapturer() {
        if (mediaProjectionPermissionResultCode != Activity.RESULT_OK) {
            Logging.e(TAG, "User didn't give permission to capture the screen.");
            return null;
        }
        return new ScreenCapturerAndroid(
                mediaProjectionPermissionResultData, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                Logging.e(TAG, "User revoked permission to capture the screen.");
            }
        });
    }

    /**
     * Camera2 is used only if the device supports it and the useCamera2 flag is true; otherwise
     * createVideoCapturer falls back to Camera1.
     */
    private boolean useCamera2() {
        return Camera2Enumerator.isSupported(mContext) && useCamera2;
    }

    /**
     * Makes two passes over the names: front-facing cameras first, then the rest; the first
     * capturer that is created wins. For names [back0, front1], front1 is tried first and back0
     * only if it fails. An empty list or all failures gives null.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d(TAG, "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d(TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d(TAG, "Creating other camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    protected void setAudioEnabled(boolean enabled) {
        if(null!=peerConnectionClient){
        	peerConnectionClient.setAudioEnabled(enabled);
        }
    }

    protected void setVideoEnabled(boolean enabled) {
    	if(null!=peerConnectionClient){
    		peerConnectionClient.setVideoEnabled(enabled);
    	}
    }

    /**
     * Screen capture is never stopped or restarted here; only camera or file sources are paused
     * and resumed through the client.
     */
    protected void pauseVideo() {
        if (null!=peerConnectionClient && !screencaptureEnabled) {
            peerConnectionClient.stopVideoSource();
        }
    }

    protected void resumeVideo() {
        if (null!=peerConnectionClient && !screencaptureEnabled) {
            peerConnectionClient.startVideoSource();
        }
    }

    /**
     * Detaching the proxies before the renderers are released makes ProxyRenderer drop frames
     * still arriving instead of drawing into released views. The client closes before the
     * renderers and the EGL context go, and the context is released last because both renderers
     * were initialized from it.
     */
    private void dispose(){
        signalingExecutor.requestStop();
        remoteProxyRenderer.setTarget(null);
        localProxyRenderer.setTarget(null);
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        if (pipRenderer != null) {
            pipRenderer.release();
            pipRenderer = null;
        }
        if (fullscreenRenderer != null) {
            fullscreenRenderer.release();
            fullscreenRenderer = null;
        }
        rootEglBase.release();
    }

    /**
     * Also stores mediaParameter for createMediaSession and onIceCandidate. Start and max video
     * bitrate both come from video_bitRate, and the codec is fixed to H264 Baseline.
     */
    private  PeerConnectionParameters createParametersForCall(MediaParameter mediaParameter) {
        boolean  videoCallEnabled =true;
        boolean  videoSendEnabled =true;
        boolean  videoReceiveEnabled =true;
        // video_direct 0 turns video off, 1 is send-only, 2 is receive-only and 3 is both; any
        // other value keeps all three true. For example, 2 gives videoCallEnabled true, send false
        // and receive true, so createPeerConnectionClient creates no capturer.
        if(mediaParameter.video_direct==0){
        	videoCallEnabled =false;
        	videoSendEnabled =false;
        	videoReceiveEnabled =false;
        }else if(mediaParameter.video_direct==2){
        	videoCallEnabled =true;
        	videoSendEnabled =false;
        	videoReceiveEnabled =true;
        }else if(mediaParameter.video_direct==1){
        	videoCallEnabled =true;
        	videoSendEnabled =true;
        	videoReceiveEnabled =false;
        }else if(mediaParameter.video_direct==3){
        	videoCallEnabled =true;
        	videoSendEnabled =true;
        	videoReceiveEnabled =true;
        }
        int videoWidth = mediaParameter.video_width;
        int videoHeight = mediaParameter.video_height;
        int videoFps  = mediaParameter.video_frameRate;
        int videoStartBitrate = mediaParameter.video_bitRate;
        int videoMaxBitrate = mediaParameter.video_bitRate;
        String videoCodec =  "H264 Baseline";
        boolean videoCodecHwAcceleration =false;
        boolean captureToTexture = false;

        int audioPayload = mediaParameter.audio_payload;
        // For example payload 8 gives "PCMA", while 9 is not a key and gives null.
        String audioCodec =   CODEC_MAP.get(audioPayload);

        
        boolean audioCallEnabled =true;
        // Only audio_direct 0 disables audio; every other value enables it.
        if(mediaParameter.audio_direct==0){
        	audioCallEnabled =false;
        }else{
        	audioCallEnabled =true;
        }

        boolean noAudioProcessing =false;
        int audioStartBitrate =0;

        boolean aecDump =false;
        boolean useOpenSLES =false;
        boolean disableBuiltInAEC =false;
        boolean  disableBuiltInAGC =false;
        boolean disableBuiltInNS =false;
        boolean disableWebRtcAGCAndHPF =true;

        // Stored on the signaling thread before the client exists, so the ICE callbacks that read
        // it later find it set.
        this.mediaParameter = mediaParameter;
        return new PeerConnectionParameters(
        		videoCallEnabled, false, false, videoWidth, videoHeight,videoFps, videoStartBitrate, videoCodec, videoCodecHwAcceleration, captureToTexture, audioStartBitrate,
        		audioCodec, noAudioProcessing, aecDump, useOpenSLES, disableBuiltInAEC, disableBuiltInAGC,
        		disableBuiltInNS, false, disableWebRtcAGCAndHPF,videoMaxBitrate,videoSendEnabled,videoReceiveEnabled,audioCallEnabled);
    }

    /**
     * Runs on the signaling thread. The client is created and starts an offer, then the thread
     * blocks up to WAIT_TIMEOUT ms for the local description. The rest holds the lock on this, the
     * same lock stopWebrtcSession takes, so a stop cannot dispose mid-step; the null check covers
     * a stop that happened during the wait.
     */
    private void createMediaSession(PeerConnectionParameters peerConnectionParameters) throws InterruptedException{
        peerConnectionClient = createPeerConnectionClient(localProxyRenderer, remoteProxyRenderer, peerConnectionParameters,rootEglBase.getEglBaseContext());
        /***异步操作*****/
        boolean offers = waitForLocalSDP(WAIT_TIMEOUT);
        synchronized (this) {
        if(peerConnectionClient == null){
        	return;
        }
        if(offers){ //发送答复
        	String answer = localSdp.description;
        	try {
				// The local SDP is parsed, passed through SdpFactory.computeDirection and
				// serialized again; if parsing fails the stack trace is printed and the unmodified
				// text is used.
				com.ralmenix.codec.sdp.SDP answer_ = SdpFactory.parse(answer);
				SdpFactory.computeDirection(answer_);
				answer = answer_.toString();
			} catch (SdpException e) {
				e.printStackTrace();
			}
        	// The resulting text is applied as a remote description of type answer, which finishes
        	// the offer/answer exchange inside this process.
        	SessionDescription description = new SessionDescription(SessionDescription.Type.fromCanonicalForm("answer"), answer);
        	this.peerConnectionClient.setRemoteDescription(description);
        	// Only dtmf_inband 1 turns on in-band DTMF detection and sending, after the remote
        	// description is set.
        	if(mediaParameter.dtmf_inband==1){ 		//inband发送dtmf
        		this.peerConnectionClient.startDtmfDetect();
        		this.peerConnectionClient.initDtmfInbandSender();
        	}
        }else{
        	Log.e(TAG, "localSdp is still null");
        }
        }
    }
    
    /**
     * Uses the shared client from getInstance with an empty ICE server list and initiator true. A
     * capturer is created only if video is both enabled and sent. Factory options are set first,
     * then the factory, the connection and the offer, in that order; the offer's local description
     * arrives later through onLocalDescription.
     */
    PeerConnectionClient createPeerConnectionClient(VideoRenderer.Callbacks localRender,VideoRenderer.Callbacks remoteRenderer,
                                                    PeerConnectionParameters peerConnectionParameters,EglBase.Context context) {
        List<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();
        boolean initiator =true;
        AppRTCClient.SignalingParameters signalingParameters  = new AppRTCClient.SignalingParameters(iceServers, initiator, null, null, null, null, null);
        PeerConnectionClient peerConnectionClient = PeerConnectionClient.getInstance();
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        options.networkIgnoreMask =24;
        options.disableEncryption  = true;
        options.disableNetworkMonitor =true;
        peerConnectionClient.setPeerConnectionFactoryOptions(options);
        VideoCapturer videoCapturer = null;
        if (peerConnectionParameters.videoCallEnabled && peerConnectionParameters.videoSendEnabled) {
            videoCapturer = createVideoCapturer();
        }
        // Applied before the factory and connection are created.
        if(isOrientationExtendDisabled)
        	peerConnectionClient.disableOrientationExtend();
        peerConnectionClient.createPeerConnectionFactory(mContext, peerConnectionParameters,this);
        peerConnectionClient.createPeerConnection(context, localRender, remoteRenderer, videoCapturer, signalingParameters);
        peerConnectionClient.createOffer();
        return peerConnectionClient;
    }

    protected void changeCaptureFormat(int width, int height, int framerate) {
        peerConnectionClient.changeCaptureFormat(width, height, framerate);
    }

    protected void switchCamera(){
    	if(null!=peerConnectionClient){
    		peerConnectionClient.switchCamera();
    	}
    }
    protected void sendDtmf(int dtmf){
    	if(null!=peerConnectionClient){
    		peerConnectionClient.sendDtmf(dtmf, 1);
    	}
    }
    /**
     * 禁用从感应器得到设备是否翻转的事件
     */
    protected void disableOrientationExtend(){
    	this.isOrientationExtendDisabled = true;
    }
    
    /**
     * Synchronized with stopWebrtcSession. Renderer setup in init() runs on the caller's thread,
     * while parameter building and the blocking wait for the SDP run on the signaling executor, so
     * the caller returns at once. An interrupt there is only printed.
     */
    protected synchronized void startWebrtcSession(final MediaParameter mediaParameter) {
    	if(started){
    		Logging.e(TAG, "engine already started!");
    		return;
    	}
        Log.d(TAG, "startWebrtcSession()");
        init();
        started = true;
        signalingExecutor.execute(new Runnable() {
			@Override
			public void run() {
			     try {
			        	PeerConnectionParameters peerConnectionParameters = createParametersForCall(mediaParameter);
			        	createMediaSession(peerConnectionParameters);
			        } catch (InterruptedException e) {
			            e.printStackTrace();
			        }
			}
		});
    }

    /**
     * Clearing the listener stops later callbacks such as onIceConnected and onDtmf from reaching
     * the caller; resetting started allows a new start.
     */
    protected synchronized void stopWebrtcSession(){
    	dispose();
    	started = false;
    	this.listener = null;
    }

    protected boolean isIceConnected(){
    	return isIceConnected;
    }

    /**
     * Waits once, without a loop: returns true if the description was set before or during the
     * wait, false if the timeout passed first.
     */
    private boolean waitForLocalSDP(int timeout)throws InterruptedException {
        synchronized(localSdpEvent) {
            if(localSdp == null)
            	localSdpEvent.wait(timeout);
            return localSdp !=null;
        }
    }
    protected void setScreenCaptureData(Intent mediaProjectionPermissionResultData,int mediaProjectionPermissionResultCode) {
        this.mediaProjectionPermissionResultCode = mediaProjectionPermissionResultCode;
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.screencaptureEnabled = true;
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        synchronized (iceCandidateEvent) {
        	Log.d(TAG, "IceCandidate #" + iceCandidates.size() + " : "+ candidate.toString());
        	
        	signalingExecutor.execute(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "addRemoteIceCandidate...");
					com.ralmenix.codec.ice.Candidate candidate_ = new com.ralmenix.codec.ice.Candidate(candidate.sdp);
					if("audio".equals(candidate.sdpMid)){
						if(!TextUtils.isEmpty(mediaParameter.audio_remote_ip)){
							candidate_.setConnectionAddress(mediaParameter.audio_remote_ip);
						}
						if(mediaParameter.audio_remote_port>0){
							candidate_.setPort(mediaParameter.audio_remote_port);
						}
					}else if("video".equals(candidate.sdpMid)){
						if(!TextUtils.isEmpty(mediaParameter.video_remote_ip)){
							candidate_.setConnectionAddress(mediaParameter.video_remote_ip);
						}
						if(mediaParameter.video_remote_port>0){
							candidate_.setPort(mediaParameter.video_remote_port);
						}
					}
					IceCandidate candidate1 = new IceCandidate(candidate.sdpMid,candidate.sdpMLineIndex,candidate_.toString());
					Log.d(TAG, "remote IceCandidate #" + candidate1.sdpMLineIndex + " : "+ candidate1.toString());
					peerConnectionClient.addRemoteIceCandidate(candidate1);
				}
			});
            iceCandidates.add(candidate);
            iceCandidateEvent.notifyAll();
        }
    }

    @Override
    public void onIceConnected() {
        Log.d(TAG, "ICE Connected");
        synchronized (iceConnectedEvent) {
            isIceConnected = true;
            iceConnectedEvent.notifyAll();
            // The field is copied to a local so that stopWebrtcSession clearing it between the
            // check and the call cannot cause a null dereference.
            WebrtcListener currentListener = listener;
            if(null!=currentListener)currentListener.onIceConnected();
        }
    }

    @Override
    public void onIceDisconnected() {
        Log.d(TAG, "ICE Disconnected");
        synchronized (iceConnectedEvent) {
        	isIceConnected= false;
            iceConnectedEvent.notifyAll();
        }
    }

    @Override
    public void onPeerConnectionClosed() {
        Log.d(TAG, "PeerConnection closed");
        synchronized (closeEvent) {
            isClosed = true;
            closeEvent.notifyAll();
        }
    }

    @Override
    public void onLocalDescription(SessionDescription sdp) {
    	Log.d(TAG, "onLocalDescription:"+sdp.description);
    	synchronized (localSdpEvent) {
    		this.localSdp = sdp;
    		localSdpEvent.notifyAll();
    	}
    }

    @Override
    public void onLocalSDPUpdate(SessionDescription sdp) {
    	Log.d(TAG, "onLocalSDPUpdate");
    	synchronized (localSdpEvent) {
    		this.localSdp = sdp;
    		localSdpEvent.notifyAll();
    	}
    }

    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports) {}

    protected void shapshot(String path){
    }

    
    @Override
    public void onPeerConnectionError(String description) {}


    /**
     * A fixed VideoRenderer.Callbacks handed to the client while the real view can change. Both
     * methods are synchronized, so retargeting never races frame delivery. With no target, the
     * frame is still passed to renderFrameDone rather than left incomplete.
     */
    private class ProxyRenderer implements VideoRenderer.Callbacks {
        private VideoRenderer.Callbacks target;

        synchronized public void renderFrame(VideoRenderer.I420Frame frame) {
            if (target == null) {
            	Logging.d(TAG, "Dropping frame in proxy because target is null.");
            	VideoRenderer.renderFrameDone(frame);
            	return;
            }
            target.renderFrame(frame);
        }

        synchronized public void setTarget(VideoRenderer.Callbacks target) {
            this.target = target;
        }
    }

	@Override
	public void onIceCandidatesRemoved(IceCandidate[] candidates) {}
	
	@Override
	public void onDtmf(String dtmf) {
		if(null!=listener)listener.onDtmf(dtmf);
	}
}
