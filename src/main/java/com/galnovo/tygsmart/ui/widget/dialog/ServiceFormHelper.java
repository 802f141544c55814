package com.galnovo.tygsmart.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.model.bean.FileListUnit;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.ui.adapter.PropertyPhoneListPopupWindowAdapter;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.widget.PropertyPhoneListDialog;
import com.galnovo.tygsmart.util.TempFileManager;
import com.galnovo.tygsmart.util.dialog.DialogMaker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the repair, complaint and refund forms call through DialogHelper: the pictures and voice notes
 * of a form (a list whose last entry, with an empty file, is the "add" cell), the appointment time,
 * the upload failure message, sign-in and the property's phone numbers.
 */
public class ServiceFormHelper extends DialogMaker {
    private static long lastClick;
    private static java.lang.ref.WeakReference<Context> lastScreen;

    /** Adds the "add" cell of the given kind (1 picture, 2 voice) while the list holds fewer than max files. */
    public static void addPlaceholder(List<FileListUnit> list, int type, int max) {
        prepareList(list);
        if (list.size() < max) {
            list.add(new FileListUnit(type, "", 0, 0));
        }
    }

    public static void appendAddItem(List<FileListUnit> list, int type, int max) {
        addPlaceholder(list, type, max);
    }

    /** Drops the "add" cells. */
    public static void prepareList(List<FileListUnit> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if ("".equals(list.get(i).getFileUrl())) {
                list.remove(i);
            }
        }
    }

    /** Adds a copy of the picture (kept in the temp folder) as a local file, then the "add" cell again. */
    public static void addImage(Context context, List<FileListUnit> list, String name, File file, int index, int max) {
        if (file == null || !file.exists()) {
            return;
        }
        File copy = TempFileManager.getInstance().createTempFile(name + "_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = new java.io.FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            copy.delete();
            if (context != null) {
                android.widget.Toast.makeText(context, "图片保存失败", android.widget.Toast.LENGTH_SHORT).show();
            }
            return;
        }
        prepareList(list);
        list.add(new FileListUnit(FileListUnit.DEFINE_TYPE_IMAGE, copy.getAbsolutePath(), FileListUnit.DEFINE_PATH, 0));
        addPlaceholder(list, FileListUnit.DEFINE_TYPE_IMAGE, max);
    }

    public static void addImageFile(Context context, List<FileListUnit> list, String name, File file, int index, int max) {
        addImage(context, list, name, file, index, max);
    }

    /** Adds the voice note GetAudioActivity recorded (its path and length in seconds), then the "add" cell. */
    public static void addVoice(Context context, List<FileListUnit> list, Intent data, int max) {
        String path = data == null ? null : data.getStringExtra("key_path");
        if (path == null || path.isEmpty()) {
            return;
        }
        prepareList(list);
        list.add(new FileListUnit(FileListUnit.DEFINE_TYPE_VOICE, path, FileListUnit.DEFINE_PATH, data.getIntExtra("key_len", 0)));
        addPlaceholder(list, FileListUnit.DEFINE_TYPE_VOICE, max);
    }

    /** The picture picked in the gallery, as a file. */
    public static File getImageFile(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return c != null && c.moveToFirst() && c.getString(0) != null ? new File(c.getString(0)) : null;
        }
    }

    /** Adds the uploaded files (those whose upload answered) to the list, in the order they were sent. */
    public static void mergeUploadedFiles(LinkedHashMap<String, FileListUnit> uploaded, List<FileListUnit> list) {
        for (Map.Entry<String, FileListUnit> e : uploaded.entrySet()) {
            if (e.getValue() != null) {
                list.add(e.getValue());
            }
        }
        uploaded.clear();
    }

    public static void mergeUploadResults(LinkedHashMap<String, FileListUnit> uploaded, List<FileListUnit> list) {
        mergeUploadedFiles(uploaded, list);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List copyList(List list) {
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    /** The form's upload failed: message 4 with the reason. */
    public static void sendFailMessage(Handler handler, Bundle data, String reason) {
        data.putString("message", reason);
        Message msg = handler.obtainMessage(4);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public static void sendUploadFailedMessage(Handler handler, Bundle data, String reason) {
        sendFailMessage(handler, data, reason);
    }

    public static File getTempDir(String name) {
        File dir = TempFileManager.getInstance().getTempFile(name);
        dir.mkdirs();
        return dir;
    }

    public static File createTempDir(String name) {
        return getTempDir(name);
    }

    public static File createTempFile(String name) {
        return TempFileManager.getInstance().createTempFile(name);
    }

    /** "05" for 5. */
    public static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** A date as one comparable number, e.g. 20261216. */
    public static int dateValue(Context context, int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /** Whether an appointment ("yyyy-MM-dd HH:mm") lies at least the given hours and minutes ahead. */
    public static boolean isTimeValid(String time, int hours, int minutes) {
        try {
            long at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time.trim()).getTime();
            return at >= System.currentTimeMillis() + (hours * 60L + minutes) * 60000L;
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /** Whether more than the given days have passed since the time ("yyyy-MM-dd HH:mm:ss"). */
    public static boolean isDaysPassed(String time, int days) {
        try {
            Calendar limit = Calendar.getInstance();
            limit.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
            limit.add(Calendar.DAY_OF_MONTH, days);
            return System.currentTimeMillis() > limit.getTimeInMillis();
        } catch (ParseException | NullPointerException e) {
            return true;
        }
    }

    /** A second tap on the same screen within half a second of the first is ignored. */
    public static boolean isClickBlocked(Context context) {
        long now = SystemClock.elapsedRealtime();
        boolean blocked = lastScreen != null && lastScreen.get() == context && now - lastClick < 500;
        lastClick = now;
        lastScreen = new java.lang.ref.WeakReference<>(context);
        return blocked;
    }

    public static boolean isNetworkUnavailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /** Nobody signed in: opens the sign-in screen and says so. */
    public static boolean needLogin(Context context) {
        if (UserSession.isLoggedIn()) {
            return false;
        }
        context.startActivity(new Intent(context, LoginActivity_.class));
        return true;
    }

    public static boolean shouldIntercept(Context context) {
        return needLogin(context);
    }

    public static boolean hasPropertyPhone() {
        return new PropertyPhoneListPopupWindowAdapter(MerchantApp.getInstance()).getCount() > 0;
    }

    public static PropertyPhoneListDialog showPropertyPhoneList(Activity activity, AdapterView.OnItemClickListener listener) {
        return DialogFactory.showPropertyPhoneListDialog(activity, listener);
    }

    /** Dials the property phone at that place of the phone list. */
    public static void callPropertyPhone(Activity activity, int position) {
        MyRoom room = (MyRoom) new PropertyPhoneListPopupWindowAdapter(activity).getItem(position);
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + room.getAreaPhone())));
    }

    /** Shows the steps of an order in the list, or the hint when there are none. */
    public static <T> void showScheduleList(ListView view, BaseAdapter adapter, List<T> shown, List<T> steps, TextView hint) {
        shown.clear();
        if (steps != null) {
            shown.addAll(steps);
        }
        adapter.notifyDataSetChanged();
        hint.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Shows the property's replies, the reply block only when there are some. */
    public static <T> void showReplyList(ListView view, LinearLayout block, BaseAdapter adapter, List<T> shown, List<T> replies) {
        shown.clear();
        if (replies != null) {
            shown.addAll(replies);
        }
        adapter.notifyDataSetChanged();
        block.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Shows the new rows in the list. */
    public static <T> void replaceData(BaseAdapter adapter, List<T> shown, List<T> rows) {
        shown.clear();
        if (rows != null) {
            shown.addAll(rows);
        }
        adapter.notifyDataSetChanged();
    }

    /** The appointment's first date ("yyyy-MM-dd 星期X") and time ("HH:mm"): an hour from now, China time. */
    public static String[] defaultDateTime() {
        java.util.TimeZone china = java.util.TimeZone.getTimeZone("GMT+8:00");
        Calendar at = Calendar.getInstance(china);
        at.add(Calendar.HOUR_OF_DAY, 1);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd EEEE", java.util.Locale.CHINA);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        date.setTimeZone(china);
        time.setTimeZone(china);
        return new String[]{date.format(at.getTime()), time.format(at.getTime())};
    }

    public static String[] initialDateTime() {
        return defaultDateTime();
    }

    public static File fileFromIntent(Context context, Intent data) {
        return getImageFile(context, data);
    }

    public static File getFileFromIntent(Context context, Intent data) {
        return getImageFile(context, data);
    }

    public static boolean isSubmitBlocked(Context context) {
        return isClickBlocked(context);
    }

    public static boolean canShowPropertyPhone() {
        return hasPropertyPhone();
    }

    public static void prepareUploadList(List<FileListUnit> list) {
        prepareList(list);
    }
}
