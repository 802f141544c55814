/*
 * Shows an in-progress video call or a monitoring session. onViewCreated reads the call handle,
 * number, name and SipMediaInfo from the fragment arguments. initView then inflates one of three
 * button layouts and sizes the remote renderer to the video aspect ratio. When both handle and
 * media info are present, a WebrtcEngine is built from that media info and bound to the renderers
 * found in initView. Lifecycle callbacks pause, resume and stop the engine, and clicks open the
 * door, switch the audio route or camera, or hang up. As an Observer it receives call-name
 * updates, which override the shown name whether or not the view exists yet.
 */
package com.galnovo.vdoor.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralmenix.codec.IScalingType;
import com.ralmenix.codec.MediaParameter;
import com.ralmenix.codec.WebrtcEngine;
import com.ralmenix.codec.WebrtcListener;
import com.seldeto.hlsip.bean.SipMediaInfo;
import com.galnovo.vdoor.R;
import com.galnovo.vdoor.call.SipCallFactory;
import com.galnovo.vdoor.call.obj.VoiceMode;
import com.galnovo.vdoor.util.VdLog;
import com.galnovo.vdoor.util.VdObserver;
import com.galnovo.vdoor.util.VdPrefUtil;
import com.galnovo.vdoor.util.VdTools;
import com.galnovo.vdoor.widget.MarqueeTextView;
import com.galnovo.vdoortr.managers.PublicManager;

import java.util.Observable;
import java.util.Observer;

import org.webrtc.SurfaceViewRenderer;

/**
 * 视频通话页面
 */
public class CallingVideoFragment extends Fragment implements View.OnClickListener, WebrtcListener, Observer {

    private int mHandle;
    private String mCallNum;
    private String mCallName;
    private SipMediaInfo mMediaInfo;
    /**
     * Width/height ratio of the negotiated video, kept between 0.5 and 2 or else reset to 1; it
     * drives the remote renderer size.
     */
    private float mVideoRate;
    SurfaceViewRenderer localViewRenderer;
    SurfaceViewRenderer remouteViewRenderer;
    private WebrtcEngine mWebrtcEngine;
    private View mView;
    /**
     * Scene argument passed to openDoor: "2" by default, switched to "3" when the fragment is
     * opened for monitoring.
     */
    private String mScene = "2";
    ViewStub vsDoorTalkingHandleLayout;
    ViewStub vsTalkingHandleLayout;
    ViewStub vsMonitorHandleLayout;
    MarqueeTextView tvCallName;
    Chronometer chTalkTime;
    TextView tvRejectBtn;
    TextView tvHandsfreeBtn;
    TextView tvEarphoneBtn;
    TextView tvOpenDoorBtn;
    /**
     * Set by update(); when non-empty it takes priority over mCallName for the title in initView.
     */
    private String mUpdateCallName;

    public CallingVideoFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_calling_video, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHandle = getArguments().getInt("handle");
        mCallNum = getArguments().getString("callNum");
        mCallName = getArguments().getString("callName");
        mMediaInfo = (SipMediaInfo) getArguments().getSerializable("mediaInfo");
        // 计算视频宽高比
        mVideoRate = mMediaInfo != null ? (float) mMediaInfo.vwidth / mMediaInfo.vheight : 1f;
        // Ratios outside 0.5..2 fall back to 1: 1280x720 gives 1.78 and is kept, 1920x720 gives
        // 2.67 and becomes 1, and a zero height with positive width gives infinity, which also
        // becomes 1.
        if (mVideoRate > 2f || mVideoRate - 0.5f < 0) {
            mVideoRate = 1f;
        }
        // Must run before initWebrtcEngine, because the engine is handed the renderers that
        // initView looks up.
        initView();
        // Without a valid handle or media info the screen still shows, but no engine exists; the
        // lifecycle callbacks null-check mWebrtcEngine for this case.
        if (mHandle == -1 || mMediaInfo == null) {
            VdLog.e("handle == null or mediaInfo == null");
        } else {
            initWebrtcEngine();
        }
        // Monitoring layouts have no speaker buttons, so tvEarphoneBtn and tvHandsfreeBtn stay
        // null there and this block is skipped. For calls, the stored mode picks the speaker
        // state, and the visible button is the one that switches to the other mode.
        if (getArguments().getInt("type", -1) != SipCallActivity.TYPE_MONITORING) {
            int videoTalkingMode = VdPrefUtil.getInt("videoTalkingMode", VoiceMode.HANDS_FREE.getMode());
            if (videoTalkingMode == VoiceMode.HANDS_FREE.getMode()) {
                tvEarphoneBtn.setVisibility(View.VISIBLE);
                tvHandsfreeBtn.setVisibility(View.GONE);
                VdTools.setSpeaker(getActivity(), true);
            } else {
                tvEarphoneBtn.setVisibility(View.GONE);
                tvHandsfreeBtn.setVisibility(View.VISIBLE);
                VdTools.setSpeaker(getActivity(), false);
            }
        }
    }

    /**
     * Inflates exactly one ViewStub, and which button fields get assigned depends on that choice:
     * monitoring leaves the speaker buttons null, and a plain talking call leaves tvOpenDoorBtn
     * null.
     */
    private void initView() {
        vsMonitorHandleLayout = mView.findViewById(R.id.vs_monitor_handle_layout);
        vsTalkingHandleLayout = mView.findViewById(R.id.vs_talking_handle_layout);
        vsDoorTalkingHandleLayout = mView.findViewById(R.id.vs_door_talking_handle_layout);

        if (getArguments().getInt("type", -1) == SipCallActivity.TYPE_MONITORING) {
            mScene = "3";
            vsMonitorHandleLayout.inflate();
            tvOpenDoorBtn = mView.findViewById(R.id.tv_open_door);
            tvOpenDoorBtn.setOnClickListener(this);
        } else {
            // A door number that is not a PMN number gets the door layout, which adds an open-door
            // button to the speaker buttons.
            if (VdTools.isDoorNum(mCallNum) && !PublicManager.getManager().isPmnNum(mCallNum)) {
                vsDoorTalkingHandleLayout.inflate();
                tvOpenDoorBtn = mView.findViewById(R.id.tv_open_door);
                tvHandsfreeBtn = mView.findViewById(R.id.tv_hands_free);
                tvEarphoneBtn = mView.findViewById(R.id.tv_earphone);
                tvOpenDoorBtn.setOnClickListener(this);
                tvHandsfreeBtn.setOnClickListener(this);
                tvEarphoneBtn.setOnClickListener(this);
            } else {
                vsTalkingHandleLayout.inflate();
                tvHandsfreeBtn = mView.findViewById(R.id.tv_hands_free);
                tvEarphoneBtn = mView.findViewById(R.id.tv_earphone);
                tvHandsfreeBtn.setOnClickListener(this);
                tvEarphoneBtn.setOnClickListener(this);
            }
        }
        tvRejectBtn = mView.findViewById(R.id.tv_hang_up);
        tvRejectBtn.setOnClickListener(this);
        tvCallName = mView.findViewById(R.id.tv_call_name);

        // 设置 title
        if (!TextUtils.isEmpty(mUpdateCallName)) {
            tvCallName.setText(mUpdateCallName);
        } else if (!TextUtils.isEmpty(mCallName)) {
            tvCallName.setText(mCallName);
        } else {
            // Last fallback when neither an updated nor a passed name exists: the name is looked
            // up by number and its line breaks are removed.
            String talkName = PublicManager.getManager().getNameByCode(mCallNum).replace("\n", "");
            tvCallName.setText(talkName);
        }
        // The base is the current elapsedRealtime, so the shown talk time counts from view
        // creation, not from call setup.
        chTalkTime = mView.findViewById(R.id.ch_talk_time);
        // 记录起始时间
        chTalkTime.setBase(SystemClock.elapsedRealtime());
        // 启动计时
        chTalkTime.start();

        remouteViewRenderer = mView.findViewById(R.id.sfvr_remote_video_view);
        localViewRenderer = mView.findViewById(R.id.sfvr_local_video_view);

        resetVideoSize();
    }

    /**
     * 根据横竖屏重新设置渲染视图的宽高
     */
    private void resetVideoSize() {
        float width = 0;
        float height = 0;
        // In landscape the display height is fixed and the width derived, e.g. height 600 at ratio
        // 1.78 gives width 1068. In portrait a width of 720 gives height 404; the int casts below
        // truncate.
        if (VdPrefUtil.getBoolean("if_on_landscreen", false)) {
            // 如果是横屏, 则需要交换一下宽高
            height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            width = height * mVideoRate;
        } else {
            width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            height = width / mVideoRate;
        }

        // The cast assumes the remote renderer sits directly in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) remouteViewRenderer.getLayoutParams();
        params.width = (int) width;
        params.height = (int) height;

        remouteViewRenderer.setLayoutParams(params);
        VdLog.i(String.format("视频宽高: %.02f * %.02f", width, height));
    }


    /**
     * 初始化引擎
     */
    private void initWebrtcEngine() {
        // This fragment is the engine's listener; its onDtmf and onIceConnected callbacks do
        // nothing.
        mWebrtcEngine = new WebrtcEngine(getActivity(), this);
        mWebrtcEngine.setRemoteRender(remouteViewRenderer, IScalingType.SCALE_ASPECT_FIT);
        // A local preview is only set up for calls that are not monitoring and not to a door
        // number. Only then does the local renderer get the click that switches the camera.
        if (getArguments().getInt("type", -1) != SipCallActivity.TYPE_MONITORING && !VdTools.isDoorNum(mCallNum)) {
            mWebrtcEngine.setLocalRender(localViewRenderer, IScalingType.SCALE_ASPECT_FIT);
            localViewRenderer.setOnClickListener(this);
        }
        // PMN numbers turn off the engine's orientation extension before the engine starts.
        if (PublicManager.getManager().isPmnNum(mCallNum)) {
            mWebrtcEngine.disableOrientationExtend();
        }
        // 开始引擎
        mWebrtcEngine.startEngine(createMediaParameter());
    }

    /**
     * 创建媒体参数
     */
    private MediaParameter createMediaParameter() {
        // Copies the media description into engine parameters; it relies on mMediaInfo being
        // non-null, which onViewCreated checks before starting the engine.
        MediaParameter parameter = new MediaParameter();
        parameter.audio_payload = mMediaInfo.audiopayload;
        parameter.audio_direct = VdTools.getMediaDirect("audio", mMediaInfo.audiodir);
        parameter.audio_local_port = mMediaInfo.audiolocalport;
        parameter.audio_remote_ip = mMediaInfo.audioremIP;
        parameter.audio_remote_port = mMediaInfo.audioremport;
        parameter.video_payload = mMediaInfo.videopayload;
        // Non-PMN numbers longer than 20 characters get a fixed video direction of 1; all other
        // numbers derive it from videodir.
        if (!PublicManager.getManager().isPmnNum(mCallNum) && mCallNum.length() > 20) {
            parameter.video_direct = 1;
        } else {
            parameter.video_direct = VdTools.getMediaDirect("video", mMediaInfo.videodir);
        }
        parameter.video_width = mMediaInfo.vwidth;
        parameter.video_height = mMediaInfo.vheight;
        parameter.video_frameRate = mMediaInfo.framerate;
        parameter.video_bitRate = mMediaInfo.bitrate;
        parameter.video_local_port = mMediaInfo.videolocalport;
        parameter.video_remote_ip = mMediaInfo.videoremip;
        parameter.video_remote_port = mMediaInfo.videoremport;
        parameter.band_width = mMediaInfo.bandwidth;
        parameter.dtmf_inband = mMediaInfo.dtmfmode;
        parameter.dtmf_payload = 126;
        return parameter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The engine is null when it was never started or after onDestroy.
        if (mWebrtcEngine != null) {
            mWebrtcEngine.resumeVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebrtcEngine != null) {
            mWebrtcEngine.pauseVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebrtcEngine != null) {
            // Nulling the engine after stopping makes any later pause or resume a no-op.
            mWebrtcEngine.stopEngine();
            mWebrtcEngine = null;
        }
        chTalkTime.stop();
    }

    @Override
    public void onClick(View v) {
        // The camera switch can only fire when initWebrtcEngine registered the local renderer's
        // listener, so the engine exists at that point.
        if (v.getId() == R.id.sfvr_local_video_view) {
            mWebrtcEngine.switchCamera();
        } else if (v.getId() == R.id.tv_open_door) {
            VdLog.i("pressed open door...");
            SipCallFactory.getInstance().openDoor(mCallNum, "0", mScene, "1");
        } else if (v.getId() == R.id.tv_hands_free) {
            VdLog.i("pressed hands-free...");
            // Shows the earphone button and hides hands-free, so the visible button always offers
            // the other mode; the stored videoTalkingMode preference is not changed.
            tvEarphoneBtn.setVisibility(View.VISIBLE);
            tvHandsfreeBtn.setVisibility(View.GONE);
            VdTools.setSpeaker(getActivity(), true);
        } else if (v.getId() == R.id.tv_earphone) {
            VdLog.i("pressed earphone...");
            tvEarphoneBtn.setVisibility(View.GONE);
            tvHandsfreeBtn.setVisibility(View.VISIBLE);
            VdTools.setSpeaker(getActivity(), false);
        } else if (v.getId() == R.id.tv_hang_up) {
            VdLog.i("pressed hang up...");
            // Hangs up the call handle before finishing the host activity, which also ends this
            // fragment.
            SipCallFactory.getInstance().hangUp(mHandle);
            getActivity().finish();
        }
    }

    @Override
    public void onDtmf(String dtmf) {

    }

    @Override
    public void onIceConnected() {

    }

    @Override
    public void update(Observable o, Object arg) {
        // Assumes every observed source is a VdObserver and that a call-name arg is a String. The
        // name is stored even before the view exists so that initView can apply it later.
        VdObserver observer = (VdObserver) o;
        if (observer.getType(arg) == SipCallActivity.TYPE_CALL_NAME) {
            mUpdateCallName = (String) arg;
            if (tvCallName != null) {
                tvCallName.setText(mUpdateCallName);
            }
        }
    }

}
