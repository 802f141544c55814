/*
 * Shows the incoming-call screen while the device is unlocked. The caller's handle, number and
 * name come from the fragment arguments. It inflates either the audio-only or the video answer
 * buttons and plays a ringtone chosen by whether the number is a door number. Clicks pass the
 * handle to SipCallFactory to answer with video, answer with voice or reject, and the ringtone
 * stops in onDestroy. As an Observer it replaces the shown caller name when a TYPE_CALL_NAME
 * update arrives.
 */
package com.galnovo.vdoor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnovo.vdoor.R;
import com.galnovo.vdoor.call.SipCallFactory;
import com.galnovo.vdoor.manager.MediaManager;
import com.galnovo.vdoor.util.VdLog;
import com.galnovo.vdoor.util.VdObserver;
import com.galnovo.vdoor.util.VdTools;
import com.galnovo.vdoortr.managers.PublicManager;

import java.util.Observable;
import java.util.Observer;

public class CallIncomingFragment extends Fragment implements View.OnClickListener, Observer {
	ViewStub vsVideoAnswerLayout;
	ViewStub vsAudioAnswerlayout;

	TextView tvVideoBtn;
	TextView tvVoiceBtn;
	TextView tvRejectBtn;

	TextView tvCallType;
	TextView tvCallName;

	private String mCallNum;
	private String mCallName;
	private int mHandle;

	private View mView;

	public CallIncomingFragment() {
		VdLog.i("构建 incoming 视图, " + Thread.currentThread().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_call_incoming, container, false);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// If no handle argument is present it defaults to -1, and that value is passed unchanged
		// to SipCallFactory.
		mHandle = getArguments().getInt("handle", -1);
		mCallNum = getArguments().getString("callNum");
		mCallName = getArguments().getString("callName");

		// initView reads mCallNum and mCallName, so they must be set before this call.
		initView();
		if (VdTools.isDoorNum(mCallNum)) {
			MediaManager.getInstance().play("door");
		} else {
			MediaManager.getInstance().play("call");
		}
	}

	private void initView() {
		vsVideoAnswerLayout = (ViewStub) mView.findViewById(R.id.vs_video_answer_layout);
		vsAudioAnswerlayout = (ViewStub) mView.findViewById(R.id.vs_audio_answer_layout);
		// Any type other than TYPE_AUDIO_INCOMING, including a missing one (-1), gets the video
		// layout.
		int type = getArguments().getInt("type", -1);
		if (type == SipCallActivity.TYPE_AUDIO_INCOMING) {
			// A stub's buttons can only be found after it is inflated. In the audio case
			// tvVideoBtn is never assigned and stays null.
			vsAudioAnswerlayout.inflate();
			tvVoiceBtn = (TextView) mView.findViewById(R.id.tv_voice);
			tvVoiceBtn.setOnClickListener(this);
		} else {
			vsVideoAnswerLayout.inflate();
			tvVideoBtn = (TextView) mView.findViewById(R.id.tv_video);
			tvVoiceBtn = (TextView) mView.findViewById(R.id.tv_voice);
			tvVideoBtn.setOnClickListener(this);
			tvVoiceBtn.setOnClickListener(this);
		}
		// The reject button and both labels sit in the fragment layout itself, outside the stubs,
		// so they exist for every call type.
		tvRejectBtn = (TextView) mView.findViewById(R.id.tv_reject);
		tvCallType = (TextView) mView.findViewById(R.id.tv_call_type);
		tvCallName = (TextView) mView.findViewById(R.id.tv_call_name);
		tvRejectBtn.setOnClickListener(this);
		tvCallType.setText(PublicManager.getManager().getTypeByCode(mCallNum));
		if (TextUtils.isEmpty(mCallName)) {
			// When no name was passed, the name is looked up by number and its newlines are
			// removed so it shows on a single line.
			tvCallName.setText(PublicManager.getManager().getNameByCode(mCallNum).replace("\n", ""));
		} else {
			tvCallName.setText(mCallName);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_video) {
			VdLog.i("pressed video...");
			SipCallFactory.getInstance().answerVideo(mHandle);
		} else if (v.getId() == R.id.tv_voice) {
			VdLog.i("pressed voice...");
			SipCallFactory.getInstance().answerAudio(mHandle);
		} else if (v.getId() == R.id.tv_reject) {
			VdLog.i("pressed reject...");
			SipCallFactory.getInstance().reject(mHandle);
			// Only reject finishes the host activity. Answering leaves it running.
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the ringtone started in onViewCreated.
		MediaManager.getInstance().stop();
	}

	@Override
	public void update(Observable observable, Object data) {
		// The observable must be a VdObserver, otherwise this cast throws, and VdObserver works
		// out the update type from data.
		int type = ((VdObserver) observable).getType(data);
		switch (type) {
		// 呼叫方名称已更新
		case SipCallActivity.TYPE_CALL_NAME:
			// The label is null until initView has run, so a name update that arrives earlier is
			// dropped.
			if (tvCallName != null) {
				tvCallName.setText((String) data);
			}
			break;

		}
	}
}
