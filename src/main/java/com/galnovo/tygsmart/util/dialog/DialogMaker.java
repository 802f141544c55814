/*
 * Builds and shows the app's reusable dialogs through static helpers, each of which configures a
 * custom dialog's Builder from its arguments, creates the dialog and shows it at once. One static
 * field holds the latest progress dialog, which lets showProgress replace it and hidProgress close
 * it without a handle. Confirmation, alert, list, time, date and image dialogs are built fresh on
 * each call, and many are returned so the caller can dismiss them later. The date helpers turn a 0
 * argument into today's value and a 1-based month into Calendar's 0-based month before passing
 * them to the builder.
 */
package com.galnovo.tygsmart.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.bean.OpenHouseholdListBean;
import com.galnovo.tygsmart.network.response.PayInfo;
import com.galnovo.tygsmart.ui.me.service.AskForOpenAccessControlActivity;
import com.galnovo.tygsmart.ui.widget.CustomDateDialog;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.ui.widget.CustomProgressDialog;
import com.galnovo.tygsmart.ui.widget.CustomTimeDialog;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.ui.widget.SelectionAreaDialog;
import com.galnovo.tygsmart.ui.widget.SelectionAskForOpenAccessControlDialog;
import com.galnovo.tygsmart.ui.widget.SelectionDialog;
import com.galnovo.tygsmart.ui.widget.SelectionPayAreaDialog;

import java.util.Calendar;
import java.util.List;

/**
 * 统一管理系统中，可复用的dialog
 */
public class DialogMaker {
    /**
     * Latest dialog created by showProgressDialog, or null before the first call and after
     * hidProgress. It is static, so every activity using these helpers shares it.
     */
    private static CustomProgressDialog progressDialog;

    /**
     * Cancelable by default, so the back key can close it.
     */
    public static void showProgress(Activity activity, String message) {
        showProgressDialog(activity, message, true);
    }

    public static void showProgress(Activity activity, String message, boolean cancelable) {
        showProgressDialog(activity, message, cancelable);
    }

    /**
     * A showing progress dialog is dismissed first, so a second call does not stack two of them.
     * An old instance that is no longer showing is dropped when the field is reassigned. If show
     * fails, for example because the activity's window is gone, the error is printed and
     * swallowed. The field then points at an unshown dialog, which hidProgress skips because
     * isShowing is false.
     */
    private static void showProgressDialog(Activity activity, String message, boolean cancelable) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new CustomProgressDialog(activity, R.style.Dialog, message);
        progressDialog.setCancelable(cancelable);
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no progress dialog is showing; clearing the field lets a later
     * showProgress start fresh.
     */
    public static void hidProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    //自定义确认框
    public static CustomDialog showConfirmDialog(Context context, String title, CharSequence message,
                                                 String positiveButtonText,
                                                 DialogInterface.OnClickListener positiveButtonClickListener,
                                                 String negativeButtonText,
                                                 DialogInterface.OnClickListener negativeButtonClickListener) {
        // Labels and listeners pass straight to the builder; showDefaultConfirmDialog and
        // showDefaultTextConfirmDialog reuse this method with a fixed cancel button.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(positiveButtonText, positiveButtonClickListener);
        builder.setNegativeButton(negativeButtonText, negativeButtonClickListener);
        CustomDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static GetGraphicsRandomCodeDialog showGetGraphicsRandomCodeDialog(Activity activity, String url, String phone, boolean cancelable,
                                                                              DialogInterface.OnClickListener positiveButtonClickListener,
                                                                              DialogInterface.OnClickListener negativeButtonClickListener) {
        final GetGraphicsRandomCodeDialog.Builder builder = new GetGraphicsRandomCodeDialog.Builder(activity);
        builder.setPositiveButton(positiveButtonClickListener);
        builder.setNegativeButton(negativeButtonClickListener);
        builder.setPhone(phone);
        builder.setURL(url);
        final GetGraphicsRandomCodeDialog dialog = builder.create();
        // cancelable is applied to the created dialog, not to the builder.
        dialog.setCancelable(cancelable);
        // show is not wrapped in a try here, so a BadTokenException reaches the caller.
        dialog.show();
        // Posting to the decor view delays showKeyboard to a later pass of the UI thread's queue,
        // after the newly shown window is attached, so the keyboard request targets a live window.
        dialog.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                builder.showKeyboard(dialog);
            }
        });
        return dialog;
    }

    /**
     * 自定义确认框，默认取消按钮
     *
     * @param context
     * @param title
     * @param message
     * @param positiveButtonText
     * @param positiveButtonClickListener
     * @return
     */
    public static CustomDialog showDefaultTextConfirmDialog(Context context, String title, String message,
                                                            String positiveButtonText,
                                                            DialogInterface.OnClickListener positiveButtonClickListener) {
        // The fixed 取消 button only dismisses; the caller supplies the positive label and action.
        return showConfirmDialog(context, title, message, positiveButtonText, positiveButtonClickListener, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Nothing is returned; the dialog is created and shown in one step.
     */
    public static void showListDialog(Context context, String mTitle, String[] mActions,
                                      DialogInterface.OnClickListener mOnClickListener) {
        SelectionDialog.Builder builder = new SelectionDialog.Builder(context);
        builder.setTitle(mTitle);
        builder.setActions(mActions);
        builder.setOnClickListener(mOnClickListener);
        builder.create().show();
    }

    /**
     * Unlike the overload above, no click listener is set, so any reaction to a choice is left to
     * SelectionAreaDialog; mAuthStateStr goes to the builder as the household serial.
     */
    public static void showListDialog(Context context, String mTitle, List<OpenHouseholdListBean> data,
                                      String mAuthStateStr) {
        SelectionAreaDialog.Builder builder = new SelectionAreaDialog.Builder(context);
        builder.setTitle(mTitle);
        builder.setHouseholdSerial(mAuthStateStr);
        builder.setAreas(data);
        builder.create().show();
    }

    /**
     * 缴费房屋选择列表
     *
     * @param context
     * @param mTitle
     * @param data
     * @param mAuthStateStr
     * @param mOnClickListener
     */
    public static void showPayListDialog(Context context, String mTitle, List<PayInfo.Household> data,
                                         String mAuthStateStr, DialogInterface.OnClickListener mOnClickListener) {
        // Same flow as the area list, but over PayInfo.Household entries and with a listener for
        // the choice.
        SelectionPayAreaDialog.Builder builder = new SelectionPayAreaDialog.Builder(context);
        builder.setTitle(mTitle);
        builder.setHouseholdSerial(mAuthStateStr);
        builder.setAreas(data);
        builder.setOnClickListener(mOnClickListener);
        builder.create().show();
    }

    /**
     * 自定义确认框，默认取消按钮
     *
     * @param context
     * @param title
     * @param message
     * @param positiveButtonClickListener
     * @return
     */
    public static CustomDialog showDefaultConfirmDialog(Context context, String title, String message,
                                                        DialogInterface.OnClickListener positiveButtonClickListener) {
        // Labels are fixed to 确定 and 取消, and the cancel button only dismisses.
        return showConfirmDialog(context, title, message, "确定", positiveButtonClickListener, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Takes AskForOpenAccessControlActivity itself rather than any Context, so only that screen
     * can open this selection.
     */
    public static void showAskForListDialog(AskForOpenAccessControlActivity activity, String mTitle, int type) {
        SelectionAskForOpenAccessControlDialog.Builder builder = new SelectionAskForOpenAccessControlDialog.Builder(activity);
        builder.setTitle(mTitle);
        builder.setType(type);
        builder.create().show();
    }

    /**
     * Same as the overload above, plus a serial passed to the builder.
     */
    public static void showAskForListDialog(AskForOpenAccessControlActivity activity, String mTitle, int type, String serial) {
        SelectionAskForOpenAccessControlDialog.Builder builder = new SelectionAskForOpenAccessControlDialog.Builder(activity);
        builder.setTitle(mTitle);
        builder.setType(type);
        builder.setSerial(serial);
        builder.create().show();
    }

    /**
     * 提示框，无按钮
     *
     * @param context
     * @param title
     * @param message
     * @return
     */
    public static CustomDialog showAlertDialog(Context context, String title, String message) {
        // The caller closes it through the returned dialog; a BadTokenException on show is caught
        // as in showConfirmDialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        CustomDialog dialog = builder.create();
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 时间选择
     *
     * @param context
     * @param callback
     * @param defHour
     * @param defMinute
     * @return
     */
    public static CustomTimeDialog showDefaultTimeDialog(Context context, CustomTimeDialog.CustomTimeOnClickedInterface callback, int defHour, int defMinute) {
        // defHour and defMinute reach the builder unchanged; the 0-means-now rule of the date
        // helpers does not apply here.
        CustomTimeDialog.Builder builder = new CustomTimeDialog.Builder(context);
        builder.setDefHour(defHour);
        builder.setDefMinute(defMinute);
        builder.setCustomTimeOnClicked(callback);
        CustomTimeDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * @param context
     * @param headButtonText
     * @param callback
     * @param defYear        传入0使用系统的年份
     * @param defMonth       传入0使用系统的月份
     * @param defDay         传入0使用系统的天数
     * @return
     */
    public static CustomDateDialog showDateDialogWithAllButton(Context context,
                                                               String headButtonText,
                                                               CustomDateDialog.CustomDateOnClickedInterface callback,
                                                               int defYear,
                                                               int defMonth,
                                                               int defDay) {

        // The head button is always shown here, whereas dateDialog shows it only for a non-null
        // text.
        CustomDateDialog.Builder builder = new CustomDateDialog.Builder(context);
        builder.displayHeadButton(true);
        builder.setHeadButtonText(headButtonText);
        Calendar c = Calendar.getInstance();
        if (defYear == 0)
            builder.setDefaultYear(c.get(Calendar.YEAR));
        else
            builder.setDefaultYear(defYear);

        // Callers pass a 1-based month while Calendar.MONTH is 0-based, so a given month is
        // shifted down and today's month is used as is; passing 3 sets 2, which Calendar counts as
        // March.
        if (defMonth == 0)
            builder.setDefaultMonth(c.get(Calendar.MONTH));
        else
            builder.setDefaultMonth(defMonth - 1);

        // The day is passed as given, since DAY_OF_MONTH is already 1-based.
        if (defDay == 0)
            builder.setDefaultDay(c.get(Calendar.DAY_OF_MONTH));
        else
            builder.setDefaultDay(defDay);

        builder.setCustomDateOnClicked(callback);
        CustomDateDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 自定义确认框
     *
     * @param context
     * @param title
     * @param message
     * @param positiveButtonText
     * @param positiveButtonClickListener
     * @return
     */
    public static CustomDialog showConfirmDialogWithBtn(Context context, String title, String message,
                                                        String positiveButtonText,
                                                        DialogInterface.OnClickListener positiveButtonClickListener) {
        // Only a positive button is set, and show is not guarded, so a BadTokenException reaches
        // the caller.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(positiveButtonText, positiveButtonClickListener);
        CustomDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }


    /**
     * 放大图片的对话框
     *
     * @param mActivity
     */
    public static void showAmplifyImage(Activity mActivity, String httpurl) {
        // Inflated with a null parent because the dialog becomes its container through
        // setContentView.
        final View layoutView = mActivity.getLayoutInflater().inflate(R.layout.amplify_image_dialog, null);
        final Dialog dialog = new Dialog(mActivity, R.style.dialogFullScreen);
        // Makes the window fill the screen in both directions before the content is attached.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setContentView(layoutView);
        // Glide loads httpurl into this view asynchronously and ties the request to mActivity's
        // lifecycle, so the dialog can appear before the image does.
        PhotoView photoView = (PhotoView) layoutView.findViewById(R.id.amplify_iv);
        //加载到photoview上的图片
        Glide.with(mActivity).load(httpurl).into(photoView);

        // Tapping the image is the way to close the dialog in this code.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** The older screens' date wheels at year, month (1-12), day (0: today's). */
    public static CustomDateDialog showDateDialog(Context context, CustomDateDialog.CustomDateOnClickedInterface listener, int year, int month, int day) {
        // Year, month and day go through dateDialog's rule, where 0 means today and the month is
        // 1-based, and no head button is shown.
        return dateDialog(context, null, listener, year, month, day, false);
    }

    /** The year wheel alone. */
    public static CustomDateDialog showYearDialog(Context context, CustomDateDialog.CustomDateOnClickedInterface listener, int year) {
        // Month and day are 0, so the hidden wheels default to today's values while only the year
        // wheel is visible.
        return dateDialog(context, null, listener, year, 0, 0, true);
    }

    /** The date wheels with a head button (it sends 0, 0, 0). */
    public static CustomDateDialog showDateDialogWithHeadButton(Context context, String headText, CustomDateDialog.CustomDateOnClickedInterface listener,
                                                                int year, int month, int day) {
        // A non-null headText makes dateDialog show the head button.
        return dateDialog(context, headText, listener, year, month, day, false);
    }

    /**
     * A 0 year, month or day becomes today's value, a given month is shifted from 1-based to
     * Calendar's 0-based value, and yearOnly hides the month and day wheels. The head button
     * appears only when headText is non-null. For example, year 2020, month 12 and day 0 set 2020,
     * 11 and today's day of the month.
     */
    private static CustomDateDialog dateDialog(Context context, String headText, CustomDateDialog.CustomDateOnClickedInterface listener,
                                               int year, int month, int day, boolean yearOnly) {
        Calendar today = Calendar.getInstance();
        CustomDateDialog.Builder builder = new CustomDateDialog.Builder(context);
        builder.displayHeadButton(headText != null);
        builder.setHeadButtonText(headText);
        builder.setDefaultYear(year == 0 ? today.get(Calendar.YEAR) : year).setDefaultMonth(month == 0 ? today.get(Calendar.MONTH) : month - 1)
                .setDefaultDay(day == 0 ? today.get(Calendar.DAY_OF_MONTH) : day).setMonthVisible(!yearOnly).setDayVisible(!yearOnly);
        builder.setCustomDateOnClicked(listener);
        CustomDateDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Alias of showDefaultTimeDialog that returns the same shown dialog.
     */
    public static CustomTimeDialog showTimeDialog(Context context, CustomTimeDialog.CustomTimeOnClickedInterface listener, int hour, int minute) {
        return showDefaultTimeDialog(context, listener, hour, minute);
    }
}
