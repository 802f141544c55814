/*
 * Edits the alias of one number on the server, driven entirely by the INFO extra the list screen
 * builds. The editor starts with the current alias and the cursor at its end, a watcher warns once
 * the text reaches 20 characters, and the save button sends the edit and closes the screen on
 * success, leaving the list screen to reload in its onResume.
 */
package com.galnovo.tygsmart.ui.personalcenter.alternativephone;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.widget.NoEmojiEditText;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_nickname)
public class ChangeAliasNameActvity extends SlideBaseActivity {
	@ViewById(R.id.btn_save)
	Button saveButton;
	@ViewById(R.id.editor)
	NoEmojiEditText aliasEditor;
	/**
	 * Shared server client from the application instance.
	 */
	UUMS uums = MerchantApp.getInstance().getUums();

	@AfterViews
	void initView() {
		setCustomTitle("修改备注");
		Intent intent = getIntent();
		String info = intent.getStringExtra("INFO");
		// 0: pstn (or member), 1: aliasname, 2: householdSerial, 3: 1 (fixed line) or 2 (member)
		final String[] infos = info.split(",");
		// The list screen joins a null alias as the text "null", so that text is shown as an empty
		// field.
		this.aliasEditor.setText("null".equals(infos[1]) ? "" : infos[1]);
		this.aliasEditor.setHint("请输入备注名");
		// 初始光标放置
		int cursor = "null".equals(infos[1]) ? 0 : infos[1].length();
		this.aliasEditor.setSelection(cursor);
		this.aliasEditor.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only a warning: the text is not cut, and it fires already at exactly 20
				// characters.
				if (s != null && s.toString().length() >= 20) {
					showMsg("您输入的字符长度已达上限（20字），不能再输入");
				}
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Sends pstn, the edited alias, an empty third argument, the serial and the
				// trailing flag from INFO. On success (code "0") the screen finishes, and the list
				// screen reloads in its onResume.
				uums.updateAliasName(infos[0],
						ChangeAliasNameActvity.this.aliasEditor.getText()
								.toString(), "", infos[2], infos[3])
						.onSuccess(new Continuation<ResponseJson, Void>() {

							@Override
							public Void then(Task<ResponseJson> task)
									throws Exception {
								ResponseJson res = task.getResult();
								// Success needs both an ok response and code "0"; anything else
								// shows the server's reason, or a generic failure text when the
								// reason is empty.
								if (res.ok() && "0".equals(res.getCode())) {
									ChangeAliasNameActvity.this
											.showMsg("修改成功！");
									// Closing returns to the list screen.
									finish();
								} else {
									ChangeAliasNameActvity.this.showMsg(TextUtils.isEmpty(res
											.getReason()) ? "修改失败！" : res.getReason());
								}
								return null;
							}
						}).continueWith(UUMS.REQUEST_FAILED_CONTINUATION);
			}
		});
	}
}
