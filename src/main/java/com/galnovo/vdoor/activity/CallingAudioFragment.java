/*
 * Shows the in-call screen for an answered audio call. It displays the caller name and a running
 * talk timer and starts a WebrtcEngine from the SipMediaInfo argument. The user can switch between
 * speaker and earpiece, open the door for door numbers, and hang up. The engine is started only
 * when the handle and media info are valid, and it is stopped in onDestroy. The speaker state
 * starts from the stored audioTalkingMode preference, earphone by default, and the two mode
 * buttons show one at a time, the visible one switching to the other mode.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import com.galnovo.vdoortr.managers.PublicManager;

import java.util.Observable;
import java.util.Observer;

public class CallingAudioFragment extends Fragment implements View.OnClickListener, WebrtcListener, Observer {

	ViewStub vsTalkingHandleLayout;
	ViewStub vsDoorTalkingHandleLayout;

	TextView tvOpenDoorBtn;
	TextView tvHandsfreeBtn;
	TextView tvEarphoneBtn;
	TextView tvRejectBtn;

	TextView tvCallName;

	Chronometer chTalkTime;

	private WebrtcEngine mWebrtcEngine;

	/**
	 * This name comes through update() and takes priority over the name passed in the arguments.
	 */
	private String mUpdateCallName;
	private String mCallNum;
	private String mCallName;

	private int mHandle;

	private SipMediaInfo mMediaInfo;
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_calling_voice, container, false);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Here getInt has no default, so a missing handle reads as 0, not -1.
		mHandle = getArguments().getInt("handle");
		mCallNum = getArguments().getString("callNum");
		mCallName = getArguments().getString("callName");
		mMediaInfo = (SipMediaInfo) getArguments().getSerializable("mediaInfo");

		// initView runs even when the arguments are bad, so the screen and the hang-up button
		// still appear.
		initView();

		// When either value is missing, only a toast is shown and no media engine is started.
		if (mHandle == -1 || mMediaInfo == null) {
			Toast.makeText(getActivity(), "参数传递错误", Toast.LENGTH_SHORT).show();
		} else {
			initWebrtcEngine();
		}

		// For example, if the stored mode is HANDS_FREE, the speaker is turned on and the earphone
		// button is shown so the user can switch back.
		int audioMode = VdPrefUtil.getInt("audioTalkingMode", VoiceMode.EAR_PHONE.getMode());
			if (audioMode == VoiceMode.HANDS_FREE.getMode()) {
			tvEarphoneBtn.setVisibility(View.VISIBLE);
			tvHandsfreeBtn.setVisibility(View.GONE);
			VdTools.setSpeaker(getActivity(), true);
		} else {
			tvEarphoneBtn.setVisibility(View.GONE);
			tvHandsfreeBtn.setVisibility(View.VISIBLE);
			VdTools.setSpeaker(getActivity(), false);
		}
	}

	private void initView() {
		vsTalkingHandleLayout = (ViewStub) mView.findViewById(R.id.vs_talking_handle_layout);
		vsDoorTalkingHandleLayout = (ViewStub) mView.findViewById(R.id.vs_door_talking_handle_layout);

		// The door layout with an open-door button is used only for door numbers that isPmnNum
		// rejects. For any other number tvOpenDoorBtn stays null.
		if (VdTools.isDoorNum(mCallNum) && !PublicManager.getManager().isPmnNum(mCallNum)) {
			vsDoorTalkingHandleLayout.inflate();
			tvOpenDoorBtn = (TextView) mView.findViewById(R.id.tv_open_door);
			tvHandsfreeBtn = (TextView) mView.findViewById(R.id.tv_hands_free);
			tvEarphoneBtn = (TextView) mView.findViewById(R.id.tv_earphone);
			tvOpenDoorBtn.setOnClickListener(this);
			tvHandsfreeBtn.setOnClickListener(this);
			tvEarphoneBtn.setOnClickListener(this);
		} else {
			vsTalkingHandleLayout.inflate();
			tvHandsfreeBtn = (TextView) mView.findViewById(R.id.tv_hands_free);
			tvEarphoneBtn = (TextView) mView.findViewById(R.id.tv_earphone);
			tvHandsfreeBtn.setOnClickListener(this);
			tvEarphoneBtn.setOnClickListener(this);
		}
		tvRejectBtn = (TextView) mView.findViewById(R.id.tv_hang_up);
		tvRejectBtn.setOnClickListener(this);
		tvCallName = (TextView) mView.findViewById(R.id.tv_call_name);

		// The name shown is chosen in order: the name pushed through update(), then the argument
		// name, then the name looked up by number with its newlines removed.
		if (!TextUtils.isEmpty(mUpdateCallName)) {
			tvCallName.setText(mUpdateCallName);
		} else if (!TextUtils.isEmpty(mCallName)) {
			tvCallName.setText(mCallName);
		} else {
			tvCallName.setText(PublicManager.getManager().getNameByCode(mCallNum).replace("\n", ""));
		}

		// 计时器
		chTalkTime = (Chronometer) mView.findViewById(R.id.ch_talk_time);
		// Setting the base to now makes the timer count from zero at the moment the view is built.
		chTalkTime.setBase(SystemClock.elapsedRealtime());
		chTalkTime.start();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// The engine is null when the arguments were invalid. Setting it to null after stopping
		// prevents a second stop.
		if (mWebrtcEngine != null) {
			mWebrtcEngine.stopEngine();
			mWebrtcEngine = null;
		}
		chTalkTime.stop();
	}

	/**
	 * 启动WebRTC
	 */
	private void initWebrtcEngine() {
			// This fragment is the listener, so onIceConnected and onDtmf are called back here.
			mWebrtcEngine = new WebrtcEngine(getActivity(), this);

		mWebrtcEngine.startEngine(createMediaParameter());
	}

	/**
	 * 初始化WebRTC SDK参数
	 */
	private MediaParameter createMediaParameter() {
		MediaParameter mediaParam = new MediaParameter();
		mediaParam.audio_payload = mMediaInfo.audiopayload;
		// The direction values from the media info are converted by VdTools.getMediaDirect,
		// separately for audio and for video.
		mediaParam.audio_direct = VdTools.getMediaDirect("audio", mMediaInfo.audiodir);
		mediaParam.audio_local_port = mMediaInfo.audiolocalport;
		mediaParam.audio_remote_ip = mMediaInfo.audioremIP;
		mediaParam.audio_remote_port = mMediaInfo.audioremport;

		mediaParam.video_payload = mMediaInfo.videopayload;
		mediaParam.video_direct = VdTools.getMediaDirect("video", mMediaInfo.videodir);

		mediaParam.video_width = mMediaInfo.vwidth;
		mediaParam.video_height = mMediaInfo.vheight;
		mediaParam.video_frameRate = mMediaInfo.framerate;
		mediaParam.video_bitRate = mMediaInfo.bitrate;

		mediaParam.video_local_port = mMediaInfo.videolocalport;
		mediaParam.video_remote_ip = mMediaInfo.videoremip;
		mediaParam.video_remote_port = mMediaInfo.videoremport;
		mediaParam.band_width = mMediaInfo.bandwidth;

		mediaParam.dtmf_inband = mMediaInfo.dtmfmode;
		// The DTMF payload type is fixed at 126 and is not taken from mMediaInfo.
		mediaParam.dtmf_payload = 126;

		return mediaParam;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_open_door) {
			VdLog.i("pressed open door...");
			// Sends the open-door request to the caller's number with fixed argument strings. The
			// call and the screen stay up.
			SipCallFactory.getInstance().openDoor(mCallNum, "0", "2", "1");
		} else if (v.getId() == R.id.tv_hands_free) {
			VdLog.i("pressed hands-free...");
			tvEarphoneBtn.setVisibility(View.VISIBLE);
			tvHandsfreeBtn.setVisibility(View.GONE);
			// Only the current call is switched. The preference is not written, so the next call
			// starts from the stored mode again.
			VdTools.setSpeaker(getActivity(), true);
		} else if (v.getId() == R.id.tv_earphone) {
			VdLog.i("pressed earphone...");
			tvEarphoneBtn.setVisibility(View.GONE);
			tvHandsfreeBtn.setVisibility(View.VISIBLE);
			VdTools.setSpeaker(getActivity(), false);
		} else if (v.getId() == R.id.tv_hang_up) {
			VdLog.i("pressed hang up...");
			SipCallFactory.getInstance().hangUp(mHandle);
			// The host activity is finished right after the hang-up request.
			getActivity().finish();
		}
	}

	@Override
	public void onIceConnected() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The engine call is made on the UI thread, with feeds left unswapped.
				mWebrtcEngine.setSwappedFeeds(false);
			}
		});
	}

	@Override
	public void onDtmf(String dtmf) {
	}

	@Override
	public void update(Observable observable, Object data) {
		int type = ((VdObserver) observable).getType(data);
		switch (type) {
			// 呼叫方名称已更新
			case SipCallActivity.TYPE_CALL_NAME:
				// The name is stored even before the view exists, so initView can still show a
				// name that arrived early.
				mUpdateCallName = (String) data;
				if (tvCallName != null) {
					tvCallName.setText((String) data);
				}
				break;
		}
	}
}
