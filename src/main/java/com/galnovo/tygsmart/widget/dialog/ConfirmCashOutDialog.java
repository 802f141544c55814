/*
 * Builds a bottom-anchored, full-width confirmation sheet for a cash-out action, showing a tip, an
 * avatar, a nickname, a logo and one action button. Callers chain the Builder setters and then
 * call build(). build() inflates the layout, fills in whichever values were set and configures the
 * window. build() does not show the dialog, so show() must still be called on the result. The
 * dialog closes when the button is tapped or when the user touches outside it.
 */
package com.galnovo.tygsmart.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.util.ImageLoaderHelper;

/**
 * 立即提现弹窗
 */
public class ConfirmCashOutDialog extends Dialog {

    private static final String TAG = "ConfirmCashOutDialog";

    public ConfirmCashOutDialog(Context context) {
        super(context);
    }

    public ConfirmCashOutDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Values stay null or zero until set, and any left unset keep whatever the inflated layout
     * shows.
     */
    public static class Builder {

        private Context context;
        private View.OnClickListener clickListener;
        private int type;
        private String tips;
        private String avatarUrl;
        private String nickname;
        private String buttonText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        /**
         * Each call inflates a fresh layout and creates a new dialog, so one Builder can produce
         * several separate dialogs from its current values.
         */
        public ConfirmCashOutDialog build() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ConfirmCashOutDialog dialog = new ConfirmCashOutDialog(context,
                    R.style.Dialog);

            View layout = inflater.inflate(R.layout.dialog_confirm_cash_out, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView tipsText = (TextView) layout.findViewById(R.id.tv_tips);
            TextView nameText = (TextView) layout.findViewById(R.id.tv_nickname);
            ImageView avatar = (ImageView) layout.findViewById(R.id.iv_avatar);
            ImageView logo = (ImageView) layout.findViewById(R.id.iv_logo);
            Button button = (Button) layout.findViewById(R.id.btn_cash_out);

            // Without a listener the button gets no click handler at all, so tapping it neither
            // runs anything nor closes the dialog.
            if (clickListener != null) {
                button.setOnClickListener(view -> {
                    clickListener.onClick(view);
                    // Clearing the handler before cancelling means a second tap before the dialog
                    // disappears cannot run the listener again.
                    button.setOnClickListener(null);
                    dialog.cancel();
                });
            }

            if (tips != null) {
                tipsText.setText(tips);
            }

            // The image is loaded through the ImageLoaderHelper singleton into the avatar view,
            // and a null URL leaves the avatar as the layout defines it.
            if (avatarUrl != null) {
                ImageLoaderHelper.getInstance(context)
                        .displayImage(avatar, avatarUrl);
            }

            if (nickname != null) {
                nameText.setText(nickname);
            }

            if (buttonText != null) {
                button.setText(buttonText);
            }

            // 1 is the only type value checked, and it swaps in a different logo drawable; 0, the
            // default, or any other value keeps the layout's logo.
            if (type == 1) {
                logo.setImageResource(R.drawable.ic_wechat_cash);
            }

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);

            // Gravity.BOTTOM and a width equal to the default display's width make the dialog span
            // the screen along its bottom edge, and it uses the PopupAnimation window animations.
            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.PopupAnimation);
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = d.getWidth();
            dialogWindow.setAttributes(lp);
            return dialog;
        }
    }
}
