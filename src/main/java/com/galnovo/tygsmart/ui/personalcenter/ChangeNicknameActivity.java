/*
 * Lets the user edit a nickname of at most 15 characters and save it to the account server.
 * initViews loads the cached nickname from preferences and wires the title-bar and save buttons to
 * saveNickname. saveNickname checks the text and does nothing when it is unchanged. Otherwise it
 * sends a UserInfo built from the cached profile with the new nickname. An ok response caches the
 * profile and closes the screen, while result code "005" shows the server's reason.
 */
package com.galnovo.tygsmart.ui.personalcenter;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.ui.widget.ToastUtil;
import com.galnovo.tygsmart.util.PreferenceUtil;
import com.galnovo.tygsmart.uums.FailContinuation;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.post.UserInfo;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_nickname)
public class ChangeNicknameActivity extends BaseInjectActivity implements FailContinuation.PlatformExceptionListener {

    private static final String TAG = "ChangeNicknameActivity";
    UUMS uumsClient = MerchantApp.getInstance().getUums();

    Button finishButton;

    @ViewById
    NoEmojiEditText editor;

    /**
     * Nickname as last cached; saveNickname compares the editor text with it to skip unchanged
     * input.
     */
    String nickname;

    /**
     * ChangeNicknameActivity_ assigns editor before calling this, so the editor is set when it
     * runs.
     */
    @AfterViews
    public void initViews() {

        setCustomTitle("用户名");
        View titleView = View.inflate(this, R.layout.title_bar_btns, null);
        titleCustom.addView(titleView);

        finishButton = (Button)findViewById(R.id.btn_one);
        // Hidden, so btn_save is the visible way to save; both buttons run saveNickname.
        finishButton.setVisibility(View.GONE);
        finishButton.setText("完成");
        finishButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                saveNickname();
            }
        });

        View saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveNickname();
            }
        });
        // With nothing cached this is an empty string, giving a length of 0 and a cursor at the
        // start.
        nickname = PreferenceUtil.getString(mContext, "NickName", "");
        editor.setHint("请输入昵称");
        editor.setText(nickname);
        int nickNameLen = nickname.length();
        // The cursor is capped at 15, so for an 18-character nickname it sits after the 15th
        // character.
        if (nickNameLen <= 15)
        {
            editor.setSelection(nickNameLen);
        }
        else
        {
            // A longer cached nickname only gets this warning here; saveNickname rejects anything
            // over 15 characters, so the user must shorten it before a save can succeed.
            Toast.makeText(mContext, "昵称超过15个字\n超出部分已清除", Toast.LENGTH_LONG).show();
            editor.setSelection(15);
        }

        editor.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            public void onFocusChange(View view, boolean hasFocus)
            {

                if (hasFocus) {
                    // Keeps the soft keyboard showing whenever the editor gains focus.
                    ChangeNicknameActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    private void saveNickname() {

        final String newNickname = this.editor.getText().toString();
        // Empty input and more than 15 characters are refused with a warning: 15 characters pass,
        // 16 do not.
        if (TextUtils.isEmpty(newNickname)) {
            ToastUtil.showWarning(mContext, "昵称不能为空");
            return;
        } else if (newNickname.length() > 15) {
            ToastUtil.showWarning(mContext, "昵称长度不能超过15个字符");
            return;
        }

        // Unchanged input gives no toast and leaves the screen open.
        if (!newNickname.equals(nickname)) {
            final String email = PreferenceUtil.getString(mContext, "Email", "");
            final String userName = PreferenceUtil.getString(mContext, "UserName", "");
            final String birthday = PreferenceUtil.getString(mContext, "Birthday", "");
            final String sex = PreferenceUtil.getString(mContext, "Sex", "");
            final String imagePath = PreferenceUtil.getString(mContext, "USER_AVATAR_URL", "");
            final String signature = PreferenceUtil.getString(mContext, "Signture", "");

            // All other fields come from the cached preferences, so only the nickname differs from
            // the cached profile; a missing key sends an empty string.
            final UserInfo userInfo = new UserInfo(userName, newNickname, birthday, sex,
                    imagePath, email, signature);

            // The continuation runs on the UI thread only when the request itself succeeded. A
            // failed request passes to UUMS.REQUEST_FAILED_CONTINUATION rather than to this
            // activity's onPlatformException.
            MerchantApp.getInstance().getUums().updateUserInfo(userInfo)
                    .onSuccess(new Continuation<ResponseJson, Void>() {

                        @Override
                        public Void then(Task<ResponseJson> task)
                                throws Exception {

                            ResponseJson response = task.getResult();
                            if (response.ok()) {
                                ToastUtil.show(mContext, "保存成功");
                                editor.setText(newNickname);
                                cacheUserInfo(userInfo);
                                finish();

                            }else if("005".equals(response.getResult())){
                                // The subclass's showMsg reposts to the main thread, so the reason
                                // appears after this continuation returns.
                                showMsg(response.getReason());
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR)
                    .continueWith(UUMS.REQUEST_FAILED_CONTINUATION);

        }
    }

    @Override
    public void onPlatformException(int type, String msg) {

        ToastUtil.showWarning(this, msg);
    }

    /**
     * Unlike the signature screen, this does not rewrite the Signture key; the signature that was
     * sent is the cached value anyway.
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
    }
}
