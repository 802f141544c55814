/*
 * Bottom-anchored reply input dialog that reports sends and passes unsent text back as a draft. On
 * attach the listener is taken from the host activity, or else from the parent fragment. Starting
 * text is kept in the text field and loaded into the EditText when the inner dialog is created;
 * showWithText also writes it into an existing dialog. The keyboard is raised 200 ms after each
 * resume by a Timer task and hidden on stop and on dismiss, and on dismiss the current input goes
 * to onDraftSaved.
 */
package com.galnovo.tygsmart.ui.adapter.special;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galnovo.tygsmart.R;

import java.util.Timer;
import java.util.TimerTask;

public class ReplyInputPanel2 extends DialogFragment {
    /**
     * Starting text for the input; InputDialog.onCreate reads it, so it only appears there if set
     * before the dialog is built.
     */
    private String text;
    private ReplyListener listener;
    /**
     * One Timer for the fragment's whole life; each onResume schedules another delayed keyboard
     * task on it.
     */
    private Timer timer = new Timer();

    public interface ReplyListener {
        void onSend(String text);

        void onDraftSaved(String text);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity takes precedence; if neither it nor the parent fragment implements
        // ReplyListener, listener stays null and sends and drafts are not reported.
        if (context instanceof ReplyListener) {
            listener = (ReplyListener) context;
        } else if (getParentFragment() instanceof ReplyListener) {
            listener = (ReplyListener) getParentFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 延时200ms显示键盘
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 200);
    }

    public void showWithText(String text, FragmentTransaction mFt, String tag) {
        // The text is stored after show; if the dialog is built later its onCreate reads the
        // stored text, and if one already exists the branch below writes it in directly.
        show(mFt, tag);
        this.text = text;
        if (getDialog() != null) {
            final InputDialog dialog = (InputDialog) getDialog();
            // The cursor goes to the end of the text, or 0 for null; a 5-character draft puts it
            // at 5.
            int len = this.text == null ? 0 : this.text.length();
            dialog.inputField.setText(this.text);
            dialog.inputField.setSelection(len);
        }
    }

    public void clearText() {
        if (getDialog() != null) {
            final InputDialog dialog = (InputDialog) getDialog();
            // Only empties the input field; the stored text field keeps its old value.
            dialog.inputField.setText("");
        }
    }

    private void showKeyboard() {
        if (getDialog() != null) {
            InputMethodManager service = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED requests the keyboard even where the system would not open it on its
            // own.
            service.showSoftInput(((InputDialog) getDialog()).inputField, InputMethodManager.SHOW_FORCED);
        }
    }

    private void hideKeyboard() {
        if (getDialog() != null) {
            InputMethodManager service = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the input field's window token; flag 0 hides the keyboard without extra
            // conditions.
            service.hideSoftInputFromWindow(((InputDialog) getDialog()).inputField.getWindowToken(), 0);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Whatever is in the field at dismiss, even an empty string, is reported, so the host can
        // hand it back through showWithText next time.
        if (listener != null) {
            // The dialog passed in is the one made by onCreateDialog, which is why the cast to
            // InputDialog holds.
            final InputDialog dlg = (InputDialog) dialog;
            final String txt = dlg.inputField.getText().toString();
            listener.onDraftSaved(txt);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard whenever the fragment stops, for example when the app goes to the
        // background.
        hideKeyboard();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new InputDialog(getActivity());
    }

    private class InputDialog extends Dialog {
        private EditText inputField;
        private View sendButton;

        public InputDialog(@NonNull Context context) {
            super(context, R.style.AppKit_Dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.layout_input_stuff);
            sendButton = findViewById(R.id.input_panel_send);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = inputField.getText().toString();
                    // Empty input is ignored; after a send the dialog stays open and the text
                    // stays in the field until clearText is called.
                    if (text.length() <= 0) {
                        return;
                    }
                    if (listener != null) {
                        listener.onSend(text);
                    }
                }
            });
            // The field is looked up after the send listener is set; that works because the click
            // handler reads inputField only when clicked.
            inputField = (EditText) findViewById(R.id.input_panel_input);
            inputField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Send is enabled only while the field has text; the setText below fires this
                    // watcher, so the button starts in the right state.
                    sendButton.setEnabled(s.length() > 0);
                }
            });

            int len = text == null ? 0 : text.length();
            inputField.setText(text);
            inputField.setSelection(len);

            // A tap outside cancels the dialog, which goes through the dismiss override below,
            // hiding the keyboard and then reporting the draft.
            setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onStart() {
            super.onStart();
            Window window = getWindow();
            // Places the panel at the bottom edge of the screen.
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }

        @Override
        public void dismiss() {
            // Hides the keyboard first, while the input field still has its window token, then
            // closes the window.
            hideKeyboard();
            super.dismiss();
        }
    }
}
