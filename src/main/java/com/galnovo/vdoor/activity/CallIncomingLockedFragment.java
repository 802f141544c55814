/*
 * Shows the incoming-call screen used while the device is locked. The call is rejected or answered
 * by dragging a GlowPadView handle onto a target instead of tapping buttons. A partial wake lock
 * is taken in onCreate and released in onDestroy, which also stops the ringtone started in
 * onViewCreated. The type argument decides whether the audio or the video pad is used and which
 * background animation plays. That animation runs only while no handle is grabbed. onTrigger maps
 * the chosen target's drawable to reject, video answer or voice answer on SipCallFactory.
 */
package com.galnovo.vdoor.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnovo.vdoor.R;
import com.galnovo.vdoor.VdoorKit;
import com.galnovo.vdoor.call.SipCallFactory;
import com.galnovo.vdoor.manager.MediaManager;
import com.galnovo.vdoor.util.VdLog;
import com.galnovo.vdoor.util.VdObserver;
import com.galnovo.vdoor.util.VdTools;
import com.galnovo.vdoor.widget.call.GlowPadView;
import com.galnovo.vdoortr.managers.PublicManager;

import java.util.Observable;
import java.util.Observer;

public class CallIncomingLockedFragment extends Fragment implements GlowPadView.OnTriggerListener, Observer {

	private TextView tvCallType;
	private TextView tvCallName;

	private String mCallNum;
	private String mCallName;
	private int mHandle;

	private GlowPadView mGlowPadVideoView;
	private GlowPadView mGlowPadAudioView;
	private View mView;
	// 背景
	private ImageView animationImage;
	private AnimationDrawable animation;

	private PowerManager.WakeLock mWakeLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// --- 获取唤醒锁 ---
		PowerManager powerManager = (PowerManager) VdoorKit.client().getSystemService(
				Context.POWER_SERVICE);
		// PARTIAL_WAKE_LOCK keeps the CPU running. ON_AFTER_RELEASE resets the user-activity timer
		// when the lock is released. The lock is acquired with no timeout, so it is held until
		// onDestroy.
		mWakeLock = powerManager.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, VdoorKit.client().getPackageName()
						+ "VdoorServiceX");
		if (mWakeLock != null) {
			mWakeLock.acquire();
			VdLog.i("acquire new wakelock!");
		} else {
			VdLog.i("acquire wakelock error!");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_call_incoming_locked, container, false);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// These arguments are read before initView because the labels depend on the number and the
		// name.
		mHandle = getArguments().getInt("handle", -1);
		mCallNum = getArguments().getString("callNum");
		mCallName = getArguments().getString("callName");
		initView();
		if (VdTools.isDoorNum(mCallNum)) {
			MediaManager.getInstance().play("door");
		} else {
			MediaManager.getInstance().play("call");
		}
	}

	private void initView() {
		tvCallType = (TextView) mView.findViewById(R.id.tv_call_type);
		tvCallName = (TextView) mView.findViewById(R.id.tv_call_name);
		mGlowPadVideoView = (GlowPadView) mView.findViewById(R.id.glow_pad_view_video);
		mGlowPadAudioView = (GlowPadView) mView.findViewById(R.id.glow_pad_view_audio);

		mGlowPadVideoView.setOnTriggerListener(this);
		mGlowPadAudioView.setOnTriggerListener(this);

		// 默认时，显示所有的item
		mGlowPadVideoView.setShowTargetsOnIdle(true);
		mGlowPadAudioView.setShowTargetsOnIdle(true);

		tvCallType.setText(PublicManager.getManager().getTypeByCode(mCallNum));
		if (TextUtils.isEmpty(mCallName)) {
			// When no name was passed, the name is looked up by number, with its newlines removed.
			tvCallName.setText(PublicManager.getManager().getNameByCode(mCallNum).replace("\n", ""));
		} else {
			tvCallName.setText(mCallName);
		}

		int type = getArguments().getInt("type", -1);
		// An audio call hides the video pad and shows the audio pad. For any other type, the pads
		// keep the visibility set in the layout.
		if (type == SipCallActivity.TYPE_AUDIO_INCOMING) {
			mGlowPadVideoView.setVisibility(View.GONE);
			mGlowPadAudioView.setVisibility(View.VISIBLE);
			// The background animation is chosen to match the pad in use.
			animation = (AnimationDrawable) getResources().getDrawable(R.drawable.lockscreen_audio_animation);
		} else {
			animation = (AnimationDrawable) getResources().getDrawable(R.drawable.lockscreen_animation);
		}
		// ---- 获取背景资源 ------
		animationImage = (ImageView) mView.findViewById(R.id.animation);
		// ---- 设置背景 -------
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// setBackground exists only from API 16. On older versions the image gets no
			// background, but the animation below is still started.
			animationImage.setBackground(animation);
		}
		animation.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MediaManager.getInstance().stop();
		// The lock is nulled once it is released, so it is released only once.
		if (mWakeLock != null) {
			mWakeLock.release();
			VdLog.i("release wakelock!");
			mWakeLock = null;
		}
	}

	@Override
	public void onGrabbed(View v, int handle) {
		VdLog.i("grabbed");
		// Grabbing a handle hides and stops the background. onReleased shows it and restarts it.
		animationImage.setVisibility(View.GONE);
		animation.stop();
	}

	@Override
	public void onReleased(View v, int handle) {
		VdLog.i("onReleased");
		animationImage.setVisibility(View.VISIBLE);
		animation.start();
	}

	@Override
	public void onTrigger(View v, int target) {
		VdLog.i("onTrigger");
		// A target index only has meaning on the pad that fired, so the resource id is looked up
		// there. Any view other than the audio pad is treated as the video pad.
		final int resId = (v == mGlowPadAudioView ? mGlowPadAudioView : mGlowPadVideoView).getResourceIdForTarget(target);
		// A resource id that matches none of the three drawables does nothing. Only reject
		// finishes the activity.
		if (resId == R.drawable.lockscreen_reject) {
			VdLog.i("reject");
			SipCallFactory.getInstance().reject(mHandle);
			getActivity().finish();
		} else if (resId == R.drawable.lockscreen_video_accept) {
			// 视频接听
			VdLog.i("video accept");
			SipCallFactory.getInstance().answerVideo(mHandle);

		} else if (resId == R.drawable.lockscreen_voice_accept) {
			// 语音接听
			VdLog.i("voice accept");
			SipCallFactory.getInstance().answerAudio(mHandle);
		}
	}

	@Override
	public void onGrabbedStateChange(View v, int handle) {
		VdLog.i("onGrabbedStateChange");
	}

	@Override
	public void onFinishFinalAnimation() {
		VdLog.i("onFinishFinalAnimation");
	}

	@Override
	public void update(Observable observable, Object data) {
		int type = ((VdObserver) observable).getType(data);
		switch (type) {
		// 呼叫方名称已更新
		case SipCallActivity.TYPE_CALL_NAME:
			// If the label has not been found yet, the update is dropped and not stored.
			if (tvCallName != null) {
				tvCallName.setText((String) data);
			}
			break;

		}
	}
}
