/*
 * Builds one of three dialogs from a single layout: a titled message, a confirm dialog or a
 * text-input dialog. Builder setters store texts, colours, backgrounds, listeners and input
 * options, and create() reads them once to configure the views. It then sizes the window to 80% of
 * the screen width. A non-null input button text switches to input mode, which ignores the
 * positive and negative button texts, listeners and colours. Otherwise those settings choose
 * between two buttons, one button, or a default button that just dismisses. When only one button
 * ends up visible, it gets the single-button background.
 */
package com.galnovo.tygsmart.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Called by the input dialog's confirm button with the dialog and the current text; the dialog
	 * stays open unless the listener dismisses it.
	 */
	public static interface OnInputClickListner {
		public void onClick(Dialog dialog, String input);
	}

	public static class Builder {
		private Context context;
		private boolean cancelable = true;
		private String title;
		/**
		 * Each setMessage overload clears the other field, so at most one of message and
		 * messageSpanned holds a value when create() runs.
		 */
		private CharSequence message;
		private Spanned messageSpanned;
		private String hintMessage = null;
		/**
		 * 0 keeps the message view's own alignment; any other value is passed to setTextAlignment,
		 * and only for a spanned message.
		 */
		private int textAlignment;
		private String positiveButtonText;
		private String negativeButtonText;
		private String inputButtonText;
		private String inputHintText;
		private String inputDefaultText;

		private Drawable positiveButtonBackgroundResource = null;
		private Drawable negativeButtonBackgroundResource = null;
		private String mPositiveButtonTextColor = null;
		private String mNegativeButtonTextColor = null;

		private InputFilter[] filters;
		/**
		 * A value of 0 or less adds no length limit.
		 */
		private int inputMaxLength;

		/**
		 * -1 keeps the input type from the layout; any value of 0 or more is applied.
		 */
		private int inputType = -1;
		private boolean singleLine = false;

		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private OnInputClickListner inputButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			messageSpanned = null;
			return this;
		}

		/**
		 * Chosen over the CharSequence overload when the argument's static type is Spanned; such
		 * text gets textAlignment but no link movement method.
		 */
		public Builder setMessage(Spanned message) {
			messageSpanned = message;
			this.message = null;
			return this;
		}

		/**
		 * Returns void, so it cannot be chained; these filters replace the input's own filters
		 * before any max-length filter is appended.
		 */
		public void setFilters(InputFilter[] filters) {
			this.filters = filters;
		}

		/**
		 * Resolves the resource through the builder's context at once; toString drops any styling
		 * in the resource text.
		 */
		public Builder setMessage(int message) {
			this.message = context.getText(message).toString();
			messageSpanned = null;
			return this;
		}

		public Builder setHintMessage(int message) {
			hintMessage = context.getText(message).toString();
			return this;
		}

		public Builder setHintMessage(String message) {
			hintMessage = message;
			return this;
		}

		public Builder setTitle(int title) {
			this.title = context.getText(title).toString();
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = context.getText(positiveButtonText).toString();
			positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButtonBackground(Drawable resid) {
			this.positiveButtonBackgroundResource = resid;
			return this;
		}

		/**
		 * Expects a string accepted by Color.parseColor, such as "#FF8800"; an unparseable value
		 * makes create() throw IllegalArgumentException, while null or empty keeps the layout
		 * colour.
		 */
		public Builder setPositiveButtonTextColor(String resid) {
			this.mPositiveButtonTextColor = resid;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = context.getText(negativeButtonText).toString();
			negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButtonBackground(Drawable resid) {
			this.negativeButtonBackgroundResource = resid;
			return this;
		}

		public Builder setNegativeButtonTextColor(String resid) {
			this.mNegativeButtonTextColor = resid;
			return this;
		}

		/**
		 * A non-null name puts create() into input mode, where the positive and negative texts,
		 * listeners and colours are not used, though custom backgrounds still are.
		 */
		public Builder setInputButton(String inputButtonName, OnInputClickListner listener) {
			inputButtonText = inputButtonName;
			inputButtonClickListener = listener;
			return this;
		}

		public Builder setInputDefaultText(String text) {
			inputDefaultText = text;
			return this;
		}

		public Builder setInputHintText(String text) {
			inputHintText = text;
			return this;
		}

		public Builder setInputMaxLength(int length) {
			inputMaxLength = length;
			return this;
		}

		public Builder setInputType(int type) {
			inputType = type;
			return this;
		}

		public Builder setSingleLine(boolean isSingleLine) {
			singleLine = isSingleLine;
			return this;
		}

		public Builder setTextAlignment(int alignment) {
			textAlignment = alignment;
			return this;
		}

		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			// Besides the standard Dialog meaning, a false value also hides the cancel button in
			// input mode.
			dialog.setCancelable(cancelable);
			View layout = inflater.inflate(R.layout.dialog_custom, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// The title line is made INVISIBLE rather than GONE, so it keeps its space while the
			// title text is removed.
			if (title == null || TextUtils.isEmpty(title)) {
				((TextView) layout.findViewById(R.id.title)).setVisibility(View.GONE);
				layout.findViewById(R.id.title_line).setVisibility(View.INVISIBLE);
			} else {
				((TextView) layout.findViewById(R.id.title)).setText(title);
			}

			// The message area is shown when either kind of message is present; which view fills
			// it is decided further down.
			if ((TextUtils.isEmpty(message) && messageSpanned == null)) {
				layout.findViewById(R.id.message_layout).setVisibility(View.GONE);
			} else {
				layout.findViewById(R.id.message_layout).setVisibility(View.VISIBLE);
			}

			Button saveBtn = (Button) layout.findViewById(R.id.positiveButton);
			Button cancelBtn = (Button) layout.findViewById(R.id.negativeButton);
			final EditText etInput = (EditText) layout.findViewById(R.id.input);

			// Custom backgrounds are applied first; the single-button check near the end can
			// replace them.
			if (negativeButtonBackgroundResource != null) {
				cancelBtn.setBackground(negativeButtonBackgroundResource);
			}
			if (positiveButtonBackgroundResource != null) {
				saveBtn.setBackground(positiveButtonBackgroundResource);
			}

			if (inputButtonText != null) {
				etInput.setVisibility(View.VISIBLE);
				cancelBtn.setText("取消");
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				// A dialog that is not cancelable also hides its cancel button here.
				if (!cancelable) {
					cancelBtn.setVisibility(View.GONE);
				}

				saveBtn.setText(inputButtonText);
				saveBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the text as typed; the dialog is not dismissed here.
						inputButtonClickListener.onClick(dialog, etInput.getText().toString());
					}
				});

				if (inputHintText != null) {
					etInput.setHint(inputHintText);
				}

				if (filters != null) {
					etInput.setFilters(filters);
				}
				// The length filter goes after any existing ones: with two custom filters and a
				// maximum of 20, the input ends with three filters and the length limit last.
				if (inputMaxLength > 0) {
					InputFilter[] editFilters = etInput.getFilters();
					if (editFilters == null) {
						InputFilter[] inputfilters = { new InputFilter.LengthFilter(inputMaxLength) };
						etInput.setFilters(inputfilters);
					} else {
						InputFilter[] newFilters = new InputFilter[editFilters.length + 1];
						for (int i = 0; i < editFilters.length; i++) {
							newFilters[i] = editFilters[i];
						}
						newFilters[editFilters.length] = new InputFilter.LengthFilter(inputMaxLength);
						etInput.setFilters(newFilters);
					}
				}

				if (inputType >= 0) {
					etInput.setInputType(inputType);
				}
				if (singleLine) {
					etInput.setSingleLine(true);
				}
				if (inputDefaultText != null) {
					etInput.setText(inputDefaultText);
					// Places the cursor after the default text so typing continues from its end.
					etInput.setSelection(etInput.getText().length());
				}

				etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// Once the input gains focus, the window asks for the soft keyboard to
							// stay visible.
							dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
					}
				});
			} else {
				// Two-button mode: a null text hides its button, and a button with no listener
				// gets no click handler here.
				if (positiveButtonText != null || negativeButtonText != null) {
					if (positiveButtonText != null) {
						saveBtn.setText(positiveButtonText);
						if (!TextUtils.isEmpty(mPositiveButtonTextColor)) {
							saveBtn.setTextColor(Color.parseColor(mPositiveButtonTextColor));
						}
						if (positiveButtonClickListener != null) {
							saveBtn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
								}
							});
						}
					} else {
						saveBtn.setVisibility(View.GONE);
					}

					if (negativeButtonText != null) {
						if (!TextUtils.isEmpty(mNegativeButtonTextColor)) {
							cancelBtn.setTextColor(Color.parseColor(mNegativeButtonTextColor));
						}
						cancelBtn.setText(negativeButtonText);
						if (negativeButtonClickListener != null) {
							cancelBtn.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
								}
							});
						}
					} else {
						cancelBtn.setVisibility(View.GONE);
					}
				} else {
					// With no button text set at all, a single button labelled 确定 is shown that
					// only dismisses the dialog.
					saveBtn.setText("确定");
					saveBtn.setVisibility(View.VISIBLE);
					cancelBtn.setVisibility(View.GONE);

					saveBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}

			// A plain message gets LinkMovementMethod so that link spans in it respond to taps.
			if (!TextUtils.isEmpty(message) && messageSpanned == null) {
				TextView mgsTv = (TextView) layout.findViewById(R.id.message);
				mgsTv.setText(message);
				mgsTv.setMovementMethod(LinkMovementMethod.getInstance());
			} else if (TextUtils.isEmpty(message) && messageSpanned != null) {
				TextView mgsTv = (TextView) layout.findViewById(R.id.message);
				mgsTv.setText(messageSpanned);
				// textAlignment is applied only in this spanned branch.
				if (textAlignment != 0)
					mgsTv.setTextAlignment(textAlignment);
			} else {
				((TextView) layout.findViewById(R.id.message)).setVisibility(View.GONE);
			}

			// A null hint removes the hint view; an empty string still keeps it visible.
			if (hintMessage != null) {
				((TextView) layout.findViewById(R.id.hint_message)).setText(hintMessage);
			} else {
				((TextView) layout.findViewById(R.id.hint_message)).setVisibility(View.GONE);
			}

			// When exactly one button is visible, it gets the single-button selector, overriding
			// any custom background set earlier.
			if ((saveBtn.getVisibility() == View.GONE) && (cancelBtn.getVisibility() == View.VISIBLE)) {
				cancelBtn.setBackgroundResource(R.drawable.dialog_single_button_selector);
			} else if ((saveBtn.getVisibility() == View.VISIBLE) && (cancelBtn.getVisibility() == View.GONE)) {
				saveBtn.setBackgroundResource(R.drawable.dialog_single_button_selector);
			}

			dialog.setContentView(layout);

			WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int width = m.getDefaultDisplay().getWidth();
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// On a 1080 px wide screen, the dialog becomes 864 px wide.
			lp.width = (int) (width * 0.8);
			window.setAttributes(lp);
			return dialog;
		}
	}

}
