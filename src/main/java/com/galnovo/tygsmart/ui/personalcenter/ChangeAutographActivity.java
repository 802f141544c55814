/*
 * Lets the user edit a personal signature of at most 20 characters and save it to the account
 * server. initViews loads the last cached signature from preferences and wires both the title-bar
 * button and the save button to saveSignature. saveSignature checks the text and skips the request
 * when nothing changed. Otherwise it sends a UserInfo built from the cached profile plus the new
 * signature. On an ok response it writes that profile back to preferences, posts an EventBus event
 * and closes the screen.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.uums.FailContinuation;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.post.UserInfo;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_autograph)
public class ChangeAutographActivity extends BaseInjectActivity
        implements FailContinuation.PlatformExceptionListener {

    private static final String TAG = "ChangeAutographActivity";
    UUMS uumsClient = MerchantApp.getInstance().getUums();

    Button finishButton;

    @ViewById
    NoEmojiEditText editor;

    @ViewById
    TextView tipView;

    /**
     * Last saved signature; saveSignature compares the editor text with it to decide whether a
     * request is needed.
     */
    String signature;

    /**
     * ChangeAutographActivity_ assigns editor and tipView before calling this, so both are set
     * when it runs.
     */
    @AfterViews
    public void initViews() {

        setCustomTitle("签名");
        View titleView = View.inflate(this, R.layout.title_bar_btns, null);
        // titleCustom is inherited; the inflated title bar provides the btn_one view looked up
        // next.
        titleCustom.addView(titleView);

        finishButton = (Button)findViewById(R.id.btn_one);
        // Hidden, so btn_save is the visible way to save; both buttons run saveSignature.
        finishButton.setVisibility(View.GONE);
        finishButton.setText("完成");
        finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveSignature();
            }
        });

        tipView.setText("签名");
        View saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveSignature();
            }
        });
        // With nothing cached this is an empty string, so the cursor below starts at position 0.
        signature = PreferenceUtil.getString(mContext, "Signture", "");
        editor.setHint("个性签名（最多显示20个字）");
        editor.setText(signature);
        editor.setSelection(signature.length());

        editor.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    private void saveSignature() {

        final String newSignature = editor.getText().toString();
        // Empty text and anything over 20 characters get a warning and no request: 20 characters
        // pass, 21 do not.
        if (TextUtils.isEmpty(newSignature)) {
            ToastUtil.showWarning(mContext, "签名不能为空");
            return;
        } else if (newSignature.length() > 20) {
            ToastUtil.showWarning(mContext, "签名长度不能超过20个字符");
            return;
        }

        // An unchanged signature still reports success and closes the screen, without a network
        // call.
        if (!newSignature.equals(signature)) {
            final String email = PreferenceUtil.getString(mContext, "Email", "");
            final String nikeName = PreferenceUtil.getString(mContext, "NickName", "");
            final String birthday = PreferenceUtil.getString(mContext, "Birthday", "");
            final String sex = PreferenceUtil.getString(mContext, "Sex", "");
            final String imagePath = PreferenceUtil.getString(mContext, "USER_AVATAR_URL", "");
            final String userName = PreferenceUtil.getString(mContext, "UserName", "");

            // Every other field comes from the cached preferences, so the server gets the cached
            // profile with only the signature replaced; a missing key sends an empty string.
            final UserInfo userInfo = new UserInfo(userName, nikeName, birthday, sex,
                    imagePath, email,
                    newSignature);

            // onSuccess runs the continuation only when the request itself succeeded; a failed
            // request passes to FailContinuation, which reports through this activity's
            // onPlatformException. UI_THREAD_EXECUTOR lets the toasts, the editor update and
            // finish touch the UI.
            MerchantApp.getInstance().getUums().updateUserInfo(userInfo)
                    .onSuccess(new Continuation<ResponseJson, Void>() {

                        @Override
                        public Void then(Task<ResponseJson> task)
                                throws Exception {

                            if (!task.isFaulted()) {

                                if (task.getResult().ok()) {
                                    ToastUtil.show(mContext, "更新信息成功");
                                    signature = newSignature;
                                    editor.setText(signature);
                                    // Preferences are rewritten before finish, so screens that
                                    // read these keys afterwards see the new signature.
                                    cacheUserInfo(userInfo);
                                    EventBus.getDefault().post(AppEvents.CircleJoinedEvent.event);
                                    finish();
                                } else {
                                    ToastUtil.show(mContext, "更新信息失败");
                                }
                            } else {
                                ToastUtil.show(mContext, "更新信息失败");
                                task.getError().printStackTrace();
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR)
                    .continueWith(new FailContinuation(0, this));

        } else {
            ToastUtil.show(mContext, "更新信息成功");
            finish();
        }
    }

    @Override
    public void onPlatformException(int type, String msg) {
        ToastUtil.showWarning(this, msg);
    }

    /**
     * Writes back under the same keys saveSignature read, taking the values from the UserInfo that
     * was sent, not from the response.
     */
    private void cacheUserInfo(final UserInfo userInfo) {

        PreferenceUtil.putString(mContext, "Sex", userInfo.getObj().getSex());
        PreferenceUtil.putString(mContext, "NickName",
                userInfo.getObj().getNickName());
        PreferenceUtil.putString(mContext, "UserName",
                userInfo.getObj().getUserName());
        PreferenceUtil.putString(mContext, "Birthday",
                userInfo.getObj().getBirthday());
        PreferenceUtil.putString(mContext, "USER_AVATAR_URL",
                userInfo.getObj().getImagePath());
        PreferenceUtil.putString(mContext, "Email",
                userInfo.getObj().getEmail());
        PreferenceUtil.putString(mContext, "Signture",
                userInfo.getObj().getSignture());
    }
}
