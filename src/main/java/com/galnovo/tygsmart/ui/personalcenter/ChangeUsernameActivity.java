/*
 * Lets the user change their nickname. setupViews fills the editor from the stored NickName, or
 * from UserName when no nickname is stored, and wires both save buttons to saveNickname.
 * saveNickname checks the input. When the nickname has changed, it sends a full user-info update
 * through UUMS, filling the other profile fields from preferences. On an ok response it writes the
 * fields back to preferences, posts an EventBus event and closes the screen. setupViews reads the
 * annotated view fields, so it can only run after those views are bound.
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

@EActivity(R.layout.activity_change_nickname)
public class ChangeUsernameActivity extends BaseInjectActivity implements FailContinuation.PlatformExceptionListener {
    private static final String TAG = ChangeUsernameActivity.class.getSimpleName();

    UUMS uumsService = MerchantApp.getInstance().getUums();

    @ViewById(R.id.editor)
    NoEmojiEditText nicknameEditor;
    @ViewById(R.id.editor_tv)
    TextView titleLabel;

    Button confirmButton;

    /**
     * The name shown when the screen opened. saveNickname compares the edited text with it so it
     * can skip the server call when nothing changed.
     */
    String nickName;

    @AfterViews
    public void setupViews() {

        setCustomTitle("昵称");
        View view = View.inflate(this, R.layout.title_bar_btns, null);
        titleCustom.addView(view);
        // btn_one belongs to the title-bar layout inflated just above, so this lookup only finds
        // it after addView.
        this.confirmButton = (Button) this.findViewById(R.id.btn_one);
        // The title-bar button stays hidden, so the visible btn_save in the body is what normally
        // triggers saveNickname.
        confirmButton.setVisibility(View.GONE);
        confirmButton.setText("完成");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickname();
            }
        });

        titleLabel.setText("昵称");

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickname();
            }
        });

        // Both lookups default to an empty string, so nickName is never null and length() below is
        // always safe.
        nickName = PreferenceUtil.getString(mContext, "NickName", "");
        if (TextUtils.isEmpty(nickName)) {
            nickName = PreferenceUtil.getString(mContext, "UserName", "");
        }

        nicknameEditor.setHint("请输入昵称");
        nicknameEditor.setText(nickName);
        // Moves the caret past the last character so typing appends. For an empty or one-character
        // name the editor's default caret is kept.
        if (nickName.length() > 1) {
            nicknameEditor.setSelection(nickName.length());
        }
        nicknameEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Once the editor has focus, the window's soft-input mode keeps the keyboard
                // shown.
                if (hasFocus)
                    ChangeUsernameActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
    }

    /**
     * Rejects empty text and text longer than 13 characters with an error toast and leaves the
     * screen open. When the text equals the loaded name, it shows success and closes without
     * contacting the server.
     */
    private void saveNickname() {
        final String nickname = nicknameEditor.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showError(mContext,"昵称不能为空");
            return;
        } else if (nickname.length() > 13) {
            ToastUtil.showError(mContext,"昵称长度不能超过13个字符");
            return;
        }
        if (!nickname.equals(nickName)) {
            String email = PreferenceUtil.getString(mContext, "Email", "");
            String birthday = PreferenceUtil.getString(mContext, "Birthday", "");
            String sex = PreferenceUtil.getString(mContext, "Sex", "");
            String avatarUrl = PreferenceUtil.getString(mContext, "USER_AVATAR_URL", "");
            String signature = PreferenceUtil.getString(mContext, "Signture", "");

            // The edited nickname fills both of the first two constructor arguments. Every other
            // field is taken unchanged from preferences.
            final UserInfo userInfo = new UserInfo(nickname, nickname, birthday, sex, avatarUrl, email, signature);
            // The callback runs on Task.UI_THREAD_EXECUTOR, so toasts, setText and finish() happen
            // on the main thread. The trailing FailContinuation, given this activity as listener,
            // reports platform errors to onPlatformException.
            MerchantApp.getInstance().getUums().updateUserInfo(userInfo).onSuccess(new Continuation<ResponseJson, Void>() {
                @Override
                public Void then(Task<ResponseJson> task) throws Exception {
                    if (!task.isFaulted()) {
                        // A response whose ok() is false only shows the failure toast. Preferences
                        // and the screen stay as they were.
                        if (task.getResult().ok()) {
                            ToastUtil.showToast(mContext, "更新信息成功");
                            nicknameEditor.setText(nickname);
                            // Preferences are written before finish(), so a screen that reads them
                            // afterwards sees the new name.
                            saveUserInfo(userInfo);
                            EventBus.getDefault().post(AppEvents.CircleJoinedEvent.EVENT);
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, "更新信息失败");
                        }
                    } else {
                        ToastUtil.showToast(mContext, "更新信息失败");
                        task.getError().printStackTrace();
                    }
                    return null;
                }

            }, Task.UI_THREAD_EXECUTOR).continueWith(new FailContinuation(0,this));
        } else {
            ToastUtil.showToast(mContext, "更新信息成功");
            finish();
        }
    }

    @Override
    public void onPlatformException(int code, String message) {
        ToastUtil.showError(this, message);
    }

    /**
     * Writes the sent values back under the same keys that setupViews and saveNickname read. For
     * example, NickName and UserName both end up holding the edited nickname.
     */
    private void saveUserInfo(UserInfo userInfo) {
        PreferenceUtil.putString(mContext, "Sex", userInfo.getObj().getSex());
        PreferenceUtil.putString(mContext, "NickName", userInfo.getObj().getNickName());
        PreferenceUtil.putString(mContext, "UserName", userInfo.getObj().getUserName());
        PreferenceUtil.putString(mContext, "Birthday", userInfo.getObj().getBirthday());
        PreferenceUtil.putString(mContext, "USER_AVATAR_URL", userInfo.getObj().getImagePath());
        PreferenceUtil.putString(mContext, "Email", userInfo.getObj().getEmail());
    }


}
