/*
 * Shows a full-width panel at the bottom of the screen with a cancel button and two choices, open
 * the camera or select a picture. The constructor inflates the layout, then points all three views
 * at this dialog's onClick. onClick reports the choice to the listener given through setListener
 * and then dismisses, while cancel only dismisses.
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

public class SelectFacePicDialog extends Dialog implements View.OnClickListener {
	private View contentView;
	private Button cancelButton;
	TextView openCameraView, selectPicView;
	/**
	 * May stay null, in which case a click only dismisses the dialog.
	 */
	private PicChoiceListener listener;

	public void setListener(PicChoiceListener listener) {
		this.listener = listener;
	}

	private Context context;

	public SelectFacePicDialog(@NonNull Context context) {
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
		openCameraView.setOnClickListener(this);
		selectPicView.setOnClickListener(this);
	}

	/**
	 * 初始化布局
	 */

	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_face_select_pic, null);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		openCameraView = (TextView) contentView.findViewById(R.id.tv_open_camera);
		selectPicView = (TextView) contentView.findViewById(R.id.tv_select_pic);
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

			case R.id.tv_open_camera:
				// The listener runs before dismiss, so it is called while the dialog is still
				// showing.
				if (listener != null) {
					listener.onOpenCamera();
				}
				dismiss();
				break;

			case R.id.tv_select_pic:
				if (listener != null) {
					listener.onSelectPic();
				}
				dismiss();
				break;
		}
	}

	public interface PicChoiceListener {
		void onOpenCamera();

		void onSelectPic();
	}
}
