/*
 * Shows a confirmation dialog with a title, a price text and two buttons, built through the nested
 * Builder. The setters store strings, given directly or resolved from resource ids through the
 * builder's context, along with the button listeners. create() inflates the layout, fills in the
 * texts, attaches the listeners that were set and sizes the window. Each listener receives the
 * created dialog and the matching DialogInterface button constant, and the buttons never dismiss
 * the dialog themselves.
 */
package com.galnovo.tygsmart.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

public class PaymentDialog extends Dialog {
    private static boolean initialized;

    public PaymentDialog(Context context) {
        super(context);
    }

    public PaymentDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String positiveText, negativeText, title, price;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPrice(String p) {
            this.price = p;
            return this;
        }

        /**
         * Resolves the resource at once, so the context must be able to load it; setTitle and
         * setTitleRes write the same field, so whichever is called last wins.
         */
        public Builder setTitleRes(int titleResId) {
            title = context.getText(titleResId).toString();
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The resource and plain-string variants share the same fields, so the last call for a
         * button decides its text and listener.
         */
        public Builder setPositiveButtonRes(int textRes,
                                            OnClickListener listener) {
            this.positiveText = context.getText(textRes).toString();
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButtonRes(int textRes,
                                            OnClickListener listener) {
            this.negativeText = context.getText(textRes).toString();
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;

        }

        /**
         * Uses the app's Dialog style; the title and price are written even when they were never
         * supplied.
         */
        public PaymentDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PaymentDialog dialog = new PaymentDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_payment, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
            ((TextView) layout.findViewById(R.id.tv_price)).setText(price);

            Button positiveButton = (Button) layout
                    .findViewById(R.id.positiveButton);
            Button negativeButton = (Button) layout
                    .findViewById(R.id.negativeButton);

            // The positive text and click handler are applied only when a positive listener was
            // given; otherwise the button keeps the layout's text and gets no handler here.
            if (positiveListener != null) {
                positiveButton.setText(positiveText);
                if (positiveListener != null) {
                    positiveButton
                            .setOnClickListener(new android.view.View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            }

            // The negative text is always written, replacing the layout's text even when none was
            // configured, while the click handler is attached only for a non-null listener.
            negativeButton.setText(negativeText);
            if (negativeListener != null) {
                negativeButton
                        .setOnClickListener(new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                negativeListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }

            dialog.setContentView(layout);
            // Sets the width to 80% of the display width, truncated to whole pixels; a 1440-pixel
            // display gives 1152.
            int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (width * 0.8);
            window.setAttributes(lp);
            return dialog;
        }

    }
}
