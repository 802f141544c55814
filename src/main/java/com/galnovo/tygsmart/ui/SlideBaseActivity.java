package com.galnovo.tygsmart.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galnovo.tygsmart.R;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;

/** Base of the screens with a title bar and swipe-back: addCommonLayout puts a layout under the bar. */
public abstract class SlideBaseActivity extends AppCompatActivity {

    private long lastClickTime;
    /** The title bar's back button (it finishes the screen unless a subclass sets its own click). */
    protected LinearLayout title_back;
    /** Room at the right of the title bar for a screen's own buttons. */
    protected LinearLayout titleCustom;
    /** The older screens' names: this screen as context, and its progress dialog. */
    protected android.content.Context mContext = this;
    protected android.app.ProgressDialog progressDialog;
    /** The older screens' title bar: a layout without a bar of its own is set into its container; back and back_btn finish. */
    private View oldBar;
    protected View back;
    protected android.widget.ImageButton back_btn;
    private boolean loginCheck;

    /** Whether the screen needs a signed-in user (else the sign-in opens and it closes). */
    public void setLoginCheck(boolean loginCheck) {
        this.loginCheck = loginCheck;
    }

    public static void dismissCustomDialog(android.app.Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** Hides the older title bar. */
    public void hideTitle() {
        oldBar.findViewById(R.id.title_container).setVisibility(View.GONE);
    }

    public com.galnovo.tygsmart.ui.widget.CustomDialog showConfirmDialog(String title, String text, String confirmText, android.content.DialogInterface.OnClickListener confirm,
                                                                         String cancelText, android.content.DialogInterface.OnClickListener cancel) {
        return com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.showConfirmDialog(this, title, text, confirmText, confirm, cancelText, cancel);
    }

    public com.galnovo.tygsmart.ui.widget.CustomDialog showAlertDialogWithBtn(String title, String message, String buttonText, android.content.DialogInterface.OnClickListener listener) {
        return com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.showAlertDialogWithBtn(this, title, message, buttonText, listener);
    }

    /** An alert whose one button closes it. */
    public com.galnovo.tygsmart.ui.widget.CustomDialog showAlertDialogWithDismiss(String title, String message, String buttonText) {
        return showAlertDialogWithBtn(title, message, buttonText, (dialog, which) -> dialog.dismiss());
    }

    /** A confirm dialog (确定 runs confirm, 取消 closes it). */
    public com.galnovo.tygsmart.ui.widget.CustomDialog showDefaultConfirmDialog(String title, String text, android.content.DialogInterface.OnClickListener confirm) {
        return com.galnovo.tygsmart.util.dialog.DialogMaker.showDefaultConfirmDialog(this, title, text, confirm);
    }

    /** An alert without buttons. */
    public com.galnovo.tygsmart.ui.widget.CustomDialog showAlertDialog(String title, String message) {
        return com.galnovo.tygsmart.util.dialog.DialogMaker.showAlertDialog(this, title, message);
    }

    /** Whether the signed-in user is a household's main account. */
    protected boolean isMainAccount() {
        return com.galnovo.tygsmart.constant.Global.sLoginUser.isMainAccount();
    }

    public static void dismissPopupWindow(android.widget.PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    public com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog showGetGraphicsRandomCodeDialog(android.content.Context context, String url, String phone, boolean cancelable,
                                                                                                        android.content.DialogInterface.OnClickListener confirm,
                                                                                                        android.content.DialogInterface.OnClickListener cancel) {
        return com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.showGetGraphicsRandomCodeDialog(this, url, phone, cancelable, confirm, cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Slidr.attach(this, new SlidrConfig.Builder()
                .edge(true)
                .scrimColor(Color.BLACK)
                .position(SlidrPosition.LEFT)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0.0f)
                .build());
        oldBar = View.inflate(this, R.layout.title_bar, null);
        back = oldBar.findViewById(R.id.title_back);
        back_btn = oldBar.findViewById(R.id.back_btn);
        back.setOnClickListener(v -> finish());
        back_btn.setOnClickListener(v -> finish());
        if (loginCheck && !com.galnovo.tygsmart.constant.Global.isLogin) {
            startActivity(new Intent(this, com.galnovo.tygsmart.ui.login.LoginActivity.class));
            finish();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        View view = View.inflate(this, layoutResID, null);
        if (oldBar == null || view.findViewById(R.id.title_back) != null) {
            super.setContentView(layoutResID);
            titleCustom = findViewById(R.id.title_custom);
            return;
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((LinearLayout) oldBar.findViewById(R.id.container)).addView(view);
        titleCustom = oldBar.findViewById(R.id.title_custom);
        super.setContentView(oldBar);
    }

    /** Shows base_layout with the title and the given layout in its container. */
    public void addCommonLayout(int layoutId, String title) {
        setContentView(R.layout.base_layout);
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        titleCustom = findViewById(R.id.title_custom);
        title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FrameLayout container = findViewById(R.id.container);
        LayoutInflater.from(this).inflate(layoutId, container, true);
    }

    public void showMsg(final String msg) {
        // the callers answer from network threads too
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
    }

    /** True when called again within 1 s of the last call. */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** Lets the field take Chinese characters only. */
    public void setInputChineseOnly(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c >= 0x4e00 && c <= 0x9fa5) {
                        sb.append(c);
                    }
                }
                return sb.length() == end - start ? null : sb;
            }
        }});
    }

    /** Back to the main screen, closing the screens above it. */
    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /** The file path of the picture the gallery returned, or null. */
    public String getPicPathFromGallery(Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(proj[0])) : null;
        } finally {
            cursor.close();
        }
    }

    /** The older screens' title: the title bar's text when the layout has one, else the window title. */
    public void setCustomTitle(String title) {
        if (titleCustom == null) {
            titleCustom = findViewById(R.id.title_custom);
        }
        if (title_back == null && findViewById(R.id.title_back) instanceof LinearLayout) {
            title_back = findViewById(R.id.title_back);
            title_back.setOnClickListener(v -> finish());
        }
        TextView tv = findViewById(R.id.title_tv);
        if (tv == null && oldBar.getParent() != null) {
            tv = oldBar.findViewById(R.id.title);
        }
        if (tv != null) {
            tv.setText(title);
        } else {
            setTitle(title);
        }
    }

    public void setCustomTitle(int resId) {
        setCustomTitle(getString(resId));
    }

    /** The older screens' empty view: layout_no_data with this text and image beside the list, shown while it is empty. */
    protected void initEmptyView(android.widget.ListView list, String str, int imageId) {
        View tip = View.inflate(list.getContext(), R.layout.layout_no_data, null);
        ((TextView) tip.findViewById(R.id.tv_nodata_tips)).setText(str);
        ((android.widget.ImageView) tip.findViewById(R.id.imageView3)).setImageResource(imageId);
        ((android.view.ViewGroup) list.getParent()).addView(tip);
        tip.setVisibility(View.GONE);
        list.setEmptyView(tip);
    }

    public void showProgress(String text) {
        showProgress(text, true);
    }

    public void showProgress(String text, boolean enableCancel) {
        hidProgress();
        progressDialog = new android.app.ProgressDialog(this);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(enableCancel);
        progressDialog.show();
    }

    public void hidProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    protected void showTips(String text) {
        showMsg(text);
    }

    /** WeChat's answer to a payment, in an alert. */
    protected void alert(String payResult) {
        hidProgress();
        com.galnovo.tygsmart.util.dialog.DialogMaker.showAlertDialog(this, "", "微信支付结果：" + payResult);
    }
}
