/*
 * Shows a loading dialog with one line of text, made non-cancelable by both constructors. The
 * message is kept in a field and applied when onCreate inflates the layout. setText updates both
 * the field and, once the view exists, the text view, so it works before or after the dialog is
 * shown.
 */
package com.galnovo.tygsmart.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

public class CustomProgressDialog extends AlertDialog {
	private String message = null;

	public CustomProgressDialog(Context context, int style, String message) {
		super(context, style);
		this.message = message;
		this.setCancelable(false);
	}

	public CustomProgressDialog(Context context, String message) {
		super(context);
		this.message = message;
		this.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_tips_loading);
		tips_loading_msg = (TextView) findViewById(R.id.tips_loading_msg);
		tips_loading_msg.setText(message);
	}

	private TextView tips_loading_msg;

	public CustomProgressDialog setText(String text) {
		this.message = text;
		// before onCreate the view does not exist yet; the stored message is applied there
		if (tips_loading_msg != null) {
			tips_loading_msg.setText(text);
		}
		return this;
	}

	/**
	 * Resolves the string resource through the dialog's context and delegates to setText(String).
	 */
	public CustomProgressDialog setText(int text) {
		this.setText(this.getContext().getResources().getString(text));
		return this;
	}

}
