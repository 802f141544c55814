/*
 * Plays one voice clip from a local path or an http URL, animates two indicators and counts down
 * the seconds given in the intent. It finishes when playback completes, fails or Back is pressed.
 * onCreate reads the extras: a local path plays at once, while an http URL starts
 * AudioDownloadTask and yields the HTTP_MARKER placeholder, and the download listener plays the
 * saved file later. onPrepared starts playback, the animations and the CountDownTimer.
 * onCompletion, onBackPressed and onPause stop the animations and release the player, and
 * onDestroy also cancels the download.
 */
package com.galnovo.tygsmart.ui.myproperty;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.FileListUnit;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.util.dialog.TipsToast;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.xmpp.AudioDownloadTask;

import org.jivesoftware.smack.packet.Message;

import java.io.File;

public class PlayAudioAcitity extends SlideBaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	private final String TAG = "PlayAudioAcitity";

	public static final String EXTRA_PATH = "key_path";
	public static final String EXTRA_LONG = "key_long";

	public static final int REQUEST_CODE = 1050;

	/**
	 * Placeholder that getAudioPath returns while a download runs, telling onCreate not to play
	 * yet.
	 */
	private final String HTTP_MARKER = "Http";
	
	private TextView recordButton;

	private TextView tipsView;

	/**
	 * 0 means no length was given; the tips text is then hidden and no countdown runs.
	 */
	private int durationSeconds;

	private MediaPlayer mediaPlayer;

	private TextView leftIndicator;

	private TextView rightIndicator;
	
	private String audioPath = null;

	private CountDownTimer countDownTimer = null;

	private AudioDownloadTask audioDownloadTask = null;
	
	private AnimationDrawable leftAnimation = null;
	private AnimationDrawable rightAnimation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_free_ask_recorder);
		this.hideTitle();
		
		audioPath = getAudioPath();
		durationSeconds = getDurationSeconds();
		
		if(audioPath == null){
			TipsToast.showWithIcon(this, "播放失败", R.drawable.tips_error);
			finish();
		}
		findViews();
		// A downloaded clip is started from downloadListener instead.
		if(!HTTP_MARKER.equals(audioPath)){
			playAudio(audioPath);
		}
		// The indicator backgrounds must be AnimationDrawables; the prepared callback comes
		// through the looper after onCreate returns, so these fields are set before
		// startAnimations uses them.
		leftAnimation = (AnimationDrawable) leftIndicator.getBackground();
		rightAnimation = (AnimationDrawable) rightIndicator.getBackground();
	}
	
	private int getDurationSeconds(){
		Intent mIntent = getIntent();
		if(mIntent != null){
			int mDurationSeconds = mIntent.getIntExtra(EXTRA_LONG, 0);
			// A missing or non-positive extra becomes 0.
			if(mDurationSeconds > 0){
				return mDurationSeconds;
			}
			else {
				return 0;
			}
		}
		else {
			return 0;
		}
	}

	private String getAudioPath(){
		Intent mIntent = getIntent();
		if(mIntent != null){
			String mAudioPath = mIntent.getStringExtra(EXTRA_PATH);
			if(mAudioPath != null && mAudioPath.indexOf("http://") == -1){
				return mAudioPath;
			}
			else if(mAudioPath != null && mAudioPath.indexOf("http://") != -1){
				LogUtil.d(TAG, "网络格式");
				FileListUnit fileListUnit = new FileListUnit();
				fileListUnit.setType(2);
				fileListUnit.setFileUrl(mAudioPath);
				audioDownloadTask = new AudioDownloadTask(fileListUnit);
				audioDownloadTask.setDownloadListener(downloadListener);
				audioDownloadTask.execute(new String[]{fileListUnit.getFileUrl()});
				// The URL itself is not returned; playback waits for onDownloaded.
				return HTTP_MARKER;
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}
	
	private void findViews() {
		recordButton = (TextView) findViewById(R.id.free_ask_recorder);
		tipsView = (TextView) findViewById(R.id.free_ask_recorder_tips);
		// Shows the full length first, for example 12 as "12s".
		if(durationSeconds != 0){
			tipsView.setText(durationSeconds + "s");
		}
		
		rightIndicator = (TextView) findViewById(R.id.free_ask_recorder_right);
		leftIndicator = (TextView) findViewById(R.id.free_ask_recorder_left);
		
	}
	
	private void playAudio(String filePath){

		if (durationSeconds == 0) {
			tipsView.setVisibility(View.GONE);
		}

		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			mediaPlayer.reset();
			mediaPlayer.release();
		}

		// The listeners are set before prepare, so a successful prepare leads to onPrepared.
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);

		try {
			mediaPlayer.setDataSource(filePath);
			// prepare() blocks until ready, so a bad path or unsupported format ends up in the
			// catch below.
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			TipsToast.showWithIcon(this, "播放失败", R.drawable.tips_error);
			finish();
		}
		
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		mediaPlayer.start();
		recordButton.setPressed(true);
		rightIndicator.setVisibility(View.VISIBLE);
		leftIndicator.setVisibility(View.VISIBLE);
		startAnimations();

		if (durationSeconds == 0) {
			return;
		}

		// Example: 5 seconds gives a 5000 ms timer with 1000 ms ticks; the first tick shows "5s",
		// a later tick at 3990 ms floors to "3s", and onFinish sets "0s".
		countDownTimer = new CountDownTimer(durationSeconds * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tipsView.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				tipsView.setText("0s");
			}
		}.start();

	}

	@Override
	public void onBackPressed() {
		stopAnimations();
		releasePlayer();
		finish();
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		stopAnimations();
		releasePlayer();
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		TipsToast.showWithIcon(this, "播放失败", R.drawable.tips_error);
		finish();
		// Returning false makes MediaPlayer also call onCompletion, which stops the animations and
		// releases the player.
		return false;
	}

	/**
	 * 释放播放器
	 */
	private void releasePlayer() {
		// The null check and nulling the field let onPause, onCompletion and onDestroy each call
		// this in turn.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The player is released, not paused, so returning to the screen does not resume playback.
		stopAnimations();
		releasePlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (audioDownloadTask != null) {
			// Cancels a download still in progress so it does not lead to playback after the
			// activity is destroyed.
			audioDownloadTask.cancel(true);
		}
		releasePlayer();
	}

	private void startAnimations(){
		// The isRunning checks keep a repeated call from restarting a running animation.
		if (!leftAnimation.isRunning()) {
			leftAnimation.start();
		}

		if (!rightAnimation.isRunning()) {
			rightAnimation.start();
		}
	}
	
	private void stopAnimations(){
		if (leftAnimation.isRunning()) {
			leftAnimation.stop();
		}

		if (rightAnimation.isRunning()) {
			rightAnimation.stop();
		}
	}
	
	private AudioDownloadTask.DownloadListener2 downloadListener = new AudioDownloadTask.DownloadListener2() {

		@Override
		public void onDownloaded(AudioDownloadTask task, Message message) {
			LogUtil.d(TAG, "Message:" + message.getBody());
			File file = task.getFile();
			// A download with no file is treated as a playback failure and closes the screen.
			if (file == null) {
				TipsToast.showWithIcon(PlayAudioAcitity.this, "播放失败", R.drawable.tips_error);
				finish();
				return;
			}
			String path = file.getAbsolutePath();
			LogUtil.d(TAG, "下载的音频路径：" + path);
			audioPath = path;
			// getAbsolutePath gives a non-null string, so this plays the downloaded file.
			if(audioPath != null){
				playAudio(audioPath);
			}
		}
	};

}
