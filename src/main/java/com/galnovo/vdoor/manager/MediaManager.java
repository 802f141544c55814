/*
 * Plays call, ringback and door tones, with optional vibration. play only records the tone type
 * and posts a runnable to run after 500 ms. When the runnable runs, it reads the system ringer
 * mode and starts nothing, vibration only, or ringtone plus vibration. Looping chains two
 * MediaPlayers with setNextMediaPlayer and prepares a fresh successor on each completion. stop
 * releases both players, cancels vibration and removes any pending runnable.
 */
package com.galnovo.vdoor.manager;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.galnovo.vdoor.R;
import com.galnovo.vdoor.VdoorKit;
import com.galnovo.vdoor.util.VdLog;

/**
 * 这个类用来管理 SIP 呼入呼出的 电话铃声
 */
public class MediaManager {
    /**
     * Read in createMediaPlayer: "callback" and "door" each pick their own raw resource, and any
     * other value picks the default.
     */
    private String mRingtoneType = "call";
    private Vibrator mVibrator;
    private MediaPlayer mMediaPlayer;  // 主 mediaplayer 对象，用来播放铃音和循环播放
    private MediaPlayer mMediaNextPlayer; // 下一个播放器，用于循环播放
    private Handler mHandler;
    private CallingRunable mCallingRunable;
    /**
     * Kept across calls, so the one-argument play reuses whatever the last two-argument call set;
     * it starts as true.
     */
    private boolean needVibrator = true;
    /**
     * The same instance is passed to requestAudioFocus and abandonAudioFocus so the right
     * registration is released; focus changes are ignored.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };

    public MediaManager() {
        mHandler = new Handler();
        mCallingRunable = new CallingRunable();
    }

    private static MediaManager instance;

    public static MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    /**
     * 播放内置电话铃音和内置门铃音
     *
     * @param ringtoneRes 音乐类型
     */
    public void play(final String ringtoneRes) {
        this.mRingtoneType = ringtoneRes;
        // The type is read only when the runnable runs 500 ms later, so it reflects the latest
        // play call at that moment.
        mHandler.postDelayed(mCallingRunable, 500);
    }

    /**
     * 播放内置电话铃音和内置门铃音
     *
     * @param ringtoneRes 音乐类型
     * @param needVibrator 是否震动
     */
    public void play(final String ringtoneRes, boolean needVibrator) {
        this.needVibrator = needVibrator;
        play(ringtoneRes);
    }


    /**
     * 停止播放
     */
    public void stop() {
        stopRingtone();
        stopViberate();

        // Removing the runnable cancels a play whose 500 ms delay has not yet passed.
        mHandler.removeCallbacks(mCallingRunable);
    }

    /**
     * 开始呼入铃音
     */
    private void startRingtone() {
        mMediaPlayer = createMediaPlayer();
        if (mMediaPlayer == null) {
            Log.i("meida manager", "创建音频播放失败，忽略...");
            return;
        }

        // The successor is created before start so that playback moves to it without a gap when
        // the first player finishes.
        prepareNextPlayer();
        mMediaPlayer.start();
    }

    /**
     * 创建铃音播放器
     */
    private MediaPlayer createMediaPlayer() {
        // Example: type "door" selects R.raw.doorbell, while "call" or any unknown type keeps
        // R.raw.canon.
        int toneId = R.raw.canon;  // 默认电话铃音canon

        switch (mRingtoneType) {
            case "callback":// 内置回铃音
                toneId = R.raw.ringback;
                break;
            case "door":  // 内置门铃音
                toneId = R.raw.doorbell;
                break;
        }

        MediaPlayer mp = null;

        try {
            // MediaPlayer.create returns null when creation fails; either that or an exception
            // leads to the fallback below.
            mp = MediaPlayer.create(VdoorKit.client(), toneId);
        } catch (Exception e) {
            e.printStackTrace();
            mp = null;
        }

        // Fallback: looks up a raw resource named "doorbell" in the host package by name and
        // prepares it synchronously.
        if (mp == null) {
            try {
                // 如果未找到音频，使用默认的门铃音
                mp = new MediaPlayer();
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);


                Resources resources = VdoorKit.client().getResources();
                String packageName = VdoorKit.client().getPackageName();

                // getIdentifier returns 0 when no such resource exists, so the data source is set
                // only for a positive id.
                int push_resid = resources.getIdentifier("doorbell", "raw", packageName);
                if (push_resid > 0) {
                    Uri uri = Uri.parse("android.resource://" + packageName + "/raw/" + push_resid);
                    mp.setDataSource(VdoorKit.client(), uri);
                    mp.prepare();
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (mp != null) {
                    mp.release();
                }
                mp = null;
            }
        }


        return mp;
    }




    // only for loop
    private void prepareNextPlayer() {
        // Each call builds a new successor from the current tone type and links it behind the
        // current player. On completion, the finished player is released, the successor becomes
        // current and the cycle repeats, so at most two players exist at a time.
        mMediaNextPlayer = createMediaPlayer();
        mMediaPlayer.setNextMediaPlayer(mMediaNextPlayer);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
                mMediaPlayer = mMediaNextPlayer;
                prepareNextPlayer();
            }
        });
    }

    /**
     * 停止呼入铃音
     */
    private void stopRingtone() {
        // isPlaying is checked before stop; each player is then released and its field cleared, so
        // a later stop does nothing.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (mMediaNextPlayer != null) {
            if (mMediaNextPlayer.isPlaying())
                mMediaNextPlayer.stop();
            mMediaNextPlayer.release();
            mMediaNextPlayer = null;
        }
    }

    /**
     * 开始震动
     */
    private void startVibrate() {
        if (!needVibrator) {
            return;
        }
        if (mVibrator == null) {
            mVibrator = (Vibrator)VdoorKit.client().getSystemService(
                    Context.VIBRATOR_SERVICE);
        }
        // With repeat index 0 the pattern loops: wait 1000 ms, vibrate for 1500 ms, and repeat
        // until cancel.
        long[] pattern = {
                1000, 1500   // OFF/ON/OFF/ON....
        };
        mVibrator.vibrate(pattern, 0);
    }

    /**
     * 停止震动
     */
    private void stopViberate() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    private void handleRingMode(int ringerMode) {
        // 先停止 铃音
        stopRingtone();
        // 再停止 震动
        stopViberate();

        // Both outputs are stopped first so a repeated run never overlaps players; ringer modes
        // other than the three listed start nothing.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT: // 静音
                break;
            case AudioManager.RINGER_MODE_VIBRATE: //震动
                startVibrate();
                break;
            case AudioManager.RINGER_MODE_NORMAL: // 声音+震动
                startRingtone();
                startVibrate();
                break;
        }
    }

    // 获取音频焦点
    public void requestAudioFocus() {
        VdLog.i("requestAudioFocus");
        AudioManager audioManager = (AudioManager)VdoorKit.client().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    // 放弃音频焦点
    public void abandonAudioFocus() {
        VdLog.i("abandonAudioFocus");
        AudioManager audioManager = (AudioManager)VdoorKit.client().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(audioFocusChangeListener);
    }

    // 内部运行实体
    class CallingRunable implements Runnable {

        /**
         * Runs on the looper of the thread that created the Handler in the constructor.
         */
        @Override
        public void run() {
            AudioManager audio = (AudioManager)VdoorKit.client().getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audio.getRingerMode();

            handleRingMode(ringerMode);
        }
    }

}
