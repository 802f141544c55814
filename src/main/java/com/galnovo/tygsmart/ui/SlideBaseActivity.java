/*
 * Base activity for the app's screens. In onCreate it hides the action bar, attaches a left-edge
 * swipe that closes the screen, and inflates a shared title bar. setContentView wraps a layout
 * that has no back or close view of its own into that bar's container. addCommonLayout instead
 * uses base_layout and inflates the given layout into its frame. The title, progress and alert
 * helpers work on whichever bar is in place, and most dialog and payment methods hand off to
 * DialogHelper, DialogMaker and ActivityRouter. Subclasses must call super.onCreate before setting
 * content, so the bar exists to wrap it.
 */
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

    /**
     * Time in ms of the last isFastDoubleClick call that returned false; it starts at 0, so with a
     * normal clock the first call is accepted.
     */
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
    /**
     * Read only at the end of onCreate, so it must be set before super.onCreate runs to have any
     * effect.
     */
    private boolean loginCheck;
    /** The older screens' parts of their title bar, their TAG and their tracked alert. */
    protected final String TAG = getClass().getSimpleName();
    protected android.widget.RelativeLayout titleContainer;
    protected View closeView;
    protected View titleLine;
    private com.galnovo.tygsmart.ui.widget.CustomDialog alertDialog;

    /** Whether the screen needs a signed-in user (else the sign-in opens and it closes). */
    public void setLoginCheck(boolean loginCheck) {
        this.loginCheck = loginCheck;
    }

    /**
     * Does nothing for a null dialog or one not showing, so a stored reference can be passed
     * whether or not its dialog is still up.
     */
    public static void dismissCustomDialog(android.app.Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** Hides the older title bar. */
    public void hideTitle() {
        // Hides the same view titleContainer holds; oldBar is created in onCreate, so this must be
        // called after it.
        oldBar.findViewById(R.id.title_container).setVisibility(View.GONE);
    }

    public com.galnovo.tygsmart.ui.widget.CustomDialog showConfirmDialog(String title, String text, String confirmText, android.content.DialogInterface.OnClickListener confirm,
                                                                         String cancelText, android.content.DialogInterface.OnClickListener cancel) {
        return com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.showConfirmDialog(this, title, text, confirmText, confirm, cancelText, cancel);
    }

    public com.galnovo.tygsmart.ui.widget.CustomDialog showAlertDialogWithBtn(String title, String message, String buttonText, android.content.DialogInterface.OnClickListener listener) {
        return com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.showAlertDialogWithBtn(this, title, message, buttonText, listener);
    }

    /** An alert whose one button closes it (held until closeAlertDialogWithDismiss or the next one). */
    public com.galnovo.tygsmart.ui.widget.CustomDialog showAlertDialogWithDismiss(String title, String message, String buttonText) {
        // Closing the tracked alert first keeps at most one in alertDialog; otherwise the older
        // one would stay on screen with no field left pointing at it.
        closeAlertDialogWithDismiss();
        alertDialog = showAlertDialogWithBtn(title, message, buttonText, (dialog, which) -> dialog.dismiss());
        return alertDialog;
    }

    /**
     * A second call does nothing, since the field is null after the first.
     */
    public void closeAlertDialogWithDismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    // ---- the rest of the older screens' base (as the older BaseActivity names it)

    public com.galnovo.tygsmart.ui.widget.CustomDialog showDefaultConfirmDialog(String title, String text, android.content.DialogInterface.OnClickListener confirm) {
        return com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.showDefaultConfirmDialog(this, title, text, confirm);
    }

    public com.galnovo.tygsmart.ui.widget.CustomDialog showAlertDialog(String title, String message) {
        return com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.showAlertDialog(this, title, message);
    }

    public com.galnovo.tygsmart.ui.widget.CustomDialog showAlertDialogWithBtnCantCancel(String title, CharSequence message, String buttonText,
                                                                                      android.content.DialogInterface.OnClickListener listener) {
        return com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.showAlertDialogWithBtnCantCancel(this, title, message, buttonText, listener);
    }

    public com.galnovo.tygsmart.ui.widget.CustomDialog showInputDialog(String title, String buttonText,
                                                                       com.galnovo.tygsmart.ui.widget.dialog.CustomDialog.InputListener listener) {
        return com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.showInputDialog(this, title, buttonText, listener);
    }

    /** As above, starting with text, with a hint. */
    public com.galnovo.tygsmart.ui.widget.CustomDialog showInputDialog(String title, String buttonText,
                                                                       com.galnovo.tygsmart.ui.widget.dialog.CustomDialog.InputListener listener, String text, String hint) {
        return com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.showInputDialog(this, title, buttonText, listener, text, hint, -1, 0);
    }

    /** The date wheels at year, month (1-12), day (0: today's); the title is not shown. */
    public com.galnovo.tygsmart.ui.widget.CustomDateDialog showDateDialog(String title, com.galnovo.tygsmart.ui.widget.CustomDateDialog.CustomDateOnClickedInterface listener,
                                                                          int year, int month, int day) {
        return com.galnovo.tygsmart.util.dialog.DialogMaker.showDateDialog(this, listener, year, month, day);
    }

    /**
     * As with showDateDialog, the title is not passed on; only the year reaches the wheel.
     */
    public com.galnovo.tygsmart.ui.widget.CustomDateDialog showYearDialog(String title, com.galnovo.tygsmart.ui.widget.CustomDateDialog.CustomDateOnClickedInterface listener, int year) {
        return com.galnovo.tygsmart.util.dialog.DialogMaker.showYearDialog(this, listener, year);
    }

    /**
     * The title is not passed on; headText goes to the dialog's head button.
     */
    public com.galnovo.tygsmart.ui.widget.CustomDateDialog showDateDialogWithHeadButton(String title, String headText,
                                                                                        com.galnovo.tygsmart.ui.widget.CustomDateDialog.CustomDateOnClickedInterface listener,
                                                                                        int year, int month, int day) {
        return com.galnovo.tygsmart.util.dialog.DialogMaker.showDateDialogWithHeadButton(this, headText, listener, year, month, day);
    }

    public com.galnovo.tygsmart.ui.widget.CustomTimeDialog showTimeDialog(com.galnovo.tygsmart.ui.widget.CustomTimeDialog.CustomTimeOnClickedInterface listener, int hour, int minute) {
        return com.galnovo.tygsmart.util.dialog.DialogMaker.showTimeDialog(this, listener, hour, minute);
    }

    public com.galnovo.tygsmart.ui.widget.CustomTimeDialog showDefaultTimeDialog(com.galnovo.tygsmart.ui.widget.CustomTimeDialog.CustomTimeOnClickedInterface listener, int hour, int minute) {
        return com.galnovo.tygsmart.util.dialog.DialogMaker.showDefaultTimeDialog(this, listener, hour, minute);
    }

    public static void dismissPopupWindow(android.widget.PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    /**
     * Reads the signed-in user kept in Global, so it needs Global.sLoginUser to be set.
     */
    protected boolean isMainAccount() {
        return com.galnovo.tygsmart.constant.Global.sLoginUser.isMainAccount();
    }

    protected void hideSoftKeyboard() {
        com.galnovo.tygsmart.util.KeyboardUtil.hideSoftKeyboard(this);
    }

    /**
     * Undoes hideTitle and also shows the line under the bar, which hideTitleLine hides on its
     * own.
     */
    public void unhideTitle() {
        titleContainer.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
    }

    public void hideTitleLine() {
        titleLine.setVisibility(View.GONE);
    }

    public CharSequence getCustomTitle() {
        TextView tv = findViewById(R.id.title_tv);
        // Prefers a title_tv in the current content (as in base_layout); the older bar's title is
        // read only when that bar has a parent, that is, when it was set as content; otherwise the
        // window title is returned.
        if (tv == null && oldBar.getParent() != null) {
            tv = oldBar.findViewById(R.id.title);
        }
        return tv != null ? tv.getText() : getTitle();
    }

    /** An empty view (text and picture) beside the list, shown while its adapter is empty. */
    protected void initEmptyView(android.widget.ListView list, String text, int imageId) {
        // Inflated without a parent and added to the list's parent, so the list must sit in a
        // ViewGroup that can take another child; where it lands depends on that parent's layout.
        View empty = View.inflate(list.getContext(), R.layout.layout_no_data, null);
        ((TextView) empty.findViewById(R.id.tv_nodata_tips)).setText(text);
        ((android.widget.ImageView) empty.findViewById(R.id.imageView3)).setImageResource(imageId);
        ((android.view.ViewGroup) list.getParent()).addView(empty);
        // Starts hidden; setEmptyView then lets the ListView show it while the adapter has no
        // items and hide it otherwise.
        empty.setVisibility(View.GONE);
        list.setEmptyView(empty);
    }

    public void wxPay(String orderInfo) {
        com.galnovo.tygsmart.controller.ActivityRouter.getInstance(this).wxPay(orderInfo, this);
    }

    public boolean isAlipayInstalled() {
        return com.galnovo.tygsmart.controller.ActivityRouter.getInstance(this).isAlipayInstalled();
    }

    public void aliPay(String orderInfo, android.content.Context callback) {
        // The router is looked up with callback, which is also passed as the payment's context,
        // not with this activity.
        com.galnovo.tygsmart.controller.ActivityRouter.getInstance(callback).aliPay(orderInfo, callback);
    }

    public com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog showGetGraphicsRandomCodeDialog(android.content.Context context, String url, String phone, boolean cancelable,
                                                                                                        android.content.DialogInterface.OnClickListener confirm,
                                                                                                        android.content.DialogInterface.OnClickListener cancel) {
        // The context argument is not used; the dialog is built on this activity.
        return com.galnovo.tygsmart.ui.widget.dialog.DialogHelper.showGetGraphicsRandomCodeDialog(this, url, phone, cancelable, confirm, cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's own title bar takes the action bar's place.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Swiping from the left edge closes the screen; the black scrim fades from 0.8 alpha to
        // clear as the screen slides.
        Slidr.attach(this, new SlidrConfig.Builder()
                .edge(true)
                .scrimColor(Color.BLACK)
                .position(SlidrPosition.LEFT)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0.0f)
                .build());
        // Inflated here, before a subclass sets its content, so setContentView can wrap layouts
        // into it. The back view, the back button and the close view each finish the screen unless
        // a listener is replaced later.
        oldBar = View.inflate(this, R.layout.title_bar, null);
        back = oldBar.findViewById(R.id.title_back);
        back_btn = oldBar.findViewById(R.id.back_btn);
        back.setOnClickListener(v -> finish());
        back_btn.setOnClickListener(v -> finish());
        titleContainer = oldBar.findViewById(R.id.title_container);
        titleLine = oldBar.findViewById(R.id.title_bar_line);
        closeView = oldBar.findViewById(R.id.imgBtn_close);
        closeView.setOnClickListener(v -> finish());
        // Runs after the bar is built. When loginCheck is set and no user is signed in, it opens
        // the sign-in screen and closes this one.
        if (loginCheck && !com.galnovo.tygsmart.constant.Global.isLogin) {
            startActivity(new Intent(this, com.galnovo.tygsmart.ui.login.LoginActivity.class));
            finish();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        View view = View.inflate(this, layoutResID, null);
        // A layout is set as given when it has its own title_back or imgBtn_close view, or when
        // oldBar is not built yet (content set before super.onCreate). In that case the inflated
        // copy only serves this check.
        if (oldBar == null || view.findViewById(R.id.title_back) != null || view.findViewById(R.id.imgBtn_close) != null) {
            super.setContentView(layoutResID);
            titleCustom = findViewById(R.id.title_custom);
            return;
        }
        // Fills the bar's container below the title.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout container = oldBar.findViewById(R.id.container);
        // Clears the container, so only the layout from the latest call remains.
        container.removeAllViews();   // a second setContentView (a screen and its generated class) replaces the first
        container.addView(view);
        // The bar, with the layout inside it, becomes the content, so findViewById reaches the
        // views of both.
        super.setContentView(oldBar);
        titleCustom = oldBar.findViewById(R.id.title_custom);
    }

    /** Shows base_layout with the title and the given layout in its container. */
    public void addCommonLayout(int layoutId, String title) {
        // Goes through the override above. The given layout is then inflated into base_layout's
        // FrameLayout with attachToRoot true, so it takes the frame's layout params.
        setContentView(R.layout.base_layout);
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        titleCustom = findViewById(R.id.title_custom);
        title_back = findViewById(R.id.title_back);
        // Back closes the screen; a subclass can set another listener on title_back after this
        // call.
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
        // Only accepted calls move the mark. With calls at 5000, 5600 and 6100 ms, the first is
        // accepted, the second is blocked (600 < 1000), and the third is accepted because 6100 -
        // 5000 = 1100.
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** Lets the field take Chinese characters only. */
    public void setInputChineseOnly(EditText editText) {
        // Replaces every filter already on the field, such as a length limit.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                // Keeps only the characters from U+4E00 to U+9FA5 in the inserted text; a deletion
                // passes through with an empty source.
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (c >= 0x4e00 && c <= 0x9fa5) {
                        sb.append(c);
                    }
                }
                // Null accepts the input unchanged; otherwise the kept characters replace it, so
                // typing "a中b" inserts just "中" (1 kept of 3).
                return sb.length() == end - start ? null : sb;
            }
        }});
    }

    /** Back to the main screen, closing the screens above it. */
    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes the activities above an existing MainActivity, and SINGLE_TOP hands it
        // the intent instead of creating a new one; finish then closes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /** The file path of the picture the gallery returned, or null. */
    public String getPicPathFromGallery(Intent data) {
        // Returns null when the result carries no intent or no URI.
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        // A file URI already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        // A content URI is resolved through MediaStore's DATA column.
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        // With no cursor, the method falls back to the URI's own path.
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // Null when the query returns no rows; getColumnIndexOrThrow throws if the provider
            // lacks the column. The finally block closes the cursor on every return and throw.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(proj[0])) : null;
        } finally {
            cursor.close();
        }
    }

    /** The older screens' title: the title bar's text when the layout has one, else the older bar's (given before the content too), else the window title. */
    public void setCustomTitle(String title) {
        // titleCustom and title_back are looked up here if still null, since this may run before
        // or after content is set.
        if (titleCustom == null) {
            titleCustom = findViewById(R.id.title_custom);
        }
        // The instanceof check keeps a title_back of another view type out of the LinearLayout
        // field; the listener is attached only the first time it is found.
        if (title_back == null && findViewById(R.id.title_back) instanceof LinearLayout) {
            title_back = findViewById(R.id.title_back);
            title_back.setOnClickListener(v -> finish());
        }
        // Order: the content's title_tv, then the older bar's title, then the window title. The
        // older bar's title is set even before that bar becomes content, so the text shows once it
        // does; this path needs onCreate to have run.
        TextView tv = findViewById(R.id.title_tv);
        if (tv == null) {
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

    public void showProgress(String text) {
        showProgress(text, true);
    }

    public void showProgress(String text, boolean enableCancel) {
        // Closing the previous dialog first keeps one progress dialog at a time; enableCancel
        // decides whether the user can cancel it.
        hidProgress();
        progressDialog = new android.app.ProgressDialog(this);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(enableCancel);
        progressDialog.show();
    }

    /**
     * Does nothing to the screen when no dialog is showing; the reference is cleared either way,
     * so the next showProgress builds a new dialog.
     */
    public void hidProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Goes through showMsg, so it can also be called off the main thread.
     */
    protected void showTips(String text) {
        showMsg(text);
    }

    /** WeChat's answer to a payment, in an alert. */
    protected void alert(String payResult) {
        // Clears any progress dialog left open before the result is shown.
        hidProgress();
        com.galnovo.tygsmart.util.dialog.DialogMaker.showAlertDialog(this, "", "微信支付结果：" + payResult);
    }
}
