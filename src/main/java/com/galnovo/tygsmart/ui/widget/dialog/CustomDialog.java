/*
 * Builds a general-purpose message dialog from settings gathered on Builder: an optional title, a
 * plain or spanned message, and a hint line. It shows either a text input with its own buttons or
 * up to two configured buttons. create() inflates the layout and picks one of three button modes.
 * It then fills or hides each view depending on which settings are null or empty, and sizes the
 * window to 80% of the display width. Except for the default single button and the input-mode
 * cancel button, button clicks only pass the dialog to the caller's listener and do not dismiss it
 * themselves.
 */
package com.galnovo.tygsmart.ui.widget.dialog;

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

/**
 * 描述：自定义弹窗
 */
public class CustomDialog extends Dialog {

  public CustomDialog(Context context) {
    super(context);
  }

  public CustomDialog(Context context, int theme) {
    super(context, theme);
  }

  /**
   * Click handlers read the listener fields of this Builder at click time, so replacing a listener
   * after create() still changes what a built dialog calls; whether a handler is attached at all
   * is decided in create().
   */
  public static class Builder {
    private Context context;
    private String title;
    private CharSequence message;
    /**
     * Exclusive with message: each setter clears the other, and create() shows the spanned text
     * only when message is empty.
     */
    private Spanned spannedMessage;
    private String positiveText;
    private String negativeText;
    private String inputText;
    private String inputHint;
    private String inputPositiveText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private InputListener inputListener;
    /**
     * 0 or less means no length limit is added.
     */
    private int inputMaxLength;
    /**
     * -1 leaves the inflated EditText's input type unchanged; any value of 0 or more is applied in
     * input mode.
     */
    private int inputType = -1;
    private boolean singleLine = false;
    /**
     * 0 keeps the default; any other value goes to setTextAlignment, and only for a spanned
     * message.
     */
    private int messageAlignment;
    private boolean cancelable = true;

    public Builder(Context context) {
      this.context = context;
    }

    /** Whether back and outside taps close the dialog, and the cancel button is shown in input mode. Default is true. */
    public Builder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public Builder setMessage(CharSequence message) {
      this.message = message;
      this.spannedMessage = null;
      return this;
    }

    public Builder setSpannedMessage(Spanned spannedMessage) {
      this.spannedMessage = spannedMessage;
      this.message = null;
      return this;
    }

    /**
     * Replaces the input's filters in create(); a length limit from setInputMaxLength is appended
     * after these rather than replacing them.
     */
    private InputFilter[] inputFilters;

    /**
     * Returns void, so unlike most setters here it cannot be chained.
     */
    public void setInputFilters(InputFilter[] inputFilters) {
      this.inputFilters = inputFilters;
    }

    /**
     * Set the Dialog message from resource
     */
    public Builder setMessageRes(int message) {
      this.message = context.getText(message).toString();
      this.spannedMessage = null;
      return this;
    }

    /**
     * Text for the separate hint line; null hides that line.
     */
    private String hintMessage = null;

    public Builder setHintMessageRes(int messageRes) {
      hintMessage = context.getText(messageRes).toString();
      return this;
    }

    public Builder setHintMessage(String message) {
      hintMessage = message;
      return this;
    }

    /**
     * Set the Dialog title from resource
     */
    public Builder setTitleRes(int title) {
      this.title = context.getText(title).toString();
      return this;
    }

    /**
     * Set the Dialog title from String
     */
    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * Set the positive button resource and it's listener
     */
    public Builder setPositiveButtonRes(int positiveText,
                                        DialogInterface.OnClickListener listener) {
      this.positiveText = context.getText(positiveText).toString();
      this.positiveListener = listener;
      return this;
    }

    public Builder setPositiveButton(String positiveText,
                                     DialogInterface.OnClickListener listener) {
      this.positiveText = positiveText;
      this.positiveListener = listener;
      return this;
    }

    private Drawable positiveBackground = null;

    public Builder setPositiveBackground(Drawable positiveBackground) {
      this.positiveBackground = positiveBackground;
      return this;
    }

    /**
     * Parsed with Color.parseColor, so it must be a color string such as #RRGGBB; an unparseable
     * value makes create() throw IllegalArgumentException. Null or empty keeps the layout's color.
     */
    private String positiveTextColor = null;

    public Builder setPositiveTextColor(String positiveTextColor) {
      this.positiveTextColor = positiveTextColor;
      return this;
    }

    /**
     * Set the negative button resource and it's listener
     */
    public Builder setNegativeButtonRes(int negativeText,
                                        DialogInterface.OnClickListener listener) {
      this.negativeText = context.getText(negativeText).toString();
      this.negativeListener = listener;
      return this;
    }

    /**
     * Set the negative button String and it's listener
     */
    public Builder setNegativeButton(String negativeText,
                                     DialogInterface.OnClickListener listener) {
      this.negativeText = negativeText;
      this.negativeListener = listener;
      return this;
    }

    private Drawable negativeBackground = null;

    public Builder setNegativeBackground(Drawable negativeBackground) {
      this.negativeBackground = negativeBackground;
      return this;
    }

    private String negativeTextColor = null;

    public Builder setNegativeTextColor(String negativeTextColor) {
      this.negativeTextColor = negativeTextColor;
      return this;
    }

    /**
     * Set the input button text
     */
    public Builder setInput(String inputPositiveText, InputListener inputListener) {
      // A non-null inputPositiveText switches create() into input mode, which takes precedence
      // over the positive and negative button settings.
      this.inputPositiveText = inputPositiveText;
      this.inputListener = inputListener;
      return this;
    }

    /** The older screens' names: an InputListener on the positive button puts the dialog in input mode. */
    public Builder setPositiveButton(String positiveText, InputListener listener) {
      return setInput(positiveText, listener);
    }

    public Builder setInputEnabled(boolean enabled) {
      // false leaves input mode by clearing the text; true keeps an existing input button text or
      // falls back to positiveText. If both are null, input mode stays off, and the inputListener
      // is kept either way.
      inputPositiveText = !enabled ? null : inputPositiveText != null ? inputPositiveText : positiveText;
      return this;
    }

    /**
     * Alias of setInputMaxLength.
     */
    public Builder setMaxLength(int maxLength) {
      return setInputMaxLength(maxLength);
    }

    /**
     * Set text content in the input
     */
    public Builder setInputText(String inputText) {
      this.inputText = inputText;
      return this;
    }

    /**
     * Set hint of input
     */
    public Builder setInputHint(String inputHint) {
      this.inputHint = inputHint;
      return this;
    }

    /**
     * Set max length of input
     */
    public Builder setInputMaxLength(int inputMaxLength) {
      this.inputMaxLength = inputMaxLength;
      return this;
    }

    /**
     * Set input type of input, it will be ignored if no input need to show
     */
    public Builder setInputType(int inputType) {
      this.inputType = inputType;
      return this;
    }

    /**
     * Set if input is single line
     */
    public Builder setSingleLine(boolean singleLine) {
      this.singleLine = singleLine;
      return this;
    }

    public Builder setMessageAlignment(int messageAlignment) {
      this.messageAlignment = messageAlignment;
      return this;
    }

    /** Create the Dialog with the custom style. */
    public CustomDialog create() {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // instantiate the dialog with the custom Theme
      final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
      dialog.setCancelable(cancelable);
      View layout = inflater.inflate(R.layout.dialog_custom, null);
      dialog.addContentView(layout, new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      TextView titleView = (TextView) layout.findViewById(R.id.title);
      // An empty title hides the title and makes its divider invisible, which keeps the divider's
      // space in the layout.
      if (null == title || TextUtils.isEmpty(title)) {
        titleView.setVisibility(View.GONE);
        layout.findViewById(R.id.title_line).setVisibility(View.INVISIBLE);
      } else {
        titleView.setText(title);
      }

      // The message area stays visible when either a plain or a spanned message is present.
      if (TextUtils.isEmpty(message) && spannedMessage == null) {
        layout.findViewById(R.id.message_layout).setVisibility(View.GONE);
      } else {
        layout.findViewById(R.id.message_layout).setVisibility(View.VISIBLE);
      }

      final Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
      final Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
      final EditText input = (EditText) layout.findViewById(R.id.input);

      // Custom backgrounds are applied first. When only one button ends up visible, the corner
      // rule near the end replaces that button's background with the single-button selector.
      if (negativeBackground != null)
        negativeButton.setBackground(negativeBackground);
      if (positiveBackground != null)
        positiveButton.setBackground(positiveBackground);

      // Input mode: the negative button always reads 取消 and only dismisses, ignoring negativeText
      // and negativeListener; it is hidden when the dialog is not cancelable.
      if (inputPositiveText != null) {
        input.setVisibility(View.VISIBLE);
        negativeButton.setText("取消");
        negativeButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
        if (!cancelable)
          negativeButton.setVisibility(View.GONE);
        positiveButton.setText(inputPositiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The positive button in input mode does not dismiss. The InputListener receives the
            // dialog and must close it itself; without one, the positive button's own listener runs.
            if (inputListener != null)
              inputListener.onInput(dialog, input.getText().toString());
            else if (positiveListener != null)
              positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
          }
        });

        if (inputHint != null) {
          input.setHint(inputHint);
        }

        if (inputFilters != null) {
          input.setFilters(inputFilters);
        }

        // Example: with two filters from setInputFilters and a max length of 20, the result is a
        // three-element array with LengthFilter(20) last, so the earlier filters are kept.
        if (inputMaxLength > 0) {
          InputFilter[] filters = input.getFilters();
          if (filters == null)
            filters = new InputFilter[]{new InputFilter.LengthFilter(
                inputMaxLength)};
          else {
            InputFilter[] moreFilters = new InputFilter[filters.length + 1];
            for (int i = 0; i < filters.length; i++)
              moreFilters[i] = filters[i];
            moreFilters[filters.length] = new InputFilter.LengthFilter(
                inputMaxLength);
            filters = moreFilters;
          }
          input.setFilters(filters);
        }

        if (inputType >= 0) {
          input.setInputType(inputType);
        }

        if (singleLine) {
          input.setSingleLine(true);
        }

        if (inputText != null) {
          input.setText(inputText);
          // Puts the cursor after the prefilled text.
          input.setSelection(input.getText().length());
        }

        // Once the field gains focus, the window asks for the soft keyboard to stay shown; losing
        // focus does not change that back.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View view, boolean b) {
            if (b)
              dialog.getWindow().setSoftInputMode(
                  WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
          }
        });
      } else if (positiveText == null && negativeText == null) {
        // No input mode and no button text: a single 确定 button that only dismisses.
        positiveButton.setText("确定");
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
      } else {
        // if the positive button is set
        if (positiveText != null) {
          positiveButton.setText(positiveText);
          if (!TextUtils.isEmpty(positiveTextColor))
            positiveButton.setTextColor(Color.parseColor(positiveTextColor));
          // A button with text but no listener gets no click handler here, and these handlers do
          // not dismiss, so the listener must call dismiss itself.
          if (positiveListener != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
              }
            });
          }
        } else {
          // if the positive button is not set, set the visibility gone
          positiveButton.setVisibility(View.GONE);
        }
        // if the negative button is set
        if (negativeText != null) {
          if (!TextUtils.isEmpty(negativeTextColor))
            negativeButton.setTextColor(Color.parseColor(negativeTextColor));
          negativeButton.setText(negativeText);
          if (negativeListener != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
              }
            });
          }
        } else {
          // if the negative button is not set, set the visibility gone
          negativeButton.setVisibility(View.GONE);
        }
      }
      // set the content/message
      if (!TextUtils.isEmpty(message) && spannedMessage == null) {
        TextView contentView = (TextView) layout.findViewById(R.id.message);
        contentView.setText(message);
        // makes links in the message clickable
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
      } else if (TextUtils.isEmpty(message) && spannedMessage != null) {
        TextView contentView = (TextView) layout.findViewById(R.id.message);
        contentView.setText(spannedMessage);
        // Alignment is applied only on this spanned branch; a plain message keeps the layout's
        // alignment.
        if (messageAlignment != 0)
          contentView.setTextAlignment(messageAlignment);
      } else {
        layout.findViewById(R.id.message).setVisibility(View.GONE);
      }

      // The hint line is shown whenever hintMessage is non-null, even when it is empty.
      if (hintMessage != null)
        ((TextView) layout.findViewById(R.id.hint_message)).setText(hintMessage);
      else
        ((TextView) layout.findViewById(R.id.hint_message)).setVisibility(View.GONE);
      // dynamically change the corner of buttons
      if (positiveButton.getVisibility() == View.GONE && negativeButton.getVisibility() == View.VISIBLE)
        negativeButton.setBackgroundResource(R.drawable.dialog_single_button_selector);
      else if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.GONE)
        positiveButton.setBackgroundResource(R.drawable.dialog_single_button_selector);

      dialog.setContentView(layout);
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      int width = wm.getDefaultDisplay().getWidth();
      Window window = dialog.getWindow();
      WindowManager.LayoutParams lp = window.getAttributes();
      // 80% of the display width, truncated: 1080 px gives 864.
      lp.width = (int) (width * 0.80);
      window.setAttributes(lp);
      return dialog;
    }
  }

  /**
   * Receives the dialog and the EditText's current text; the dialog stays open until the listener
   * dismisses it.
   */
  public interface InputListener {
    public void onInput(Dialog dialog, String input);
  }
}
