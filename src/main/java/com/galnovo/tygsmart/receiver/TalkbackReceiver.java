/*
 * Bridges an external talkback app and the app's XMPP service through broadcasts, acting only on
 * intents whose package extra is this app's package name. A call-end broadcast becomes a talkback
 * record (video or audio, answered duration or unanswered) sent through XMPPService. A data-query
 * broadcast is answered with ACTION_DATA_RESULT carrying number, nickname, avatar URL and package,
 * taken from the local contact provider or else from a user-info API lookup. The service is
 * reached only through static fields set by the ServiceConnection, so bindXmppService must have
 * been called and connected first; until then both actions return without effect.
 */
package com.galnovo.tygsmart.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.db.ContactProvider;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.service.XMPPService;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.AvatarCache;
import com.galnovo.tygsmart.uums.response.ResponseException;
import com.galnovo.tygsmart.uums.response.ViewUserInfoResponseJson;

public class TalkbackReceiver extends BroadcastReceiver {

    public static final String TAG = "TalkbackReceiver";

    /**
     * 第三方发送信息广播：通话时长
     */
    public static final String ACTION_CALL_END = "com.ralmenix.talkback.action.IM_CALL_END";
    public static final String ACTION_DATA_QUERY = "com.ralmenix.talkback.action.IM_DATA_QUERY";
    public static final String ACTION_DATA_RESULT = "com.ralmenix.talkback.action.IM_DATA_RESULT";

    /**
     * Static, so it outlives each receiver instance; set when the bound service connects and
     * cleared when it disconnects.
     */
    private static XMPPService xmppService;
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            xmppService = ((XMPPService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            xmppService.clearConnectionListener();
            xmppService = null;
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("package");
        LogUtil.v(TAG, "packageName:" + packageName);
        // A missing package extra fails this check too, since equals returns false for null.
        if (!context.getPackageName().equals(packageName)) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(ACTION_CALL_END)) {
            LogUtil.v(TAG, "IM通话结束");
            String number = intent.getStringExtra("number");
            LogUtil.i(TAG, "number:" + number);
            if (TextUtils.isEmpty(number)) {
                return;
            }
            int type = intent.getIntExtra("type", 1);  //类型。1：视频，2：音频
            // date is only logged; base is what decides answered versus unanswered and the
            // duration.
            long date = intent.getLongExtra("date", System.currentTimeMillis());  //通话开始时间
            long base = intent.getLongExtra("base", 0); //开始通话时间，如果未接通值为0
            int direction = intent.getIntExtra("direction", 1); //来电方向。0：呼入 1：呼出
            LogUtil.i(TAG, "type:" + type);
            LogUtil.i(TAG, "date:" + date);
            LogUtil.i(TAG, "base:" + base);
            LogUtil.i(TAG, "direction:" + direction);
            XMPPService service = xmppService;
            // Without a connected service the call-end record is not sent.
            if (service != null && service.isConnected()) {
                String jid = number + "@" + service.getXmppConnection().getConnection().getServiceName();
                LogUtil.i(TAG, "jid:" + jid);
                // base is compared with elapsedRealtime, so the sender must take it from the same
                // boot-time millisecond clock; e.g. base 100000 and now 225000 give 125 seconds.
                int duration = (base > 0) ? (int)((SystemClock.elapsedRealtime() - base) / 1000) : 0;
                String durationText = "";
                String timeText = "";
                if (type == 1) {
                    timeText = "视频";
                } else if (type == 2) {
                    timeText = "音频";
                }
                // Only a base of exactly 0 counts as unanswered; a negative base gets duration 0
                // above and yields 00:00.
                if (base == 0) {
                    durationText = timeText + "未接通";
                } else {
                    // 125 seconds gives 02 and 05, so the text ends 02:05; minutes of 100 or more
                    // keep all their digits.
                    String minText = padTwoDigits(String.valueOf(duration / 60));
                    String ssText = padTwoDigits(String.valueOf(duration % 60));
                    durationText = timeText + "通话时长" + minText + ":" + ssText;
                }
                int isRead = 1; //0：将未读记录加1    1：不变化
                //未接情况进行标识，未读数+1
                if (direction == 0 && base == 0) {
                    isRead = 0;
                }
                // type 1 maps to 5 and every other type, including unknown ones, to 4.
                int msgType = (type == 1) ? 5 : 4;
                xmppService.sendTalkback(msgType, direction, isRead, jid, durationText);
            }
        } else if (action.equals(ACTION_DATA_QUERY)) {
            LogUtil.v(TAG, "查询IM资料");
            final String number = intent.getStringExtra("number");
            XMPPService queryService = xmppService;
            if (queryService == null) {
                return;
            }
            final String jid = number + "@" + queryService.getXmppConnection().getConnection().getServiceName();
            Uri uri = ContactProvider.CONTENT_URI;
            // The like pattern number@% matches any contact whose jid starts with the number and
            // @, and only the first matching row is read.
            Cursor cursor = context.getContentResolver().query(uri, null, "jid like ? ", new String[]{number + "@%"}, null);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                String nickName = cursor.getString(cursor.getColumnIndex("alias"));
                String logoUrl = AvatarCache.getAvatarUrl(jid);
                Intent resultIntent = new Intent(ACTION_DATA_RESULT);
                resultIntent.putExtra("number", number);
                resultIntent.putExtra("nickName", nickName);
                resultIntent.putExtra("logoUrl", logoUrl);
                resultIntent.putExtra("package", context.getPackageName());
                context.sendBroadcast(resultIntent);
            } else {
                // Cache miss: the lookup is asynchronous, and the reply is broadcast later from
                // its continuations on the UI thread.
                Task<ViewUserInfoResponseJson> task = MerchantApp.getInstance().getApi().viewUserInfo(number);
                task.onSuccess(new Continuation<ViewUserInfoResponseJson, Void>() {
                    @Override
                    public Void then(Task<ViewUserInfoResponseJson> task) throws Exception {
                        ViewUserInfoResponseJson userInfo = task.getResult();
                        // A non-ok reply throws so the task becomes faulted and the continueWith
                        // below sends the fallback reply.
                        if (userInfo.ok()) {
                            String nickName = "";
                            LogUtil.i(TAG, "查询成功");
                            nickName = userInfo.getNickName();
                            // 增加区分物业名称逻辑，获取RoomObject
                            MyRoom room = SessionManager.findRoomByJid(jid);
                            if (room != null) {
                                nickName = room.getPropertyName();
                            }
                            Intent resultIntent = new Intent(ACTION_DATA_RESULT);
                            resultIntent.putExtra("number", number);
                            resultIntent.putExtra("nickName", nickName);
                            resultIntent.putExtra("logoUrl", userInfo.getImagePath());
                            resultIntent.putExtra("package", context.getPackageName());
                            context.sendBroadcast(resultIntent);
                        } else {
                            throw new ResponseException(userInfo.getReason());
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        if (task.isFaulted()) {
                            LogUtil.i(TAG, "查询失败，返回默认值");
                            String nickName = "未知";
                            // 增加区分物业名称逻辑，获取RoomObject
                            MyRoom room = SessionManager.findRoomByJid(jid);
                            if (room != null) {
                                nickName = room.getPropertyName();
                            }
                            Intent resultIntent = new Intent(ACTION_DATA_RESULT);
                            resultIntent.putExtra("number", number);
                            resultIntent.putExtra("nickName", nickName);
                            resultIntent.putExtra("logoUrl", "");
                            resultIntent.putExtra("package", context.getPackageName());
                            context.sendBroadcast(resultIntent);
                        }
                        return null;
                    }
                });
            }
            // Closed while the lookup may still be running; the continuations use only the final
            // locals, not the cursor.
            cursor.close();
        }
    }

    public static void bindXmppService(Context context) {
        Intent intent = new Intent(context, XMPPService.class);
        // BIND_AUTO_CREATE starts the service if needed; the one static connection is shared by
        // every bind.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Prefixes a one-character string with 0, e.g. 7 becomes 07; other lengths return unchanged.
     */
    private String padTwoDigits(String src){
        if (src.length() == 1){
            return '0' + src;
        }
        return src;
    }
}
