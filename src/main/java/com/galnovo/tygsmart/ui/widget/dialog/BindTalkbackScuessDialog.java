/*
 * Builds a dialog with a title, two optional text sections and a confirm button, using content
 * strings supplied through setHaveBindContent and setNoBindContent. The nested Builder stores the
 * title, both section texts and the button settings. create inflates the layout, hides each
 * section whose text is empty and shows the other with its heading. It then wires the button to
 * the caller's listener and sizes the window to a fixed share of the screen.
 */
package com.galnovo.tygsmart.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

public class BindTalkbackScuessDialog extends Dialog {

    public BindTalkbackScuessDialog(Context context) {
        super(context);
    }

    public BindTalkbackScuessDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Every setter returns the builder for chaining. All values are read only when create runs, so
     * they must be set before that call.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String haveBindContent = null;
        private String noBindContent = null;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves the string resource immediately, so the context passed to the constructor must
         * be able to load resources when this is called.
         */
        public Builder setTitle(int title) {
            this.title = context.getText(title).toString();
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHaveBindContent(String content) {
            this.haveBindContent = content;
            return this;
        }

        public Builder setNoBindContent(String content) {
            this.noBindContent = content;
            return this;
        }

        /**
         * Resolves the label resource immediately. Setting a listener is what makes create apply
         * this label and attach a click handler.
         */
        public Builder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getText(positiveText).toString();
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Creates the dialog with the R.style.Dialog theme and fills the inflated layout from the
         * builder's fields. It sizes the window before returning, and does not show the dialog.
         */
        public BindTalkbackScuessDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final BindTalkbackScuessDialog dialog = new BindTalkbackScuessDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_bind_talkback_scuess, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.tv_title)).setText(title);

            TextView tv_haveBindTitle = ((TextView) layout.findViewById(R.id.tv_haveBindTitle));
            TextView tv_noBindTitle = ((TextView) layout.findViewById(R.id.tv_noBindTitle));

            TextView tv_haveBindContent = ((TextView) layout.findViewById(R.id.tv_haveBindContent));
            TextView tv_noBindContent = ((TextView) layout.findViewById(R.id.tv_noBindContent));

            tv_haveBindContent.setText(noBindContent);
            // A null or empty string hides both the heading and the body of its section. A caller
            // that needs only one section leaves the other setter uncalled.
            if (TextUtils.isEmpty(haveBindContent)) {
                tv_haveBindTitle.setVisibility(View.GONE);
                tv_haveBindContent.setVisibility(View.GONE);
            } else {
                tv_haveBindTitle.setVisibility(View.VISIBLE);
                tv_haveBindContent.setText(haveBindContent);
            }
            if (TextUtils.isEmpty(noBindContent)) {
                tv_noBindTitle.setVisibility(View.GONE);
                tv_noBindContent.setVisibility(View.GONE);
            } else {
                tv_noBindTitle.setVisibility(View.VISIBLE);
                tv_noBindContent.setText(noBindContent);
            }
            // set the confirm button
            if (positiveListener != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                // The label and click handler are applied only when a listener was given;
                // otherwise the button keeps the layout's text and does nothing. The handler
                // passes this dialog and BUTTON_POSITIVE and does not dismiss, so the listener
                // must close the dialog itself.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    positiveListener
                                            .onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            }

            dialog.setContentView(layout);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽、高用
            // On a 1080 by 1920 display the window comes out at 864 by 1440 pixels.
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (width * 0.8); // 宽度为屏幕宽度80%
            lp.height = (int) (height * 0.75); // 高度为屏幕高度75%
            window.setAttributes(lp);
            return dialog;
        }
    }
}
