/*
 * Shows a full-width panel at the bottom of the screen with a cancel button and two type choices.
 * The constructor inflates the layout and points all three views at this dialog's onClick. Each
 * choice maps to an integer type code, which notifySelected passes to the listener before
 * dismissing, while cancel only dismisses.
 */
package com.galnovo.tygsmart.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

public class SelectFaceTypeDialog extends Dialog implements View.OnClickListener {
	private View contentView;
	private Button cancelButton;
	TextView faceZhView, faceJsView;
	/**
	 * May stay null, in which case a choice only dismisses the dialog.
	 */
	private TypeChoiceListener listener;

	public void setListener(TypeChoiceListener listener) {
		this.listener = listener;
	}

	private Context context;

	public SelectFaceTypeDialog(@NonNull Context context) {
		super(context, R.style.MyDialog);

		this.context = context;

		// initViews must run first, because bindListeners uses the views it looks up.
		initViews();
		bindListeners();
	}

	/**
	 * 绑定监听
	 */

	private void bindListeners() {
		cancelButton.setOnClickListener(this);
		faceZhView.setOnClickListener(this);
		faceJsView.setOnClickListener(this);
	}

	/**
	 * 初始化布局
	 */

	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_face_type, null);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		faceZhView = (TextView) contentView.findViewById(R.id.tv_face_zh);
		faceJsView = (TextView) contentView.findViewById(R.id.tv_face_js);
		setContentView(contentView);

		// The back button and a touch outside the panel also close the dialog, without calling the
		// listener.
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogWindowAnim);
		// The width and height changes take effect only after they are written back with
		// setAttributes.
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
	}

	/**
	 * 点击事件
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				this.dismiss();
				break;

			case R.id.tv_face_zh:
				// The two choices send the fixed codes 1 and 3, which reach the listener
				// unchanged.
				notifySelected(1);
				break;

			case R.id.tv_face_js:
				notifySelected(3);
				break;
		}
	}

	/**
	 * 通知调用者，并且关闭对话框
	 */

	private void notifySelected(int type) {
		// The listener runs before dismiss, so it is called while the dialog is still showing.
		if (listener != null) {
			listener.onTypeSelected(type);
		}
		dismiss();
	}

	public interface TypeChoiceListener{
		void onTypeSelected(int type);
	}
}
