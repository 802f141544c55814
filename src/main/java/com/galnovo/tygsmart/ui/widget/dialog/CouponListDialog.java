/*
 * Builds a dialog that lists coupons under a title, with a single action button. The caller fills
 * the nested Builder with a title, the coupon list, the button text and a positive listener.
 * create then inflates the layout, feeds the list to a CouponAdapter and sizes the window, growing
 * it to a fixed share of the screen height only for long lists. Pressing the button calls the
 * listener and then dismisses the dialog.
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
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.adapter.CouponAdapter;
import com.galnovo.tygsmart.uums.response.CouponUnit;

import java.util.List;

public class CouponListDialog extends Dialog {
    private static final String TAG = "CouponListDialog";

    public CouponListDialog(Context context) {
        super(context);
    }

    public CouponListDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only setTitle and setTitleRes return the builder. setCoupons, setButtonText and
     * setPositiveListener return nothing, so they cannot be chained.
     */
    public static class Builder {
        private Context context;
        private String title;
        private List<CouponUnit.CouponBean> coupons = null;
        private String buttonText;
        private DialogInterface.OnClickListener positiveListener;
        private ListView listView;

        public Builder(Context context) {
            this.context = context;
        }

        public DialogInterface.OnClickListener getPositiveListener() {
            return positiveListener;
        }

        public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
        }

        /**
         * Resolves the string resource immediately, using the builder's context.
         */
        public Builder setTitleRes(int titleRes) {
            this.title = context.getText(titleRes).toString();
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public void setCoupons(List<CouponUnit.CouponBean> coupons) {
            this.coupons = coupons;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public List<CouponUnit.CouponBean> getCoupons() {
            return coupons;
        }

        @SuppressWarnings("deprecation")
        public CouponListDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CouponListDialog dialog = new CouponListDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_coupon_list, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            Button btn = ((Button) layout.findViewById(R.id.btn));
            btn.setText(buttonText);
            // Without a positive listener the button does nothing, not even dismiss. With one, the
            // listener runs first and the dialog is dismissed afterwards.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                }
            });
            // The list given to setCoupons goes directly to CouponAdapter, together with the
            // item_coupon_list_dialog row layout.
            listView = (ListView) layout.findViewById(R.id.listview);
            CouponAdapter adapter = new CouponAdapter(context, coupons, R.layout.item_coupon_list_dialog);
            listView.setAdapter(adapter);
            dialog.setContentView(layout);
            // Touches outside the window do not close this dialog.
            dialog.setCanceledOnTouchOutside(false);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 85 percent of the display, so 1080 gives 918. Height is set to 70 percent
            // only for more than four coupons: five coupons on a 1920-high display give 1344. With
            // four or fewer, the height is left unchanged.
            lp.width = (int) (width * 0.85);
            if (null != coupons && !coupons.isEmpty() && coupons.size() > 4) {
                lp.height = (int) (height * 0.7); // 高度为屏幕高度70%
            }
            window.setAttributes(lp);

            return dialog;
        }
    }
}
