/*
 * Shows a dialog where the user types the characters from a server-issued picture code and can tap
 * the picture to fetch a new one. Builder.create() inflates the layout, stores its views in static
 * fields, wires the buttons and, if a URL was set, loads a first image. loadRandomCode() asks the
 * app API for a fresh picture keyed by the static picRandomKey and shows a progress bar meanwhile.
 * It then swaps in the downloaded image or an error drawable on the UI thread. The views, key, URL
 * and flags are static, so they belong to the dialog created last, and loadRandomCode() needs
 * create() to have run first.
 */
package com.galnovo.tygsmart.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.util.ImageLoaderHelper;
import com.galnovo.tygsmart.util.KeyboardUtil;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.FailContinuation;
import com.galnovo.tygsmart.uums.response.PicRandomServletUnit;
import com.galnovo.tygsmart.uums.response.ResponseException;

public class GetGraphicsRandomCodeDialog extends Dialog {
    private static final String tag = "GetGraphicsRandomCodeDialog";
    /**
     * Static and written by every constructor, so it holds the context of the most recently
     * constructed dialog; loadRandomCode and its callbacks load drawables and show toasts through
     * it.
     */
    private static Context context;
    private Builder builder;
    private static Button confirmButton;
    private static Button cancelButton;
    private static EditText codeInput;

    private static ImageView codeImage;
    private static ProgressBar progressBar;
    private static String picRandomKey;
    private static String imageUrl;

    /**
     * True from the moment loadRandomCode starts a request until hideLoading runs; picture taps
     * are ignored while it is set, so one request at a time is started from the picture.
     */
    private static boolean loading;

    /**
     * Set when an initial image load in create() completes and never cleared in this class; while
     * true, a later failure of that initial load leaves the current picture instead of showing the
     * error drawable.
     */
    private static boolean imageLoaded;

    public GetGraphicsRandomCodeDialog(Context context, int theme) {
        super(context, theme);
        saveContext(context);
    }

    public GetGraphicsRandomCodeDialog(Context context) {
        super(context);
        saveContext(context);
    }

    /**
     * Writes the static field, so each new dialog replaces the context used by the static loading
     * code.
     */
    private void saveContext(Context context) {
        this.context = context;
    }

    /**
     * Returns null until a Builder.create() has bound the input field, otherwise the text
     * currently typed, which may be empty.
     */
    public String getCode() {
        if (codeInput == null) {
            return null;
        }
        return codeInput.getText().toString();
    }

    /**
     * Creates the builder on the first call and returns that same builder afterwards; the context
     * passed on later calls is ignored.
     */
    public Builder getBuilder(Context context) {
        if (builder == null) {
            builder = new Builder(context);
        }
        return builder;
    }

    public static class Builder {
        private DialogInterface.OnClickListener positiveListener;

        private DialogInterface.OnClickListener negativeListener;

        private Context context;

        /**
         * Resets the static request flag and initial image URL so a new builder does not inherit a
         * stuck loading state or the previous dialog's picture; picRandomKey and imageLoaded keep
         * their old values.
         */
        public Builder(Context context) {
            this.context = context;
            loading = false;
            imageUrl = null;
        }

        /**
         * Writes the shared static key that loadRandomCode sends to the API.
         */
        public void setPicRandomKey(String picRandomKey) {
            GetGraphicsRandomCodeDialog.picRandomKey = picRandomKey;
        }

        /**
         * Only create() reads this, so it must be set before create() for the initial image to
         * load.
         */
        public void setImageUrl(String url) {
            imageUrl = url;
        }

        public Builder setPositiveListener(
                DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeListener(
                DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Does nothing until create() has bound the input field; otherwise it makes the field
         * focusable, focuses it and asks the input method service to show the soft keyboard for
         * it.
         */
        public void showKeyboard() {
            if (codeInput != null) {
                codeInput.setFocusable(true);
                codeInput.setFocusableInTouchMode(true);
                codeInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) codeInput
                        .getContext()
                        .getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(codeInput, 0);
            }
        }

        /**
         * Builds the dialog with the app's Dialog style and rebinds every static view field to
         * this new layout, so views of earlier dialogs are no longer reachable through those
         * fields.
         */
        public GetGraphicsRandomCodeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final GetGraphicsRandomCodeDialog dialog = new GetGraphicsRandomCodeDialog(
                    context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_get_graphics_random_code, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            codeInput = (EditText) layout.findViewById(R.id.editText);
            progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);

            codeImage = (ImageView) layout.findViewById(R.id.imageView);

            confirmButton = (Button) layout.findViewById(R.id.btn_confirm);
            cancelButton = (Button) layout.findViewById(R.id.btn_cancal);

            // An empty field only produces a short toast asking for the code; otherwise the
            // keyboard is hidden and the dialog with BUTTON_POSITIVE goes to the positive
            // listener, which decides whether to dismiss.
            confirmButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(codeInput.getText().toString())) {
                        Toast.makeText(context, "请输入验证码！",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    KeyboardUtil.hideKeyboard(context, codeInput);
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            // Hides the keyboard and hands the dialog with BUTTON_NEGATIVE to the negative
            // listener; dismissing is left to that listener.
            cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    KeyboardUtil.hideKeyboard(context, codeInput);
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            // Tapping the picture fetches a new code unless a fetch is already running, in which
            // case the tap is only logged.
            codeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (loading) {
                        LogUtil.d(tag, "downloading！！！can not inject again");
                    } else {
                        loadRandomCode();
                    }
                }
            });

            // The initial picture is loaded only when a URL was set; otherwise the image view
            // shows what the layout provides until the user taps it.
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoaderHelper.getInstance(context).loadImage(codeImage, imageUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    // Ends the loading state and shows the error drawable, unless an earlier
                    // initial load has already completed.
                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        hideLoading();
                        if (!imageLoaded)
                            codeImage.setImageDrawable(context.getResources().getDrawable(
                                    R.drawable.graphics_random_code_error));
                    }

                    // Marks the initial load as done even when the bitmap is null; in that case
                    // the error drawable is shown instead.
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        hideLoading();
                        imageLoaded = true;
                        if (bitmap != null) {
                            codeImage.setImageBitmap(bitmap);
                        } else {
                            codeImage.setImageDrawable(context.getResources().getDrawable(
                                    R.drawable.graphics_random_code_error));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

            dialog.setContentView(layout);
            // Sizes the window to 80% of the display width, truncated to whole pixels; a
            // 1080-pixel display gives 864.
            int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (width * 0.8);
            window.setAttributes(lp);
            return dialog;
        }

    }


    /**
     * The request is sent first, and only then are the input cleared, the loading flag set and the
     * picture replaced by a progress bar and a plain placeholder; the continuations are posted to
     * the UI thread executor, so when called from the UI thread they run after these steps.
     */
    public static void loadRandomCode() {
        MerchantApp.getInstance().getApi().getPicRandomServlet(picRandomKey)
                .onSuccess(new Continuation<PicRandomServletUnit, Void>() {

                    @Override
                    public Void then(Task<PicRandomServletUnit> task) throws Exception {
                        PicRandomServletUnit rsp = task.getResult();
                        // On a response that is not ok, shows the error drawable, ends the loading
                        // state and throws with the response's reason, so the task faults and the
                        // continueWith stage below receives the failure.
                        if (!rsp.ok()) {
                            LogUtil.d(tag, "获取图形验证码失败……");
                            codeImage.setImageDrawable(context.getResources().getDrawable(
                                    R.drawable.graphics_random_code_error));
                            hideLoading();
                            throw new ResponseException(rsp.getReason());
                        }

                        LogUtil.d(tag, "获取图形验证码成功！！");
                        // Downloads the picture from the URL in the response; completion and
                        // failure both end the loading state, and a failed download shows the
                        // error drawable.
                        ImageLoaderHelper.getInstance(context).displayImage(codeImage, rsp.getPicRandomUrl(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                hideLoading();
                                codeImage.setImageDrawable(context.getResources().getDrawable(
                                        R.drawable.graphics_random_code_error));
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                hideLoading();
                                codeImage.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(new FailContinuation(0,new FailContinuation.PlatformExceptionListener() {

                    // When FailContinuation reports a platform error, its message is shown as a
                    // long toast and the loading state is cleared so the picture can be tapped
                    // again.
                    @Override
                    public void onPlatformException(int code, String message) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        hideLoading();
                    }
                }), Task.UI_THREAD_EXECUTOR);
        codeInput.setText("");
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        codeImage.setVisibility(View.GONE);
        codeImage.setImageDrawable(context.getResources().getDrawable(
                R.drawable.bg_mid_white));
    }

    /**
     * Shows the picture again and hides the progress bar; clearing the flag lets the next tap
     * start another request.
     */
    private static void hideLoading() {
        loading = false;
        codeImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
