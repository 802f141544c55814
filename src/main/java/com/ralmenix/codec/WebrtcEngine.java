/*
 * A facade over the WebrtcSession built in the constructor: most public methods forward to it
 * behind a null check, and render scaling types reach it as int values. Audio device routing is a
 * separate AppRTCAudioManager that exists only after initAudioManager. stopEngine stops and drops
 * that manager before stopping the session. startEngine and stopEngine are synchronized on the
 * instance; the other forwarding methods take no lock.
 */
package com.ralmenix.codec;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralmenix.codec.apprtc.AppRTCAudioManager;

import java.util.Set;

import org.webrtc.SurfaceViewRenderer;

public class WebrtcEngine {
    private static final String TAG = "WebrtcEngine";
    /**
     * Set only by the constructor, and nothing in this class assigns null to it later, so the
     * session object outlives stopEngine.
     */
    private WebrtcSession webrtcSession = null;
    /**
     * Null until initAudioManager runs, and null again after stopEngine; a second initAudioManager
     * call replaces the reference without calling stop on the earlier manager.
     */
    private AppRTCAudioManager audioManager = null;

    public WebrtcEngine(Context context, WebrtcListener listener) {
        webrtcSession = new WebrtcSession(context,listener);
    }

    // 设置本地显示渲染器
    public void setLocalRender(SurfaceViewRenderer r, IScalingType type) {
        if( webrtcSession != null) {
            // The session takes the scaling mode as the int from getValue, so type must be
            // non-null here or this line throws.
            webrtcSession.setLocalRender(r, type.getValue());
        }
    }

    // 设置远端显示渲染器
    public void setRemoteRender(SurfaceViewRenderer r, IScalingType type) {
        if( webrtcSession != null) {
            webrtcSession.setRemoteRender(r, type.getValue());
        }
    }

    // 启动引擎
    public synchronized void startEngine(MediaParameter mediaType) {
        Log.d(TAG, "start()");
        if( webrtcSession != null) {
            webrtcSession.startWebrtcSession(mediaType);
        }
    }

    // 停止引擎
    public synchronized void stopEngine() {
        // The audio manager is stopped before the session and then set to null, so a repeated
        // stopEngine skips it and only reaches the session.
        if( audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }
        if( webrtcSession != null) {
            webrtcSession.stopWebrtcSession();
        }
    }

    // 设置流交换, 需要在startEngine前设置
    protected void setSwappedFeedsWhenInit(boolean swap) {
        if( webrtcSession != null) {
            webrtcSession.setSwappedFeedsWhenInit(swap);
        }
    }

    // 设置流交换, 需要明确交换
    public void setSwappedFeedsExchange() {
        if( webrtcSession != null) {
            webrtcSession.setSwappedFeedsExchange();
        }
    }

    // 设置流交换, 需要明确设置
    public void setSwappedFeeds(boolean swap) {
        if( webrtcSession != null) {
            webrtcSession.setSwappedFeeds(swap);
        }
    }

    // 开启/关闭音频
    public void setAudioEnabled(boolean enable) {
        if( webrtcSession != null) {
            webrtcSession.setAudioEnabled(enable);
        }
    }

    // 开启/关闭视频
    public void setVideoEnabled(boolean enable) {
        if( webrtcSession != null) {
            webrtcSession.setVideoEnabled(enable);
        }
    }

    // 暂停视频采集
    public void pauseVideo() {
        if( webrtcSession != null) {
            webrtcSession.pauseVideo();
        }
    }

    // 恢复视频采集
    public void resumeVideo() {
        if( webrtcSession != null) {
            webrtcSession.resumeVideo();
        }
    }

    // 更改采集格式
    public void changeCaptureFormat(int width, int height, int framerate) {
        // No range check is done here; width, height and framerate go to the session exactly as
        // given.
        if( webrtcSession != null) {
            webrtcSession.changeCaptureFormat(width, height, framerate);
        }
    }

    // 切换摄像头
    public void switchCamera() {
        if( webrtcSession != null) {
            webrtcSession.switchCamera();
        }
    }

    // 发送DTMF
    public void sendDtmf(int value) {
        if( webrtcSession != null) {
            webrtcSession.sendDtmf(value);
        }
    }
    public void disableOrientationExtend() {
        if( webrtcSession != null) {
            webrtcSession.disableOrientationExtend();
        }
    }

    /**
     * Builds one fixed MediaParameter and starts through startEngine, so it takes the same lock
     * and session path a normal caller does. The values are passed as they stand: audio payload 0,
     * video payload 99, DTMF payload 126 in-band, and video 352 by 288 at frame rate 10 and bit
     * rate 512.
     */
    public void runTest() {
        MediaParameter mParam = new MediaParameter();
        mParam.audio_payload = 0;
        mParam.audio_direct = 3;
        mParam.video_payload = 99;
        mParam.video_direct = 3;
        mParam.video_width = 352;
        mParam.video_height = 288;
        mParam.video_frameRate = 10;
        mParam.video_bitRate = 512;
        mParam.dtmf_inband = 1;
        mParam.dtmf_payload = 126;

        this.startEngine(mParam);
    }

    /*
    * 设置ScreenCaptureIntent
    */
    public void setScreenCaptureData(Intent data, int type) {
        if( webrtcSession != null) {
            webrtcSession.setScreenCaptureData(data, type);
        }
    }

    /*
    * 初始化音频管理器
    */
    public void initAudioManager(Context context) {
        // A new manager is created on every call, and the field keeps only the latest one.
        audioManager = AppRTCAudioManager.create(context);
        Log.d(TAG, "Starting the audio manager...");
        // The anonymous callback only forwards device changes to onAudioManagerDevicesChanged.
        // That method logs the selected device and the available set and changes no engine or
        // session state.
        audioManager.start(new AppRTCAudioManager.AudioManagerEvents() {

        // This method will be called each time the number of available audio
        // devices has changed.
        @Override
        public void onAudioDeviceChanged(
                AppRTCAudioManager.AudioDevice audioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
            onAudioManagerDevicesChanged(audioDevice, availableAudioDevices);
        }
        });
    }

    // This method is called when the audio manager reports audio device change,
    // e.g. from wired headset to speakerphone.
    private void onAudioManagerDevicesChanged(
            final AppRTCAudioManager.AudioDevice device, final Set<AppRTCAudioManager.AudioDevice> availableDevices) {
        Log.d(TAG, "onAudioManagerDevicesChanged: " + availableDevices + ", "
                + "selected: " + device);
    }


}
