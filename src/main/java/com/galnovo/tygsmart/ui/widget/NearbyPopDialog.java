/*
 * The Builder inflates a layout and attaches click listeners to views inside it by id. create
 * wraps that layout in a new dialog and remembers the dialog, so the Builder's dismiss can close
 * it later.
 */
package com.galnovo.tygsmart.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/** A dialog from a layout whose items each get a click listener; the Builder also dismisses it. */
public class NearbyPopDialog extends Dialog {
    public NearbyPopDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View content;
        private NearbyPopDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentLayout(int layoutId) {
            // The layout is inflated with no parent view, so the root's layout parameters from the
            // XML are not applied.
            content = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        /**
         * setContentLayout must run first, and the view id must exist in that layout.
         */
        public Builder setItemClickListener(int viewId, View.OnClickListener listener) {
            content.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        /**
         * Each call makes a new dialog, and dismiss afterwards closes only the newest one.
         */
        public NearbyPopDialog create() {
            dialog = new NearbyPopDialog(context);
            dialog.setContentView(content);
            return dialog;
        }

        /**
         * Does nothing before create has been called.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
