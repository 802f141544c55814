/*
 * Lets the user edit the nickname. The editor starts with the current nickname, or the user name
 * when no nickname is set. Submit checks that the text is non-empty, at most 13 characters and
 * changed, then sends an update built from the stored profile. The screen closes only when a
 * TygUpdateUserInfo event arrives on the main thread, which is why it registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.galnovo.tygsmart.ui.me.set_up;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.UpdateUserInfoBody;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.dialog.TipsToast;

import de.greenrobot.event.EventBus;

public class ChangeUsernameActivity extends SlideBaseActivity {
    private final String TAG = getClass().getSimpleName();

    private NoEmojiEditText editor;

    private TextView editor_tv;

    /**
     * Name shown at start; submit compares the edited text against it to skip unchanged edits.
     */
    private String oldUserName;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        initViews();
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        addCommonLayout(R.layout.activity_change_nickname, "修改昵称");

        editor = (NoEmojiEditText) findViewById(R.id.editor);

        editor_tv = (TextView) findViewById(R.id.editor_tv);
        editor_tv.setText("昵称");

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // Falls back to the account user name when the nickname is empty or null.
        oldUserName = Global.userInfo.getObj().getNickName();
        if (TextUtils.isEmpty(oldUserName)) {
            oldUserName = Global.userInfo.getObj().getUserName();
        }
        editor.setHint("请输入昵称");
        editor.setText(oldUserName);
        // Puts the cursor after the last character; skipped for names of 0 or 1 characters.
        if (oldUserName.length() > 1) {
            editor.setSelection(oldUserName.length());
        }

        // When the editor gains focus, the soft keyboard is requested to stay visible.
        editor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }

            }
        });

    }

    private void submit() {
        String newUserName = editor.getText().toString();
        if (TextUtils.isEmpty(newUserName)) {
            TipsToast.showSimpleShort(this, "昵称不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // 长度限制13个字符
        if (newUserName.length() > 13) {
            TipsToast.showSimpleShort(
                    this, "昵称长度不能超过13个字符",
                    Toast.LENGTH_SHORT);
            return;
        }
        if (!newUserName.equals(oldUserName)) {
            // Copies the other profile fields from Global.userInfo so the update resends them
            // unchanged; the new text is set as both the nickname and the user name.
            UpdateUserInfoBody body = new UpdateUserInfoBody();
            UpdateUserInfoBody.Obj obj = new UpdateUserInfoBody.Obj();
            obj.setBirthday(Global.userInfo.getObj().getBirthday());
            obj.setEmail(Global.userInfo.getObj().getEmail());
            obj.setSex(Global.userInfo.getObj().getSex());
            obj.setImagePath(Global.userInfo.getObj().getImagePath());
            obj.setNickName(newUserName);
            obj.setSignture(Global.userInfo.getObj().getSignture());
            obj.setUserName(newUserName);
            body.setObj(obj);
            // The result is not handled here; completion arrives as the event handled below.
            RxjavaRetrofitNetworkUtils.updateUserInfoServlet(this, body);

        } else {
            TipsToast.showSimpleShort(this, "昵称未修改", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Called by EventBus on the main thread; closing the screen is its only action.
     */
    public void onEventMainThread(ALLEvents.TygUpdateUserInfo event) {
        finish();
    }
}
