/*
 * Gesture-unlock screen: LockPatternView reports each finished stroke to patternListener, which
 * checks it against the saved pattern and, on a match, returns RESULT_OK and finishes. Wrong
 * patterns of four or more cells count toward a limit of five; below the limit the drawing clears
 * after two seconds, and at the limit input is disabled and, two seconds later, a 30-second
 * countdown starts that re-enables input and resets the count. The activity handler carries both
 * the lockout start and the double-back-to-exit reset, and onDestroy removes the pending lockout
 * and cancels any running countdown. Two links lead back to login, either by wiping the gesture
 * password or by blanking the stored account.
 */
package com.galnovo.tygsmart.ui.lock;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.controller.AppManager;
import com.galnovo.tygsmart.controller.AppSettings;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.widget.LockPatternView;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;

import java.util.List;

public class UnlockGesturePasswordActivity extends SlideBaseActivity {

	private static final String logTag = UnlockGesturePasswordActivity.class.getSimpleName();
	private Context activityContext;
	//手势密码错误次数
	private int wrongAttempts = 0;
	private LockPatternView patternView;
	//倒计时
	private CountDownTimer lockoutTimer = null;
	private TextView statusText;
	private TextView forgetAccountText;
	private TextView otherAccountText;
	private Animation shakeAnimation;
	private Handler handler = new Handler();
	/**
	 * Set by the first back press; clearExitRunnable resets it after one second, so leaving needs
	 * a second press inside that window.
	 */
	private boolean exitPending = false;
	private ImageView avatarView;

	private Runnable clearExitRunnable = new Runnable() {
		@Override
		public void run() {
			exitPending = false;
		}
	};
	private Runnable clearPatternRunnable = new Runnable() {
		@Override
		public void run() {
			patternView.clearPattern();
		}
	};
	protected LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {

		@Override
		public void onPatternStart() {
			// Cancels a clear still pending from the last failure so it cannot wipe the stroke now
			// being drawn.
			patternView.removeCallbacks(clearPatternRunnable);
			resetHint();
		}

		@Override
		public void onPatternCleared() {
			patternView.removeCallbacks(clearPatternRunnable);
		}

		@Override
		public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
			if (pattern == null)
				return;
			if (AppSettings.getInstance().getPatternManager().checkPattern(pattern)) {
				patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				setResult(RESULT_OK);
				LogUtil.info(logTag, "解锁成功");
				finish();
			} else {
				patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				// Strokes under four cells only get a toast and do not count toward the limit,
				// though they still show as wrong and are cleared later.
				if (pattern.size() >= 4) {
					wrongAttempts++;
					// Example: the third counted failure leaves retry at 2; the fifth leaves 0,
					// which also shows the 30-second toast. Past five, retry would be negative and
					// the text is left alone.
					int retry = 5 - wrongAttempts;
					if (retry >= 0) {
						if (retry == 0)
							ToastUtil.show(activityContext, "您已5次输错密码，请30秒后再试");
						statusText.setText("密码错误，还可以再输入" + retry + "次");
						statusText.setTextColor(Color.RED);
						statusText.startAnimation(shakeAnimation);
					}
				} else {
					ToastUtil.show(activityContext, "输入长度不够，请重试");
				}
				// At five failures input stops at once, and the countdown is posted on the
				// activity handler so onDestroy can remove it; otherwise the stroke is cleared
				// through the view's own queue.
				if (wrongAttempts >= 5) {
					patternView.setEnabled(false);
					handler.postDelayed(lockoutRunnable, 2000);
				} else {
					patternView.postDelayed(clearPatternRunnable, 2000);
				}

			}
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
		}

		private void resetHint() {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLoginCheck(false);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		LogUtil.info(logTag, "onCreate");

		super.onCreate(savedInstanceState);
		activityContext = this;

		setContentView(R.layout.gesturepassword_unlock);

		hideTitle();

		forgetAccountText = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
		otherAccountText = (TextView) findViewById(R.id.gesturepwd_other_account);
		patternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		patternView.setOnPatternListener(patternListener);
		patternView.setFeedbackEnabled(true);

		statusText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

		avatarView = (ImageView) findViewById(R.id.gesturepwd_unlock_face);
		// An empty string is the default when no avatar address is saved; the launcher icon
		// resource is passed to the loader along with it.
		String avatar = PreferenceUtil.getString(activityContext, "USER_AVATAR_URL", "");
		ImageLoader.displayImage(avatar, avatarView, R.drawable.ic_launcher, activityContext);

		bindClickListeners();

		// Sends the user to login when gesture unlock is off; this activity is not finished here.
		if (!AppSettings.getInstance().isGesturePasswordEnabled()) {
			LogUtil.info(logTag, "锁屏图案未设置，未登录?");
			AppManager.getInstance().goToLogin(this);
		}
	}

	/**
	 * 忘记密码、选择其他账户逻辑
	 */
	private void bindClickListeners() {

		forgetAccountText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing when no pattern is saved. On confirm it clears the pattern, turns
				// the feature off, blanks the stored password, then goes to login and finishes.
				if (AppSettings.getInstance().getPatternManager().hasSavedPattern()) {
					DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							AppSettings.getInstance().getPatternManager().clearSavedPattern();
							AppSettings.getInstance().setGesturePasswordEnabled(false);
							PreferenceUtil.putString(activityContext, "PASSWORD", "");
							AppManager.getInstance().goToLogin(UnlockGesturePasswordActivity.this);
							finish();
						}
					};
					DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					};
					showConfirmDialog("忘记密码", "点击确定将清空手势密码并重新登录！", "确定", confirmListener, "取消", cancelListener);
				}
			}
		});

		otherAccountText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blanks the stored account and password before login; the saved gesture pattern
				// and its enabled flag are kept, and this activity stays open.
				PreferenceUtil.putString(activityContext, "ACCOUNT", "");
				PreferenceUtil.putString(activityContext, "PASSWORD", "");
				AppManager.getInstance().goToLogin(UnlockGesturePasswordActivity.this);
			}
		});
	}

	@Override
	public void onBackPressed() {
		LogUtil.info(logTag, "onBackPressed()");
		if (exitPending) {
			AppManager.getInstance().exitApp(this);
		} else {
			ToastUtil.show(this, "再按一次，退出程序");
			exitPending = true;
			handler.postDelayed(clearExitRunnable, 1000);
		}
	}

	Runnable lockoutRunnable = new Runnable() {
		@Override
		public void run() {
			patternView.clearPattern();
			patternView.setEnabled(false);
			// With 30001 ms and one-second ticks, the first tick sees about 30001 ms and shows 29;
			// once less than two seconds remain, lockTime is 0 and the prompt and white colour
			// return before onFinish re-enables input.
			lockoutTimer = new CountDownTimer(30001L, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					int lockTime = (int) (millisUntilFinished / 1000) - 1;
					if (lockTime > 0) {
						statusText.setText(lockTime + " 秒后重试");
					} else {
						statusText.setText("请绘制手势密码");
						statusText.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					patternView.setEnabled(true);
					// Resetting here gives the user a fresh five counted attempts after each
					// lockout.
					wrongAttempts = 0;
				}
			}.start();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a lockout that was posted but not yet started from creating a timer after the
		// screen is gone.
		handler.removeCallbacks(lockoutRunnable);
		if (lockoutTimer != null) {
			lockoutTimer.cancel();
		}
	}

}
