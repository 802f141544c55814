/*
 * Shows a dialog inflated from the QR layout at 80% of the screen width, built through the nested
 * Builder. A tap on the content or outside it closes the dialog.
 */
package com.galnovo.tygsmart.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galnovo.tygsmart.R;

public class QrDialog extends Dialog {

    private static final String tag = "QrDialog";

    public QrDialog(Context context) {
        super(context);
    }

    public QrDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleRes(int titleResId) {
            title = context.getText(titleResId).toString();
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Builds with the app's Dialog style and changes the window attributes only after
         * setContentView, on the dialog's own window.
         */
        public QrDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final QrDialog dialog = new QrDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_qr, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The listener sits on the inflated root, so any tap on the content that no child
            // handles dismisses the dialog.
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);

            int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Truncates 80% of the display width to whole pixels; a 1080-pixel display gives 864.
            lp.width = (int) (width * 0.8);
            window.setAttributes(lp);
            return dialog;
        }

    }
}
