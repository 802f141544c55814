/*
 * Shows an image captcha dialog: an image loaded from a URL, an input box, and confirm and cancel
 * buttons that pass control to listeners supplied by the caller. The Builder collects the phone
 * number, the first image URL and both listeners, then create() passes them to setupDialog.
 * setupDialog inflates the views, starts loading the image with Glide and sets the window width.
 * Tapping the image calls downloadPicRandom, which asks the server for a new image URL using the
 * phone number and then loads it. The mIsDownloading flag blocks overlapping refreshes, and every
 * outcome ends in dealFinishAndError, which clears the flag and swaps the progress bar for the
 * image on the UI thread.
 */
package com.galnovo.tygsmart.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.GetAuthcodeServletBody;
import com.galnovo.tygsmart.network.response.PicRandomServletUnit;
import com.galnovo.tygsmart.util.DeviceUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GetGraphicsRandomCodeDialog extends Dialog {
    private final static String TAG = "GetGraphicsRandomCodeDialog";
    private Button positiveButton, negativeButton;//确定按钮, 取消按钮
    private EditText mEditText;//图形验证码
    private String mPhone, mURL;//手机号码, 图片验证码URL
    private Activity mContext;//上下文环境Activity
    private boolean mIsLoadComplete;//图片是否加载完毕
    /**
     * Set when a refresh starts and cleared only on the UI thread by dealFinishAndError. While it
     * is true, taps on the image are ignored.
     */
    private boolean mIsDownloading;//图片是不是正在下载

    private ProgressBar mProgressBar;
    private ImageView mImageView;

    /**
     * Created lazily by getInstance. It is a separate builder from the one that created this
     * dialog.
     */
    private Builder mBuilder;

    public static class Builder {
        private DialogInterface.OnClickListener positiveButtonClickListener,
                negativeButtonClickListener;
        private Activity mContext;

        private String phone;//手机号码
        private String url;//图片验证码URL

        public Builder(Activity context) {
            mContext = context;
        }

        /**
         * Unlike the listener setters, these two return void and cannot be chained.
         */
        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setURL(String url) {
            this.url = url;
        }

        /**
         * Set the positive button listener
         *
         * @param listener
         * @return
         */
        public Builder setPositiveButton(
                DialogInterface.OnClickListener listener) {
            positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button listener
         *
         * @param listener
         * @return
         */
        public Builder setNegativeButton(
                DialogInterface.OnClickListener listener) {
            negativeButtonClickListener = listener;
            return this;
        }

        public void showKeyboard(GetGraphicsRandomCodeDialog dialog) {
            // Call this only after create(). The input box exists only once setupDialog has run,
            // and before that this call does nothing.
            dialog.showKeyboardInternal();//显示键盘
        }

        /**
         * 创建一个对话框
         *
         * @return
         */
        public GetGraphicsRandomCodeDialog create() {
            GetGraphicsRandomCodeDialog dialog = new GetGraphicsRandomCodeDialog(mContext, R.style.Dialog);
            //配置对话框,及回调函数
            dialog.setupDialog(phone, url, positiveButtonClickListener, negativeButtonClickListener);
            return dialog;
        }
    }

    public GetGraphicsRandomCodeDialog(Activity context, int theme) {
        super(context, theme);
        init(context);

    }

    public GetGraphicsRandomCodeDialog(Activity context) {
        super(context);
        init(context);
    }

    private void init(Activity context) {
        mContext = context;
    }

    /**
     * 获取用户输入的图文验证码
     *
     * @return
     */
    public String getGraphicsRandomCode() {
        // Returns null before setupDialog has inflated the input box, and an empty string when
        // nothing was typed.
        if (mEditText == null) {
            return null;
        }
        return mEditText.getText().toString();
    }

    /** The older screens' name for getGraphicsRandomCode. */
    public String getCode() {
        return getGraphicsRandomCode();
    }

    /**
     * 获取Builder
     *
     * @param context
     * @return
     */
    public Builder getInstance(Activity context) {
        if (mBuilder == null) {
            mBuilder = new Builder(context);
        }
        return mBuilder;
    }

    /**
     * 显示键盘, 实际实行显示
     */
    void showKeyboardInternal() {
        // Skipped silently if the views are not inflated yet. The box is made focusable in touch
        // mode before requestFocus, and only then is the keyboard asked to show.
        if (null != mEditText) {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditText, 0);
        }
    }

    /**
     * 配置对话框
     *
     * @param phone                        手机号码
     * @param url                          图片验证码URL
     * @param positiveButtonClickListener  确定按钮点击事件
     * @param navitiveButtonClickListoener 取消按钮点击事件
     */
    private void setupDialog(String phone, String url
            , DialogInterface.OnClickListener positiveButtonClickListener
            , DialogInterface.OnClickListener navitiveButtonClickListoener) {
        mPhone = phone;
        mURL = url;
        // Starts false so that the first tap on the image can start a refresh.
        mIsDownloading = false;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_get_graphics_random_code, null);
        setContentView(view);
        //验证码输入框及图片
        mEditText = (EditText) view.findViewById(R.id.editText);
        mProgressBar = (ProgressBar) view
                .findViewById(R.id.progressBar);
        mImageView = (ImageView) view
                .findViewById(R.id.imageView);
        //按钮
        positiveButton = (Button) view
                .findViewById(R.id.btn_confirm);
        negativeButton = (Button) view
                .findViewById(R.id.btn_cancal);
        //确定按钮 点击事件
        positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast; the listener runs only when there is text, after
                // the keyboard is hidden. Neither button dismisses the dialog itself, so the
                // listeners have to. Both listeners must be set before the buttons are tapped,
                // since they are called without checks.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    Toast.makeText(mContext, "请输入验证码！", Toast.LENGTH_SHORT).show();
                } else {
                    //隐藏系统键盘
                    DeviceUtil.hideSoftKeyboard(mContext, mEditText);
                    // -1 is the value of DialogInterface.BUTTON_POSITIVE.
                    positiveButtonClickListener.onClick(GetGraphicsRandomCodeDialog.this, -1);
                }
            }
        });
        //取消按钮 点击事件
        negativeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏系统键盘
                DeviceUtil.hideSoftKeyboard(mContext, mEditText);
                navitiveButtonClickListoener.onClick(GetGraphicsRandomCodeDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        //点击事件
        mImageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果正在连接网络
                if (mIsDownloading) {
                    Log.v(TAG, "downloading！！！can not inject again");
                } else {
                    downloadPicRandom();//下载图片验证码
                }
            }
        });
        //显示进度条
        mProgressBar.setVisibility(View.VISIBLE);

        //加载图片
        if (!TextUtils.isEmpty(mURL)) {
            // Both callbacks return false, so Glide still applies the result to the view itself.
            // dealFinishAndError only restores the progress bar, the image visibility and the
            // flag.
            Glide.with(mContext).load(mURL).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    dealFinishAndError();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    dealFinishAndError();
                    return false;
                }
            }).into(mImageView);
        }

        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int width = display.getWidth();
        // The dialog takes 80% of the display width, for example 864 px on a 1080 px display.
        lp.width = (int) (width * 0.8); // 设置宽度
        getWindow().setAttributes(lp);
    }

    /**
     * 下载获取图形验证码
     */
    public void downloadPicRandom() {
        // Uses the views made in setupDialog, so this must run only after create(). It clears the
        // typed code and hides the image behind the progress bar, with a placeholder drawable set
        // until a new image arrives.
        mIsDownloading = true;
        mEditText.setText("");//清楚上次验证码
        mProgressBar.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.GONE);
        mImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bg_mid_white));
        // 1、设置请求参数
        GetAuthcodeServletBody body = new GetAuthcodeServletBody();
        body.setPhone(mPhone);


        // 2、发送HTTP请求
        String baseServerUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/uums");
        // Only subscribeOn is set, so both consumers run on an io thread. That is why every change
        // to a view below is posted with runOnUiThread.
        RxjavaRetrofitNetworkUtils.getInstance()
                .simplePost(baseServerUrl)
                .getPicRandomServlet(body.createBody())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<PicRandomServletUnit>() {
                               @Override
                               public void accept(final PicRandomServletUnit picRandomServletUnit) {
                                   // A null response ends the refresh without loading anything, so
                                   // the placeholder set above becomes visible again.
                                   if (picRandomServletUnit == null) {
                                       dealFinishAndError();
                                       return;
                                   } else if (picRandomServletUnit.ok()) {
                                       //获取图片验证码URL
                                       mContext.runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               Glide.with(mContext)
                                                       .load(picRandomServletUnit.getPicRandomUrl())
                                                       .listener(new RequestListener<Drawable>() {
                                                           @Override
                                                           public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                               dealFinishAndError();
                                                               return false;
                                                           }

                                                           @Override
                                                           public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                               dealFinishAndError();
                                                               return false;
                                                           }
                                                       }).into(mImageView);
                                           }
                                       });
                                   } else {
                                       // A result that is not ok puts the error drawable in place
                                       // of the image and ends the refresh.
                                       Log.e(TAG, String.format("服务器返回错误 result=%d", picRandomServletUnit
                                               .getResult()));
                                       Log.v(TAG, "获取图形验证码失败……");
                                       mContext.runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               mImageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.graphics_random_code_error));
                                               dealFinishAndError();
                                           }
                                       });
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   // A failed request shows a toast and ends the refresh, so the
                                   // user can tap the image again.
                                   Log.e(TAG, "接口响应异常");
                                   throwable.printStackTrace();
                                   mContext.runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           Toast.makeText(mContext, "获取图形验证码失败", Toast.LENGTH_LONG).show();
                                           dealFinishAndError();
                                       }
                                   });
                               }
                           }
                );

    }

    /**
     * 错误处理
     * 1、各种异常 或 图片加载失败
     * 2、结果图片加载成功
     */
    private void dealFinishAndError() {
        // Posts its work to the UI thread, so it can be called from the io thread or from Glide
        // callbacks. The null checks let it run even if the views were never inflated. Clearing
        // mIsDownloading here is what makes taps on the image work again.
        if (null != mContext) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIsDownloading = false;//结束下载
                    if(mImageView != null){
                        mImageView.setVisibility(View.VISIBLE);//显示图片
                    }
                    if(mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);//隐藏进度条
                    }
                }
            });
        }
    }
}
