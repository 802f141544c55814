/*
 * Builds a modal dialog that collects a backup phone number, either a mobile number or a landline
 * made of an area code plus a number, and hands the result to a caller-supplied listener. The
 * caller configures the nested Builder with a phone type and a confirm listener, then calls
 * create, which inflates the layout, adapts the fields to the type, wires both buttons and sizes
 * the window. On confirm, the text is assembled and checked by isValidPhone through
 * InputValidator. Only a number that passes reaches the listener, after which the dialog closes;
 * each failure shows a toast and leaves the dialog open.
 */
package com.galnovo.tygsmart.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.LogUtil;

public class AddAlternativephoneDialog extends Dialog {
    /**
     * Type codes for Builder.setPhoneType. Any other value, including the unset default of 0,
     * takes the same branches as TYPE_LANDLINE in create's field setup and in isValidPhone. It
     * skips the area-code joining, though, because that step compares against TYPE_LANDLINE
     * exactly.
     */
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_LANDLINE = 2;
    private boolean cancelable;
    private DialogInterface.OnCancelListener cancelListener;
    private Context context;

    public AddAlternativephoneDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Both public constructors keep the context; create uses this one with the R.style.Dialog
     * theme.
     */
    public AddAlternativephoneDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @SuppressWarnings("unused")
    protected AddAlternativephoneDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.cancelable = cancelable;
        this.cancelListener = cancelListener;
    }

    /**
     * Receives the number only after it passes validation. For landlines the value is area code,
     * hyphen, number: area code 010 and number 12345678 arrive as 010-12345678.
     */
    public interface OnPhoneConfirmListener {
        void onPhoneConfirm(String phone);
    }

    /**
     * The layout is fixed from phoneType when create runs. The confirm handler reads phoneType and
     * confirmListener from this builder at click time, so setter calls made after create change
     * the validation but not the visible fields.
     */
    public static class Builder {
        private final String TAG = getClass().getSimpleName();
        private Context context;
        private String hint;
        private int phoneType;
        private OnPhoneConfirmListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setPhoneType(int phoneType) {
            this.phoneType = phoneType;
            return this;
        }

        public Builder setConfirmListener(AddAlternativephoneDialog.OnPhoneConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * Inflates the layout, configures the fields for the phone type, attaches the cancel and
         * confirm handlers, and widens the window before returning the dialog unshown.
         */
        public Dialog create() {
            final Dialog dialog = new AddAlternativephoneDialog(context, R.style.Dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_alternativephone, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleView = (TextView) view.findViewById(R.id.title);
            final EditText areaCodeText = (EditText) view.findViewById(R.id.edtTxt_areaCode);
            View lineView = view.findViewById(R.id.tv_line);
            final EditText phoneText = (EditText) view.findViewById(R.id.edtTxt_phone);
            // Mobile mode hides the area-code field and its separator line and allows up to 12
            // characters. Every other type keeps both fields and allows up to 8 characters in the
            // number field.
            if (phoneType == AddAlternativephoneDialog.TYPE_MOBILE) {
                areaCodeText.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                titleView.setText("填写备用电话号码");
                phoneText.setHint("请填写手机号");
                InputFilter[] filters = {new InputFilter.LengthFilter(12)};
                phoneText.setFilters(filters); // 设置输入框允许输入的字符长度
            } else {
                titleView.setText("请填固定电话号码");
                InputFilter[] filters = {new InputFilter.LengthFilter(8)};
                phoneText.setFilters(filters); // 设置输入框允许输入的字符长度
            }

            Button negativeButton = (Button) view.findViewById(R.id.btn_negative);
            Button positiveButton = (Button) view.findViewById(R.id.btn_positive);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Concatenating with an empty string turns the Editable into a String, so an
                    // untouched field yields an empty string for the checks below.
                    String phone = "" + phoneText.getText();
                    // Landline parts are checked one at a time so the toast names the missing
                    // part. They are then joined as area-hyphen-number for the combined check in
                    // isValidPhone.
                    if (phoneType == AddAlternativephoneDialog.TYPE_LANDLINE) {
                        String areaCodeStr = "" + areaCodeText.getText();
                        if (TextUtils.isEmpty(areaCodeStr)) {
                            showToast("区号不能为空！");
                            return;
                        }
                        if (TextUtils.isEmpty(phone)) {
                            showToast("固话号码不能为空！");
                            return;
                        }
                        phone = areaCodeStr + "-" + phone;
                    }

                    LogUtil.debug(TAG, "phone : " + phone);
                    // The dialog closes only after a valid number reaches the listener. On failure
                    // isValidPhone has already shown a toast, and the dialog stays open so the
                    // user can correct the input.
                    if (isValidPhone(phone)) {
                        confirmListener.onPhoneConfirm(phone);
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(view);

            // Window width becomes 80 percent of the display width, so 1080 pixels gives 864; the
            // height is left as it was.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (width * 0.8);
            window.setAttributes(lp);
            return dialog;
        }

        /**
         * Returns true only when the number is non-empty and the matching InputValidator check
         * returns without throwing. The exception's message becomes the toast text, so the wording
         * the user sees comes from the validator.
         */
        private boolean isValidPhone(String phone) {
            if (TextUtils.isEmpty(phone)) {
                showToast("电话号码不能为空！");
                return false;
            }
            if (phoneType == AddAlternativephoneDialog.TYPE_MOBILE) {
                try {
                    InputValidator.checkMobilePhone(phone);
                } catch (Exception e) {
                    showToast(e.getMessage());
                    return false;
                }
            } else {
                try {
                    InputValidator.checkLandline(phone);
                } catch (Exception e) {
                    showToast(e.getMessage());
                    return false;
                }
            }
            return true;
        }

        private void showToast(String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
